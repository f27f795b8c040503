/*
 * Lets the user choose which stored apps belong to one group, shown as a list of app rows plus an
 * all-apps switch. The group arrives as a Serializable extra, and its junction rows mark which
 * apps are members. Row toggles arrive as AppPickerEvents on the event bus and insert or delete
 * one junction row each. The all-apps switch deletes the group's rows and, when turned on, inserts
 * one row per app. isSingleValueChanged lets code move that switch without triggering the bulk
 * rewrite, and back or up navigation returns RESULT_OK to the caller.
 */
package valromex.notisaver.whatsdelete.notificationsaver.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseAdapter;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.holder.AppPickerHolder;
import valromex.notisaver.whatsdelete.notificationsaver.adclass.MyApplication;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppInfo;
import valromex.notisaver.whatsdelete.notificationsaver.database.GroupAppJunction;
import valromex.notisaver.whatsdelete.notificationsaver.database.GroupInfo;
import valromex.notisaver.whatsdelete.notificationsaver.events.AppPickerEvents;
import valromex.notisaver.whatsdelete.notificationsaver.utils.RXEventBusUtils;

public class AppPickerActivity extends BaseActivity {

    private static final String TAG = "AppPickerActivity";
    private AppDatabase appDatabase;
    private BaseAdapter<AppInfo, AppPickerHolder> adapter;


    RecyclerView mRecyclerAppsList;
    Switch mSwitchAllApps;


    /**
     * Set before code moves the all-apps switch, so the listener's next call is consumed as a sync
     * and rewrites nothing.
     */
    private boolean isSingleValueChanged = false;

    private static final String EXTRA_DATA = "data";
    private List<AppInfo> mAppInfosList;
    private GroupInfo mGroupInfo;

    private List<GroupAppJunction> mGroupAppJuncList;

    Disposable disposable ;
    private String mFlag;

    /**
     * The context must be an EditGroupActivity, because it is cast to one to start this screen for
     * a result.
     */
    public static void start(Context context, int requestCode, GroupInfo mGroupInfo)
    {
        Intent intent = new Intent(context, AppPickerActivity.class);

        intent.putExtra(EXTRA_DATA, mGroupInfo);

        ((EditGroupActivity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_picker);
        mRecyclerAppsList = findViewById(R.id.recyclerAppListAppPicker);
        mSwitchAllApps = findViewById(R.id.switchAllAppsAppPicker);

        MyApplication.showAdBanner(this, findViewById(R.id.adMobView));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        disposable = RXEventBusUtils.getInstance()
                .getSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReceiveEvent);

        appDatabase = AppDatabase.getAppDatabase(this);

        // App rows are loaded before the group is read, since getListAndSetAdapter marks members
        // within this list.
        mAppInfosList = getAppInfosList();

        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra(EXTRA_DATA);

        getListAndSetAdapter();

        // With 3 junction rows and 3 stored apps the switch starts on. It is set before the
        // listener is attached, so this writes nothing.
        int selectedAppAndGroupCount = mGroupAppJuncList.size();

        int appListCount = mAppInfosList.size();

        if (selectedAppAndGroupCount == appListCount)
            mSwitchAllApps.setChecked(true);
        else
            mSwitchAllApps.setChecked(false);

        mSwitchAllApps.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (isSingleValueChanged) {
                    isSingleValueChanged = false;
                    return;
                }
                updateAllTo(1);
            } else {
                if (isSingleValueChanged) {
                    isSingleValueChanged = false;
                    return;
                }
                updateAllTo(0);
            }
        });

    }

    private void getListAndSetAdapter() {

        if (mGroupInfo != null) {
            mGroupAppJuncList = getGroupAppJuncList();

            // With no members, no app is marked, and the rows are shown as stored.
            if (mGroupAppJuncList == null || mGroupAppJuncList.size() == 0) {
                setAdapter();
            } else {
                boolean exists;
                for (AppInfo info : mAppInfosList) {
                    // Asks an AppInfo against a list of junction rows, so the match depends on how
                    // those types define equality.
                    exists = mGroupAppJuncList.contains(info);
                    if (exists) info.setIsAddedToGroup(true);
                }
                setAdapter();
            }

        }

    }

    /**
     * Deleting the group's rows first keeps "all on" from creating duplicates. For example, with 4
     * apps, turning on ends with exactly 4 rows, and turning off leaves none.
     */
    private void updateAllTo(int toUpdate) {
        appDatabase.groupAppDao().deleteBy(mGroupInfo.getGroupId());

        if (toUpdate == 1) {
            GroupAppJunction singleModel;
            for (AppInfo appInfo : mAppInfosList)  {
                singleModel = new GroupAppJunction();
                singleModel.setGroupId(mGroupInfo.getGroupId());
                singleModel.setPackageName(appInfo.getPackageName());
                appDatabase.groupAppDao().insert(singleModel);
            }
        }

        // The list is reread from the database so that the row marks match what was stored.
        mGroupAppJuncList.clear();
        mGroupAppJuncList = getGroupAppJuncList();

        for (AppInfo appInfo : mAppInfosList) {
            if (mGroupAppJuncList.contains(appInfo)) {
                appInfo.setIsAddedToGroup(true);
            } else {
                appInfo.setIsAddedToGroup(false);
            }
        }

        adapter.setData(mAppInfosList);
        adapter.notifyDataSetChanged();

    }


    private List<GroupAppJunction> getGroupAppJuncList() {
        return appDatabase.groupAppDao().getAllByGroupId(mGroupInfo.getGroupId());
    }


    /**
     * Compared with the total app count to decide whether every app is in the group.
     */
    private int getGroupAppJuncCount() {
        return appDatabase.groupAppDao().getCount(mGroupInfo.getGroupId());
    }

    private void setAdapter() {
        initAdapter();

        adapter.setData(mAppInfosList);
        mRecyclerAppsList.setAdapter(adapter);
    }

    private void initAdapter() {
        mRecyclerAppsList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseAdapter<>(R.layout.li_app_setting, AppPickerHolder.class);
    }

    private List<AppInfo> getAppInfosList() {
        return appDatabase.appDao().getAll();
    }

    /**
     * A true state inserts one row. If the group then holds as many rows as the app table (for
     * example 5 of 5), the switch is checked without a bulk rewrite.
     */
    public void onReceiveEvent(Object event) {
        if (!(event instanceof AppPickerEvents)) return;

        AppPickerEvents app = (AppPickerEvents) event;

        if (app.getState()) {
            GroupAppJunction singleApp = new GroupAppJunction();
            singleApp.setGroupId(mGroupInfo.getGroupId());
            singleApp.setPackageName(app.getPackName());

            appDatabase.groupAppDao().insert(singleApp);

            if (appDatabase.appDao().countTotalApp() == getGroupAppJuncCount()) {
                isSingleValueChanged = true;
                mSwitchAllApps.setChecked(true);
            }
        } else {
            // Removes only this package's row from this group; any membership removal unchecks the
            // all-apps switch.
            appDatabase.groupAppDao().deleteBy(mGroupInfo.getGroupId(), app.getPackName());
            if (mSwitchAllApps.isChecked()) {
                isSingleValueChanged = true;
                mSwitchAllApps.setChecked(false);
            }
        }
    }

    /**
     * The subscription ends in onDestroy, so row toggles are handled again after the activity
     * returns from the background.
     */
    @Override
    protected void onDestroy() {
        
        if (!disposable.isDisposed()) disposable.dispose();
        
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives it.
        sendResult();

        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, so it also sets the result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void sendResult() {

        // No data intent is attached; the caller only learns that picking ended.
        setResult(RESULT_OK);

    }

}
