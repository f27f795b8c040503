/*
 * Shows one conversation's saved notifications as a scrolling chat list and, when the source
 * notification carried a reply action, lets the user answer it from an input bar. The list is
 * fetched from the shared Noti map using the title passed in the launch intent. Opening the chat
 * marks it read in the database and asks the running NotificationService to refresh its
 * notification. New notifications arrive over the RX event bus, or a local broadcast receiver with
 * the same logic; they are filtered to this chat by package and title, appended, and marked read.
 * An options menu toggles a shared multi-select mode used by copy and delete, and sent replies are
 * stored as the user's own messages in the same list.
 */
package valromex.notisaver.whatsdelete.notificationsaver.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.RemoteInput;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseAdapter;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.holder.ReadNotiHolder;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfo;
import valromex.notisaver.whatsdelete.notificationsaver.events.NotiReadEvents;
import valromex.notisaver.whatsdelete.notificationsaver.model.Noti;
import valromex.notisaver.whatsdelete.notificationsaver.model.NotificationWear;
import valromex.notisaver.whatsdelete.notificationsaver.service.NotificationService;
import valromex.notisaver.whatsdelete.notificationsaver.utils.RXEventBusUtils;
import valromex.notisaver.whatsdelete.notificationsaver.utils.UtilMethods;

@SuppressLint("ResourceType")
public class NotiReadActivity extends BaseActivity {

    /**
     * Extra key used only by the list-based start overload; getDatafromIntent builds the list from
     * the title extra instead.
     */
    public static final String NOTIF_LIST = "listofunread";
    private static final String TAG = "NotiReadActivity";
    /**
     * Backing list of the adapter. It is the list object fetched from the Noti map, not a copy
     * made here, and every add or remove in this class goes straight into it.
     */
    List<NotifInfo> recivedataforNotiCount;
    /**
     * Only given read state 1 and put into getNotiread during onCreate.
     */
    private NotifInfo notifInfo;
    Map<String, Integer> mp = new HashMap<>();
    private BaseAdapter<NotifInfo, ReadNotiHolder> adapter;
    List<NotifInfo> getNotiread;
    RecyclerView recyclerView;
    RelativeLayout mParentLayout;
    //send message
    RelativeLayout mLayoutSendMsgContainer;
    TextView mTvSendMsg;
    EditText mEtInputMsg;
    private AppDatabase mAppDatabase;
    public static final String CHAT_POSITION = "chat_position";
    public static final int REQUEST_CODE_CHAT_DETAIL = 1221;
    /**
     * Static so other code can tell whether this screen is visible; true from onStart until
     * onStop.
     */
    public static boolean IS_LIVE = false;
    /**
     * Read from the launch intent, defaulting to 0 when the extra is absent.
     */
    private int mChatPosition = 0;
    private static final String NOTI_TITLE  = "noti_title";
    private String mTitle  = "";
    /**
     * Subscription to the RX event bus, created in onCreate and disposed in onDestroy, or in onStop
     * when the screen is finishing.
     */
    private Disposable disposable;

    /**
     * The cast requires the runtime list to be an ArrayList; any other List type throws
     * ClassCastException here.
     */
    public static void start(Context context , List<NotifInfo> list){
        Intent intent = new Intent(context , NotiReadActivity.class) ;
        intent.putParcelableArrayListExtra(NotiReadActivity.NOTIF_LIST , (ArrayList<? extends Parcelable>) list);
        context.startActivity(intent);

    }

    /**
     * The title is the key later used to look the conversation up in the Noti map, so it must
     * match a key stored there.
     */
    public static void start(Context context, String title, int chat_position) {
        Intent intent = new Intent(context, NotiReadActivity.class);
        intent.putExtra(NotiReadActivity.NOTI_TITLE, title);
        intent.putExtra(NotiReadActivity.CHAT_POSITION, chat_position);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        // Set before super.onStart so the flag is already true while the base class starts.
        IS_LIVE = true;
        super.onStart();

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_read);
        recyclerView = findViewById(R.id.rc_readnoti);
        mTvSendMsg = findViewById(R.id.tvSendNotiReadActivity);
        mParentLayout = findViewById(R.id.layoutParentNotiReadActivity);
        mLayoutSendMsgContainer = findViewById(R.id.layoutEditTextContainer);
        mEtInputMsg = findViewById(R.id.etMsgNotiReadActivity);
        // Runs before the adapter is built so the shared width is ready when holders are bound.
        getScreenWidth();
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar; this line requires
        // one.
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Every bus event goes to onReceiveEvent, which filters it; errors and completion are
        // ignored.
        disposable = RXEventBusUtils.getInstance()
                .getSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) {
                        NotiReadActivity.this.onReceiveEvent(event);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
        mTvSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSendMsgOnClick();
            }
        });
        mAppDatabase = AppDatabase.getAppDatabase(this);
        notifInfo = new NotifInfo();
        getNotiread = new ArrayList<>();
        recivedataforNotiCount = new ArrayList<>();
        // Replaces the empty list from the line above; the result is empty when the title is not a
        // key in the Noti map.
        recivedataforNotiCount = getDatafromIntent();
        // mTitle is filled by getDatafromIntent, so the title can only be set after that call.
        setTitle(mTitle);
        notifInfo.setNotireadstate(1);
        if (recivedataforNotiCount != null && recivedataforNotiCount.size() > 0) {
            // Uses the first item's package and title, which identify the whole chat because
            // incoming items are admitted only when both match.
            mAppDatabase.showNotiUserDao().markAsRead(recivedataforNotiCount.get(0).getPackname(), recivedataforNotiCount.get(0).getTitle());
            // The refresh runs only when the service reports itself running and has a live
            // instance.
            if (NotificationService.IS_SERVICE_RUNNING && NotificationService.sInstance != null) {
                NotificationService.sInstance.updateNotification();
            }
        }
        getNotiread.add(notifInfo);
        adapter = new BaseAdapter<>(R.layout.li_noti_reply, ReadNotiHolder.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter.setData(recivedataforNotiCount);
        recyclerView.setAdapter(adapter);
        // Newest items are appended at the end, so this opens the chat at its latest message.
        recyclerView.scrollToPosition(recivedataforNotiCount.size() - 1);
        // Decides whether the reply bar is shown, based on the reply data the service kept for
        // this chat.
        isReplyable();
    }

    /**
     * Stores 70% of the display width in the shared Noti instance, for example 1080 px wide gives
     * 756. If reading the metrics throws, it falls back to 240.
     */
    private void getScreenWidth() {
        try {
            //Determine display width
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Noti.getInstance().mScreenWidth = (int) (0.7 * metrics.widthPixels);
        } catch (Exception e) {
            e.printStackTrace();
            Noti.getInstance().mScreenWidth = 240;
        }
    }

    /**
     * Handles an RX bus event in four steps: check the type, check the action, check the bundle,
     * check that the notification belongs to this chat. Any failed check drops the event silently.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void onReceiveEvent(Object object) {
        if (object instanceof NotiReadEvents) {
            NotiReadEvents events = (NotiReadEvents) object;
            String action = events.getAction();
            Bundle bundle = events.getBundle();
            // Only the new-notification action is handled; other bus events of this type are
            // ignored.
            if (!action.equals("com.example.app.notiaction new noti")) {
                return;
            }
            if (bundle == null) {
                return;
            }
            NotifInfo notifInfo = bundle.getParcelable("new_noti");
            if (!isNotiBelongToThisChat(notifInfo)) {
                return;
            }
            // The item is set to read before it is shown, and the database row is marked read
            // afterwards, so the list and storage agree.
            notifInfo.setNotireadstate(1);
            recivedataforNotiCount.add(notifInfo);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(recivedataforNotiCount.size() - 1);
            isReplyable();
            mAppDatabase.showNotiUserDao().markAsRead(notifInfo.getPackname(), notifInfo.getTitle());
        }
    }

    /**
     * Shows or hides the reply bar. The NotificationWear is looked up with title followed by
     * package, so title "Ann" and package "a.b" give the key "Anna.b". The bar is visible only
     * when both remote inputs and a reply intent exist. With a null or empty list the visibility
     * is left unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void isReplyable() {
        if (recivedataforNotiCount != null && recivedataforNotiCount.size() > 0) {
            NotificationWear notificationWear = NotificationService.getNotiWearFromMap(recivedataforNotiCount.get(0).getTitle() + recivedataforNotiCount.get(0).getPackname());
            if (notificationWear != null && notificationWear.remoteInputs != null && notificationWear.replyIntent != null) {
                mLayoutSendMsgContainer.setVisibility(View.VISIBLE);
            } else {
                mLayoutSendMsgContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the first item, not the most recently appended one; callers use it only for the
     * chat's package, title and contact, which every item shares.
     */
    public NotifInfo getLastNoti() {
        if (recivedataforNotiCount != null && recivedataforNotiCount.size() > 0) {
            return recivedataforNotiCount.get(0);
        }
        return null;
    }

    /**
     * Sends the typed text through the notification's reply action. Blank input shows a snackbar
     * and stops. Otherwise each remote input's result key is filled with the text and the stored
     * reply PendingIntent is fired. The message is saved locally only if sending did not throw.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void tvSendMsgOnClick() {
        // Whitespace-only input counts as empty, but the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(mEtInputMsg.getText().toString().trim())) {
            showSnackBar(getResources().getString(R.string.empty_msg_error), Snackbar.LENGTH_SHORT, mParentLayout);
            return;
        }
        NotifInfo lastNoti = getLastNoti();
        if (lastNoti != null) {
            NotificationWear notificationWear = NotificationService.getNotiWearFromMap(lastNoti.getTitle() + lastNoti.getPackname());
            // The array is sized to the remote input count so each input gets a slot in the loop.
            RemoteInput[] remoteInputs = new RemoteInput[notificationWear.remoteInputs.size()];
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int i = 0;
            for (RemoteInput remoteInput : notificationWear.remoteInputs) {
                remoteInputs[i] = remoteInput;
                // Every result key receives the same text in the kept bundle, so any input the
                // sender reads finds the reply.
                notificationWear.bundle.putCharSequence(remoteInputs[i].getResultKey(), mEtInputMsg.getText().toString());
                i++;
            }
            // Packs the bundle's results into localIntent so the fired PendingIntent receives them
            // as its fill-in data.
            RemoteInput.addResultsToIntent(remoteInputs, localIntent, notificationWear.bundle);
            try {
                // On CanceledException nothing is saved and the input is not cleared, so the user
                // can retry.
                notificationWear.replyIntent.send(this, 0, localIntent);
                saveSentMessage(lastNoti, mEtInputMsg.getText().toString());
            } catch (PendingIntent.CanceledException e) {
                Toast.makeText(this, "replyToLastNotification error: " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Reads the input's result key, label, free-form flag and choice texts into local variables;
     * nothing is returned or stored.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void getDetailsOfNotification(RemoteInput remoteInput) {
        String resultKey = remoteInput.getResultKey();
        String label = remoteInput.getLabel().toString();
        Boolean allowFreeFormInput = remoteInput.getAllowFreeFormInput();
        if (remoteInput.getChoices() != null && remoteInput.getChoices().length > 0) {
            String choices[] = new String[remoteInput.getChoices().length];
            for (int i = 0; i < remoteInput.getChoices().length; i++) {
                choices[i] = remoteInput.getChoices()[i].toString();
            }
        }
    }

    /**
     * Builds a SENDTO intent aimed at a fixed component in another app's package, carrying the
     * text and a contact id made from getContactInfo plus a fixed suffix. Any exception, such as
     * the app not being installed, is shown as a toast.
     */
    private void sendWhatsApp(NotifInfo notifInfo, String sendingmesage) {
        try {

            Intent sendIntent = new Intent();
            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            sendIntent.setAction(Intent.ACTION_SENDTO);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, sendingmesage);

            sendIntent.putExtra("jid", notifInfo.getContactInfo() + "@s.whatsapp.net");
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);

        } catch (Exception e) {
            Toast.makeText(this, "Error/n" + e.toString(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Sends a plain text SMS to the chat's contact info through the default SmsManager, with no
     * sent or delivery callbacks. The message is saved only if sending did not throw; otherwise
     * the exception message is shown in a snackbar.
     */
    public void sendSMS(NotifInfo notifInfo, String sendingmsg) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(notifInfo.getContactInfo(), null, sendingmsg, null, null);
            saveSentMessage(notifInfo, sendingmsg);
        } catch (Exception e) {
            showSnackBar(e.getMessage(), Snackbar.LENGTH_SHORT, mParentLayout);
            e.printStackTrace();
        }
    }

    /**
     * Records an outgoing message. It copies the chat's image, title, package and contact, uses
     * the current time and read state 1, and sets isME to 1 so it is marked as the user's own. The
     * row is inserted into the database and appended to the visible list, and the input is
     * cleared.
     */
    private void saveSentMessage(NotifInfo notifInfo, String sendingMessage) {
        NotifInfo info = new NotifInfo();
        info.setImgbitmap(notifInfo.getImgbitmap());
        info.setTitle(notifInfo.getTitle());
        info.setEtext(sendingMessage);
        info.setPackname(notifInfo.getPackname());
        info.setNotireadstate(1);
        info.setTime(System.currentTimeMillis());
        info.setAppname(new UtilMethods(this).getAppName(notifInfo.getPackname()));
        info.setIsME(1);
        info.setContactInfo(notifInfo.getContactInfo());
        mAppDatabase.showNotiUserDao().insertAll(info);
        recivedataforNotiCount.add(info);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(recivedataforNotiCount.size() - 1);
        mEtInputMsg.setText("");
    }

    /**
     * Has side effects: it sets mTitle and mChatPosition from the intent before looking up the
     * list by title. A title that is not in the map gives a new empty list.
     */
    private List<NotifInfo> getDatafromIntent() {
        mTitle = getIntent().getStringExtra(NotiReadActivity.NOTI_TITLE);
        mChatPosition = getIntent().getIntExtra(NotiReadActivity.CHAT_POSITION, 0);
        List<NotifInfo> list = Noti.getInstance().getNotiMap().get(mTitle);
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Compares package and title case-insensitively against the chat's first item; both must
     * match. A chat with no items left takes none.
     */
    private boolean isNotiBelongToThisChat(NotifInfo notifInfo) {
        NotifInfo info = getLastNoti();
        if (info != null && info.getPackname().equalsIgnoreCase(notifInfo.getPackname()) && info.getTitle().equalsIgnoreCase(notifInfo.getTitle())) {
            return true;
        }
        return false;
    }

    /**
     * Copies the selected items as title and text lines. Two selected items ("Ann","hi") then
     * ("Bob","yo") give "Ann\nhi\n\nBob\nyo". The first item's app name is the clip label. The
     * snackbar and reset run even when nothing was selected.
     */
    private void doCopySelectNotis() {
        String copiedText = "";
        if (Noti.getInstance().multiSelectModeGeneral) {
            for (NotifInfo notis : recivedataforNotiCount) {
                if (!notis.isSelected) {
                    continue;
                }
                if (TextUtils.isEmpty(copiedText)) {
                    copiedText = notis.getTitle() + "\n" + notis.getEtext() + "\n";
                    continue;
                }
                copiedText = copiedText + "\n" + notis.getTitle() + "\n" + notis.getEtext();
            }
            if (!TextUtils.isEmpty(copiedText)) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(recivedataforNotiCount.get(0).getAppname(), copiedText);
                clipboard.setPrimaryClip(clip);
            }
            showSnackBar(getResources().getString(R.string.copy_msg), Snackbar.LENGTH_SHORT, mParentLayout);
            resetAdapter();
        }
    }

    /**
     * Does nothing outside multi-select mode. Selected items are collected first and removed in a
     * second loop, because removing from the list while iterating it would throw
     * ConcurrentModificationException. Each one is deleted from the database by id and removed
     * from the list. Then selection mode ends, the adapter is set again, and the menu returns to
     * showing only select.
     */
    private void confirmAndDelete() {
        if(!Noti.getInstance().multiSelectModeGeneral) {
            return;
        }
        ArrayList<NotifInfo> toRemove = new ArrayList<>();
        for (NotifInfo notifInfo : recivedataforNotiCount){
            if(notifInfo.isSelected){
                toRemove.add(notifInfo);
            }
        }
        for (NotifInfo notifInfo : toRemove){
            mAppDatabase.showNotiUserDao().deleteNotiByID(notifInfo.getId());
            recivedataforNotiCount.remove(notifInfo);
        }
        Noti.getInstance().multiSelectModeGeneral = false;
        adapter.setData(recivedataforNotiCount);
        recyclerView.setAdapter(adapter);
        hideShowMenuItem(false , true,false);
    }

    /**
     * Registers a new MenuActionReceiver with the local broadcast manager for the long-press and
     * new-notification actions.
     */
    private void registerRequiredReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction( "com.example.app.notiaction_long_pressed_read_noti");
        intentFilter.addAction("com.example.app.notiaction new noti");

        LocalBroadcastManager.getInstance(this).registerReceiver(new MenuActionReceiver(), intentFilter);
    }

    //Broadcast Receiver
    private class MenuActionReceiver extends BroadcastReceiver {
        /**
         * Maps the action to a code: long-press gives 0, new notification gives 1. Only code 1 has
         * a branch. It repeats onReceiveEvent's logic, but reads the notification from the intent
         * extra instead of a bundle.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                int code = -1;
                switch (action) {
                    case "com.example.app.notiaction_long_pressed_read_noti":
                        code = 0;
                        break;
                    case "com.example.app.notiaction new noti":
                        code = 1;
                        break;
                }
                switch (code) {
                    case 1:
                        NotifInfo notifInfo = intent.getParcelableExtra("new_noti");
                        if (!isNotiBelongToThisChat(notifInfo)) {
                            return;
                        }
                        notifInfo.setNotireadstate(1);
                        recivedataforNotiCount.add(notifInfo);
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(recivedataforNotiCount.size() - 1);
                        isReplyable();
                        mAppDatabase.showNotiUserDao().markAsRead(notifInfo.getPackname(), notifInfo.getTitle());
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(new MenuActionReceiver());
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In multi-select mode, back only clears the selection and stays on this screen.
        if (Noti.getInstance().multiSelectModeGeneral) {
            resetAdapter();
            return;
        }
        setResultBackToCalling();
        super.onBackPressed();
    }

    public void onErrorEvent() {
    }

    private void setResultBackToCalling() {
    }

    // options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.noti_read_menu, menu);
        // Kept for hideShowMenuItem; copy and delete stay hidden until select mode is entered.
        mMenu = menu;
        MenuItem menuItem = mMenu.findItem(R.id.menuItemCopyNotiRead);
        menuItem.setVisible(false);
        menuItem = mMenu.findItem(R.id.menuItemDeleteNotiRead);
        menuItem.setVisible(false);
        return true;
    }

    private Menu mMenu;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuItemNotiReadSelect:
                // Turns on the shared selection flag and redraws so holders can show selection
                // state. The menu swaps select for copy and delete. The break lets the superclass
                // also see this item.
                Noti.getInstance().multiSelectModeGeneral = true;
                adapter.notifyDataSetChanged();
                hideShowMenuItem(true, false, true);
                break;
            case R.id.menuItemCopyNotiRead:
                doCopySelectNotis();
                return true;
            case R.id.menuItemDeleteNotiRead:
                confirmAndDelete();
                return true;
            // The toolbar home button goes through onBackPressed, so leaving multi-select works
            // the same way as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Also goes through onBackPressed, so up navigation follows the same multi-select rule.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Arguments are copy, select, delete in that order. It needs mMenu to be set, so it must not
     * run before onCreateOptionsMenu.
     */
    public void hideShowMenuItem(boolean copy, boolean select, boolean delete) {
        MenuItem itemCopy = mMenu.findItem(R.id.menuItemCopyNotiRead);
        MenuItem itemSelect = mMenu.findItem(R.id.menuItemNotiReadSelect);
        MenuItem itemDelete = mMenu.findItem(R.id.menuItemDeleteNotiRead);
        itemCopy.setVisible(copy);
        itemSelect.setVisible(select);
        itemDelete.setVisible(delete);
    }

    @Override
    protected void onStop() {
        // A finishing screen ends its bus subscription here, and IS_LIVE is cleared after that.
        if (disposable != null && isFinishing()) {
            disposable.dispose();
        }
        IS_LIVE = false;
        super.onStop();
    }

    /**
     * Clears isSelected on every item, leaves multi-select mode and restores the menu to show only
     * select.
     */
    private void resetAdapter() {
        for (NotifInfo notis : recivedataforNotiCount) {
            notis.isSelected = false;
        }
        Noti.getInstance().multiSelectModeGeneral = false;
        adapter.notifyDataSetChanged();
        hideShowMenuItem(false, true, false);
    }
}
