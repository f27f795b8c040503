/*
 * Shows one group row in the group-editing list and acts on it directly through AppDatabase.
 * bindData fills the name field, chooses between a count label and up to ten app icons, and wires
 * the more menu, the save label, a text watcher and the row click. From the more menu, rename mode
 * is entered through highlightText; the save label then writes the trimmed name and plainText
 * restores the read-only look. The menu's other path opens a confirm dialog that ends in
 * deleteGroup. The holder's context is cast to BaseActivity and EditGroupActivity, so it must be
 * such an activity.
 */
package valromex.notisaver.whatsdelete.notificationsaver.adapters.holder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.activities.BaseActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.EditGroupActivity;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseItemHolder;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.GroupInfo;
import valromex.notisaver.whatsdelete.notificationsaver.interfaces.DialogCallBack;
import valromex.notisaver.whatsdelete.notificationsaver.utils.DialogUtils;
import valromex.notisaver.whatsdelete.notificationsaver.utils.UtilMethods;

public class GroupItemHolder extends BaseItemHolder<GroupInfo> {

    /**
     * Views are looked up once in the constructor and reused for every GroupInfo this recycled
     * holder binds.
     */
    EditText mEtGroupName;
    RelativeLayout mMoreContainer;
    ImageView mImgIcMore;
    LinearLayout mLayoutAppIconsContainer;
    TextView mTvAppsCount, mTvSave;
    private AppDatabase mAppDatabase;
    private Context mContext;
    /**
     * Total count of saved apps, refreshed only when the bound group has more than ten apps.
     */
    private int mTotalSavedAppsCount;
    /**
     * Kept so the next bind can remove the watcher that this bind added.
     */
    private TextWatcher mNameWatcher;

    public GroupItemHolder(View itemView) {
        super(itemView);

        mAppDatabase = AppDatabase.getAppDatabase(itemView.getContext());
        mEtGroupName = itemView.findViewById(R.id.etGroupNameItemGroupList);
        mImgIcMore = itemView.findViewById(R.id.imgIcMoreItemGroupList);
        mLayoutAppIconsContainer = itemView.findViewById(R.id.layoutAppcIconsContainerItemGroupList);
        mMoreContainer = itemView.findViewById(R.id.layoutMoreContainerItemGroup);
        mTvAppsCount = itemView.findViewById(R.id.tvAppsCountItemGroupList);
        mTvSave = itemView.findViewById(R.id.tvSaveGroupNameItemGroup);
        mContext = itemView.getContext();

    }


    /**
     * Counts app rows through the app DAO; the more-than-ten branch compares the group size
     * against this total.
     */
    private int getSavedAppsCount() {
        return mAppDatabase.appDao().countTotalApp();
    }


    @SuppressLint("WrongConstant")
    @Override
    public void bindData(GroupInfo groupInfo, int position, int count) {
        super.bindData(groupInfo, position, count);

        // Only groups whose isEditable equals 1 get the more menu; any other value hides it, and
        // the row click refuses them too.
        if (groupInfo.getIsEditable() == 1) {
            mMoreContainer.setVisibility(View.VISIBLE);
        } else {
            mMoreContainer.setVisibility(View.GONE);
        }

        mEtGroupName.setText(groupInfo.getGroupName());
        // A recycled row may have been left in rename mode.
        plainText();

        // More than ten apps shows a text count instead of icons, so a group of exactly ten still
        // shows icons.
        if (groupInfo.getGroupAppJunctionsList().size() > 10) {

            mTvAppsCount.setVisibility(View.VISIBLE);
            mLayoutAppIconsContainer.setVisibility(View.GONE);
            // Read on each bind, on the calling thread, so the total follows apps saved or removed.
            mTotalSavedAppsCount = getSavedAppsCount();

            // For example, a 12-app group reads the all-apps string when the database holds 12
            // apps, and "12 " plus the apps string when it holds 30.
            if (mTotalSavedAppsCount == groupInfo.getGroupAppJunctionsList().size()) {
                mTvAppsCount.setText(mContext.getResources().getString(R.string.all_apps));
            } else {
                mTvAppsCount.setText(String.valueOf(groupInfo.getGroupAppJunctionsList().size()) + " " + mContext.getResources().getString(R.string.apps));
            }

        } else {

            mTvAppsCount.setVisibility(View.GONE);
            mLayoutAppIconsContainer.setVisibility(View.VISIBLE);
            // The previous bind's icon views are removed before this group's are added.
            mLayoutAppIconsContainer.removeAllViews();
            loadAppIcons(groupInfo);

        }


        // These lambdas capture this bind's groupInfo, and each rebind replaces them so that
        // clicks act on the row's current group.
        mImgIcMore.setOnClickListener(v -> showMenu(groupInfo));

        mTvSave.setOnClickListener(v -> saveName(groupInfo));

        // The previous bind's watcher is removed before this bind's is added, so the field has one.
        mEtGroupName.removeTextChangedListener(mNameWatcher);
        mNameWatcher = new TextWatcher() {
            // Runs before each edit, so the first keystroke in rename mode swaps the accent
            // highlight from highlightText for the plain black-on-white look, while the field
            // stays enabled.
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //Background and color change

                mEtGroupName.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                mEtGroupName.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));

            }


            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }


        };
        mEtGroupName.addTextChangedListener(mNameWatcher);

        // Editable groups open the app picker through the static EditGroupActivity instance; the
        // others only get a snackbar.
        itemView.setOnClickListener(v -> {
            if (groupInfo.getIsEditable() == 1) {
                EditGroupActivity.sInstance.startAppPickerActivity(groupInfo);
            } else {
                ((BaseActivity) mContext).showSnackBar(mContext.getResources().getString(R.string.cannot_edit_group_error), Snackbar.LENGTH_SHORT, itemView);
            }

        });


    }


    /**
     * Adds one fixed-size icon view per app, each with a 5dp right margin. Glide then loads into
     * each view the icon looked up by package name.
     */
    private void loadAppIcons(GroupInfo groupInfo) {

        int count = groupInfo.getGroupAppJunctionsList().size();

        // Caps the loop at ten; a size of exactly 10 keeps count at 10.
        if (groupInfo.getGroupAppJunctionsList().size() >= 10) {
            count = 10;
        }

        for (int i = 0; i < count; i++) {

            ImageView imageView = new ImageView(itemView.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.noti_app_icon), (int) mContext.getResources().getDimension(R.dimen.noti_app_icon));
            layoutParams.rightMargin = new UtilMethods(mContext).converDpToPx(5);
            imageView.setLayoutParams(layoutParams);
            mLayoutAppIconsContainer.addView(imageView);
            Glide.with(mContext).load(new UtilMethods(mContext).getAppIconByPkgName(groupInfo.getGroupAppJunctionsList().get(i).getPackageName())).into(imageView);

        }

    }


    private void saveName(GroupInfo groupInfo) {

        // Writes the trimmed text on the calling thread, so a name of only spaces is stored as an
        // empty string; the bound GroupInfo object is not changed here.
        mAppDatabase.groupDao().updateGroupName(groupInfo.getGroupId(), mEtGroupName.getText().toString().trim());
        // Returns the field to read-only, so the save label gives way to the more icon again.
        plainText();

    }


    private void showMenu(GroupInfo groupInfo) {

        //Creating the instance of PopupMenu
        PopupMenu popup = new PopupMenu(mContext, mMoreContainer);
        //Inflating the Popup using xml file

        popup.getMenuInflater().inflate(R.menu.menu_group_more, popup.getMenu());

        popup.show();
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menuDeleteGroup:
                    showConfirmDeleteDialog(groupInfo);
                    popup.dismiss();
                    break;
                case R.id.menuEditGroupName:
                    highlightText();
                    popup.dismiss();
                    break;
            }
            // Returning true marks every click as handled, including ids that match no case.
            return true;
        });

    }


    private void showConfirmDeleteDialog(GroupInfo groupInfo) {

        // The "flag_delete_group" flag is passed in and checked again on the positive button, so
        // only this dialog's confirmation deletes; the negative callback is empty.
        new DialogUtils(mContext).showInfoDialog(mContext.getResources().getString(R.string.delete), mContext.getResources().getString(R.string.delete_group_dialog_title), "flag_delete_group", mContext.getResources().getString(R.string.delete), mContext.getResources().getString(R.string.no), new DialogCallBack() {
            @Override
            public void onPosButtonClicked(Dialog dialog, String flag, String key) {

                if (dialog != null) {
                    dialog.dismiss();
                }

                if (flag.equalsIgnoreCase("flag_delete_group")) {
                    deleteGroup(groupInfo);
                }

            }

            @Override
            public void onNegButtonClicked(Dialog dialog, String flag) {

            }
        });

    }


    private void deleteGroup(GroupInfo groupInfo) {

        // Removes the group row, then its app junction rows by group id, both on the calling
        // thread.
        mAppDatabase.groupDao().deleteGroup(groupInfo);
        mAppDatabase.groupAppDao().deleteBy(groupInfo.getGroupId());
        ((BaseActivity) mContext).showSnackBar(mContext.getResources().getString(R.string.group_delete_toast), Snackbar.LENGTH_SHORT, itemView);

        // Only a group with no app junctions is removed from the activity's list here; setting the
        // same adapter again makes the RecyclerView rebind every row.
        if (groupInfo.getGroupAppJunctionsList().size() == 0) {
            ((EditGroupActivity) mContext).mGroupInfosList.remove(groupInfo);
            ((EditGroupActivity) mContext).mRecyclerGroupList.setAdapter(((EditGroupActivity) mContext).adapter);
        }


    }


    @SuppressLint("WrongConstant")
    public void highlightText() {

        // Enabling the field lets it take input; plainText disables it again, and this pair is how
        // rename mode is entered and left.
        mEtGroupName.setEnabled(true);
        mEtGroupName.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
        mEtGroupName.setTextColor(mContext.getResources().getColor(R.color.colorWhite));

        // The save label takes the more icon's place, so the menu cannot be reopened while a
        // rename is in progress.
        mImgIcMore.setVisibility(View.GONE);
        mTvSave.setVisibility(View.VISIBLE);

    }


    @SuppressLint("WrongConstant")
    public void plainText() {

        mEtGroupName.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
        mEtGroupName.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        mEtGroupName.setEnabled(false);

        mImgIcMore.setVisibility(View.VISIBLE);
        mTvSave.setVisibility(View.GONE);

    }


}
