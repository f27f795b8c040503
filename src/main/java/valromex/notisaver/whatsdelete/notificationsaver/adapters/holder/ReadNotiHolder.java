/*
 * Binds one saved notification as a chat-style row. When isME is 1, only the "me" container shows,
 * with text and relative time. Otherwise the other container shows the title, text capped at the
 * shared screen width, time and icon. Tapping in the shared multi-select mode toggles the row's
 * checkbox. Otherwise it replays the notification's PendingIntent, looked up in
 * NotificationService by title plus package, or launches the app. A long press opens a share
 * chooser with the text and may vibrate. The checkbox mirrors notifInfo.isSelected, which survives
 * holder recycling.
 */
package valromex.notisaver.whatsdelete.notificationsaver.adapters.holder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.ButterKnife;

import java.util.Calendar;
import java.util.TimeZone;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseItemHolder;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfo;
import valromex.notisaver.whatsdelete.notificationsaver.database.SharedPref;
import valromex.notisaver.whatsdelete.notificationsaver.model.Noti;
import valromex.notisaver.whatsdelete.notificationsaver.model.NotificationWear;
import valromex.notisaver.whatsdelete.notificationsaver.service.NotificationService;
import valromex.notisaver.whatsdelete.notificationsaver.setting.Setting;
import valromex.notisaver.whatsdelete.notificationsaver.utils.DateUtils;
import valromex.notisaver.whatsdelete.notificationsaver.utils.VibrateUtils;

public class ReadNotiHolder extends BaseItemHolder<NotifInfo> {
    Bitmap bmp = null;
    public ImageView imageView;
    private TextView content;
    private TextView noticount;
    private TextView timefromNoti;
    private TextView txtTitle;
    CheckBox mCbSelect;
    /**
     * Fetched once per holder in the constructor from the view's context.
     */
    private AppDatabase mAppDatabase;
    RelativeLayout mLayoutMeContainer;
    RelativeLayout mLayoutNotMeContainer;
    TextView mTvTimeME;
    TextView mTvTitleME;
    TextView mTvTextMe;

    public ReadNotiHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);

        mAppDatabase = AppDatabase.getAppDatabase(view.getContext());

        this.txtTitle = view.findViewById(R.id.tv_app_name);
        this.imageView = view.findViewById(R.id.iv_icon);
        this.timefromNoti = view.findViewById(R.id.tv_time);
        this.content = view.findViewById(R.id.tv_msg_title_1);
        this.noticount = view.findViewById(R.id.noticount);
        mCbSelect = view.findViewById(R.id.cbSelectItemReadNoti);

        mLayoutMeContainer = view.findViewById(R.id.layoutMeContainer);
        mLayoutNotMeContainer = view.findViewById(R.id.layoutNotMeContainer);
        mTvTimeME = view.findViewById(R.id.tvTimeMeItemNotiRead);
        mTvTitleME = view.findViewById(R.id.tvTitleItemNotiRead);
        mTvTextMe = view.findViewById(R.id.tvTextMeItemNotiRead);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void bindData(NotifInfo notifInfo, int position, int count) {
        super.bindData(notifInfo, position, count);
        // The count badge is filled before the layout choice, so it is set in both the "me" and
        // the other layout.
        this.noticount.setText(String.valueOf(notifInfo.getTitleCount()));
        convertSecondsToHMmSs(notifInfo.getTime());

        // Only the value 1 selects the "me" layout. Any other value, including 0, selects the
        // other layout.
        if (notifInfo.getIsME() == 1){
            mLayoutMeContainer.setVisibility(View.VISIBLE);
            mLayoutNotMeContainer.setVisibility(View.GONE);

            mTvTextMe.setText(notifInfo.getEtext());
            mTvTimeME.setText(DateUtils.getTimeAgo(notifInfo.getTime()));
        }else {
            mLayoutMeContainer.setVisibility(View.GONE);
            mLayoutNotMeContainer.setVisibility(View.VISIBLE);

            this.txtTitle.setText(notifInfo.getTitle());
            this.content.setText(notifInfo.getEtext());
            // Caps the message text at the width stored in the Noti singleton. setMaxWidth takes
            // pixels.
            this.content.setMaxWidth(Noti.getInstance().mScreenWidth);

            this.timefromNoti.setText(DateUtils.getTimeAgo(notifInfo.getTime()));
            // Stored image bytes win. Otherwise the posting app's icon is used. An uninstalled
            // package is printed and shows the default app icon, not the previous drawable.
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
        }

        this.itemView.setOnClickListener(v -> {
            if (Noti.getInstance().multiSelectModeGeneral) {
                // Flipping the checkbox triggers its listener, which updates notifInfo.isSelected.
                mCbSelect.setChecked(!notifInfo.isSelected);
            } else {
                openIntent(notifInfo);
            }
        });

        this.itemView.setOnLongClickListener(v -> {
            // Unlike the grouped list, a long press here does not enter multi-select mode. It only
            // shares and vibrates.
            shareItem(notifInfo);

            //vibrate phone if vibration enabled
            if (SharedPref.getInstance(itemView.getContext()).getSpBoolean(Setting.KEY_IS_VIBRATE_ALLOWED, true)) {
                new VibrateUtils(itemView.getContext()).simpleVibration(VibrateUtils.SHORT);
            }

            return true;
        });

        // The previous bind's listener is dropped first, so setChecked does not write to the item
        // bound before.
        mCbSelect.setOnCheckedChangeListener(null);
        if (Noti.getInstance().multiSelectModeGeneral) {
            // Visibility and checked state are reapplied on every bind because a recycled holder
            // may still show the previous item's state.
            mCbSelect.setVisibility(View.VISIBLE);
            if (notifInfo.isSelected) {
                mCbSelect.setChecked(true);
            }else {
                mCbSelect.setChecked(false);
            }
        }else {
            mCbSelect.setVisibility(View.GONE);
        }

        // Replaces the previous bind's listener so that checks update the item now shown.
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
     * Wraps the text in an ACTION_SEND chooser. Any exception while starting it is printed and not
     * passed on.
     */
    private void shareItem(NotifInfo notifInfo) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, notifInfo.getEtext());
            itemView.getContext().startActivity(Intent.createChooser(sendIntent, "Tap on app icon to share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void openIntent(NotifInfo notifInfo) {
        try {
            // The lookup key is the title joined directly to the package name. For example, title
            // "Team" and package "org.app" give "Teamorg.app".
            NotificationWear notiWear = NotificationService.getNotiWearFromMap(notifInfo.getTitle()+ notifInfo.getPackname());
            if (notiWear != null && notiWear.pendingIntent != null) {
                // If sending the PendingIntent throws, the catch only prints the error, and the
                // launch-intent fallback is not tried.
                notiWear.pendingIntent.send();
            } else {
                itemView.getContext().startActivity(this.itemView.getContext().getPackageManager().getLaunchIntentForPackage(notifInfo.getPackname()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the timestamp into a Calendar in the device's default time zone through DateUtils.
     */
    public static Calendar convertSecondsToHMmSs(long timestamp) {
        return DateUtils.getCalendar(timestamp, TimeZone.getDefault());
    }
}
