/*
 * Lists the packages linked to one group, each carrying its saved notifications, where the group
 * comes from a serialized GroupInfo argument; it deletes or deselects them on local broadcasts.
 * Every emission of the saved-notification LiveData re-queries all packages and this group's
 * junction rows, keeps the packages the junction list contains, attaches each notification to its
 * equal package, and picks an empty state. Selection lives in each PkgReadInfo's isSelected field
 * and in Noti.multiSelectModeGroupNoti, and actionNotifyChange resets both. The receiver lives
 * from onViewCreated to onDestroyView, and a delete broadcast naming another group is ignored.
 */
package valromex.notisaver.whatsdelete.notificationsaver.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.InterstitialAd;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.activities.MainActivity;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseAdapter;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.holder.AppsGroupSaveNotiHolder;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.GroupAppJunction;
import valromex.notisaver.whatsdelete.notificationsaver.database.GroupInfo;
import valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfo;
import valromex.notisaver.whatsdelete.notificationsaver.events.DeleteNotiGroupEvent;
import valromex.notisaver.whatsdelete.notificationsaver.interfaces.RecyclerCallBack;
import valromex.notisaver.whatsdelete.notificationsaver.model.Noti;
import valromex.notisaver.whatsdelete.notificationsaver.model.PkgReadInfo;
import valromex.notisaver.whatsdelete.notificationsaver.service.NotificationService;

public class GroupNotiFragment extends Fragment implements RecyclerCallBack {

    private static final String GROUP_INFO = "group_info";
    public static final String TAG = "GroupNotiFragment";

    @BindView(R.id.recyclerNotisGroupNotiFragment)
    RecyclerView mRecyclerGroupNotis;
    @BindView(R.id.tvNoAppsAddeToGroupNotiFragment)
    TextView mTvNoAppsAdded;
    @BindView(R.id.tvNoNotificationsGroupNotiFragment)
    TextView mTvNoNoti;

    private BaseAdapter<PkgReadInfo, AppsGroupSaveNotiHolder> adapter;
    List<NotifInfo> listsaveApp;
    AppDatabase appDatabase;
    private List<PkgReadInfo> readPackages;
    Disposable disposable;
    private List<GroupAppJunction> mGroupAppJunctionsList;

    private List<PkgReadInfo> groupUnreadPackages;
    public static InterstitialAd mInterstitialAdFB;
    private Context mContext;
    private GroupInfo mGroupInfo;
    private MenuActionReceiver mReceiver;

    /**
     * Stores the GroupInfo as a Serializable argument; onCreateView reads it back, so the fragment
     * needs these arguments to be present.
     */
    public static Fragment newInstance(GroupInfo groupInfo) {
        Bundle args = new Bundle();
        args.putSerializable(GROUP_INFO, groupInfo);
        Fragment fragment = new GroupNotiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the MainActivity casts and for registering the receiver.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_noti, container, false);
        // ButterKnife binds the annotated fields, and the next three lines assign the same ids
        // again by hand.
        ButterKnife.bind(this, view);
        mRecyclerGroupNotis = view.findViewById(R.id.recyclerNotisGroupNotiFragment);
        mTvNoAppsAdded = view.findViewById(R.id.tvNoAppsAddeToGroupNotiFragment);
        mTvNoNoti = view.findViewById(R.id.tvNoNotificationsGroupNotiFragment);
        groupUnreadPackages = new ArrayList<>();
        readPackages = new ArrayList<>();
        mGroupAppJunctionsList = new ArrayList<>();
        // mGroupInfo must be set here, before onViewCreated queries the junctions with its group
        // id.
        mGroupInfo = (GroupInfo) getArguments().getSerializable(GROUP_INFO);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerGroupNotis.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new BaseAdapter<>(R.layout.li_apps_group, AppsGroupSaveNotiHolder.class);
        adapter.setListener(this);

        listsaveApp = new ArrayList<>();
        appDatabase = AppDatabase.getAppDatabase(getActivity());

        LiveData<List<NotifInfo>> notifications = getAllNotifications(appDatabase);
        // Tied to the view's lifecycle owner, so no updates arrive after the view is destroyed.
        notifications.observe(getViewLifecycleOwner(), notifInfos -> {
            // Each emission re-queries all packages and this group's junction rows; clear() only
            // empties the previous list objects before their references are replaced.
            groupUnreadPackages.clear();
            groupUnreadPackages = getAllPackages(appDatabase);
            mGroupAppJunctionsList.clear();
            mGroupAppJunctionsList = getGroupAppJunctions();
            readPackages.clear();
            // ArrayList.contains calls pkgReadInfo.equals on each junction. Example: packages A, B
            // and C with only B matching give readPackages [B].
            for (PkgReadInfo pkgReadInfo : groupUnreadPackages) {
                if (mGroupAppJunctionsList.contains(pkgReadInfo)) {
                    // Unlike AppValroMexFragment, this fragment marks its packages as not saved.
                    pkgReadInfo.isValroMex = false;
                    readPackages.add(pkgReadInfo);
                }
            }

            // Attaches each notification to the package it equals and skips one already in that
            // package's list; a notification equal to no package is dropped, and its index of -1
            // is never used.
            for (NotifInfo info : notifInfos) {
                int index = readPackages.indexOf(info);
                if (readPackages.contains(info)){
                    if (!readPackages.get(index).getNotificationsList().contains(info)){
                        readPackages.get(index).getNotificationsList().add(info);
                    }
                }
            }
            adapter.setData(readPackages);
            mRecyclerGroupNotis.setAdapter(adapter);
            // With no junctions, shows the HTML prompt, whose click calls
            // MainActivity.sInstance.startEditGroupActivity(), and leaves mTvNoNoti as it was.
            // Otherwise the prompt hides, and the no-notifications text shows only when no package
            // matched. Example: two junctions but no matching package show mTvNoNoti.
            if (mGroupAppJunctionsList.size() == 0){
                mTvNoAppsAdded.setText(Html.fromHtml(getResources().getString(R.string.noAppsAddedToGroup)
                + "\n<b>" + getResources().getString(R.string.add) + "?</b>"));
                mTvNoAppsAdded.setVisibility(View.VISIBLE);
                mTvNoAppsAdded.setOnClickListener(v -> MainActivity.sInstance.startEditGroupActivity());
            } else {
                mTvNoAppsAdded.setVisibility(View.GONE);
                if (readPackages.size() == 0) {
                    mTvNoNoti.setVisibility(View.VISIBLE);
                } else {
                    mTvNoNoti.setVisibility(View.GONE);
                }
            }
        });

        registerRequiredReceivers();

    }

    /**
     * Tests whether a DeleteNotiGroupEvent names this fragment's group, ignoring case.
     */
    private void onReceiveEvent(Object object) {
        if (object instanceof DeleteNotiGroupEvent) {
            boolean isCurrentFragmentEvent = ((DeleteNotiGroupEvent) object).getGroupName().equalsIgnoreCase(mGroupInfo.getGroupName());
        }
    }


    private List<GroupAppJunction> getGroupAppJunctions() {
        // Uses the group id from the GroupInfo argument, so each fragment instance shows its own
        // group.
        return appDatabase.groupAppDao().getAllByGroupId(mGroupInfo.getGroupId());
    }

    @Override
    public void onLongPressed(int positon) {
        // Redraws all rows and passes (false, false, true) to the menu toggle; mContext must be a
        // MainActivity.
        adapter.notifyDataSetChanged();
        ((MainActivity) mContext).hideShowMenuItem(false, false, true);
    }

    // Fetches saved notifications
    private static LiveData<List<NotifInfo>> getAllNotifications(AppDatabase appDatabase) {
        return appDatabase.showNotiUserDao().getreadNotifications();
    }

    public List<PkgReadInfo> getAllPackages(AppDatabase appDatabase) {
        return appDatabase.showNotiUserDao().getreadPackages();
    }

    private void actionNotifyChange() {
        // Unmarks each shown package, turns off Noti's group multi-select flag, redraws, and
        // passes all-false to the menu toggle; it runs from onStop and from the group notify
        // broadcast.
        for (PkgReadInfo info : readPackages) {
            info.isSelected = false;
        }
        Noti.getInstance().multiSelectModeGroupNoti = false;
        adapter.notifyDataSetChanged();
        ((MainActivity) mContext).hideShowMenuItem(false, false, false);
    }

    private void registerRequiredReceivers() {

        // AppValroMexFragment also registers the delete action; the second action is this
        // fragment's own.
        IntentFilter intentFilterAction = new IntentFilter();
        intentFilterAction.addAction("com.example.appowner.notiaction_delete_main_activity");
        intentFilterAction.addAction("com.example.appowner.notiaction_notify_data_set_changed_group_noti");
        mReceiver = new MenuActionReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilterAction);
    }

    @Override
    public void onStop() {
        // Selection and menu state are reset each time the fragment stops.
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
            if (intent.getAction().equalsIgnoreCase("com.example.appowner.notiaction_delete_main_activity")) {
                // Acts when the broadcast names no group (no extras or no "bundle" extra) or names
                // this group, ignoring case. Example: with fragments for groups Work and Family, a
                // group_name of "work" deletes only in Work, while a bare broadcast deletes in
                // both.
                if (intent.getExtras() == null || !intent.hasExtra("bundle") || intent.getBundleExtra("bundle").getString("group_name").equalsIgnoreCase(mGroupInfo.getGroupName())){
                    // The selected names are collected first, then each package's stored
                    // notifications are deleted in a second loop.
                    List<String> packageNamesToDelete = new ArrayList<>();
                    for (PkgReadInfo info : readPackages) {
                        if (info.isSelected) {
                            packageNamesToDelete.add(info.packagename);
                        }
                    }
                    for (String packageName : packageNamesToDelete) {
                        appDatabase.showNotiUserDao().deleteAllOfPkg(packageName);
                    }
                    // Only the group multi-select flag is reset; the isSelected fields remain set
                    // until actionNotifyChange runs.
                    Noti.getInstance().multiSelectModeGroupNoti = false;
                    ((MainActivity) mContext).hideShowMenuItem(false, false, false);
                    // Refreshes the service's notification only while the service's static running
                    // flag is set.
                    if (NotificationService.IS_SERVICE_RUNNING) {
                        NotificationService.sInstance.updateNotification();
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase("com.example.appowner.notiaction_notify_data_set_changed_group_noti")) {
                // Clears the selection without touching the database.
                actionNotifyChange();
            }
        }
    }


}
