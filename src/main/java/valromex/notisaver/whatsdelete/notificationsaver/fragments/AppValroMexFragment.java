/*
 * Lists the packages linked to group id 2, each carrying its saved notifications, and deletes or
 * deselects them when local broadcasts arrive. Every emission of the saved-notification LiveData
 * re-queries all packages and the group's junction rows, keeps and flags the packages the junction
 * list contains, and attaches each notification to the package equal to it. Selection lives in
 * each PkgReadInfo's isSelected field and in the shared Noti.multiSelectModeOnSaveNoti flag, and
 * actionNotifyChange resets both. The receiver lives from onViewCreated to onDestroyView, and
 * onStop always clears the selection.
 */
package valromex.notisaver.whatsdelete.notificationsaver.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.activities.MainActivity;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseAdapter;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.holder.AppsGroupSaveNotiHolder;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.GroupAppJunction;
import valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfo;
import valromex.notisaver.whatsdelete.notificationsaver.interfaces.RecyclerCallBack;
import valromex.notisaver.whatsdelete.notificationsaver.model.Noti;
import valromex.notisaver.whatsdelete.notificationsaver.model.PkgReadInfo;
import valromex.notisaver.whatsdelete.notificationsaver.service.NotificationService;

public class AppValroMexFragment extends Fragment implements RecyclerCallBack {

    private RecyclerView totalmsglist;
    private BaseAdapter<PkgReadInfo, AppsGroupSaveNotiHolder> adapter;
    List<NotifInfo> listsaveApp;
    AppDatabase appDatabase;
    /**
     * Shown by the adapter; the same list object is cleared and refilled on every emission.
     */
    private List<PkgReadInfo> readPackages;
    Disposable disposable;
    TextView mTvNoNotisSaved;
    private List<GroupAppJunction> mGroupAppJunctionsList;

    private List<PkgReadInfo> groupUnreadPackages;

    private Context mContext;
    private MenuActionReceiver mReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * Returns the context cached in onAttach and falls back to the Fragment's own only when
     * nothing was cached; every MainActivity cast in this class goes through it.
     */
    public Context getContext(){
        if (mContext == null){
            mContext = super.getContext();
        }
        return mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_noti_save, container, false);
        mTvNoNotisSaved = view.findViewById(R.id.tvNoNotisSavedAppValroMex);
        // Created before onViewCreated so that the observer's first clear() calls never meet null.
        groupUnreadPackages = new ArrayList<>();
        readPackages = new ArrayList<>();
        mGroupAppJunctionsList = new ArrayList<>();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        totalmsglist = view.findViewById(R.id.rc_noitfication_save);
        totalmsglist.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new BaseAdapter<>(R.layout.li_apps_group, AppsGroupSaveNotiHolder.class);
        adapter.setListener(this);

        listsaveApp = new ArrayList<>();
        appDatabase = AppDatabase.getAppDatabase(getActivity());

        LiveData<List<NotifInfo>> notifications = getAllNotifications(appDatabase);
        // Tied to the view's lifecycle owner, so updates stop once the view is destroyed.
        notifications.observe(getViewLifecycleOwner(), notifInfos -> {
            // clear() only empties the previous list object; the next line swaps in a fresh query
            // result, so nothing accumulates across emissions.
            groupUnreadPackages.clear();
            groupUnreadPackages = getAllPackages(appDatabase);
            mGroupAppJunctionsList.clear();
            mGroupAppJunctionsList = getGroupAppJunctions();
            readPackages.clear();
            // ArrayList.contains calls pkgReadInfo.equals on each junction. Example: packages A, B
            // and C with junctions matching A and C give readPackages [A, C], and both are
            // flagged.
            for (PkgReadInfo pkgReadInfo : groupUnreadPackages) {
                if (mGroupAppJunctionsList.contains(pkgReadInfo)) {
                    pkgReadInfo.isValroMex = true;
                    readPackages.add(pkgReadInfo);
                }
            }

            // indexOf calls info.equals on each package, and index stays -1 and unused when none
            // matches. Example: if n1 and n3 equal A and n2 equals nothing, A ends with [n1, n3]
            // and n2 is dropped.
            for (NotifInfo info : notifInfos) {
                int index = readPackages.indexOf(info);
                if (readPackages.contains(info)) {
                    // An equal notification that is already attached is not added again.
                    if (!readPackages.get(index).getNotificationsList().contains(info)) {
                        readPackages.get(index).getNotificationsList().add(info);
                    }
                }
            }
            adapter.setData(readPackages);
            totalmsglist.setAdapter(adapter);
            // The empty text appears exactly when no package matched a junction, however many
            // notifications exist.
            if (readPackages.size() == 0) {
                mTvNoNotisSaved.setVisibility(View.VISIBLE);
            } else {
                mTvNoNotisSaved.setVisibility(View.GONE);
            }
        });

        registerRequiredReceivers();
    }


    private List<GroupAppJunction> getGroupAppJunctions() {
        // Always uses group id 2, whereas GroupNotiFragment takes the id from its GroupInfo
        // argument.
        return appDatabase.groupAppDao().getAllByGroupId(2);
    }

    @Override
    public void onLongPressed(int positon) {
        // Redraws every row, then passes (false, false, true) to the host's menu toggle; the cast
        // needs the context to be a MainActivity.
        adapter.notifyDataSetChanged();
        ((MainActivity) getContext()).hideShowMenuItem(false, false, true);
    }

    // Fetches saved notifications
    private static LiveData<List<NotifInfo>> getAllNotifications(AppDatabase appDatabase) {
        return appDatabase.showNotiUserDao().getreadNotifications();
    }

    public List<PkgReadInfo> getAllPackages(AppDatabase appDatabase) {
        // Returns a plain List, so the query completes synchronously inside the observer callback.
        return appDatabase.showNotiUserDao().getreadPackages();
    }


    private void actionNotifyChange() {
        // Clears the selection: unmarks each shown package, switches off the shared flag, redraws,
        // and passes all-false to the menu toggle. It runs from onStop and from the notify
        // broadcast.
        for (PkgReadInfo info : readPackages) {
            info.isSelected = false;
        }
        Noti.getInstance().multiSelectModeOnSaveNoti = false;
        adapter.notifyDataSetChanged();
        ((MainActivity) getContext()).hideShowMenuItem(false, false, false);
    }

    private void registerRequiredReceivers() {

        // GroupNotiFragment also registers the delete action; the notify action belongs to this
        // fragment alone.
        IntentFilter intentFilterAction = new IntentFilter();
        intentFilterAction.addAction("com.example.appowner.notiaction_delete_main_activity");
        intentFilterAction.addAction("com.example.appowner.notiaction_notify_data_set_changed_save_noti");
        // Each registration creates a new receiver instance, kept so that onDestroyView
        // unregisters this same object.
        mReceiver = new MenuActionReceiver();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilterAction);
    }

    @Override
    public void onPause() {


        super.onPause();
    }


    @Override
    public void onStop() {
        // Selection and menu state are reset whenever the fragment stops.
        actionNotifyChange();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The receiver registered in onViewCreated goes with the view.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class MenuActionReceiver extends BroadcastReceiver {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Delete path: the selected package names are collected first, then every stored
            // notification of each package is deleted in a second pass.
            if (intent.getAction().equalsIgnoreCase("com.example.appowner.notiaction_delete_main_activity")) {
                List<String> packageNamesToDelete = new ArrayList<>();
                for (PkgReadInfo info : readPackages) {
                    if (info.isSelected) {
                        packageNamesToDelete.add(info.packagename);
                    }
                }
                for (String packageName : packageNamesToDelete) {
                    appDatabase.showNotiUserDao().deleteAllOfPkg(packageName);
                }
                // Only the shared flag is reset here; the isSelected fields stay set until
                // actionNotifyChange runs.
                Noti.getInstance().multiSelectModeOnSaveNoti = false;
                ((MainActivity) getContext()).hideShowMenuItem(false, false, false);
                // Refreshes the service's notification through its static instance, only while its
                // running flag is set.
                if (NotificationService.IS_SERVICE_RUNNING) {
                    NotificationService.sInstance.updateNotification();
                }
            } else if (intent.getAction().equalsIgnoreCase("com.example.appowner.notiaction_notify_data_set_changed_save_noti")) {
                actionNotifyChange();
            }
        }
    }

}
