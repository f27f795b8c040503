/*
 * Shows one app's saved notifications grouped by title, with one row per title, and lets the user
 * share or delete whole groups. onCreate groups the data once: getDatafromIntent rebuilds the
 * shared Noti title map from the launching intent, and the list of first-seen entries it returns
 * feeds the adapter. A local long-press broadcast reveals the share and delete menu items. Both
 * actions run only while the shared Noti.multiSelectModeGeneral flag is set, and pressing back or
 * finishing a share clears that flag and every row's selection.
 */
package valromex.notisaver.whatsdelete.notificationsaver.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseAdapter;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.holder.ReadBySectionsViewHolder;
import valromex.notisaver.whatsdelete.notificationsaver.app.Constants;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfo;
import valromex.notisaver.whatsdelete.notificationsaver.model.Noti;
import valromex.notisaver.whatsdelete.notificationsaver.utils.DateUtils;
import valromex.notisaver.whatsdelete.notificationsaver.utils.UtilMethods;

public class NotiCategoryActivity extends BaseActivity {

    /**
     * Intent extra key for the notification list passed by start(Context, List); getDatafromIntent
     * checks for it to choose between the two ways of starting.
     */
    public static final String NOTIF_LIST = "listofunread";
    private static final String TAG = "NotiCategoryActivity";
    private RecyclerView recyclerView;
    private BaseAdapter<NotifInfo, ReadBySectionsViewHolder> adapter;
    private AppDatabase mAppDatabase;
    private Menu mMenu;
    private RelativeLayout mParentLayout;
    /**
     * Filled by getDatafromIntent with the app name of the last notification it reads, and stays
     * empty when the incoming list is empty.
     */
    private String actionBarTitleAppName = "";
    List<NotifInfo> getNotiread;
    /**
     * The displayed rows, one representative per title. Share, delete and reset read or clear the
     * isSelected flags on these objects.
     */
    List<NotifInfo> recivedataforNotiCount;

    private NotifInfo notifInfo;


    /**
     * The list must really be an ArrayList, because it is cast to one to be stored as a parcelable
     * extra.
     */
    public static void start(Context context, List<NotifInfo> list) {
        Intent starter = new Intent(context, NotiCategoryActivity.class);
        starter.putParcelableArrayListExtra(NOTIF_LIST, (ArrayList<NotifInfo>) list);
        context.startActivity(starter);

    }

    /**
     * The activity then reads that package's notifications from Noti's package map, so the map
     * must hold a list for this package before the activity starts.
     */
    public static void start(Context context, String packageName) {
        Intent starter = new Intent(context, NotiCategoryActivity.class);
        starter.putExtra("package_name", packageName);
        context.startActivity(starter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_category);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
        // init() must run after setContentView, since it looks up the parent layout used to anchor
        // snackbars.
        mAppDatabase = AppDatabase.getAppDatabase(NotiCategoryActivity.this);
        recyclerView = findViewById(R.id.rc_readnoti);
        notifInfo = new NotifInfo();
        getNotiread = new ArrayList<>();
        recivedataforNotiCount = new ArrayList<>();

        notifInfo.setNotireadstate(1);
        // This must run before setTitle because it is what sets actionBarTitleAppName.
        recivedataforNotiCount=getDatafromIntent();


        this.setTitle(actionBarTitleAppName);

        getNotiread.add(notifInfo);
        adapter = new BaseAdapter<>(R.layout.item_noti_by_sections, ReadBySectionsViewHolder.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setData(recivedataforNotiCount);
        recyclerView.setAdapter(adapter);


        // The receiver is registered only after the adapter exists, because its handler calls
        // notifyDataSetChanged on it.
        registerRequiredReceivers();
    }

    public void init() {
        mParentLayout = findViewById(R.id.parentLayoutNotiCategoryActivity);

    }

    private List<NotifInfo> getDatafromIntent() {
        // The title map is a shared singleton, so it is cleared first to drop groups left from
        // another app.
        Noti.getInstance().getNotiMap().clear();
        // The list-based start passes the notifications themselves; start(Context, String) passes
        // the package whose notifications are kept in the shared map.
        List<NotifInfo> unsortednotiInfolist = getIntent().hasExtra(NOTIF_LIST) ? getIntent().<NotifInfo>getParcelableArrayListExtra(NOTIF_LIST)
                : Noti.getInstance().getPkgReadInfoMap().get(getIntent().getStringExtra("package_name"));
        List<NotifInfo> sortednotiInfolist = new ArrayList<>();
        // Groups by title. For input [A1, B1, A2], the map becomes A→[A1, A2] and B→[B1], and the
        // returned rows are [A1, B1], keeping the first-seen order.
        for (NotifInfo infoMap : unsortednotiInfolist) {

            if (Noti.getInstance().getNotiMap().containsKey(infoMap.getTitle())) {
                Noti.getInstance().getNotiMap().get(infoMap.getTitle()).add(infoMap);
            } else {
                ArrayList<NotifInfo> eachDayNotifList = new ArrayList<>();
                eachDayNotifList.add(infoMap);
                Noti.getInstance().getNotiMap().put(infoMap.getTitle(), eachDayNotifList);
                sortednotiInfolist.add(infoMap);
            }
            actionBarTitleAppName = infoMap.getAppname();

        }
        // Reverses each group in place, so A→[A1, A2] becomes [A2, A1], reversing the incoming
        // order within every title.
        for (NotifInfo notifInfo : sortednotiInfolist) {
            List<NotifInfo> notifs = Noti.getInstance().getNotiMap().get(notifInfo.getTitle());
            Collections.reverse(notifs);
        }
        return sortednotiInfolist;
    }


    private void saveAndShareFile() {
        if (Noti.getInstance().multiSelectModeGeneral) {
            List<NotifInfo> selectedItems = new ArrayList<>();

            // Only selected rows are exported, and each row stands for every notification stored
            // under its title in the map.
            for (NotifInfo task : recivedataforNotiCount) {
                if (task.isSelected) {
                    selectedItems.add(task);
                }
            }

            if (selectedItems.size() != 0) {
                try {
                    //create parent dir if not exists
                    File folder = new File(Environment.getExternalStorageDirectory(), Constants.SAVED_FILES_DIR);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                    //create a file with time added as file name
                    String appName = selectedItems.get(0).getAppname();

                    // The millisecond timestamp keeps file names distinct, so append mode normally
                    // writes to a new file.
                    String fileName = appName + "_" + System.currentTimeMillis();
                    File file = new File(folder, fileName + ".txt");
                    FileWriter writer = new FileWriter(file, true);

                    //start writing file
                    writer.append(selectedItems.get(0).getAppname());
                    writer.append("\n");


                    // Output is the app name on one line, then for each selected title one
                    // tab-separated line per notification (time ago, title, text), each followed
                    // by a dashed separator.
                    for (NotifInfo selNoti : selectedItems) {
                        List<NotifInfo> notiList = Noti.getInstance().getNotiMap().get(selNoti.getTitle());


                        for (NotifInfo notifInfo : notiList) {
                            writer.append(DateUtils.getTimeAgo(notifInfo.getTime()) + "\t" + notifInfo.getTitle() + "\t" + notifInfo.getEtext() + "\n");
                            writer.append("-----------------" + "\n");

                            writer.flush();
                        }

                    }
                    writer.close();
                    showSnackBar(getResources().getString(R.string.file_saved), BaseTransientBottomBar.LENGTH_SHORT, mParentLayout);
                    //start share intent
                    shareFile(file);

                    // Clears every selection and hides the menu items once the share chooser has
                    // been launched.
                    resetAdapter();
                } catch (IOException e) {
                    e.printStackTrace();
                    showSnackBar(e.getMessage(), BaseTransientBottomBar.LENGTH_SHORT, mParentLayout);
                }

            }


        }


    }

    private void shareFile(File file) {
        try {
            //share file
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/*");
            // The attachment is whatever URI getShareUri builds for the file. Any exception while
            // starting the chooser is only printed.
            shareIntent.putExtra(Intent.EXTRA_STREAM, new UtilMethods(this).getShareUri(file));
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_msg)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void confirmAndDelete() {
        if (Noti.getInstance().multiSelectModeGeneral) {
            List<NotifInfo> selectedItems = new ArrayList<>();
            // The selected rows are collected first, so that rows are not removed from the list
            // while it is being iterated.
            for (NotifInfo chat : recivedataforNotiCount) {
                if (chat.isSelected) {
                    selectedItems.add(chat);
                }
            }
            for (NotifInfo task : selectedItems) {
                // Deletes every stored notification with this package and title, not just the
                // displayed row.
                mAppDatabase.showNotiUserDao().deleteAllOfTitle(task.getPackname(), task.getTitle());
                recivedataforNotiCount.remove(task);

            }


            Noti.getInstance().multiSelectModeGeneral = false;

            // Setting the adapter again makes the RecyclerView rebind with the shortened list.
            adapter.setData(recivedataforNotiCount);
            recyclerView.setAdapter(adapter);

            hideShowMenuItem(false, false, false);




        }
    }



    private MenuActionReceiver mMenuActionReceiver;

    /**
     * The action string must match the one used by the sender of the long-press broadcast. The
     * receiver is unregistered in onDestroy.
     */
    private void registerRequiredReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.notisaver.notiaction_long_pressed_noti_category");
        mMenuActionReceiver = new MenuActionReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMenuActionReceiver, filter);

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Both are null only if onCreate has not completed. Otherwise the list is reapplied and
        // scrolled to the position kept in the Noti singleton.
        if (adapter != null && recyclerView != null) {
            adapter.setData(recivedataforNotiCount);
            recyclerView.setAdapter(adapter);
            recyclerView.scrollToPosition(Noti.getInstance().mNotiCatAdapterPos);
        }



    }


    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMenuActionReceiver);
        super.onDestroy();


    }

    @Override
    public void onBackPressed() {

        // In multi-select mode, back clears the selection instead of leaving the screen.
        if (Noti.getInstance().multiSelectModeGeneral) resetAdapter();
        else super.onBackPressed();
    }

    private void resetAdapter() {
        for (NotifInfo task : recivedataforNotiCount) {
            task.isSelected = false;
        }

        Noti.getInstance().multiSelectModeGeneral = false;

        adapter.notifyDataSetChanged();
        hideShowMenuItem(false, false, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu, menu);
        mMenu = menu;


        // All three actions start hidden; the long-press broadcast reveals share and delete.
        mMenu.findItem(R.id.menuItemCopy).setVisible(false);
        mMenu.findItem(R.id.menuItemShare).setVisible(false);
        mMenu.findItem(R.id.menuItemDelete).setVisible(false);

        return true;
    }





    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuItemCopy:
                break;
            case R.id.menuItemShare:
                saveAndShareFile();
                return true;
            case android.R.id.home:
                onBackPressed();
                // Returning true keeps the framework from also navigating up, which would press
                // back a second time. Copy falls through to the superclass.
                return true;
            case R.id.menuItemDelete:
                confirmAndDelete();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * mMenu is assigned in onCreateOptionsMenu, so this must run only after the menu has been
     * created.
     */
    public void hideShowMenuItem(boolean showCopy, boolean showShare, boolean showDelete) {
        MenuItem itemCopy = mMenu.findItem(R.id.menuItemCopy);
        MenuItem itemShare = mMenu.findItem(R.id.menuItemShare);
        MenuItem itemDelete = mMenu.findItem(R.id.menuItemDelete);

        itemCopy.setVisible(showCopy);
        itemShare.setVisible(showShare);
        itemDelete.setVisible(showDelete);


    }





    /**
     * Wraps the bundle as an extra under itemName and broadcasts it locally under the given
     * action, so only receivers in this app process see it.
     */
    public void sendLocalBroadcast(String broadcastName, String itemName, Bundle messageBundle, String number) {
        Intent intent = new Intent();
        intent.setAction(broadcastName);
        intent.putExtra(itemName, messageBundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        //scroll to the position returned by the called activity
        if (resultCode == RESULT_OK && data != null && data.hasExtra(NotiReadActivity.CHAT_POSITION)) {
            if (recyclerView != null && adapter != null) {
                try {
                    // An out-of-range position is caught and printed instead of being allowed to
                    // crash the activity.
                    recyclerView.scrollToPosition(data.getIntExtra(NotiReadActivity.CHAT_POSITION, 0));
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inner class, so it can reach the adapter and the menu of the activity that registered it.
     */
    private class MenuActionReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String action = intent.getAction();
                switch (action) {
                    case "com.example.notisaver.notiaction_long_pressed_noti_category":
                        // Redraws the rows so their selection state is shown, then reveals share
                        // and delete while Copy stays hidden.
                        adapter.notifyDataSetChanged();
                        hideShowMenuItem(false, true, true);
                        break;
                }
            }

        }

    }
}
