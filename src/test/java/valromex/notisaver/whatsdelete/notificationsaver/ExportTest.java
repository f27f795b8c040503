/*
 * Tests exporting and deleting conversations on the category screen and on the paged chat tab, as
 * well as the settings screens' vibrate and save-all switches. openConversations installs one app,
 * grants listener access and starts the app. It then posts three notifications in two
 * conversations and opens that app's row. exportAndDelete runs the same long-press, Back, Share
 * and Delete sequence on whatever screen and list it is given, checking the options menu, the
 * exported file and the database. The settings test holds back AsyncTask work so the save screen's
 * loading runs only when the test releases it.
 */
package valromex.notisaver.whatsdelete.notificationsaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.Savenotification.SaveNotiSettingActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.MainActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.NotiCategoryActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.WAViewPagerActivity;
import valromex.notisaver.whatsdelete.notificationsaver.app.Constants;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.SharedPref;
import valromex.notisaver.whatsdelete.notificationsaver.model.PkgReadInfo;
import valromex.notisaver.whatsdelete.notificationsaver.setting.Setting;

/**
 * Exporting and deleting conversations on both screens that offer it, and the settings.
 */
public class ExportTest extends AppTestBase {

    /**
     * Lays the list out first so the row at the position exists, then holds a press on it.
     */
    private static void longPress(RecyclerView list, int position) {
        holdPress(row(list, position));
    }

    /**
     * Opens the conversations of the app of the main screen's first row.
     */
    private <T extends Activity> ActivityController<T> openConversations(String packageName, String label, Class<T> screen) {
        // The three posts make two conversations: Ann's two messages and Bob's one, with Bob's the
        // newest.
        installApp(packageName, label);
        grantNotificationAccess();
        MainActivity main = startApp();
        post(packageName, "Ann", "hello", 1000);
        post(packageName, "Ann", "are you there", 2000);
        post(packageName, "Bob", "yo", 3000);
        // This app is the only one posted to, so it has row 0. The expected screen class sets
        // which screen the click must open.
        row(main.findViewById(R.id.rv_notifications), 0).performClick();
        return nextController(main, screen);
    }

    /**
     * On the given screen: long press and Back, then long press another conversation and Share;
     * after the chooser has covered the screen, long press and Delete, then long press and Back twice.
     */
    private void exportAndDelete(ActivityController<? extends Activity> controller, RecyclerView conversations, String packageName) throws Exception {
        Activity screen = controller.get();
        // The same menu object is read throughout, so its items' visibility follows select mode on
        // and off.
        Menu menu = shadowOf(screen).getOptionsMenu();
        assertFalse(menu.findItem(R.id.menuItemShare).isVisible());
        // The newest conversation, Bob's, comes first; Back leaves select mode and drops its tick.
        longPress(conversations, 0);
        screen.onBackPressed();
        shadowOf(screen.getMainLooper()).idle();
        assertFalse(menu.findItem(R.id.menuItemShare).isVisible());
        assertFalse(screen.isFinishing());
        longPress(conversations, 1);
        // Ann's row, bound to Bob's conversation and back as a reused row is, leaves Ann selected.
        bindAgain(bindAgain(row(conversations, 1), 0), 1);
        assertTrue(menu.findItem(R.id.menuItemShare).isVisible());
        assertTrue(menu.findItem(R.id.menuItemDelete).isVisible());

        shadowOf(screen).clickMenuItem(R.id.menuItemShare);
        // Share writes exactly one file into the app's folder on external storage. It holds Ann's
        // lines as name, tab and text, and nothing of Bob's.
        File[] exports = new File(Environment.getExternalStorageDirectory(), Constants.SAVED_FILES_DIR).listFiles();
        assertEquals(1, exports.length);
        String text = new String(Files.readAllBytes(exports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("Ann\thello"));
        assertFalse(text.contains("Bob"));
        // The chooser wraps a send intent. Its stream Uri, read as a receiving app would read it,
        // must give the same text as the file.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(text, readShared(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM)));
        // Pausing and resuming stands in for the chooser covering the screen; long presses must
        // still select afterwards.
        controller.pause().resume();

        // Row 0 is Bob's conversation. Deleting it leaves this package's read entry with Ann's two
        // messages and one row in the list.
        longPress(conversations, 0);
        assertTrue(menu.findItem(R.id.menuItemShare).isVisible());
        shadowOf(screen).clickMenuItem(R.id.menuItemDelete);
        PkgReadInfo left = AppDatabase.getAppDatabase(app).showNotiUserDao().getreadPackages().get(0);
        assertEquals(packageName, left.packagename);
        assertEquals(2, left.unreadCount);
        assertEquals(1, conversations.getAdapter().getItemCount());

        // The first Back only leaves select mode, and the second one finishes the screen.
        longPress(conversations, 0);
        screen.onBackPressed();
        shadowOf(screen.getMainLooper()).idle();
        assertFalse(menu.findItem(R.id.menuItemDelete).isVisible());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void conversationsAreExportedAndDeletedFromTheCategoryScreen() throws Exception {
        ActivityController<NotiCategoryActivity> category = openConversations("com.chat.app", "Chat", NotiCategoryActivity.class);
        exportAndDelete(category, category.get().findViewById(R.id.rc_readnoti), "com.chat.app");
        // Once closed, the screen no longer hears the long presses made on the next one.
        Menu closed = shadowOf(category.get()).getOptionsMenu();
        category.destroy();
        // The new instance is started with the closed screen's intent, so it lists the same
        // conversations.
        NotiCategoryActivity again = Robolectric.buildActivity(NotiCategoryActivity.class, category.get().getIntent()).setup().get();
        longPress(again.findViewById(R.id.rc_readnoti), 0);
        assertFalse(closed.findItem(R.id.menuItemShare).isVisible());
    }

    @Test
    public void conversationsAreExportedAndDeletedFromTheWhatsAppChatTabAfterItWasCovered() throws Exception {
        // The second app is installed up front so its later notification, posted at 500, gets its
        // own main screen row at position 1.
        installApp("com.whatsapp.w4b", "Business");
        ActivityController<WAViewPagerActivity> pager = openConversations("com.whatsapp", "WhatsApp", WAViewPagerActivity.class);
        // Another package's chat tab, opened later, leaves this tab's conversations in place.
        post("com.whatsapp.w4b", "Cat", "hi", 500);
        row(MainActivity.sInstance.findViewById(R.id.rv_notifications), 1).performClick();
        next(MainActivity.sInstance, WAViewPagerActivity.class);
        // The pager's first fragment is the chat tab, and its list is the one exported from.
        View chatTab = ((FragmentActivity) pager.get()).getSupportFragmentManager().getFragments().get(0).getView();
        exportAndDelete(pager, chatTab.findViewById(R.id.rc_readnoti), "com.whatsapp");
    }

    @Test
    public void settingsStoreTheVibrateChoiceAndSwitchingTheLastAppOnChecksSaveAll() {
        installApp("com.chat.app", "Chat");
        grantNotificationAccess();
        MainActivity main = startApp();
        // An app installed after the others were stored is stored by the settings, unsaved, while
        // the switch already compares the counts.
        installApp("com.new.app", "New");
        // AsyncTask work is queued in this list instead of running, so the save screen opens
        // before its loading finishes.
        List<Runnable> loading = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        // The drawer's second entry is Settings.
        row(main.findViewById(R.id.recyclerNavDrawerMain), 1).performClick();
        Setting setting = next(main, Setting.class);
        Switch vibrate = setting.findViewById(R.id.switchVibrateSetting);
        // Vibrate starts on. One click stores false under its key, which reads back false even
        // when true is the default.
        assertTrue(vibrate.isChecked());
        vibrate.performClick();
        assertFalse(SharedPref.getInstance(app).getSpBoolean(Setting.KEY_IS_VIBRATE_ALLOWED, true));
        setting.findViewById(R.id.tvSaveNotiSetting).performClick();
        SaveNotiSettingActivity saveSetting = next(setting, SaveNotiSettingActivity.class);
        // The queued tasks run from a copy, so tasks queued while running do not disturb the loop.
        // Idling the main looper then delivers their results.
        new ArrayList<>(loading).forEach(Runnable::run);
        shadowOf(saveSetting.getMainLooper()).idle();
        Switch saveAll = saveSetting.findViewById(R.id.sw_save_all);
        assertFalse(saveAll.isChecked());

        RecyclerView apps = saveSetting.findViewById(R.id.rc_valromex);
        // Each app switch still off is turned on. Once the last one is, save-all checks itself and
        // the new app is stored as saved.
        for (int i = 0; i < apps.getAdapter().getItemCount(); i++) {
            Switch appSwitch = row(apps, i).findViewById(R.id.sw_change_state);
            if (!appSwitch.isChecked()) {
                appSwitch.performClick();
            }
        }
        assertEquals(1, AppDatabase.getAppDatabase(app).appDao().canSaveAppInfo("com.new.app"));
        assertTrue(saveAll.isChecked());
    }
}
