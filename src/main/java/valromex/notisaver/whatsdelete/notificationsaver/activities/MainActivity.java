/*
 * Builds the main screen: on create it fills the app table on first start, loads the groups from
 * the database, makes one ViewPager tab per group, wires the navigation drawer, loads one
 * interstitial from each ad network, and asks for notification access when this app is not an
 * enabled listener. mGroupInfosList feeds both the pager adapter and the Delete handler, so a
 * tab's position is its index in that list. The static sInstance lets the static ad helpers reach
 * the live screen, so onCreate must have run before they are called. A changed result from the
 * edit-group screen rebuilds the tabs.
 */
package valromex.notisaver.whatsdelete.notificationsaver.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.Savenotification.SaveNotiSettingActivity;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseAdapter;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.holder.NavDrawerViewHolder;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppInfo;
import valromex.notisaver.whatsdelete.notificationsaver.database.GroupAppJunction;
import valromex.notisaver.whatsdelete.notificationsaver.database.GroupInfo;
import valromex.notisaver.whatsdelete.notificationsaver.fragments.AppValroMexFragment;
import valromex.notisaver.whatsdelete.notificationsaver.fragments.GroupNotiFragment;
import valromex.notisaver.whatsdelete.notificationsaver.fragments.NewNotishowFragment;
import valromex.notisaver.whatsdelete.notificationsaver.interfaces.DialogCallBack;
import valromex.notisaver.whatsdelete.notificationsaver.model.AppModel;
import valromex.notisaver.whatsdelete.notificationsaver.model.NavDrawer;
import valromex.notisaver.whatsdelete.notificationsaver.model.Noti;
import valromex.notisaver.whatsdelete.notificationsaver.utils.DialogUtils;
import valromex.notisaver.whatsdelete.notificationsaver.utils.ImageUtils;
import valromex.notisaver.whatsdelete.notificationsaver.utils.UtilMethods;

/**
 * The main screen: one tab per group (group 1 the unread notifications, group 2 the saved ones,
 * then the user's groups) and a navigation drawer. In a tab's select mode the menu's Delete and
 * Back are passed to that tab's fragment as local broadcasts.
 */
public class MainActivity extends BaseActivity implements DialogCallBack {

    /**
     * Set in onCreate; showAdMobAds and showFBAds call through it, so they need a MainActivity to
     * have been created first.
     */
    public static MainActivity sInstance;
    /**
     * Matched in onActivityResult so only the edit-group screen's result reloads the tabs.
     */
    private static final int REQUEST_EDIT_GROUP = 113;

    public DrawerLayout drawer;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private Menu mMenu;
    private AppDatabase mAppDatabase;
    /**
     * Starts empty and is replaced by setTabs; the pager adapter and the Delete handler both index
     * into it by tab position.
     */
    private List<GroupInfo> mGroupInfosList = new ArrayList<>();
    /**
     * Both interstitial fields are created and loaded in loadAds and are null before it runs.
     */
    private InterstitialAd mInterstitialAdFB;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    /**
     * Lets other screens open the main screen with nothing but a Context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Assigned before the ads are loaded, so the static ad helpers reach this instance.
        sInstance = this;
        Toolbar toolbar = findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawerLayoutMain);
        // syncState after adding the listener makes the toolbar's drawer icon match the drawer's
        // current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        RecyclerView navDrawerList = findViewById(R.id.recyclerNavDrawerMain);
        navDrawerList.setLayoutManager(new LinearLayoutManager(this));
        BaseAdapter<NavDrawer, NavDrawerViewHolder> navDrawerAdapter = new BaseAdapter<>(R.layout.item_nav_drawer, NavDrawerViewHolder.class);
        navDrawerAdapter.setData(NavDrawer.getList(this));
        navDrawerList.setAdapter(navDrawerAdapter);

        mViewPager = findViewById(R.id.viewPagerMain);
        mTabLayout = findViewById(R.id.tabLayoutMain);
        mAppDatabase = AppDatabase.getAppDatabase(this);
        // The import runs only while the app table is empty, so later starts keep the save and
        // show flags the user has changed.
        if (mAppDatabase.appDao().countTotalApp() == 0) {
            saveInstalledApps();
        }
        setTabs();
        loadAds();

        // getEnabledListenerPackages lists the packages the user has granted notification access;
        // the explanation dialog opens only when this package is missing from it.
        if (!NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
            new DialogUtils(this).showInfoDialog(getString(R.string.noti_access_title), getString(R.string.noti_access_msg),
                    "fkag_allow_noti_access", getString(R.string.allow), getString(R.string.cancel), this);
        }
    }

    /**
     * First start: stores every launchable app with its name and icon, saving and showing on, and
     * puts it into the two default groups.
     */
    private void saveInstalledApps() {
        UtilMethods utilMethods = new UtilMethods(this);
        List<AppInfo> appInfos = new ArrayList<>();
        List<GroupAppJunction> junctions = new ArrayList<>();
        // For 40 launchable apps this builds 40 AppInfo rows and 80 junction rows, one for each of
        // groups 1 and 2.
        for (AppModel appModel : SaveNotiSettingActivity.getInstalledApps(this)) {
            String packageName = appModel.getPackageInfo().packageName;
            AppInfo appInfo = new AppInfo();
            appInfo.setPackageName(packageName);
            appInfo.setAppName(utilMethods.getAppName(packageName));
            // The icon is turned into bytes so it can be stored in the app's row.
            appInfo.setAppIcon(ImageUtils.getByteArrayFromDrawable(utilMethods.getAppDrawable(packageName), this));
            appInfo.setIsAccessNotif(1);
            appInfo.setIsShowNotif(1);
            appInfos.add(appInfo);
            // Ids 1 and 2 are the two default groups inserted when the database is created.
            for (int groupId = 1; groupId <= 2; groupId++) {
                GroupAppJunction junction = new GroupAppJunction();
                junction.setGroupId(groupId);
                junction.setPackageName(packageName);
                junctions.add(junction);
            }
        }
        // Apps go in before their junctions, each list in a single batch call rather than one call
        // per app.
        mAppDatabase.appDao().insertAllApps(appInfos);
        mAppDatabase.groupAppDao().insertAll(junctions.toArray(new GroupAppJunction[0]));
    }

    private void setTabs() {
        // Re-reads the groups ordered by id and installs a fresh adapter, so added, renamed or
        // deleted groups appear; it runs at start and after a changed edit result.
        mGroupInfosList = mAppDatabase.groupDao().getAll();
        mViewPager.setAdapter(new GroupsPagerAdapter(getSupportFragmentManager()));
        // The tab titles come from the adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A duration of 0 restores full opacity at once when the user returns from another screen.
        setAnim(false, 0);
    }

    /**
     * Dims the tabs over the given milliseconds while another screen opens, or shows them fully.
     */
    public void setAnim(boolean isAnim, int duration) {
        // For example, true with 300 fades the pager to half opacity over 300 ms, and false with 0
        // sets it back to 1 immediately.
        mViewPager.animate().alpha(isAnim ? 0.5f : 1f).setDuration(duration);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu, menu);
        // Kept so hideShowMenuItem can change the items later; that method must not run before
        // this assignment.
        mMenu = menu;
        // Copy, Share and Delete all start hidden.
        hideShowMenuItem(false, false, false);
        return true;
    }

    public void hideShowMenuItem(boolean showCopy, boolean showShare, boolean showDelete) {
        mMenu.findItem(R.id.menuItemCopy).setVisible(showCopy);
        mMenu.findItem(R.id.menuItemShare).setVisible(showShare);
        mMenu.findItem(R.id.menuItemDelete).setVisible(showDelete);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuItemDelete) {
            // The pager position indexes mGroupInfosList because setTabs builds the adapter from
            // that same list.
            GroupInfo groupInfo = mGroupInfosList.get(mViewPager.getCurrentItem());
            // Group 1's fragment gets the delete action with no extras; every other group, group 2
            // included, gets a different action that carries the group name.
            if (groupInfo.getGroupId() == 1) {
                sendLocalBroadcast("com.example.devuser.notiaction_delete_main_activity", null);
            } else {
                // The user groups' fragments act only on a delete that names their group.
                Bundle bundle = new Bundle();
                bundle.putString("group_name", groupInfo.getGroupName());
                sendLocalBroadcast("com.example.appowner.notiaction_delete_main_activity", bundle);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back first leaves the select mode of a tab.
     */
    @Override
    public void onBackPressed() {
        // The flags are checked in the order new, saved, group, and only the first one set gets a
        // broadcast; Back closes the screen only when no select mode is on.
        if (Noti.getInstance().multiSelectModeOnNewNoti) {
            sendLocalBroadcast("com.example.devuser.notiaction_notify_data_set_changed_new_noti", null);
        } else if (Noti.getInstance().multiSelectModeOnSaveNoti) {
            sendLocalBroadcast("com.example.appowner.notiaction_notify_data_set_changed_save_noti", null);
        } else if (Noti.getInstance().multiSelectModeGroupNoti) {
            sendLocalBroadcast("com.example.appowner.notiaction_notify_data_set_changed_group_noti", null);
        } else {
            super.onBackPressed();
        }
    }

    private void sendLocalBroadcast(String action, @Nullable Bundle bundle) {
        Intent intent = new Intent(action);
        if (bundle != null) {
            // Receivers read the group name from the Bundle stored under the "bundle" extra.
            intent.putExtra("bundle", bundle);
        }
        // A local broadcast is delivered only to receivers registered inside this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CHANGED reloads the tabs, so a cancelled edit keeps the current adapter and
        // pages.
        if (requestCode == REQUEST_EDIT_GROUP && resultCode == EditGroupActivity.RESULT_CHANGED) {
            setTabs();
        }
    }

    public void startEditGroupActivity() {
        // Passes the current group count, for example 4 when two user groups exist beside the two
        // defaults.
        EditGroupActivity.start(this, REQUEST_EDIT_GROUP, mGroupInfosList.size());
    }

    /**
     * The tag is not used; only the intent is started.
     */
    public void onNavItemSelected(Intent intent, String tag) {
        startActivity(intent);
    }

    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the share message followed by the store link with this package name
        // appended directly.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text) + getString(R.string.store_link) + getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }

    public void rateUs() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_link) + getPackageName())));
    }

    public void moreApps() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_apps_link))));
    }

    public void policy() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_link))));
    }

    // The notification access dialog's buttons need nothing more than the dialog does itself.
    @Override
    public void onPosButtonClicked(Dialog dialog, String id, String value) {
    }

    @Override
    public void onNegButtonClicked(Dialog dialog, String id) {
    }

    /**
     * One ad from each network is loaded at start, so either can be shown later without another
     * load call.
     */
    private void loadAds() {
        mInterstitialAdMob = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(LauncherActivity.adModel.getAdMobInter());
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
        mInterstitialAdFB = new InterstitialAd(this, LauncherActivity.adModel.getFbInter());
        mInterstitialAdFB.loadAd();
    }

    /**
     * Shows a loaded interstitial of the enabled network, AdMob first.
     */
    public static void showAdMobAds() {
        // With the settings LauncherActivity creates (AdMob 1, Facebook 0), this shows the AdMob
        // interstitial.
        if (LauncherActivity.adModel.getIsAdmobEnable() == 1) {
            sInstance.showAdmobInterstitial();
        } else {
            sInstance.showFBInterstitial();
        }
    }

    /**
     * Shows a loaded interstitial of the enabled network, Facebook first.
     */
    public static void showFBAds() {
        // With those same settings the Facebook flag is 0, so this also falls back to AdMob.
        if (LauncherActivity.adModel.getIsfbEnable() == 1) {
            sInstance.showFBInterstitial();
        } else {
            sInstance.showAdmobInterstitial();
        }
    }

    private void showAdmobInterstitial() {
        // Nothing is shown while the ad is still loading or has failed to load, so a call made too
        // early is silently dropped.
        if (mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    private void showFBInterstitial() {
        // The same rule applies here: only an ad that is already loaded is shown.
        if (mInterstitialAdFB.isAdLoaded()) {
            mInterstitialAdFB.show();
        }
    }

    /**
     * One tab per group, in id order.
     */
    private class GroupsPagerAdapter extends FragmentStatePagerAdapter {

        GroupsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // While the default groups keep the lowest ids, positions 0 and 1 hold ids 1 and 2 and
            // get their own fragments; every other group gets a GroupNotiFragment built from its
            // GroupInfo.
            GroupInfo groupInfo = mGroupInfosList.get(position);
            if (groupInfo.getGroupId() == 1) {
                return new NewNotishowFragment();
            } else if (groupInfo.getGroupId() == 2) {
                return new AppValroMexFragment();
            }
            return GroupNotiFragment.newInstance(groupInfo);
        }

        @Override
        public int getCount() {
            return mGroupInfosList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mGroupInfosList.get(position).getGroupName();
        }
    }
}
