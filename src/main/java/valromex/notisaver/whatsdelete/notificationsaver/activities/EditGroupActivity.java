/*
 * Lists the notification groups stored in the app database and lets the user add a group, which is
 * then handed to the app picker. On creation the adapter is built, then the LiveData of group-app
 * junction rows is observed; each emission reloads the groups from the group DAO, attaches every
 * matching junction to its group and rebinds the adapter. Adding a group runs through a one-input
 * dialog whose positive button, tagged "flag_add_group", inserts the row and opens the picker.
 * Facebook and AdMob interstitials are created and loaded at start, reloaded after each dismissal,
 * and every load and show step is logged to Firebase Analytics.
 */
package valromex.notisaver.whatsdelete.notificationsaver.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseAdapter;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.holder.GroupItemHolder;
import valromex.notisaver.whatsdelete.notificationsaver.adclass.MyApplication;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.GroupAppJunction;
import valromex.notisaver.whatsdelete.notificationsaver.database.GroupInfo;
import valromex.notisaver.whatsdelete.notificationsaver.interfaces.DialogCallBack;
import valromex.notisaver.whatsdelete.notificationsaver.utils.DialogUtils;

public class EditGroupActivity extends BaseActivity implements DialogCallBack {

    public static final String TAG = "EditGroupActivity";
    /**
     * Result code that onBackPressed sets on every exit through back or Up, whether or not a group
     * was added.
     */
    public static final int RESULT_CHANGED = 112;
    /**
     * Points to the most recently created instance; assigned in onCreate.
     */
    public static EditGroupActivity sInstance;
    /**
     * Intent extra key under which start passes the caller's group count.
     */
    private static final String GROUPS_SIZE = "groups_size";
    /**
     * Request code passed to AppPickerActivity.start when a new group is sent to the picker.
     */
    private static final int PICK_APPS_REQUEST_CODE = 111;

    RelativeLayout mParentLayout;
    FloatingActionButton mfab;

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, so the toolbar arrow also sets RESULT_CHANGED
        // before finishing.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public RecyclerView mRecyclerGroupList;
    public BaseAdapter<GroupInfo, GroupItemHolder> adapter;
    /**
     * Rows shown by the adapter; each junction update replaces it with a fresh DAO list, and
     * addGroup appends to it.
     */
    public List<GroupInfo> mGroupInfosList;
    /**
     * Group count read from the GROUPS_SIZE extra, 0 when the extra is absent.
     */
    private int mGroupsListSize = 0;
    private AppDatabase appDatabase;
    private LiveData<List<GroupAppJunction>> mGroupAppJunctionList;
    private FirebaseAnalytics mFirebaseAnalytics;
    private InterstitialAd interstitialAdFB;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    /**
     * Method to start activity from other activities
     *
     * @param context   previous activity context
     * @param requestId id to identify incoming result
     * @param listSize  current number of groups
     */
    public static void start(Context context, int requestId, int listSize) {
        // The context must be a MainActivity, because it is cast to one to start this screen for a
        // result; the result comes back to it under requestId.
        Intent starter = new Intent(context, EditGroupActivity.class);
        starter.putExtra(GROUPS_SIZE, listSize);
        ((MainActivity) context).startActivityForResult(starter, requestId);
        MainActivity.showAdMobAds();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Must follow the Firebase Analytics lookup, since the ad load calls and ad listeners log
        // events through mFirebaseAnalytics.
        LoadAds();
        MyApplication.showFBBanner(EditGroupActivity.this, findViewById(R.id.adMobView));
        mRecyclerGroupList = findViewById(R.id.recyclerGroupsList);
        mParentLayout = findViewById(R.id.layoutParentEditGroup);
        mfab = findViewById(R.id.fab);
        sInstance = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appDatabase = AppDatabase.getAppDatabase(this);
        mGroupsListSize = this.getIntent().getIntExtra(GROUPS_SIZE, 0);
        // initAdapter needs mRecyclerGroupList already found, and initLists must run before the
        // observer is registered because the observer calls clear on mGroupInfosList.
        initAdapter();
        initLists();
        mGroupAppJunctionList = getGroupAppJunctionList();
        // Every emission rebuilds the groups from the database, so the junction lists on the
        // groups always reflect the latest junction table.
        mGroupAppJunctionList.observe(this, mGroupAppJunctions -> {
            mGroupInfosList.clear();
            mGroupInfosList = getGroupInfosList();
            if (mGroupAppJunctions != null) {
                for (GroupAppJunction groupAppJunction : mGroupAppJunctions) {
                    // contains and indexOf compare with equals, so a junction is attached only
                    // when GroupInfo's equals treats it as equal to a group; junctions with no
                    // match are skipped. With groups A and B and junctions j1 and j2 for A and j3
                    // for B, A ends with [j1, j2] and B with [j3].
                    if (mGroupInfosList.contains(groupAppJunction)) {
                        int index = mGroupInfosList.indexOf(groupAppJunction);
                        // Keeps a junction from being listed twice under the same group.
                        if (!mGroupInfosList.get(index).getGroupAppJunctionsList().contains(groupAppJunction)) {
                            mGroupInfosList.get(index).getGroupAppJunctionsList().add(groupAppJunction);
                        }
                    }
                }
                // Only a non-null emission rebinds the adapter; on null the list is reloaded but
                // the screen keeps its old data.
                adapter.setData(mGroupInfosList);
                mRecyclerGroupList.setAdapter(adapter);
            }
        });
        mfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAddGroup();
            }
        });


    }

    public void onClickAddGroup() {

        // Opens a dialog with an empty default input; its buttons call back onPosButtonClicked and
        // onNegButtonClicked here with the "flag_add_group" tag.
        new DialogUtils(this).showOneInputDialog(getString(R.string.title_add_group_dialog),
                "",
                "flag_add_group",
                getString(R.string.add),
                getString(R.string.cancel), this);
    }

    @Override
    public void onPosButtonClicked(Dialog dialog, String tag, String result) {
        // Any other tag is ignored and the dialog stays open.
        switch (tag) {
            case "flag_add_group":
                dialog.dismiss();
                addGroup(result);
                break;
        }
    }

    @Override
    public void onNegButtonClicked(Dialog dialog, String tag) {
        switch (tag) {
            case "flag_add_group":
                dialog.dismiss();
                break;
        }
    }

    /**
     * Creates an editable group, inserts it and opens the app picker for it; any exception, for
     * example from the insert, is shown in a snackbar and no picker opens.
     */
    private void addGroup(String groupName) {
        try {
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setGroupName(groupName);
            groupInfo.setIsEditable(1);
            // The DAO returns the new row id as a long, narrowed to int for the group id.
            int id = (int) appDatabase.groupDao().insert(groupInfo);
            groupInfo.setGroupId(id);
            // The new flag and the empty junction list are set after the insert, so they live on
            // the in-memory object only, not in the inserted row.
            groupInfo.setIsNew(1);
            groupInfo.setGroupAppJunctionsList(new ArrayList<GroupAppJunction>());
            mGroupInfosList.add(groupInfo);
            mRecyclerGroupList.setAdapter(adapter);
            startAppPickerActivity(groupInfo);
        } catch (Exception e) {
            showSnackBar(e.getMessage(), Snackbar.LENGTH_LONG, mParentLayout);
            e.printStackTrace();
        }
    }

    public void startAppPickerActivity(GroupInfo groupInfo) {
        AppPickerActivity.start(this, PICK_APPS_REQUEST_CODE, groupInfo);
        // Shows an interstitial, AdMob first when enabled, as the picker opens.
        showAdMobAds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the app picker get no handling beyond the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initLists() {
        mGroupInfosList = new ArrayList<>();
    }

    private List<GroupInfo> getGroupInfosList() {
        // Returns a plain list, so the query runs on the calling thread, which is the main thread
        // when called from the observer.
        return appDatabase.groupDao().getAll();
    }

    private LiveData<List<GroupAppJunction>> getGroupAppJunctionList() {
        // Returns LiveData, so the DAO delivers the rows and later changes through onCreate's
        // observer.
        return appDatabase.groupAppDao().getAll();
    }

    /**
     * Method to initialize the group adapter and the layout manager of the group list
     */
    private void initAdapter() {
        adapter = new BaseAdapter<>(R.layout.item_group_list, GroupItemHolder.class);
        mRecyclerGroupList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CHANGED);
        super.onBackPressed();
    }

    /**
     * Each ad is created before it is loaded, because each load method does nothing while its ad
     * object is null.
     */
    private void LoadAds() {

        initFBFullAd();
        loadFBAd();
        initAdmobFullAd(EditGroupActivity.this);
        loadAdmobAd();

    }

    /**
     * Facebook is tried when isfbEnable is 1, otherwise AdMob; each show method silently does
     * nothing if its ad has not finished loading, so no second network is tried.
     */
    private void showFBAds() {
        if (LauncherActivity.adModel.getIsfbEnable() == 1)
            showFBInterstitial();
        else {
            showAdmobInterstitial();
        }
    }

    /**
     * Mirror of showFBAds: AdMob when isAdmobEnable is 1, otherwise Facebook, again with no
     * fallback if the chosen ad is not loaded.
     */
    private void showAdMobAds() {
        if (LauncherActivity.adModel.getIsAdmobEnable() == 1)
            showAdmobInterstitial();
        else {
            showFBInterstitial();
        }
    }


    // fb inter
    private void initFBFullAd() {
        // An ad that is already loaded is kept, so calling this again does not discard a ready ad.
        if (null != interstitialAdFB && interstitialAdFB.isAdLoaded()) {
            return;
        }
        interstitialAdFB = new InterstitialAd(this, LauncherActivity.adModel.getFbInter());
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads the next ad as soon as one is dismissed so a later show has one ready.
                loadFBAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Bundle params = new Bundle();
                // Concatenating with an empty string turns the unit id into text, giving "null"
                // when the id is null.
                params.putString("adid", LauncherActivity.adModel.getFbInter() + "");
                mFirebaseAnalytics.logEvent("FbInterLoaded", params);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    private void loadFBAd() {
        // A load is requested only when no ad is loaded, so a ready ad is not reloaded.
        if (null != interstitialAdFB && !interstitialAdFB.isAdLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", LauncherActivity.adModel.getFbInter() + "");
            mFirebaseAnalytics.logEvent("FBInterLoading", params);
            interstitialAdFB.loadAd();
        }
    }

    private void showFBInterstitial() {
        if (null != interstitialAdFB && interstitialAdFB.isAdLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", LauncherActivity.adModel.getFbInter() + "");
            mFirebaseAnalytics.logEvent("FBInterShow", params);
            interstitialAdFB.show();
        }
    }


    // admob

    private void initAdmobFullAd(Context context) {
        // Unlike the Facebook path, a new AdMob ad object is built on every call, replacing any
        // loaded one.
        mInterstitialAdMob = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAdMob.setAdUnitId(LauncherActivity.adModel.getAdMobInter());
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads after the ad closes so the next showAdmobInterstitial finds a loaded ad.
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
                Bundle params = new Bundle();
                params.putString("adid", LauncherActivity.adModel.getAdMobInter() + "");
                mFirebaseAnalytics.logEvent("AdMobInterLoaded", params);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    private void loadAdmobAd() {
        if (null != mInterstitialAdMob && !mInterstitialAdMob.isLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", LauncherActivity.adModel.getAdMobInter() + "");
            mFirebaseAnalytics.logEvent("AdMobInterLoading", params);
            mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showAdmobInterstitial() {
        if (null != mInterstitialAdMob && mInterstitialAdMob.isLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", LauncherActivity.adModel.getAdMobInter() + "");
            mFirebaseAnalytics.logEvent("AdMobInterShow", params);
            mInterstitialAdMob.show();
        }
    }


}
