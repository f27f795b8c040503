/*
 * Checks the main screen from end to end: the access dialog, the group tabs and drawer, and the
 * unread and saved tabs with one row per app. It also covers long-press selection and delete,
 * which tabs still receive the refresh broadcasts, the per-app save and show flags, and the
 * drawer's link rows. Each test posts through the service the app started, idles the main looper,
 * then reads the lists on screen and the stored notifications. heard and activeKeys turn
 * broadcasts and active notifications into values the asserts can compare.
 */
package valromex.notisaver.whatsdelete.notificationsaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.activities.MainActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.NotiCategoryActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.NotiReadActivity;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDao;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.GroupInfo;
import valromex.notisaver.whatsdelete.notificationsaver.model.NavDrawer;
import valromex.notisaver.whatsdelete.notificationsaver.model.Noti;

public class MainScreenTest extends AppScreens {

    @Test
    public void mainScreenShowsGroupTabsDrawerAndAsksForAccessOnlyWithoutIt() {
        installApp(CHAT, "Chat");
        // No listener enabled (set explicitly: androidx caches the last non-null value process-wide).
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        // Without access, the start shows exactly one dialog, and its positive button opens the
        // system's notification listener settings.
        MainActivity main = startApp();
        idle();

        // A fresh database holds only the two default groups, unread and saved, which appear as
        // the tabs.
        assertEquals(Arrays.asList(app.getString(R.string.group_new_noti), app.getString(R.string.group_saved_noti)), tabs(main));
        List<String> entries = new ArrayList<>();
        // The drawer's rows must match NavDrawer's list title for title, in the same order.
        for (NavDrawer entry : NavDrawer.getList(main)) {
            entries.add(entry.getTitle());
        }
        assertEquals(entries, column(main, R.id.recyclerNavDrawerMain, R.id.tvTitleNavDrawerMain));

        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals(1, dialogs.size());
        AlertDialog dialog = (AlertDialog) dialogs.get(0);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());

        // Once access is granted, a second start shows no new dialog, so the recorded list stays
        // the same.
        grantNotificationAccess();
        startApp();
        idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs());
    }

    @Test
    public void unreadTabListsUnreadByAppAndReadingAConversationRemovesIt() {
        MainActivity main = startWithTwoApps();
        post(CHAT, "Ann", "hi", 1000);
        post(MAIL, "Shop", "sale", 1500);
        post(CHAT, "Bob", "yo", 2000);
        post(CHAT, "Ann", "there", 3000);
        idle();

        // Four posts give two rows, one for each app.
        assertEquals(Arrays.asList("Chat", "Mail"), column(main, R.id.rv_notifications, R.id.tv_app_name));
        View chatRow = rowWith(main, R.id.rv_notifications, R.id.tv_app_name, "Chat");
        // A row previews each unread notification as sender and text, newest first.
        assertEquals(Arrays.asList("Ann: there", "Bob: yo", "Ann: hi"), previews(chatRow));

        chatRow.performClick();
        NotiCategoryActivity category = next(main, NotiCategoryActivity.class);
        assertEquals(Arrays.asList("Ann", "Bob"), column(category, R.id.rc_readnoti, R.id.tvNotiTitleItemNotiBySections));
        // Conversations are grouped by title, each with its unread count: two for Ann and one for
        // Bob.
        assertEquals(Arrays.asList("2", "1"), column(category, R.id.rc_readnoti, R.id.tvUnreadNotiCountItemNotiBySections));
        // The list-based start shows the conversations of the notifications it is given.
        NotiCategoryActivity.start(main, new ArrayList<>(Noti.getInstance().getPkgReadInfoMap().get(CHAT)));
        assertEquals(Arrays.asList("Ann", "Bob"), column(next(main, NotiCategoryActivity.class), R.id.rc_readnoti, R.id.tvNotiTitleItemNotiBySections));

        rowWith(category, R.id.rc_readnoti, R.id.tvNotiTitleItemNotiBySections, "Ann").performClick();
        NotiReadActivity chat = next(category, NotiReadActivity.class);
        // Messages inside a conversation run oldest first.
        assertEquals(Arrays.asList("hi", "there"), column(chat, R.id.rc_readnoti, R.id.tv_msg_title_1));

        // Opening Ann's chat marks it read, so after idling, Chat's unread row previews only Bob.
        idle();
        assertEquals(Arrays.asList("Chat", "Mail"), column(main, R.id.rv_notifications, R.id.tv_app_name));
        assertEquals(Arrays.asList("Bob: yo"), previews(rowWith(main, R.id.rv_notifications, R.id.tv_app_name, "Chat")));
        // A title with no conversation kept for it opens an empty chat.
        NotiReadActivity.start(main, "Nobody", 0);
        assertEquals("Nobody", next(main, NotiReadActivity.class).getTitle());
    }

    @Test
    public void savedTabListsEverySavedNotificationByApp() {
        MainActivity main = startWithTwoApps();
        post(CHAT, "Ann", "hi", 1000);
        post(MAIL, "Shop", "sale", 1500);
        post(CHAT, "Ann", "there", 2000);
        idle();

        // The saved tab keeps notifications after they are read. Opening Chat's saved row reads
        // Ann's whole conversation.
        rowWith(main, R.id.rc_noitfication_save, R.id.tv_app_name, "Chat").performClick();
        NotiCategoryActivity category = next(main, NotiCategoryActivity.class);
        assertEquals(Arrays.asList("Ann"), column(category, R.id.rc_readnoti, R.id.tvNotiTitleItemNotiBySections));
        rows(category, R.id.rc_readnoti).get(0).performClick();
        NotiReadActivity chat = next(category, NotiReadActivity.class);
        assertEquals(Arrays.asList("hi", "there"), column(chat, R.id.rc_readnoti, R.id.tv_msg_title_1));

        idle();
        // Reading took Chat off the unread tab, but the saved tab still lists both apps and both
        // of Ann's messages.
        assertEquals(Arrays.asList("Mail"), column(main, R.id.rv_notifications, R.id.tv_app_name));
        assertEquals(Arrays.asList("Chat", "Mail"), column(main, R.id.rc_noitfication_save, R.id.tv_app_name));
        assertEquals(Arrays.asList("Ann: there", "Ann: hi"), previews(rowWith(main, R.id.rc_noitfication_save, R.id.tv_app_name, "Chat")));

        // Chat's row, selected, bound to Mail and back as a reused row is: Mail's one preview, Chat still ticked.
        holdPress(rows(main, R.id.rc_noitfication_save).get(0));
        View chatRow = rows(main, R.id.rc_noitfication_save).get(0);
        assertEquals(Arrays.asList("Shop: sale"), previews(bindAgain(chatRow, 1)));
        assertTrue(((CheckBox) bindAgain(chatRow, 0).findViewById(R.id.cbItemAppsGroup)).isChecked());
    }

    @Test
    public void longPressSelectsAppsWhoseNotificationsDeleteRemovesAndBackLeavesSelectMode() {
        MainActivity main = startWithTwoApps();
        post(CHAT, "Ann", "hi", 1000);
        post(MAIL, "Shop", "sale", 1500);
        post(CHAT, "Bob", "yo", 2000);
        idle();
        // Delete lives in the toolbar's menu and shows only in select mode.
        MenuItem delete = ((Toolbar) main.findViewById(R.id.toolbarMain)).getMenu().findItem(R.id.menuItemDelete);
        assertFalse(delete.isVisible());

        holdPress(rowWith(main, R.id.rv_notifications, R.id.tv_app_name, "Chat"));
        assertTrue(delete.isVisible());
        // Chat's row, bound to Mail and back as a reused row is, shows Mail's one preview and keeps Chat selected.
        View chat = rows(main, R.id.rv_notifications).get(0);
        assertEquals(Arrays.asList("Shop: sale"), previews(bindAgain(chat, 1)));
        bindAgain(chat, 0);
        // In select mode every row shows its checkbox, not only the one pressed.
        for (View row : rows(main, R.id.rv_notifications)) {
            assertTrue(shown(row, R.id.cbItemAppsGroup));
        }
        // Deleting the ticked Chat row removes its notifications from the list and from storage.
        // Mail's stay, and select mode ends.
        shadowOf(main).clickMenuItem(R.id.menuItemDelete);
        idle();
        assertEquals(Arrays.asList("Mail"), column(main, R.id.rv_notifications, R.id.tv_app_name));
        assertEquals(Arrays.asList(MAIL + " Shop: sale"), stored());
        assertFalse(delete.isVisible());

        // Back in select mode leaves it without finishing the screen or deleting anything.
        holdPress(rows(main, R.id.rv_notifications).get(0));
        assertTrue(delete.isVisible());
        main.onBackPressed();
        idle();
        assertFalse(main.isFinishing());
        assertFalse(delete.isVisible());
        assertFalse(shown(rows(main, R.id.rv_notifications).get(0), R.id.cbItemAppsGroup));
        assertEquals(Arrays.asList(MAIL + " Shop: sale"), stored());

        // A held press on the saved tab keeps its row ticked as well.
        holdPress(rows(main, R.id.rc_noitfication_save).get(0));
        assertTrue(((CheckBox) rows(main, R.id.rc_noitfication_save).get(0).findViewById(R.id.cbItemAppsGroup)).isChecked());
    }

    @Test
    public void tabsThePagerDropsStopHearingTheMenu() {
        // Two user groups make four tabs, enough pages for the pager to drop some of them.
        for (String name : new String[]{"Work", "Home"}) {
            GroupInfo group = new GroupInfo();
            group.setGroupName(name);
            AppDatabase.getAppDatabase(app).groupDao().insert(group);
        }
        ViewPager pager = startWithTwoApps().findViewById(R.id.viewPagerMain);
        // The pager drops the tabs two pages or more away from the one shown.
        pager.setCurrentItem(3, false);
        idle();
        // From page 3, the unread and saved tabs at pages 0 and 1 have been dropped and no longer
        // receive their actions.
        assertFalse(heard("com.example.devuser.notiaction_notify_data_set_changed_new_noti"));
        assertFalse(heard("com.example.appowner.notiaction_notify_data_set_changed_save_noti"));
        pager.setCurrentItem(0, false);
        idle();
        // Back on page 0, the group tab has been dropped while the unread tab receives its action
        // again.
        assertFalse(heard("com.example.appowner.notiaction_notify_data_set_changed_group_noti"));
        assertTrue(heard("com.example.devuser.notiaction_notify_data_set_changed_new_noti"));
    }

    /**
     * LocalBroadcastManager.sendBroadcast returns true only when some registered receiver matched
     * the intent.
     */
    private boolean heard(String action) {
        return LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action));
    }

    @Test
    public void rowIconsFlipTheAppsSaveAndShowFlagsAndLaterPostsFollowThem() {
        MainActivity main = startWithTwoApps();
        post(CHAT, "Ann", "hi", 1000);
        idle();
        AppDao apps = AppDatabase.getAppDatabase(app).appDao();
        View row = rows(main, R.id.rv_notifications).get(0);

        // Each icon flips one flag on the app's stored row, taking both save and show from 1 to 0.
        row.findViewById(R.id.imgIcShouldSaveItemAppGroup).performClick();
        row.findViewById(R.id.imgIcShowDontShowItemAppsGroup).performClick();
        assertEquals(0, apps.canSaveAppInfo(CHAT));
        assertEquals(0, apps.getInfobyPackage(CHAT).getIsShowNotif());
        // With both flags off, a new post is not stored and does not stay among the service's
        // active notifications.
        String hidden = post(CHAT, "Ann", "lost", 2000).getKey();
        assertEquals(Arrays.asList(CHAT + " Ann: hi"), stored());
        assertFalse(activeKeys().contains(hidden));

        // Clicking again sets both back to 1, and the next post is stored and stays active.
        row.findViewById(R.id.imgIcShouldSaveItemAppGroup).performClick();
        row.findViewById(R.id.imgIcShowDontShowItemAppsGroup).performClick();
        assertEquals(1, apps.canSaveAppInfo(CHAT));
        assertEquals(1, apps.getInfobyPackage(CHAT).getIsShowNotif());
        String shownKey = post(CHAT, "Ann", "kept", 3000).getKey();
        assertEquals(Arrays.asList(CHAT + " Ann: hi", CHAT + " Ann: kept"), stored());
        assertTrue(activeKeys().contains(shownKey));
    }

    /**
     * Keys of the notifications the service reports as active, used to check which posts it left
     * showing.
     */
    private List<String> activeKeys() {
        List<String> keys = new ArrayList<>();
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            keys.add(sbn.getKey());
        }
        return keys;
    }

    @Test
    public void drawerShareRateAndPolicyRowsOpenTheirLinks() {
        MainActivity main = startWithTwoApps();
        String pkg = app.getPackageName();

        // Share wraps a send intent in a chooser, and its text contains the store link followed by
        // this package name.
        rowWith(main, R.id.recyclerNavDrawerMain, R.id.tvTitleNavDrawerMain, NavDrawer.SHARE_APP).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.store_link) + pkg));

        // Rate opens the rate link followed by the package name, while Policy opens the policy
        // link on its own.
        rowWith(main, R.id.recyclerNavDrawerMain, R.id.tvTitleNavDrawerMain, NavDrawer.RATE_US).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(app.getString(R.string.rate_link) + pkg), rate.getData());

        rowWith(main, R.id.recyclerNavDrawerMain, R.id.tvTitleNavDrawerMain, NavDrawer.POLICY).performClick();
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Uri.parse(app.getString(R.string.policy_link)), policy.getData());
    }
}
