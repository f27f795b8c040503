/*
 * Shows a two-tab pager, a chat list and a status list, under a toolbar whose Up button goes
 * through the same back handling as the system back key. The static start methods launch it with
 * either a list extra or a package-name extra, and only the package name is read here, by the chat
 * tab's fragment. The copy, share and delete menu items start hidden and are switched through
 * hideShowMenuItem. Delete, share and back during multi-select mode are not handled here: each
 * posts a WAChatEvent on RXEventBusUtils for whoever subscribes.
 */
package valromex.notisaver.whatsdelete.notificationsaver.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfo;
import valromex.notisaver.whatsdelete.notificationsaver.events.WAChatEvent;
import valromex.notisaver.whatsdelete.notificationsaver.fragments.WAChatFragment;
import valromex.notisaver.whatsdelete.notificationsaver.fragments.WAStatusFragment;
import valromex.notisaver.whatsdelete.notificationsaver.model.Noti;
import valromex.notisaver.whatsdelete.notificationsaver.utils.RXEventBusUtils;

public class WAViewPagerActivity extends BaseActivity {

    private static final String TAG = "WAViewPagerActivity";
    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    private Menu mMenu;

    /**
     * The raw cast to ArrayList requires the caller's list to be an ArrayList at runtime,
     * otherwise a ClassCastException is thrown before the activity starts.
     */
    public static void start(Context context, List<NotifInfo> unreadList) {
        Intent starter = new Intent(context, WAViewPagerActivity.class);
        starter.putParcelableArrayListExtra("listofunread", (ArrayList) unreadList);
        context.startActivity(starter);
    }

    /**
     * This value reaches the chat tab through getItem; if this overload is not used,
     * getStringExtra yields null for that fragment.
     */
    public static void start(Context context, String packageName) {
        Intent starter = new Intent(context, WAViewPagerActivity.class);
        starter.putExtra("package_name", packageName);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wa_view_pager);

        setSupportActionBar(findViewById(R.id.toolbar));

        // getSupportActionBar is non-null here only because the toolbar was installed as the
        // action bar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Create the adapter that will return a fragment for each of the primary sections
        // of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        mTabLayout = findViewById(R.id.tabLayoutWAViewPager);
        // Tabs are built from the adapter's count and page titles, so the two tabs read "Chat" and
        // "Status".
        mTabLayout.setupWithViewPager(mViewPager);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu,menu);
        // The menu is kept so hideShowMenuItem can reach it later; calling that method before this
        // runs would dereference a null mMenu.
        this.mMenu = menu;

        // The three action items start hidden and are shown only when hideShowMenuItem is called
        // with true.
        menu.findItem(R.id.menuItemCopy).setVisible(false);
        menu.findItem(R.id.menuItemShare).setVisible(false);
        menu.findItem(R.id.menuItemDelete).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if(id==R.id.menuItemDelete) {
            // The deletion itself happens in a subscriber to this bus event; returning true below
            // marks the item as consumed.
            RXEventBusUtils.getInstance().postEvent(new WAChatEvent("com.example.appdev.notiaction_delete_whatsapp"));
        } else if(id== android.R.id.home) {
            // Up is routed through onBackPressed so that, in multi-select mode, it posts an event
            // instead of leaving; unlike the other handled items it then returns false.
            onBackPressed();
            return false;
        } else if(id==R.id.menuItemShare) {
            RXEventBusUtils.getInstance().postEvent(new WAChatEvent("com.example.appdev.notiactions_share_wahtsapp"));
        } else {
            return super.onOptionsItemSelected(menuItem);
        }

        return true;
    }

    /**
     * Precondition: onCreateOptionsMenu has already run, so mMenu is set.
     */
    public void hideShowMenuItem(boolean isVisibleCopy,boolean isVisibleShare,boolean isVisibleDelete) {

        MenuItem menuItemCopy = mMenu.findItem(R.id.menuItemCopy);
        MenuItem menuItemShare = mMenu.findItem(R.id.menuItemShare);
        MenuItem menuItemDelete = mMenu.findItem(R.id.menuItemDelete);

        menuItemCopy.setVisible(isVisibleCopy);
        menuItemShare.setVisible(isVisibleShare);
        menuItemDelete.setVisible(isVisibleDelete);
    }

    @Override
    public void onBackPressed() {

        // While the shared multi-select flag is on, back posts an event and the activity stays
        // open.
        if(Noti.getInstance().multiSelectModeGeneral) {
            RXEventBusUtils.getInstance().postEvent(new WAChatEvent("com.example.appdev.notiaction_notify_data_set_changed_whatsapp"));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets the chat fragment with the package-name extra; every other position
            // gets the status fragment with empty arguments.
            if(position == 0) {
                return WAChatFragment.newInstance(getIntent().getStringExtra("package_name"), "");
            } else {
                return WAStatusFragment.newInstance("","");
            }
        }

        @Override
        public int getCount() {
            // Two pages match getItem and getPageTitle, which only distinguish position 0 from the
            // rest.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(position == 0) {
                return "Chat";
            } else {
                return "Status";
            }
        }
    }
}
