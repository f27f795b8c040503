/*
 * Shows the packages with unread saved notifications that belong to group id 1, each with its
 * unread notifications attached, and handles selecting and bulk-deleting them. A LiveData of
 * unread notifications drives the list. On every change it re-queries the unread packages and the
 * group's junctions, keeps the matching packages, attaches notifications to them and rebinds the
 * adapter. Two local broadcast actions trigger deletion of the selected packages or clearing of
 * the selection. MainActivity's menu items are switched to match the selection state.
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
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.activities.MainActivity;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseAdapter;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.holder.AppsGroupNotificationHolder;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.GroupAppJunction;
import valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfo;
import valromex.notisaver.whatsdelete.notificationsaver.interfaces.RecyclerCallBack;
import valromex.notisaver.whatsdelete.notificationsaver.model.Noti;
import valromex.notisaver.whatsdelete.notificationsaver.model.PkgReadInfo;
import valromex.notisaver.whatsdelete.notificationsaver.service.NotificationService;

public class NewNotishowFragment extends Fragment implements RecyclerCallBack {
    /**
     * Holds a fresh getUnreadPackages result on each change; only the filtered subset in
     * unreadPackages is shown.
     */
    private List<PkgReadInfo> groupUnreadPackages;
    private BaseAdapter<PkgReadInfo, AppsGroupNotificationHolder> adapter;
    RecyclerView unreadMsgsList;
    TextView mTvNoNotisSaved;
    AppDatabase appDatabase;
    /**
     * The list given to the adapter. The isSelected flags on its entries decide what the delete
     * action removes, and actionNotifyChange resets them.
     */
    List<PkgReadInfo> unreadPackages;
    private Context mContext;
    private List<GroupAppJunction> mGroupAppJunctionsList;
    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it lives as long as the
     * view.
     */
    private MenuActionReceiver mReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;

    }

    @Override
    public Context getContext() {
        // Returns the context saved in onAttach when there is one, so the casts to MainActivity
        // still get a value where super would give none. super is asked only when nothing was
        // saved.
        if (mContext == null) {
            mContext = super.getContext();
        }
        return mContext;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_app_notishow, container, false);
        unreadMsgsList = view.findViewById(R.id.rv_notifications);
        mTvNoNotisSaved = view.findViewById(R.id.tvNoNotisSavedNewNoti);
        // The lists are created here, before onViewCreated attaches the observer that fills them.
        groupUnreadPackages = new ArrayList<>();
        unreadPackages = new ArrayList<>();
        mGroupAppJunctionsList = new ArrayList<>();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows use li_apps_group, and the fragment is the adapter's listener, so long presses come
        // back to onLongPressed.
        adapter = new BaseAdapter<>(R.layout.li_apps_group, AppsGroupNotificationHolder.class);
        adapter.setListener(this);
        unreadMsgsList.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false));
        appDatabase = AppDatabase.getAppDatabase(getActivity());
        // The observer is tied to this view's lifecycle, so every change to the unread
        // notifications rebuilds the whole list while the view is started.
        getUnreadNotifications(appDatabase).observe(getViewLifecycleOwner(), new Observer<List<NotifInfo>>() {
            @Override
            public void onChanged(List<NotifInfo> items) {
                // Both lists are replaced by new query results each time, so nothing from an
                // earlier change carries over. The clear calls empty the old list objects before
                // they are dropped.
                groupUnreadPackages.clear();
                groupUnreadPackages = getUnreadPackages(appDatabase);
                mGroupAppJunctionsList.clear();
                mGroupAppJunctionsList = getGroupAppJunctions();
                unreadPackages.clear();
                // keep only the unread packages that belong to the group
                for (PkgReadInfo pkgReadInfo : groupUnreadPackages) {
                    if (mGroupAppJunctionsList.contains(pkgReadInfo)) {
                        unreadPackages.add(pkgReadInfo);
                    }
                }
                // Each notification is attached to the equal entry in unreadPackages, found
                // through equals by contains and indexOf. It is added only if that entry's list
                // does not already hold it, so repeated changes add no duplicates.
                for (NotifInfo it : items
                ) {
                    if (items != null && unreadPackages.contains(it)) {
                        int index = unreadPackages.indexOf(it);
                        if (!unreadPackages.get(index).getNotificationsList().contains(it)) {
                            unreadPackages.get(index).getNotificationsList().add(it);
                        }

                    }

                }
                // The adapter is set again after each data change. The empty-state text shows only
                // when no package passed the group filter.
                adapter.setData(unreadPackages);
                unreadMsgsList.setAdapter(adapter);
                if (unreadPackages.size() == 0) {

                    mTvNoNotisSaved.setVisibility(View.VISIBLE);
                } else {
                    mTvNoNotisSaved.setVisibility(View.GONE);


                }
            }
        });
        registerRequiredReceivers();

    }

    /**
     * Uses the hard-coded group id 1; only packages found among these junction rows are listed.
     */
    private List<GroupAppJunction> getGroupAppJunctions() {
        return appDatabase.groupAppDao().getAllByGroupId(1);
    }


    /**
     * Redraws the rows so the new selection shows, then sets MainActivity's menu items with
     * (false, false, true). The selection ends with (false, false, false) instead.
     */
    @Override
    public void onLongPressed(int position) {
        adapter.notifyDataSetChanged();
        ((MainActivity) getContext()).hideShowMenuItem(false, false, true);

    }

    private static LiveData<List<NotifInfo>> getUnreadNotifications(AppDatabase appDatabase) {
        return appDatabase.showNotiUserDao().getUnreadNotifications();
    }

    public List<PkgReadInfo> getUnreadPackages(AppDatabase appDatabase) {
        return appDatabase.showNotiUserDao().getUnreadPackages();
    }

    /**
     * Ends multi-select: clears every package's isSelected, turns off the shared
     * multiSelectModeOnNewNoti flag, and redraws if the adapter exists. It runs from onStop and
     * from the notify broadcast.
     */
    private void actionNotifyChange() {
        for (PkgReadInfo info : unreadPackages) {
            info.isSelected = false;
        }
        Noti.getInstance().multiSelectModeOnNewNoti = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        ((MainActivity) getContext()).hideShowMenuItem(false, false, false);


    }

    /**
     * Listens through LocalBroadcastManager for the delete action and the notify-data-set-changed
     * action; MenuActionReceiver handles both.
     */
    private void registerRequiredReceivers() {
        IntentFilter requiredActions = new IntentFilter();
        requiredActions.addAction("com.example.devuser.notiaction_delete_main_activity");
        requiredActions.addAction("com.example.devuser.notiaction_notify_data_set_changed_new_noti");
        mReceiver = new MenuActionReceiver();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, requiredActions);
    }

    /**
     * Selections are cleared when the screen is left, so it never keeps a half-finished
     * multi-select.
     */
    @Override
    public void onStop() {
        actionNotifyChange();
        super.onStop();
    }

    /**
     * The receiver registered in registerRequiredReceivers goes with the view.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver((mReceiver));
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    /**
     * Handles the two registered actions. A null intent is ignored, and action names are compared
     * ignoring case.
     */
    private class MenuActionReceiver extends BroadcastReceiver {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equalsIgnoreCase("com.example.devuser.notiaction_delete_main_activity")) {
                // Package names of the selected rows are gathered first, then every row of each
                // package is deleted through deleteAllOfPkg. unreadPackages itself is not edited
                // here.
                ArrayList<String> tempSaveList = new ArrayList<>();


                //filter only the selected items and add them to tempSaveList
                for (PkgReadInfo it : unreadPackages) {
                    if (it.isSelected) {
                        tempSaveList.add(it.packagename);
                    }
                }
                Iterator<String> iterator = tempSaveList.iterator();
                while (iterator.hasNext()) {
                    appDatabase.showNotiUserDao().deleteAllOfPkg(iterator.next());
                }
                // After deletion, multi-select ends and the menu items reset. The service
                // refreshes its notification only while IS_SERVICE_RUNNING is set, which is the
                // only case where sInstance is used.
                Noti.getInstance().multiSelectModeOnNewNoti = false;
                ((MainActivity) getContext()).hideShowMenuItem(false, false, false);

                if (NotificationService.IS_SERVICE_RUNNING) {
                    NotificationService.sInstance.updateNotification();
                }
            } else if (intent.getAction().equalsIgnoreCase("com.example.devuser.notiaction_notify_data_set_changed_new_noti")) {

                actionNotifyChange();

            }
        }
    }
}
