/*
 * Holds the icon, name and switch views of an app row for AppModel items. bindData only defers to
 * the base holder, so subclasses fill the views and wire the switch.
 */
package valromex.notisaver.whatsdelete.notificationsaver.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseItemHolder;
import valromex.notisaver.whatsdelete.notificationsaver.model.AppModel;

public class AppItemHolder extends BaseItemHolder<AppModel> {


    public ImageView iconView;
    public TextView  appName;
    public Switch    aSwitch;

    public List<AppModel> appList = null;

    public AppItemHolder(View itemView) {
        // Each of the three ids must exist in the inflated layout, otherwise the matching field
        // stays null and a subclass's bind fails.
        super(itemView);
        appName  = itemView.findViewById(R.id.tv_app_name);
        iconView = itemView.findViewById(R.id.iv_app_icon);
        aSwitch  = itemView.findViewById(R.id.sw_change_state);
    }

    @Override
    public void bindData(AppModel data, int position, int count) {
        super.bindData(data,position,count);

    }



}
