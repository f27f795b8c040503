package valromex.notisaver.whatsdelete.notificationsaver.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import valromex.notisaver.whatsdelete.notificationsaver.interfaces.RecyclerCallBack;

/**
 * Parent of every list row holder used with BaseAdapter; subclasses fill the row in bindData.
 */
public class BaseItemHolder<T> extends RecyclerView.ViewHolder {

    public BaseItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called with the row's item, its position and the size of the whole list.
     */
    public void bindData(T data, int position, int count) {
    }

    public void setListener(RecyclerCallBack callBack) {
    }
}
