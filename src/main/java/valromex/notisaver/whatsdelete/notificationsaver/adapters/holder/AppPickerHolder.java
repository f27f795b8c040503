/*
 * Binds an AppInfo to an app row showing its icon, its name and a switch for group membership.
 * Toggling the switch updates the model in place and posts an AppPickerEvents carrying the new
 * state and the package name.
 */
package valromex.notisaver.whatsdelete.notificationsaver.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseItemHolder;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppInfo;
import valromex.notisaver.whatsdelete.notificationsaver.events.AppPickerEvents;
import valromex.notisaver.whatsdelete.notificationsaver.utils.RXEventBusUtils;

public class AppPickerHolder extends BaseItemHolder<AppInfo> {


    ImageView mImgAppIcon;

    TextView mTvAppName;

    Switch mSwitchAppToSelect;

    public AppPickerHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this,itemView);

        mImgAppIcon = itemView.findViewById(R.id.iv_app_icon);
        mSwitchAppToSelect = itemView.findViewById(R.id.sw_change_state);
        mTvAppName = itemView.findViewById(R.id.tv_app_name);

    }

    @Override
    public void bindData(AppInfo data, int position, int count) {
        super.bindData(data,position,count);

        // Glide loads whatever getAppIcon returns into the icon view, tied to this row's view.
        Glide.with(itemView).load(data.getAppIcon()).into(mImgAppIcon);

        mTvAppName.setText(data.getAppName());

        // The old listener is removed first, because on a reused holder it still refers to the
        // previous item, and setChecked would fire it and post an event for that item.
        mSwitchAppToSelect.setOnCheckedChangeListener(null);

        mSwitchAppToSelect.setChecked(data.getIsAddedToGroup());

        mSwitchAppToSelect.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // The model is updated before the event is posted, so a subscriber reading the list
            // already sees the new state.
            data.setIsAddedToGroup(isChecked);

            RXEventBusUtils.getInstance().postEvent(new AppPickerEvents(isChecked,data.getPackageName()));
        });

        mImgAppIcon.setOnClickListener(view -> {
        });
    }
}
