/*
 * Fills one list row for an app's grouped notifications: the app name and icon, up to four title
 * and text previews, a selection checkbox, and two icons that toggle showing and saving that app's
 * notifications. bindData fills the row and sets its listeners. A tap either flips the checkbox in
 * multi-select mode or puts the row's notification list in the shared Noti singleton and opens a
 * detail screen. A long press turns multi-select mode on and reports the position through the
 * callback, so setListener must be called before a long press can happen. Each toggle icon writes
 * its new flag through the app DAO and also sets it on the bound PkgReadInfo, so a later rebind
 * shows the same icon.
 */
package valromex.notisaver.whatsdelete.notificationsaver.adapters.holder;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.activities.BaseActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.MainActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.NotiCategoryActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.WAViewPagerActivity;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseItemHolder;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfo;
import valromex.notisaver.whatsdelete.notificationsaver.database.SharedPref;
import valromex.notisaver.whatsdelete.notificationsaver.interfaces.RecyclerCallBack;
import valromex.notisaver.whatsdelete.notificationsaver.model.Noti;
import valromex.notisaver.whatsdelete.notificationsaver.model.PkgReadInfo;
import valromex.notisaver.whatsdelete.notificationsaver.setting.Setting;
import valromex.notisaver.whatsdelete.notificationsaver.utils.VibrateUtils;

public class AppsGroupNotificationHolder extends BaseItemHolder<PkgReadInfo> {


    ImageView imageView;
    CheckBox mCbSelect;

    ImageView mImgIcCanSaveNoti;
    ImageView mImgIcShowNotiOnSB;

    TextView tvAppName;

    /**
     * Replaced on every bindData with the bound item's list; nextActivity reads it, so it always
     * holds the list of the item this row last bound.
     */
    List<NotifInfo> unreadcountList = new ArrayList<>();

    /**
     * Four preview slots, paired by index with tvMsgTitles; the slot count caps how many
     * notifications a row previews.
     */
    List<TextView> tvMsgContents;
    List<TextView> tvMsgTitles;

    private RecyclerCallBack mCallBack;
    private AppDatabase appDatabase;

    public AppsGroupNotificationHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
        imageView = v.findViewById(R.id.iv_icon);
        mCbSelect = v.findViewById(R.id.cbItemAppsGroup);
        mImgIcCanSaveNoti = v.findViewById(R.id.imgIcShouldSaveItemAppGroup);
        mImgIcShowNotiOnSB = v.findViewById(R.id.imgIcShowDontShowItemAppsGroup);

        tvAppName = v.findViewById(R.id.tv_app_name);

        tvMsgContents = new ArrayList<>();
        tvMsgContents.add(v.findViewById(R.id.tv_msg_1));
        tvMsgContents.add(v.findViewById(R.id.tv_msg_2));
        tvMsgContents.add(v.findViewById(R.id.tv_msg_3));
        tvMsgContents.add(v.findViewById(R.id.tv_msg_4));

        tvMsgTitles = new ArrayList<>();
        tvMsgTitles.add(v.findViewById(R.id.tv_msg_title_1));
        tvMsgTitles.add(v.findViewById(R.id.tv_msg_title_2));
        tvMsgTitles.add(v.findViewById(R.id.tv_msg_title_3));
        tvMsgTitles.add(v.findViewById(R.id.tv_msg_title_4));

        // One database handle per holder, used only by the two update methods at the bottom.
        appDatabase = AppDatabase.getAppDatabase(v.getContext());

    }

    @Override
    public void setListener(RecyclerCallBack callBack) {
        super.setListener(callBack);
        // Kept here because the long-press handler calls onLongPressed on it directly.
        this.mCallBack = callBack;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void bindData(final PkgReadInfo item, final int position, int count) {
        super.bindData(item, position, count);

        // When appName is null or empty the installed package label is used instead; if the
        // package is not installed, the package name is shown, so the view does not keep its
        // previous text.
        if (item.appName != null && !TextUtils.isEmpty(item.appName)) {
            tvAppName.setText(item.appName);
        } else {
            try {
                PackageManager pm = itemView.getContext().getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(item.packagename, PackageManager.GET_META_DATA);
                String applicationName = (String) pm.getApplicationLabel(ai);
                tvAppName.setText(applicationName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                tvAppName.setText(item.packagename);
            }
        }
        tvAppName.setVisibility(View.VISIBLE);


        unreadcountList = item.getNotificationsList();
        // In multi-select mode the tap only flips the checkbox, and the checkbox listener set
        // below copies the new state into item.isSelected; otherwise the cast requires the row to
        // be hosted by MainActivity.
        itemView.setOnClickListener(view -> {
            if (Noti.getInstance().multiSelectModeOnNewNoti) {
                mCbSelect.setChecked(!item.isSelected);
            } else {
                ((MainActivity) itemView.getContext()).setAnim(true, 25);
                nextActivity(item);
            }
        });

        // Vibration depends on a stored preference that defaults to true when unset.
        itemView.setOnLongClickListener(view -> {
            if (SharedPref.getInstance(itemView.getContext()).getSpBoolean(Setting.KEY_IS_VIBRATE_ALLOWED, true)) {
                new VibrateUtils(itemView.getContext()).simpleVibration(VibrateUtils.SHORT);
            }
            // A long press starts multi-select mode with this item selected
            Noti.getInstance().multiSelectModeOnNewNoti = true;
            item.isSelected = true;
            mCallBack.onLongPressed(getAdapterPosition());
            return true;
        });

        try {
            // If the package cannot be found, the exception is printed and the default app icon is
            // shown, so the view does not keep the drawable it already had.
            imageView.setImageDrawable(itemView.getContext().getPackageManager().getApplicationIcon(item.packagename));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            imageView.setImageDrawable(itemView.getContext().getPackageManager().getDefaultActivityIcon());
        }

        int messagesToShow = 0;
        // Takes the smaller of the list size and the slot count: 6 notifications give 4, and 2
        // give 2.
        if (item.getNotificationsList().size() >= tvMsgTitles.size()) {
            messagesToShow = tvMsgTitles.size();
        } else {
            messagesToShow = item.getNotificationsList().size();
        }

        handleCanShowNoti(item);
        handleCanSaveNoti(item);
        // Sets the checkbox from the item's selection flag on every bind, because a recycled row
        // may still show a different item's state. The previous bind's listener is dropped first,
        // so this does not write to the item bound before.
        mCbSelect.setOnCheckedChangeListener(null);
        if (item.isSelected) {
            mCbSelect.setChecked(true);
        } else {
            mCbSelect.setChecked(false);
        }

        // The checkbox is visible only while the shared multi-select flag is on, so every row
        // follows the same mode.
        if (Noti.getInstance().multiSelectModeOnNewNoti) {
            mCbSelect.setVisibility(View.VISIBLE);
        } else {
            mCbSelect.setVisibility(View.GONE);
        }

        mCbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    item.isSelected = true;
                else
                    item.isSelected = false;

            }
        });

        // Slot i gets the title and text of the i-th notification in the list; the loop after it
        // hides the slots at or beyond messagesToShow.
        for (int i = 0; i < messagesToShow; i++) {
            tvMsgTitles.get(i).setVisibility(View.VISIBLE);
            tvMsgTitles.get(i).setText(item.getNotificationsList().get(i).getTitle());
            tvMsgContents.get(i).setVisibility(View.VISIBLE);
            tvMsgContents.get(i).setText(item.getNotificationsList().get(i).getEtext());
        }
        for (int i = messagesToShow; i < tvMsgTitles.size(); i++) {
            tvMsgTitles.get(i).setVisibility(View.GONE);
            tvMsgContents.get(i).setVisibility(View.GONE);
        }
    }

    private void nextActivity(PkgReadInfo pkgReadInfo) {
        // The row's list goes into the shared map under its package name, and the caller tag is
        // set, before the next screen is started.
        Noti.getInstance().getPkgReadInfoMap().put(pkgReadInfo.packagename, unreadcountList);
        Noti.getInstance().mCallingActivity = "tag_group_new_noti";
        // Any package name containing "com.whatsapp", such as "com.whatsapp.w4b", opens
        // WAViewPagerActivity; every other package opens NotiCategoryActivity.
        if (pkgReadInfo.packagename.contains("com.whatsapp")) {
            WAViewPagerActivity.start(itemView.getContext(), pkgReadInfo.packagename);
        } else {
            NotiCategoryActivity.start(itemView.getContext(), pkgReadInfo.packagename);
        }
    }

    private void handleCanShowNoti(PkgReadInfo pkgReadInfo) {
        //Set noti show don't show image
        if (pkgReadInfo.isShowNoti == 1) {
            mImgIcShowNotiOnSB.setImageResource(R.drawable.ic_notifications_off);
        } else {
            mImgIcShowNotiOnSB.setImageResource(R.drawable.ic_notification);
        }
        mImgIcShowNotiOnSB.setOnClickListener(view -> {
            // Flips the flag between 1 and 0 in this order: database first, then the icon, then
            // the in-memory field, so a rebind of this same item matches what was stored.
            if (pkgReadInfo.isShowNoti == 1) {
                updateCanShowNoti(pkgReadInfo.packagename, 0);
                mImgIcShowNotiOnSB.setImageResource(R.drawable.ic_notification);
                pkgReadInfo.isShowNoti = 0;
                ((BaseActivity) itemView.getContext()).showSnackBar("App will not show notifications now.", "snackbar_no_action", Snackbar.LENGTH_SHORT, "", "", itemView);
            } else {
                updateCanShowNoti(pkgReadInfo.packagename, 1);
                mImgIcShowNotiOnSB.setImageResource(R.drawable.ic_notifications_off);
                pkgReadInfo.isShowNoti = 1;
                ((BaseActivity) itemView.getContext()).showSnackBar("App will now show notifications.", "snackbar_no_action", Snackbar.LENGTH_SHORT, "", "", itemView);
            }
        });
    }

    private void handleCanSaveNoti(PkgReadInfo pkgReadInfo) {
        // Same scheme as handleCanShowNoti: canSaveInfo 1 shows the "don't save" icon, because a
        // tap sets the flag to 0.
        if (pkgReadInfo.canSaveInfo == 1) {
            mImgIcCanSaveNoti.setImageResource(R.drawable.ic_dont_save);
        } else {
            mImgIcCanSaveNoti.setImageResource(R.drawable.save);
        }
        mImgIcCanSaveNoti.setOnClickListener(view -> {
            // Database, icon and field are updated together so that the stored flag and the
            // displayed row stay in step.
            if (pkgReadInfo.canSaveInfo == 1) {
                updateCanSaveNoti(pkgReadInfo.packagename, 0);
                mImgIcCanSaveNoti.setImageResource(R.drawable.save);
                pkgReadInfo.canSaveInfo = 0;
                ((BaseActivity) itemView.getContext()).showSnackBar("Notifications will not be saved now.", "snackbar_no_action", Snackbar.LENGTH_SHORT, "", "", itemView);
            } else {
                updateCanSaveNoti(pkgReadInfo.packagename, 1);
                mImgIcCanSaveNoti.setImageResource(R.drawable.ic_dont_save);
                pkgReadInfo.canSaveInfo = 1;
                ((BaseActivity) itemView.getContext()).showSnackBar("Notifications will be saved now.", "snackbar_no_action", Snackbar.LENGTH_SHORT, "", "", itemView);
            }
        });
    }

    private void updateCanShowNoti(String pkgName, int isShowNoti) {
        // Called from the show-icon click handler with the new value, which is always 0 or 1.
        appDatabase.appDao().updateCanShowNoti(pkgName, isShowNoti);
    }

    private void updateCanSaveNoti(String pkgName, int isSave) {
        // Called from the save-icon click handler with the new value, which is always 0 or 1.
        appDatabase.appDao().updateCanSaveNoti(pkgName, isSave);
    }
}
