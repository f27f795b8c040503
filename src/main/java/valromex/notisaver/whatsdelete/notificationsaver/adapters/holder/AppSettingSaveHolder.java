/*
 * Binds an AppModel to a settings row whose switch mirrors the stored isAccessNotif flag. The icon
 * comes from the saved record and the label from the PackageManager; a toggle writes the flag,
 * saves the record and announces the new value.
 */
package valromex.notisaver.whatsdelete.notificationsaver.adapters.holder;

import android.view.View;

import com.bumptech.glide.Glide;

import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.events.DataPassEvent;
import valromex.notisaver.whatsdelete.notificationsaver.model.AppModel;
import valromex.notisaver.whatsdelete.notificationsaver.utils.RXEventBusUtils;

public class AppSettingSaveHolder extends AppItemHolder {


    public AppSettingSaveHolder(View itemView) {
        super(itemView);


    }

    @Override
    public void bindData(AppModel data, int position, int count) {
        super.bindData(data,position,count);

        // The icon comes from the stored record, while the label below comes from the installed
        // package.
        Glide.with(itemView).load(data.getSavedValues().getAppIcon()).into(iconView);

        appName.setText(data.getPackageInfo().loadLabel(itemView.getContext().getPackageManager()));

        // The listener is cleared so that setting the stored state, or a listener left over from
        // an earlier item, triggers no database write.
        aSwitch.setOnCheckedChangeListener(null);
        // Only a stored value of exactly 1 checks the switch; any other number shows as off.
        aSwitch.setChecked(data.getSavedValues().getIsAccessNotif() == 1);
        aSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            data.getSavedValues().setIsAccessNotif(isChecked ? 1 : 0);
            // The whole saved record is written through the DAO on every toggle, and the
            // DataPassEvent then carries the same 1 or 0.
            AppDatabase.getAppDatabase(itemView.getContext()).appDao().updateRecord(data.getSavedValues());
            RXEventBusUtils.getInstance().postEvent(new DataPassEvent(isChecked ? 1 : 0));
        });

        iconView.setOnClickListener(view -> {
        });

    }

}
