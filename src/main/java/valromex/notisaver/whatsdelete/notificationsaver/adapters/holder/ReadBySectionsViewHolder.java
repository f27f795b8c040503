/*
 * Binds one row of a notification list grouped by title. The row shows the title, text, time since
 * posting, and an icon taken from the stored image bytes or from the posting app. An unread badge
 * is counted from the shared Noti singleton's map of notifications by title. Tapping either
 * toggles the row's checkbox in multi-select mode or marks the title's notifications read and
 * opens NotiReadActivity. A long press turns on the shared multi-select mode and tells the screen
 * through an event bus or a local broadcast. The checkbox writes back to notifInfo.isSelected,
 * which every later bind reads, so selection survives recycling.
 */
package valromex.notisaver.whatsdelete.notificationsaver.adapters.holder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.activities.NotiReadActivity;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseItemHolder;
import valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfo;
import valromex.notisaver.whatsdelete.notificationsaver.database.SharedPref;
import valromex.notisaver.whatsdelete.notificationsaver.events.WAChatEvent;
import valromex.notisaver.whatsdelete.notificationsaver.model.Noti;
import valromex.notisaver.whatsdelete.notificationsaver.setting.Setting;
import valromex.notisaver.whatsdelete.notificationsaver.utils.DateUtils;
import valromex.notisaver.whatsdelete.notificationsaver.utils.RXEventBusUtils;
import valromex.notisaver.whatsdelete.notificationsaver.utils.VibrateUtils;

public class ReadBySectionsViewHolder extends BaseItemHolder<NotifInfo> {
    Bitmap bmp = null;
    public ImageView imageView;
    private TextView content;
    private TextView noticount;
    private TextView timefromNoti;
    private TextView txtTitle;
    CheckBox mCbSelect;

    public ReadBySectionsViewHolder(View view) {
        super(view);
        this.txtTitle = view.findViewById(R.id.tvNotiTitleItemNotiBySections);
        this.imageView = view.findViewById(R.id.imgIconItemNotibySections);
        this.timefromNoti = view.findViewById(R.id.tvNotiTimeItemNotiBySections);
        this.content = view.findViewById(R.id.tvNotiTextItemNotiBySections);
        this.noticount = view.findViewById(R.id.tvUnreadNotiCountItemNotiBySections);
        mCbSelect = view.findViewById(R.id.cbSeletItemNotiBySections);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void bindData(final NotifInfo notifInfo, int position, int count) {
        super.bindData(notifInfo, position, count);
        this.txtTitle.setText(notifInfo.getTitle());
        convertSecondsToHMmSs(notifInfo.getTime());
        this.content.setText(notifInfo.getEtext());

        // The badge appears only when the calling screen's tag equals "tag_group_new_noti",
        // ignoring case. Every other screen hides it.
        if (Noti.getInstance().mCallingActivity.equalsIgnoreCase("tag_group_new_noti")) {
            int size = Noti.getInstance().getNotiMap().get(notifInfo.getTitle()).size();
            // For example, three entries under this title with read state 0 show "3". An empty
            // list, or any nonzero read state, hides the badge.
            if (size <= 0 || notifInfo.getNotireadstate() != 0) {
                this.noticount.setVisibility(View.GONE);
            } else {
                this.noticount.setVisibility(View.VISIBLE);
                this.noticount.setText(String.valueOf(size));
            }
        } else {
            this.noticount.setVisibility(View.GONE);
        }

        this.timefromNoti.setText(DateUtils.getTimeAgo(notifInfo.getTime()));
        // Stored image bytes take priority. Otherwise the app icon is looked up by package name.
        // If that package is not installed, the exception is printed and the default app icon is
        // shown, so the ImageView does not keep the drawable from its previous bind.
        if (!(notifInfo == null || notifInfo.getImgbitmap() == null)) {
            this.bmp = BitmapFactory.decodeByteArray(notifInfo.getImgbitmap(), 0, notifInfo.getImgbitmap().length);
            this.imageView.setImageBitmap(this.bmp);
        } else {
            try {
                this.imageView.setImageDrawable(this.itemView.getContext().getPackageManager().getApplicationIcon(notifInfo.getPackname()));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                this.imageView.setImageDrawable(this.itemView.getContext().getPackageManager().getDefaultActivityIcon());
            }
        }

        this.itemView.setOnClickListener(v -> {
            if (Noti.getInstance().multiSelectModeGeneral) {
                // Changing the checkbox fires the listener set below, which copies the new state
                // into notifInfo.isSelected.
                mCbSelect.setChecked(!notifInfo.isSelected);
            } else {
                openAllNotiActivity(notifInfo);
            }
        });

        this.itemView.setOnLongClickListener(v -> {
            // The mode flag lives in the Noti singleton, so it applies to every row on their next
            // bind, not only this one.
            Noti.getInstance().multiSelectModeGeneral = true;
            notifInfo.isSelected = true;
            // Any package name containing "com.whatsapp" is announced through RXEventBusUtils. All
            // other packages go out as a local broadcast.
            if (notifInfo.getPackname().contains("com.whatsapp")) {
                RXEventBusUtils.getInstance().postEvent(new WAChatEvent("com.example.appdev.notilong_pressed_whatsapp"));
            }else {
                LocalBroadcastManager.getInstance(itemView.getContext()).sendBroadcast(new Intent("com.example.notisaver.notiaction_long_pressed_noti_category"));
            }

            //vibrate phone if vibration enabled
            if (SharedPref.getInstance(itemView.getContext()).getSpBoolean(Setting.KEY_IS_VIBRATE_ALLOWED, true)) {
                // The preference defaults to true, so vibration happens when the key was never
                // stored.
                new VibrateUtils(itemView.getContext()).simpleVibration(VibrateUtils.SHORT);
            }

            return true;
        });

        //bind checkbox; the previous bind's listener is dropped first, so setChecked does not
        // write to the item bound before
        mCbSelect.setOnCheckedChangeListener(null);
        if (Noti.getInstance().multiSelectModeGeneral) {
            // Visibility and checked state are reset on every bind because holders are reused for
            // different items.
            mCbSelect.setVisibility(View.VISIBLE);
            if (notifInfo.isSelected) {
                mCbSelect.setChecked(true);
            }else {
                mCbSelect.setChecked(false);
            }
        }else {
            mCbSelect.setVisibility(View.GONE);
        }

        mCbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    notifInfo.isSelected = true;
                } else {
                    notifInfo.isSelected = false;
                }
            }
        });
    }

    /**
     * Sets read state 1 on every entry in the Noti map under this title, which clears the badge on
     * the next bind. It then records the adapter position in Noti and starts NotiReadActivity with
     * the title and that position.
     */
    private void openAllNotiActivity(NotifInfo notifInfo) {
        for (int i = 0; i < Noti.getInstance().getNotiMap().get(notifInfo.getTitle()).size(); i++) {
            Noti.getInstance().getNotiMap().get(notifInfo.getTitle()).get(i).setNotireadstate(1);
        }

        Noti.getInstance().mNotiCatAdapterPos = getAdapterPosition();
        NotiReadActivity.start(this.itemView.getContext(), notifInfo.getTitle(), getAdapterPosition());
    }

    private void openIntent(NotifInfo notifInfo) {
        try {
            this.itemView.getContext().startActivity(this.itemView.getContext().getPackageManager().getLaunchIntentForPackage(notifInfo.getPackname()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a Calendar for the timestamp in the device's default time zone through DateUtils.
     */
    public static Calendar convertSecondsToHMmSs(long timestamp) {
        return DateUtils.getCalendar(timestamp, TimeZone.getDefault());
    }
}
