/*
 * A generic RecyclerView adapter that inflates one layout for every row and builds the holder by
 * reflection from a holder class with a View constructor. Binding hands each item, its position
 * and the list size to the holder's bindData, then gives the holder the shared callback.
 */
package valromex.notisaver.whatsdelete.notificationsaver.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.interfaces.RecyclerCallBack;

public class BaseAdapter<T,D extends BaseItemHolder> extends RecyclerView.Adapter<D> {

    protected final int mLayout;
    protected final Class<? extends BaseItemHolder> mHolderClass;
    protected List<T> mList = new ArrayList<>();
    protected  RecyclerCallBack mCallBack;

    public BaseAdapter(@LayoutRes int layout, Class<? extends BaseItemHolder> holder) {
        this.mLayout = layout;
        this.mHolderClass = holder;
    }

    @Override
    public D onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayout,parent,false);

        try {
            // The holder class needs a public constructor taking a single View; if lookup or
            // construction throws, the exception is swallowed and null is returned.
            return (D) mHolderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
          return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseItemHolder holder, int position) {
        holder.bindData(mList.get(position),position,mList.size());
        // The callback is handed over on every bind, so a listener set after the rows exist
        // reaches them on their next bind.
        holder.setListener(mCallBack);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, and RecyclerView pools holders by type, so a
        // holder is never reused for a different position.
        return position;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(@NonNull List<T> mList) {
        // Only the reference is stored and no notify call is made, so the caller must trigger a
        // refresh.
        this.mList = mList;
    }

    public void setListener(RecyclerCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }
}
