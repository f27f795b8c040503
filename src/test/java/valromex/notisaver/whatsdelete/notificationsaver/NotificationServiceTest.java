/*
 * Drives the app end to end through the base class's helpers: it installs a fake app, grants
 * notification access, starts the main screen and posts notifications. It then checks the database
 * rows, the text of the service's own notification, what stays in the status bar and the chat
 * screens. saved() and activeKeys() read the database and the listener's active notifications.
 * openChat walks from the main list to the category screen to the chat screen in that order,
 * because each screen is started by the one before it. The reply test also collects the broadcasts
 * sent through the notification's reply PendingIntent.
 */
package valromex.notisaver.whatsdelete.notificationsaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.activities.MainActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.NotiCategoryActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.NotiReadActivity;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfo;

/**
 * Saving what other apps post, hiding what they should not show, and answering a saved
 * conversation through its notification's reply action, through the app's own path.
 */
public class NotificationServiceTest extends AppTestBase {

    /**
     * Package names of the fake apps installed by the tests; MAIL is used only by the flags test.
     */
    private static final String CHAT = "com.chat.app";
    private static final String MAIL = "com.mail.app";
    /**
     * REPLY_ACTION is the action on the reply PendingIntent's intent, and replies() filters sent
     * broadcasts by it; REPLY_KEY is the RemoteInput key whose result is read back.
     */
    private static final String REPLY_ACTION = "com.chat.app.REPLY";
    private static final String REPLY_KEY = "reply_text";

    @Test
    public void savedNotificationIsStoredAndReachesTheOpenChat() {
        installApp(CHAT, "Chat");
        grantNotificationAccess();
        MainActivity main = startApp();
        post(CHAT, "Ann", "hello", 1000);

        List<NotifInfo> stored = saved();
        assertEquals(1, stored.size());
        NotifInfo row = stored.get(0);
        // One list comparison reports every mismatching field at once. Time is written 1000L and
        // read state 0 because Arrays.asList boxes them, and a Long 1000 never equals an Integer
        // 1000.
        assertEquals(Arrays.asList("Ann", "hello", "Chat", CHAT, 1000L, 0),
                Arrays.asList(row.getTitle(), row.getEtext(), row.getAppname(), row.getPackname(), row.getTime(), row.getNotireadstate()));
        // The count of 1 is the single row just saved.
        assertEquals(app.getString(R.string.unread_count_text, 1), serviceNotificationText());

        ActivityController<NotiReadActivity> chatScreen = openChat(main);
        NotiReadActivity chat = chatScreen.get();
        // Opening the chat reads it, and the service's count follows.
        assertEquals(app.getString(R.string.unread_count_text, 0), serviceNotificationText());
        // The text entry is hidden because this notification has no reply action; the reply test
        // shows it visible when one exists.
        assertEquals(View.GONE, chat.findViewById(R.id.layoutEditTextContainer).getVisibility());
        RecyclerView messages = chat.findViewById(R.id.rc_readnoti);
        assertEquals(1, messages.getAdapter().getItemCount());

        post(CHAT, "Ann", "are you there?", 2000);
        post(CHAT, "Bob", "another conversation", 3000);
        // Two, not three: the chat list holds only Ann's conversation in CHAT, so Bob's row is
        // stored (saved() counts 3) but not shown here.
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals(3, saved().size());
        // The user leaves the chat for a while and comes back to it.
        chatScreen.pause().stop().restart().start().resume();
        post(CHAT, "Ann", "welcome back", 4000);
        assertEquals(3, messages.getAdapter().getItemCount());
    }

    @Test
    public void saveAndShowFlagsDecideWhatIsStoredAndWhatStaysInTheStatusBar() {
        installApp(CHAT, "Chat");
        installApp(MAIL, "Mail");
        grantNotificationAccess();
        MainActivity main = startApp();
        AppDatabase db = AppDatabase.getAppDatabase(app);
        // A result of 1 means saving is on for the app's own package.
        assertEquals("the app itself is stored with saving on", 1, db.appDao().canSaveAppInfo(app.getPackageName()));

        StatusBarNotification first = post(CHAT, "Ann", "saved", 1000);
        // Saving off with the row's icon, showing off for the other app.
        RecyclerView rows = layOut(main.findViewById(R.id.rv_notifications));
        // Row 0 is CHAT's, the only package with a saved notification so far. After this click,
        // the later "not saved" post is missing from saved(), which shows the icon turned saving
        // off for CHAT.
        rows.getChildAt(0).findViewById(R.id.imgIcShouldSaveItemAppGroup).performClick();
        // With showing off, MAIL's notification is still saved but is removed from the status bar;
        // its key is missing from activeKeys().
        db.appDao().updateCanShowNoti(MAIL, 0);

        StatusBarNotification unsaved = post(CHAT, "Ann", "not saved", 2000);
        StatusBarNotification hidden = post(MAIL, "Bob", "hidden", 3000);
        // The app's own notification is posted to show it is never stored: saved() ends with
        // exactly two rows.
        post(app.getPackageName(), "own", "own notification", 4000);
        // An app the app has not stored (installed later) keeps its notifications unsaved.
        StatusBarNotification unknown = post("com.new.app", "Eve", "unknown app", 5000);

        List<NotifInfo> stored = saved();
        // Newest first: "hidden" (3000) comes before "saved" (1000); "not saved", the app's own
        // post and "unknown app" are absent.
        assertEquals(Arrays.asList("hidden", "saved"), Arrays.asList(stored.get(0).getEtext(), stored.get(1).getEtext()));
        assertEquals(2, stored.size());
        // Only the MAIL notification, whose show flag is 0, leaves the status bar; unsaved and
        // unknown-app notifications stay.
        List<String> active = activeKeys();
        assertTrue(active.contains(first.getKey()));
        assertTrue(active.contains(unsaved.getKey()));
        assertFalse(active.contains(hidden.getKey()));
        assertTrue(active.contains(unknown.getKey()));
    }

    @Test
    public void replyActionSendsTheTypedTextAndStoresItAsOwnMessage() {
        installApp(CHAT, "Chat");
        grantNotificationAccess();
        MainActivity main = startApp();
        // FLAG_MUTABLE lets the RemoteInput results be filled into the broadcast intent when the
        // reply is sent; setPackage aims it at CHAT.
        PendingIntent reply = PendingIntent.getBroadcast(app, 0, new Intent(REPLY_ACTION).setPackage(CHAT),
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Action action = new NotificationCompat.Action.Builder(R.drawable.ic_notification, "Reply", reply)
                .addRemoteInput(new RemoteInput.Builder(REPLY_KEY).setLabel("Reply").build())
                .build();
        post(CHAT, new NotificationCompat.Builder(app, "test")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("Ann")
                .setContentText("lunch?")
                .addAction(action), 1000);

        NotiReadActivity chat = openChat(main).get();
        // The text entry is visible here because the conversation's notification has an action
        // with a RemoteInput.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layoutEditTextContainer).getVisibility());
        EditText input = chat.findViewById(R.id.etMsgNotiReadActivity);
        View send = chat.findViewById(R.id.tvSendNotiReadActivity);

        // Whitespace-only text counts as empty: the error is shown, no broadcast is sent and no
        // row is added.
        input.setText("   ");
        send.performClick();
        // Idling runs what is queued on the main looper before the window is searched for the
        // error text.
        shadowOf(chat.getMainLooper()).idle();
        assertTrue(shows(chat.getWindow().getDecorView(), app.getString(R.string.empty_msg_error)));
        assertTrue(replies().isEmpty());
        assertEquals(1, saved().size());

        input.setText("at noon");
        send.performClick();
        List<Intent> sent = replies();
        assertEquals(1, sent.size());
        // getResultsFromIntent reads the RemoteInput bundle that sending put into the broadcast,
        // under REPLY_KEY.
        assertEquals("at noon", String.valueOf(android.app.RemoteInput.getResultsFromIntent(sent.get(0)).getCharSequence(REPLY_KEY)));
        List<NotifInfo> stored = saved();
        assertEquals(2, stored.size());
        // The reply row is picked by its isME flag of 1, so the order of the two rows does not
        // matter.
        NotifInfo mine = stored.get(0).getIsME() == 1 ? stored.get(0) : stored.get(1);
        // The reply takes the conversation's title and package, so it belongs to the same chat.
        assertEquals(Arrays.asList("at noon", "Ann", CHAT, 1), Arrays.asList(mine.getEtext(), mine.getTitle(), mine.getPackname(), mine.getIsME()));
        // The chat list now shows both the incoming message and the reply.
        assertEquals(2, ((RecyclerView) chat.findViewById(R.id.rc_readnoti)).getAdapter().getItemCount());
    }

    /** Opens the first conversation as a user does: main list row, then the title row. */
    private ActivityController<NotiReadActivity> openChat(MainActivity main) {
        // Idling lets the main list fill from the database before row 0 is clicked.
        shadowOf(main.getMainLooper()).idle();
        row(main.findViewById(R.id.rv_notifications), 0).performClick();
        NotiCategoryActivity category = next(main, NotiCategoryActivity.class);
        row(category.findViewById(R.id.rc_readnoti), 0).performClick();
        // It returns the controller, not the activity, so a caller can drive the chat's lifecycle,
        // as the first test does.
        return nextController(category, NotiReadActivity.class);
    }

    private List<NotifInfo> saved() {
        LiveData<List<NotifInfo>> live = AppDatabase.getAppDatabase(app).showNotiUserDao().getreadNotifications();
        // The empty forever observer activates the LiveData so that getValue holds the current
        // rows; the observer is never removed.
        live.observeForever(value -> { });
        return live.getValue();
    }

    private String serviceNotificationText() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's own notification is looked up by id 1; its EXTRA_TEXT carries the unread
        // count.
        Notification own = shadowOf(manager).getNotification(1);
        return String.valueOf(own.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private List<String> activeKeys() {
        List<String> keys = new java.util.ArrayList<>();
        // service is the base class's listener instance; its active notifications stand for the
        // status bar.
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            keys.add(sbn.getKey());
        }
        return keys;
    }

    private List<Intent> replies() {
        List<Intent> replies = new java.util.ArrayList<>();
        // Robolectric records each broadcast sent from the application; only those with
        // REPLY_ACTION count as replies.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (REPLY_ACTION.equals(intent.getAction())) {
                replies.add(intent);
            }
        }
        return replies;
    }

    /**
     * Depth-first search of the view tree for a TextView showing exactly this text. contentEquals
     * compares against the CharSequence, so styled text matches too.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
