/*
 * Lists every launchable installed app with a switch for saving its notifications, plus a master
 * switch that sets that flag on all stored rows at once. A background task merges the installed
 * apps with the stored rows, inserts rows for new apps with both flags at 0, and then hands the
 * list to the adapter. The master switch is synced from two sources: a LiveData query and
 * DataPassEvent objects from the shared event bus. Both set isSingleValueChanged before moving the
 * master switch, so its listener skips the bulk write. The bus subscription and the progress
 * dialog are released in onDestroy.
 */
package valromex.notisaver.whatsdelete.notificationsaver.Savenotification;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseAdapter;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.holder.AppSettingSaveHolder;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppInfo;
import valromex.notisaver.whatsdelete.notificationsaver.events.DataPassEvent;
import valromex.notisaver.whatsdelete.notificationsaver.model.AppModel;
import valromex.notisaver.whatsdelete.notificationsaver.utils.RXEventBusUtils;

public class SaveNotiSettingActivity extends AppCompatActivity {

    private static final String TAG = "SaveNotiSettingActivity";
    /**
     * Built once in onCreate; each reload replaces its data instead of making a new adapter.
     */
    private BaseAdapter<AppModel, AppSettingSaveHolder> adapter;

    RecyclerView recyclerView;
    Switch sw_tosave_all;

    private AppDatabase appDatabase;
    /**
     * Set just before code moves the master switch, so the next listener call treats the change as
     * a sync, clears the flag and writes nothing.
     */
    private boolean isSingleValueChanged = false;

    Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save__notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appDatabase = AppDatabase.getAppDatabase(this);

        recyclerView = findViewById(R.id.rc_valromex);
        sw_tosave_all = findViewById(R.id.sw_save_all);

        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));

        adapter = new BaseAdapter<>(R.layout.li_app_setting, AppSettingSaveHolder.class);

        // The load runs on a background thread, so the adapter is attached empty below and only
        // gets rows in onPostExecute.
        showInstalledAppsData();

        recyclerView.setAdapter(adapter);

        disposable = RXEventBusUtils.getInstance()
                .getSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReceiveEvent);

        // The master switch shows whether every stored app saves, counted again on each change,
        // as when the background task adds new apps; like a bus event, this writes no app.
        savenotiflagtotal(appDatabase).observe(this, appInfos -> {
            boolean allSave = totalAppCount(appDatabase) == appDatabase.appDao().canSaveNotiCount();
            if (allSave != sw_tosave_all.isChecked()) {
                isSingleValueChanged = true;
                sw_tosave_all.setChecked(allSave);
            }
        });

        // A user toggle writes 1 or 0 into every stored row, then reloads the list so each row
        // switch shows the new value.
        sw_tosave_all.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                if (isSingleValueChanged) {
                    isSingleValueChanged = false;
                    return;
                }

                updateFromSwitchtoSave(appDatabase, 1);


                showInstalledAppsData();
            }
           else {

                if (isSingleValueChanged) {
                    isSingleValueChanged = false;
                    return;
                }

                updateFromSwitchtoSave(appDatabase, 0);
                 showInstalledAppsData();
            }
        });

    }


    /**
     * Keeps only the latest task, which each reload replaces, so that onDestroy can dismiss its
     * dialog.
     */
    PopulateDataAsyncTask mPopulateDataAsyncTask;

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Keeps the master switch in step with single-row changes. For example, with 5 stored rows of
     * which 4 save, a state-1 event after the fifth is turned on gives 5 == 5 and checks the
     * master switch without rewriting rows.
     */
    private void onReceiveEvent(Object object) {

        if (!(object instanceof DataPassEvent)) return;
        DataPassEvent event = (DataPassEvent) object;
        if (event.getState()==1) {
            if (totalAppCount(appDatabase) == appDatabase.appDao().canSaveNotiCount()) {
                isSingleValueChanged = true;
                sw_tosave_all.setChecked(true);
            }
        } else {
            // Any other state means at least one app no longer saves, so a checked master switch
            // is cleared, again without touching rows.
            if (sw_tosave_all.isChecked()) {
                isSingleValueChanged = true;
                sw_tosave_all.setChecked(false);
            }
        }

    }

    private void showInstalledAppsData() {

        // A fresh task is needed for every load, because an AsyncTask instance can be executed
        // only once.
        mPopulateDataAsyncTask = new PopulateDataAsyncTask(this);

        mPopulateDataAsyncTask.execute(SaveNotiSettingActivity.this);
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @NonNull
    private static ArrayList<AppModel> populateDataForAdapter(final Context context) {
        AppDatabase appDatabase = AppDatabase.getAppDatabase(context);
        ArrayList<AppModel> list = getInstalledApps(context);

        List<AppInfo> savedList = appDatabase.appDao().getAll();

        List<AppInfo> newApps = new ArrayList<>();

        for (AppModel app : list) {
            if (savedList.contains(app)) {
                app.setSavedValues(savedList.get(savedList.indexOf(app)));
            } else {
               AppInfo singleApp = new AppInfo();
                singleApp.setPackageName(app.getPackageInfo().packageName);
                singleApp.setIsAccessNotif(0);
                singleApp.setIsShowNotif(0);
                newApps.add(singleApp);
                app.setSavedValues(singleApp);
            }
        }

       // New rows are inserted together after the loop; with no new apps the list is empty.
       appDatabase.appDao().insertAllApps(newApps);
        // Each new row takes the id it was stored under, so its switch updates that row.
        for (AppInfo singleApp : newApps) singleApp.setId(appDatabase.appDao().getInfobyPackage(singleApp.getPackageName()).getId());

        return list;
    }

    /**
     * A method to fetch information of all launchable installed applications
     *
     * @param mContext a valid context of the caller
     * @return an ArrayList<AppModel> containing information about
     * all launchable installed applications
     */
    public static ArrayList<AppModel> getInstalledApps(Context mContext) {
        PackageManager packageManager = mContext.getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        ArrayList<AppModel> installedAppsList = new ArrayList<>();
        // Apps with no launch intent are left out. An exception for one package is printed and
        // only that package is skipped.
        for (ApplicationInfo packageInfo : packages) {
            try {
                if (mContext.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null) {
                    // App is launchable
                    installedAppsList.add(new AppModel(packageInfo));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return installedAppsList;
    }
    

    /**
     * Passes the 1 or 0 straight to the DAO, which applies it to every stored row.
     */
    public void updateFromSwitchtoSave(AppDatabase appDatabase, int isChecked) {
        appDatabase.appDao().updateAlltoSave(isChecked);
    }


    public LiveData<List<AppInfo>> savenotiflagtotal(AppDatabase appDatabase) {
        return appDatabase.appDao().saveNotificatio_flag();
    }




    /*Get Count Of All Apps*/
    private int totalAppCount(AppDatabase appDatabase) {
        return appDatabase.appDao().countTotalApp();
    }

    @Override
    protected void onDestroy() {

        // onPostExecute skips its dismissal once the activity is destroyed, so the dialog is
        // closed here instead.
        if (mPopulateDataAsyncTask != null && mPopulateDataAsyncTask.mProgressDialog != null)
            mPopulateDataAsyncTask.mProgressDialog.dismiss();

        disposable.dispose();
        
        super.onDestroy();
    }

    /**
     * Inner, not static, so that onPostExecute can reach the activity's adapter and recyclerView.
     */
    private class PopulateDataAsyncTask extends AsyncTask<Context, Void, ArrayList<AppModel>> {

        public ProgressDialog mProgressDialog;

        public PopulateDataAsyncTask(Context context) {
            mProgressDialog = new ProgressDialog(context);
            // Cannot be cancelled by the user, so the list stays covered until loading ends.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Loading installed apps....");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (mProgressDialog != null)
                mProgressDialog.show();

        }

        @Override
        protected void onPostExecute(ArrayList<AppModel> appModelArrayList) {
            super.onPostExecute(appModelArrayList);


            // Once the activity is destroyed its views are no longer used, so the result is
            // dropped.
            if (!isDestroyed()) {

                if (mProgressDialog != null) mProgressDialog.dismiss();

                adapter.setData(appModelArrayList);
                recyclerView.setAdapter(adapter);

            }
        }

        @Override
        protected ArrayList<AppModel> doInBackground(Context... params) {
            // With no context there is nothing to query, so the adapter gets an empty list.
            if (params.length == 0) return new ArrayList<>();

            return populateDataForAdapter(params[0]);
        }
    }

}
