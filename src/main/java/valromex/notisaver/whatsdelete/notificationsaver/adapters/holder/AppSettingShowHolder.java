/*
 * Binds an AppModel to a settings row whose switch reflects the stored isShowNotif flag. A toggle
 * stores 1 or 0 on the record, saves it through AppDatabase and posts an EventforAppsShowNoti with
 * that value.
 */
package valromex.notisaver.whatsdelete.notificationsaver.adapters.holder;

import android.view.View;

import com.bumptech.glide.Glide;

import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.events.EventforAppsShowNoti;
import valromex.notisaver.whatsdelete.notificationsaver.model.AppModel;
import valromex.notisaver.whatsdelete.notificationsaver.utils.RXEventBusUtils;

public class AppSettingShowHolder extends AppItemHolder {


    public AppSettingShowHolder(View itemView) {
        super(itemView);


    }

    @Override
    public void bindData(AppModel data, int position, int count) {
        super.bindData(data,position,count);

        // The icon is loaded from the saved record, while the label below comes from the installed
        // package via the PackageManager.
        Glide.with(itemView).load(data.getSavedValues().getAppIcon()).into(iconView);

        appName.setText(data.getPackageInfo().loadLabel(itemView.getContext().getPackageManager()));

        // The listener is cleared before setChecked so that showing the stored state writes nothing.
        aSwitch.setOnCheckedChangeListener(null);
        // Only a stored value of exactly 1 checks the switch; 0 or any other number shows as off.
        aSwitch.setChecked(data.getSavedValues().getIsShowNotif() == 1);
        aSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            data.getSavedValues().setIsShowNotif(isChecked ? 1 : 0);
            // Each toggle saves the full record at once, so a holder reused for another row cannot
            // write to this row's record after it is rebound.
            AppDatabase.getAppDatabase(itemView.getContext()).appDao().updateRecord(data.getSavedValues());
            // The event carries the same 1 or 0 that was just stored, so subscribers need not read
            // the database to learn the new state.
            RXEventBusUtils.getInstance().postEvent(new EventforAppsShowNoti(isChecked ? 1 : 0));

        });

    }

}
