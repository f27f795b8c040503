/*
 * Drives the chat screen and the group editor through the running app. Each test starts from two
 * installed apps, then either posts notifications to the service or writes a group straight into
 * the database, and walks from screen to screen with next. It checks both the rows on screen and
 * the Room tables behind them. Selection is tested against row reuse by rebinding rows with
 * bindAgain. Dialogs and popup menus are reached through Robolectric's record of the last ones
 * shown.
 */
package valromex.notisaver.whatsdelete.notificationsaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.activities.AppPickerActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.EditGroupActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.MainActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.NotiCategoryActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.NotiReadActivity;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppInfo;
import valromex.notisaver.whatsdelete.notificationsaver.database.GroupAppJunction;
import valromex.notisaver.whatsdelete.notificationsaver.database.GroupInfo;
import valromex.notisaver.whatsdelete.notificationsaver.model.NavDrawer;

public class ChatAndGroupsTest extends AppScreens {

    @Test
    public void selectedChatMessagesAreCopiedAndDeleted() {
        MainActivity main = startWithTwoApps();
        // Three messages from one sender form a single conversation, and the chat lists them
        // oldest first, so row 1 is "there" and rows 0 and 2 are "hi" and "bye".
        post(CHAT, "Ann", "hi", 1000);
        post(CHAT, "Ann", "there", 2000);
        post(CHAT, "Ann", "bye", 3000);
        idle();
        // Chat is the only app posted to, so it has the main screen's first unread row; Ann's
        // conversation is the category's first row.
        rows(main, R.id.rv_notifications).get(0).performClick();
        NotiCategoryActivity category = next(main, NotiCategoryActivity.class);
        rows(category, R.id.rc_readnoti).get(0).performClick();
        NotiReadActivity chat = next(category, NotiReadActivity.class);
        idle();
        // A held press on a message shares its text and does not open it as well.
        holdPress(rows(chat, R.id.rc_readnoti).get(1));
        Intent share = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("there", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        assertNull(shadowOf(chat).getNextStartedActivity());

        // Select mode shows a checkbox on each row, and taps then tick rows instead of opening
        // them.
        shadowOf(chat).clickMenuItem(R.id.menuItemNotiReadSelect);
        List<View> rows = rows(chat, R.id.rc_readnoti);
        assertTrue(shown(rows.get(0), R.id.cbSelectItemReadNoti));
        rows.get(0).performClick();
        rows.get(2).performClick();
        // The selected first row, bound to the second message and back, leaves the first selected.
        bindAgain(bindAgain(rows.get(0), 1), 0);
        // Copy joins the ticked messages in list order, each as sender, newline and text, with a
        // blank line between them: rows 0 and 2 give Ann/hi and Ann/bye.
        shadowOf(chat).clickMenuItem(R.id.menuItemCopyNotiRead);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("Ann\nhi\n\nAnn\nbye", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Select mode is entered again and rows 0, 1 and 0 are tapped, so row 0 is toggled back
        // off. Only "there" is then deleted, and hi and bye stay both on screen and in storage.
        shadowOf(chat).clickMenuItem(R.id.menuItemNotiReadSelect);
        rows = rows(chat, R.id.rc_readnoti);
        rows.get(0).performClick();
        rows.get(1).performClick();
        rows.get(0).performClick();
        shadowOf(chat).clickMenuItem(R.id.menuItemDeleteNotiRead);
        assertEquals(Arrays.asList("hi", "bye"), column(chat, R.id.rc_readnoti, R.id.tv_msg_title_1));
        assertEquals(Arrays.asList(CHAT + " Ann: hi", CHAT + " Ann: bye"), stored());
    }

    @Test
    public void editGroupAddsANamedGroupWithItsPickedAppsAsATab() {
        MainActivity main = startWithTwoApps();
        AppDatabase db = AppDatabase.getAppDatabase(app);
        rowWith(main, R.id.recyclerNavDrawerMain, R.id.tvTitleNavDrawerMain, NavDrawer.EDIT_GROUP).performClick();
        EditGroupActivity edit = next(main, EditGroupActivity.class);
        idle();
        // The editor lists the same groups, in the same order, as the main screen's tabs.
        assertEquals(tabs(main), column(edit, R.id.recyclerGroupsList, R.id.etGroupNameItemGroupList));

        edit.findViewById(R.id.fab).performClick();
        // The fab opens a name dialog. An empty name shows a toast, keeps the dialog open and adds
        // nothing to the two default groups.
        Dialog input = lastDialog();
        input.findViewById(R.id.btnPosDialogInput).performClick();
        assertEquals("Please write atleast 1 char", ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.groupDao().getAll().size());
        assertTrue(input.isShowing());

        ((EditText) input.findViewById(R.id.etInputDialogInput)).setText("Work");
        input.findViewById(R.id.btnPosDialogInput).performClick();
        assertFalse(input.isShowing());
        // Index 2 is the group just added, after the two defaults. Saving its name also opened the
        // app picker for it.
        GroupInfo work = db.groupDao().getAll().get(2);
        assertEquals("Work", work.getGroupName());
        ActivityController<AppPickerActivity> pickerScreen = nextController(edit, AppPickerActivity.class);
        // The user leaves the picker for a while and comes back to it.
        pickerScreen.pause().stop().restart().start().resume();
        AppPickerActivity picker = pickerScreen.get();
        idle();
        // Each picker switch writes the group-app link at once, and the Chat switch adds only
        // CHAT.
        rowWith(picker, R.id.recyclerAppListAppPicker, R.id.tv_app_name, "Chat").findViewById(R.id.sw_change_state).performClick();
        assertEquals(Arrays.asList(CHAT), packages(db.groupAppDao().getAllByGroupId(work.getGroupId())));
        // The all-apps switch links every stored app to the group. Both lists are sorted so the
        // comparison does not rest on the order each query returns.
        picker.findViewById(R.id.switchAllAppsAppPicker).performClick();
        List<String> all = new ArrayList<>();
        for (AppInfo appInfo : db.appDao().getAll()) {
            all.add(appInfo.getPackageName());
        }
        List<String> picked = packages(db.groupAppDao().getAllByGroupId(work.getGroupId()));
        Collections.sort(all);
        Collections.sort(picked);
        assertEquals(all, picked);

        // Back sets the editor's result, but Robolectric does not deliver it by itself.
        // receiveResult hands it to the main screen, which then shows Work after the two defaults.
        edit.onBackPressed();
        shadowOf(main).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();
        assertEquals(Arrays.asList(app.getString(R.string.group_new_noti), app.getString(R.string.group_saved_noti), "Work"), tabs(main));
    }

    @Test
    public void userGroupsAreRenamedAndDeletedButDefaultGroupsCannotBeEdited() {
        MainActivity main = startWithTwoApps();
        AppDatabase db = AppDatabase.getAppDatabase(app);
        // The group is inserted directly and marked editable, with CHAT as its one app. The id
        // Room returns is what links the junction row to it.
        GroupInfo work = new GroupInfo();
        work.setGroupName("Work");
        work.setIsEditable(1);
        int workId = (int) db.groupDao().insert(work);
        GroupAppJunction chat = new GroupAppJunction();
        chat.setGroupId(workId);
        chat.setPackageName(CHAT);
        db.groupAppDao().insert(chat);
        // The editor is opened through the main screen's static instance rather than from the
        // drawer.
        MainActivity.sInstance.startEditGroupActivity();
        EditGroupActivity edit = next(main, EditGroupActivity.class);
        idle();

        // Only editable groups show the more menu: the defaults at rows 0 and 1 do not, and Work
        // at row 2 does.
        List<View> rows = rows(edit, R.id.recyclerGroupsList);
        assertFalse(shown(rows.get(0), R.id.layoutMoreContainerItemGroup));
        assertFalse(shown(rows.get(1), R.id.layoutMoreContainerItemGroup));
        assertTrue(shown(rows.get(2), R.id.layoutMoreContainerItemGroup));
        // Bound again, Work's row shows its one app's icon once.
        assertEquals(1, ((ViewGroup) bindAgain(rows.get(2), 2).findViewById(R.id.layoutAppcIconsContainerItemGroupList)).getChildCount());
        // Tapping a default group shows a snackbar error and starts no screen.
        rows.get(1).performClick();
        assertEquals(app.getString(R.string.cannot_edit_group_error), snackbar(edit));
        assertNull(shadowOf(edit).getNextStartedActivity());

        View row = rows.get(2);
        EditText name = row.findViewById(R.id.etGroupNameItemGroupList);
        // Edit name enables the name field, and Save writes the new name to the database and
        // disables the field again.
        pickFromMoreMenu(row, R.id.menuEditGroupName);
        assertTrue(name.isEnabled());
        name.setText("Home");
        row.findViewById(R.id.tvSaveGroupNameItemGroup).performClick();
        assertFalse(name.isEnabled());
        assertEquals("Home", db.groupDao().getAll().get(2).getGroupName());

        // Delete asks for confirmation first. Confirming removes the group and every one of its
        // app links, leaving the two defaults and a list that again matches the tabs.
        pickFromMoreMenu(row, R.id.menuDeleteGroup);
        deliverLiveDataOnALaterTurn();
        ((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, db.groupDao().getAll().size());
        assertEquals(0, db.groupAppDao().getCount(workId));
        assertEquals(tabs(main), column(edit, R.id.recyclerGroupsList, R.id.etGroupNameItemGroupList));
    }

    /**
     * Robolectric records dialogs in the order they were shown, so the last one is the one just
     * opened. With none shown, get(-1) throws.
     */
    private static Dialog lastDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        return dialogs.get(dialogs.size() - 1);
    }

    /**
     * Package names of the junction rows, in the order the query returns them.
     */
    private static List<String> packages(List<GroupAppJunction> junctions) {
        List<String> packages = new ArrayList<>();
        for (GroupAppJunction junction : junctions) {
            packages.add(junction.getPackageName());
        }
        return packages;
    }

    /** Opens the row's more menu and taps the item with the given id. */
    private void pickFromMoreMenu(View row, int itemId) {
        row.findViewById(R.id.imgIcMoreItemGroupList).performClick();
        idle();
        // The more menu appears as a popup window, and its item list is found by walking the
        // popup's views.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        // Items are matched by menu id, not by position, and an id not found fails the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    /**
     * Depth-first search that returns the first ListView at or below the view, or null when there
     * is none; only ViewGroup children are searched.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (View child : children((ViewGroup) view)) {
            if (child instanceof ViewGroup && findList(child) != null) {
                return findList(child);
            }
        }
        return null;
    }
}
