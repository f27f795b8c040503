/*
 * Binds one app's group of saved notifications into a list row. The row shows the app's label and
 * icon, up to four title and text previews, and two toggle icons that write the app's show and
 * save flags to the database. Taps and long presses switch between opening a detail screen and a
 * multi-select mode, which is held as flags in the shared Noti singleton. The checkbox mirrors
 * PkgReadInfo.isSelected and writes back to it. setListener must be called before a long press can
 * happen, because the long-press handler calls mCallBack.
 */
package valromex.notisaver.whatsdelete.notificationsaver.adapters.holder;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.activities.BaseActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.NotiCategoryActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.WAViewPagerActivity;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseItemHolder;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.SharedPref;
import valromex.notisaver.whatsdelete.notificationsaver.interfaces.RecyclerCallBack;
import valromex.notisaver.whatsdelete.notificationsaver.model.Noti;
import valromex.notisaver.whatsdelete.notificationsaver.model.PkgReadInfo;
import valromex.notisaver.whatsdelete.notificationsaver.setting.Setting;
import valromex.notisaver.whatsdelete.notificationsaver.utils.VibrateUtils;

public class AppsGroupSaveNotiHolder extends BaseItemHolder<PkgReadInfo> {

    private static final String TAG = "AppsGroupSaveNotiHolder";
    ImageView ivIcon;
    CheckBox mCbSelect;
    ImageView mImgIcCanSaveNoti;
    ImageView mImgIcShowNotiOnSB;
    TextView tvAppName;
    /**
     * The four preview rows in layout order: index i here pairs with index i in tvMsgTitles.
     */
    List<TextView> tvMsgContents;
    List<TextView> tvMsgTitles;
    private RecyclerCallBack mCallBack;
    private AppDatabase appDatabase;

    public AppsGroupSaveNotiHolder(View itemView) {
        super(itemView);

        ivIcon = itemView.findViewById(R.id.iv_icon);
        mCbSelect = itemView.findViewById(R.id.cbItemAppsGroup);

        mImgIcCanSaveNoti =  itemView.findViewById(R.id.imgIcShouldSaveItemAppGroup);
        mImgIcShowNotiOnSB = itemView.findViewById(R.id.imgIcShowDontShowItemAppsGroup);

        tvAppName = itemView.findViewById(R.id.tv_app_name);
        tvMsgContents = new ArrayList<>();
        tvMsgContents.add(itemView.findViewById(R.id.tv_msg_1));
        tvMsgContents.add(itemView.findViewById(R.id.tv_msg_2));
        tvMsgContents.add(itemView.findViewById(R.id.tv_msg_3));
        tvMsgContents.add(itemView.findViewById(R.id.tv_msg_4));

        tvMsgTitles = new ArrayList<>();
        tvMsgTitles.add(itemView.findViewById(R.id.tv_msg_title_1));
        tvMsgTitles.add(itemView.findViewById(R.id.tv_msg_title_2));
        tvMsgTitles.add(itemView.findViewById(R.id.tv_msg_title_3));
        tvMsgTitles.add(itemView.findViewById(R.id.tv_msg_title_4));
        // The database handle is fetched once per holder and shared by both toggle update methods.
        appDatabase = AppDatabase.getAppDatabase(itemView.getContext());

    }

    Bitmap bmp = null;

    @Override
    public void setListener(RecyclerCallBack callBack) {
        super.setListener(callBack);
        // Kept so the long-press handler can report this row's adapter position.
        mCallBack = callBack;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void bindData(final PkgReadInfo pkgReadInfo, int position, int count) {
        super.bindData(pkgReadInfo, position, count);

        // An empty stored name falls back to the label from PackageManager. If the package is not
        // found, the package name is shown, so a recycled row does not keep its previous label.
        if (TextUtils.isEmpty(pkgReadInfo.appName) || pkgReadInfo.appName == null) {
            try {
                PackageManager packageManager = itemView.getContext().getPackageManager();
                tvAppName.setText((String) packageManager.getApplicationLabel(
                        packageManager.getApplicationInfo(pkgReadInfo.packagename, PackageManager.GET_META_DATA)));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                tvAppName.setText(pkgReadInfo.packagename);
            }
        } else {
            tvAppName.setText(pkgReadInfo.appName);
        }

        try {
            // A missing package shows the default app icon in place of the previously bound one.
            ivIcon.setImageDrawable(itemView.getContext().getPackageManager().getApplicationIcon(pkgReadInfo.packagename));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ivIcon.setImageDrawable(itemView.getContext().getPackageManager().getDefaultActivityIcon());
        }

        // Show at most as many preview rows as the layout provides
        int size = pkgReadInfo.getNotificationsList().size() >= tvMsgTitles.size() ? tvMsgTitles.size() : pkgReadInfo.getNotificationsList().size();

        handleCanShowNoti(pkgReadInfo);
        handleCanSaveNoti(pkgReadInfo);

        // With six notifications size is 4 and all rows are filled. With two, only rows 0 and 1
        // are set, and the loop after it hides rows 2 and 3.
        for (int i = 0; i < size; i++) {
            // The title goes to the title row and getEtext to the content row.
            tvMsgTitles.get(i).setText(pkgReadInfo.getNotificationsList().get(i).getTitle());
            if (tvMsgTitles.get(i) != null) {
                tvMsgTitles.get(i).setVisibility(View.VISIBLE);
            }
            tvMsgContents.get(i).setText(pkgReadInfo.getNotificationsList().get(i).getEtext());
            if (tvMsgContents.get(i) != null) {
                tvMsgContents.get(i).setVisibility(View.VISIBLE);
            }
        }
        for (int i = size; i < tvMsgTitles.size(); i++) {
            tvMsgTitles.get(i).setVisibility(View.GONE);
            tvMsgContents.get(i).setVisibility(View.GONE);
        }

        // In either multi-select mode a tap flips the checkbox, and its change listener then
        // updates isSelected. Outside that mode a tap opens the detail screen.
        itemView.setOnClickListener(view -> {

            if (Noti.getInstance().multiSelectModeOnSaveNoti
                    || Noti.getInstance().multiSelectModeGroupNoti) {
                mCbSelect.setChecked(!pkgReadInfo.isSelected);

            } else {
                nextActivty(pkgReadInfo);

            }
        });
        // The vibration is 10 long when the stored setting allows it, defaulting to allowed. The
        // handler then marks this item selected and tells the callback. Returning true consumes
        // the long press, so the release does not also count as a tap.
        itemView.setOnLongClickListener(view -> {

            if (SharedPref.getInstance(itemView.getContext()).getSpBoolean(Setting.KEY_IS_VIBRATE_ALLOWED, true)) {
                new VibrateUtils(itemView.getContext()).simpleVibration(VibrateUtils.SHORT);
            }
            // isValroMex picks which of the two singleton mode flags is raised, so the same holder
            // serves both listing screens.
            if (pkgReadInfo.isValroMex)
                Noti.getInstance().multiSelectModeOnSaveNoti = true;
            else
                Noti.getInstance().multiSelectModeGroupNoti = true;

            pkgReadInfo.isSelected = true;

            mCallBack.onLongPressed(getAdapterPosition());
            return true;
        });

        // The checkbox is restored from the model on every bind, because the view is recycled
        // across items. The previous bind's listener is dropped first, so restoring the state does
        // not write to the item bound before.
        mCbSelect.setOnCheckedChangeListener(null);
        if (pkgReadInfo.isSelected) {
            mCbSelect.setChecked(true);

        } else {
            mCbSelect.setChecked(false);

        }

        // The checkbox is visible only while either multi-select flag in the singleton is on.
        if (!(Noti.getInstance().multiSelectModeOnSaveNoti
                || Noti.getInstance().multiSelectModeGroupNoti)) {
            mCbSelect.setVisibility(View.GONE);

        } else {
            mCbSelect.setVisibility(View.VISIBLE);

        }
        // A new listener is attached on each bind, so it writes to the item bound now.
        mCbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    pkgReadInfo.isSelected = true;
                } else {
                    pkgReadInfo.isSelected = false;
                }


            }
        });


    }


    private void handleCanShowNoti(PkgReadInfo pkgReadInfo) {

        // Value 1 shows ic_notifications_off and any other value shows ic_notification. The click
        // handler keeps the icon, the database row and the in-memory field in step.
        if (pkgReadInfo.isShowNoti == 1) {
            mImgIcShowNotiOnSB.setImageResource(R.drawable.ic_notifications_off);
        } else {
            mImgIcShowNotiOnSB.setImageResource(R.drawable.ic_notification);
        }

        // A tap flips the flag from 1 to 0, or from any other value to 1. It writes the database
        // first, then the icon and field, and shows a snackbar. The snackbar needs the row's
        // context to be a BaseActivity, otherwise the cast throws ClassCastException.
        mImgIcShowNotiOnSB.setOnClickListener(v -> {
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

        // This is the same pattern as handleCanShowNoti, applied to canSaveInfo. Value 1 shows
        // ic_dont_save and any other value shows save.
        if (pkgReadInfo.canSaveInfo == 1) {
            mImgIcCanSaveNoti.setImageResource(R.drawable.ic_dont_save);
        } else {
            mImgIcCanSaveNoti.setImageResource(R.drawable.save);

        }

        mImgIcCanSaveNoti.setOnClickListener(v -> {
            // Flips 1 to 0, or any other value to 1, in the same order: database first, then icon,
            // field and snackbar.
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

    private void updateCanShowNoti(String packagename, int showNoti) {

        // Called directly from the click handler, so this DAO call runs on the UI thread.
        appDatabase.appDao().updateCanShowNoti(packagename, showNoti);
    }

    private void updateCanSaveNoti(String packagename, int canSaveInfo) {

        // Persists the save flag for every row stored under this package name.
        appDatabase.appDao().updateCanSaveNoti(packagename, canSaveInfo);
    }

    private void nextActivty(PkgReadInfo pkgReadInfo) {

        // The notifications are handed to the next screen through the singleton map, keyed by
        // package, and the caller tag is set. Both must be in place before the activity starts.
        Noti.getInstance().getPkgReadInfoMap().put(pkgReadInfo.packagename, pkgReadInfo.getNotificationsList());
        Noti.getInstance().mCallingActivity = "tag_group_save_noti";

        // A substring match, so any package name containing "com.whatsapp" opens the WhatsApp
        // pager. Every other package opens the category screen.
        if (pkgReadInfo.packagename.contains("com.whatsapp")) {
            WAViewPagerActivity.start(itemView.getContext(), pkgReadInfo.packagename);

        } else {
            NotiCategoryActivity.start(itemView.getContext(), pkgReadInfo.packagename);


        }
    }
}
