/*
 * Shows one package's saved notifications grouped by title, one row per title. The rows are built
 * from shared maps in the Noti singleton, keyed by the package name passed as an argument. Menu
 * actions arrive as WAChatEvent objects on the RXEventBusUtils subject, subscribed from onAttach
 * to onDetach. Delete removes the selected titles from the database and the list. Share writes the
 * selected titles' notifications to a text file and opens a share chooser. Two more actions end or
 * show the selection. Delete and share act only while the shared multiSelectModeGeneral flag is
 * on, and each then calls resetAdapter.
 */
package valromex.notisaver.whatsdelete.notificationsaver.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.activities.BaseActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.MainActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.WAViewPagerActivity;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseAdapter;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.holder.ReadBySectionsViewHolder;
import valromex.notisaver.whatsdelete.notificationsaver.app.Constants;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfo;
import valromex.notisaver.whatsdelete.notificationsaver.events.WAChatEvent;
import valromex.notisaver.whatsdelete.notificationsaver.model.Noti;
import valromex.notisaver.whatsdelete.notificationsaver.utils.DateUtils;
import valromex.notisaver.whatsdelete.notificationsaver.utils.RXEventBusUtils;
import valromex.notisaver.whatsdelete.notificationsaver.utils.UtilMethods;

public class WAChatFragment extends Fragment {


    /**
     * The value stored under this key is used as the key into getPkgReadInfoMap to find the
     * package's notifications.
     */
    public static final String ARGS_PKG_NAME = "args_noti_list";

    public static final String ARGS_ARG2 = "args_arg2";
    public static final String TAG = "WAChatFragment";
    /**
     * Kept from onAttach so onDetach can dispose the event subscription.
     */
    Disposable disposable;
    public static final String NOTIF_LIST = "listofunread";
    private RecyclerView mRecyclerWANoti;
    private RelativeLayout mParentLayout;
    private NotifInfo mNotifInfo;
    /**
     * The rows shown, one representative notification per title. Delete removes from this list in
     * place, and the isSelected flags on its items mark the selection.
     */
    List<NotifInfo> mRecivedataforNotiCountList;
    List<NotifInfo> mGetNotireadList;
    private BaseAdapter<NotifInfo, ReadBySectionsViewHolder> adapter;
    private AppDatabase mAppDatabase;
    /**
     * Saved in onAttach and used for the activity casts when getContext returns null.
     */
    private Context mContext;

    /**
     * arg1 is the package key that getDatafromIntent reads back through ARGS_PKG_NAME.
     */
    public static Fragment newInstance(String arg1, String arg2) {
        Bundle args = new Bundle();
        args.putString(ARGS_PKG_NAME, arg1);
        args.putString(ARGS_ARG2, arg2);
        Fragment wAChatFragment = new WAChatFragment();
        wAChatFragment.setArguments(args);
        return wAChatFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The subscription lasts until onDetach, so the tab still hears events after a pause.
        disposable = RXEventBusUtils.getInstance()
                .getSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReceiveEvent);



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_noti_category, container, false);
        init(view);
        mAppDatabase = AppDatabase.getAppDatabase(getContext());
        mNotifInfo = new NotifInfo();
        mGetNotireadList = new ArrayList<>();
        mRecivedataforNotiCountList = new ArrayList<>();

        mNotifInfo.setNotireadstate(1);
        // Replaces the list created above with the grouped rows. If a NullPointerException occurs
        // while building them, this is an empty list.
        mRecivedataforNotiCountList = getDatafromIntent();
        mGetNotireadList.add(mNotifInfo);
        adapter = new BaseAdapter<>(R.layout.item_noti_by_sections,
                ReadBySectionsViewHolder.class);
        mRecyclerWANoti.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter.setData(mRecivedataforNotiCountList);
        mRecyclerWANoti.setAdapter(adapter);
        return view;
    }

    /**
     * Only WAChatEvent objects are handled; other objects on the bus and unknown actions do
     * nothing. The activity is reached through mContext when getContext returns null, as it does
     * once the fragment is detached.
     */
    private void onReceiveEvent(Object o) {
        if (o instanceof WAChatEvent) {
            WAChatEvent event = (WAChatEvent) o;
            switch (event.getAction()) {
                case "com.example.appdev.notiaction_delete_whatsapp":
                    confirmAndDelete();
                    break;
                case "com.example.appdev.notiactions_share_wahtsapp":
                    // Selections are cleared after this call even when nothing was selected or the
                    // file could not be written.
                    saveAndShareFile();
                    for (NotifInfo it : mRecivedataforNotiCountList) {
                        it.isSelected = false;
                    }
                    break;
                case "com.example.appdev.notiaction_notify_data_set_changed_whatsapp":
                    // Ends the selection: the shared flag and every row's isSelected are cleared,
                    // the rows are redrawn, and the menu flags are set to (false, false, false).
                    Noti.getInstance().multiSelectModeGeneral = false;
                    for (NotifInfo it : mRecivedataforNotiCountList) {
                        it.isSelected = false;
                    }
                    adapter.notifyDataSetChanged();
                    if (getContext() == null) {
                        ((WAViewPagerActivity) mContext).hideShowMenuItem(false, false, false);
                    } else {
                        ((WAViewPagerActivity) getContext()).hideShowMenuItem(false, false, false);
                    }
                    break;
                case "com.example.appdev.notilong_pressed_whatsapp":
                    // Redraws the rows for the new selection and sets the menu flags to (false,
                    // true, true).
                    adapter.notifyDataSetChanged();
                    if (getContext() == null) {
                        ((WAViewPagerActivity) mContext).hideShowMenuItem(false, true, true);
                    } else {
                        ((WAViewPagerActivity) getContext()).hideShowMenuItem(false, true, true);
                    }
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Builds one row per title from the package's list and groups all notifications by title in
     * the shared notiMap. For titles A, B, A in that order, the rows are [first A, B]. Any
     * NullPointerException, such as missing arguments or no map entry for the package, is logged,
     * starts MainActivity, and yields an empty list.
     */
    private ArrayList<NotifInfo> getDatafromIntent() {
        try {


            List<NotifInfo> pkg = Noti.getInstance().getPkgReadInfoMap()
                    .get(getArguments().getString(ARGS_PKG_NAME));
            // notiMap is shared, so only this package's titles are built anew; other screens keep
            // their groups.
            for (NotifInfo n : pkg) {
                Noti.getInstance().getNotiMap().remove(n.getTitle());
            }
            ArrayList<NotifInfo> list = new ArrayList<>();
            // group notifications by title, keeping the first one of each title in the list
            for (NotifInfo n : pkg
            ) {
                if (Noti.getInstance().getNotiMap().containsKey(n.getTitle())) {
                    Noti.getInstance().getNotiMap().get(n.getTitle()).add(n);
                } else {
                    ArrayList<NotifInfo> titleList = new ArrayList<>();
                    titleList.add(n);
                    Noti.getInstance().getNotiMap().put(n.getTitle(), titleList);

                    list.add(n);
                }
            }
            // Each title's group is reversed, so with A, B, A the map holds A → [second A, first
            // A] and B → [B], while the row keeps the first A.
            for (NotifInfo first : list) {
                Collections.reverse(Noti.getInstance().getNotiMap().get(first.getTitle()));
            }
            return list;
        }catch (NullPointerException ex){
            ex.printStackTrace();
            MainActivity.start(getContext());
        }
        return new ArrayList<>();
    }

    private void init(View view) {
        mRecyclerWANoti = view.findViewById(R.id.rc_readnoti);
        mParentLayout = view.findViewById(R.id.parentLayoutNotiCategoryActivity);
    }

    /**
     * Does nothing unless multi-select is on and at least one row is selected. The file goes in
     * Constants.SAVED_FILES_DIR under external storage. It is named from the first selected row's
     * app name and the current time in milliseconds, as name_<millis>.txt.
     */
    private void saveAndShareFile() {
        if (Noti.getInstance().multiSelectModeGeneral) {
            ArrayList<NotifInfo> tempList = new ArrayList<>();

            for (NotifInfo it : mRecivedataforNotiCountList) {
                if (it.isSelected) {
                    tempList.add(it);
                }
            }
            if (tempList.size() == 0) return;
            try {
                File wawpDirectory = new File(Environment.getExternalStorageDirectory()
                        , Constants.SAVED_FILES_DIR);
                if (!wawpDirectory.exists()) {
                    wawpDirectory.mkdirs();
                }
                String name = tempList.get(0).getAppname();
                long id = System.currentTimeMillis();
                File file = new File(wawpDirectory, name + "_" + id + ".txt");
                // The writer opens in append mode, flushes after each entry, and is closed before
                // sharing.
                FileWriter fw = new FileWriter(file, true);
                // The first line is the app name. After it comes every notification in each
                // selected title's notiMap group, as time-ago, title and text separated by tabs,
                // each followed by a dashed line.
                fw.append(tempList.get(0).getAppname()).append("\n");
                Iterator<NotifInfo> it = tempList.iterator();
                while (it.hasNext()) {
                    NotifInfo info = it.next();
                    // Takes the whole title group, so one selected row exports every notification
                    // with that title, in the reversed order built by getDatafromIntent.
                    List<NotifInfo> itList = Noti.getInstance().getNotiMap().get(info.getTitle());
                    for (NotifInfo titleInfo : itList
                    ) {
                        fw.append(DateUtils.getTimeAgo(titleInfo.getTime()) + "\t" + titleInfo.getTitle() + "\t" +
                                titleInfo.getEtext() + "\n");
                        fw.append("-----------------" + "\n");
                        fw.flush();
                    }
                }
                fw.close();
                if (getContext() == null) {
                    ((BaseActivity) mContext).showSnackBar(getResources().getString(R.string.file_saved),
                            Snackbar.LENGTH_SHORT,
                            mParentLayout);
                } else {
                    ((BaseActivity) getContext()).showSnackBar(getResources().getString(R.string.file_saved),
                            Snackbar.LENGTH_SHORT,
                            mParentLayout);

                }
                // Share and reset run only when writing succeeded. An IOException instead shows
                // its message in a snackbar through mContext and leaves multi-select on.
                shareFile(file);
                resetAdapter();


            } catch (IOException e) {
                e.printStackTrace();
                ((BaseActivity) mContext).showSnackBar(e.getMessage(), Snackbar.LENGTH_SHORT, mParentLayout);
            }
        }
    }

    /**
     * Turns multi-select off, rebinds the adapter to the current rows, and resets the menu flags
     * to (false, false, false).
     */
    private void resetAdapter() {
        Noti.getInstance().multiSelectModeGeneral = false;
        adapter.setData(mRecivedataforNotiCountList);
        mRecyclerWANoti.setAdapter(adapter);
        if (getContext() == null) {
            ((WAViewPagerActivity) mContext).hideShowMenuItem(false, false, false);
        } else {
            ((WAViewPagerActivity) getContext()).hideShowMenuItem(false, false, false);
        }
    }

    private void shareFile(File file) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, new UtilMethods(getContext()).getShareUri(file));
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_msg)));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Selected rows are copied out first, because removing from mRecivedataforNotiCountList while
     * iterating it would throw ConcurrentModificationException. Deletion is keyed by package and
     * title rather than by the single row shown.
     */
    private void confirmAndDelete() {
        if (Noti.getInstance().multiSelectModeGeneral) {
            ArrayList<NotifInfo> tempList = new ArrayList<>();
            for (NotifInfo it : mRecivedataforNotiCountList) {
                if (it.isSelected) {
                    tempList.add(it);
                }
            }
            for (NotifInfo it : tempList) {
                mAppDatabase.showNotiUserDao().deleteAllOfTitle(it.getPackname(), it.getTitle());
                mRecivedataforNotiCountList.remove(it);
            }
            resetAdapter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds the rows on every resume, so removals made in the meantime show.
        adapter.setData(mRecivedataforNotiCountList);
        mRecyclerWANoti.setAdapter(adapter);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        // Ends the event subscription started in onAttach, so later events no longer reach this
        // fragment.
        super.onDetach();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
