/*
 * Works on the Room database directly, with no screens. Each test inserts NotifInfo rows through
 * the DAO, then reads the LiveData lists or package summaries and compares texts or package names
 * in order. rows() activates a LiveData with an empty forever observer before calling getValue.
 * notif() and app() fill only the fields the queries use. The last test checks NotifInfo's
 * Parcelable round trip and its equals, both against PkgReadInfo and against other NotifInfo
 * objects.
 */
package valromex.notisaver.whatsdelete.notificationsaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import androidx.lifecycle.LiveData;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppInfo;
import valromex.notisaver.whatsdelete.notificationsaver.database.GroupDao;
import valromex.notisaver.whatsdelete.notificationsaver.database.GroupInfo;
import valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfo;
import valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfoDao;
import valromex.notisaver.whatsdelete.notificationsaver.model.PkgReadInfo;

/**
 * The storage rules the jobs rest on: the unread/saved split, the package summaries, marking a
 * conversation read, the deletes, the default groups and how a NotifInfo travels and compares.
 */
public class StorageTest extends AppTestBase {

    /**
     * Set again before each test by openDatabase.
     */
    private AppDatabase db;
    private NotifInfoDao dao;

    @Before
    public void openDatabase() {
        db = AppDatabase.getAppDatabase(app);
        dao = db.showNotiUserDao();
    }

    @Test
    public void unreadAndSavedListsSplitByReadStateNewestFirst() {
        insert("a.chat", "Ann", "old", 1000, 0);
        insert("a.chat", "Ann", "same time, first", 2000, 0);
        insert("a.chat", "Ann", "same time, second", 2000, 0);
        insert("b.mail", "Bob", "read", 3000, 1);

        // The unread list holds only rows with read state 0, newest time first. The two rows at
        // 2000 come back with the later-inserted one first.
        assertEquals(Arrays.asList("same time, second", "same time, first", "old"),
                texts(dao.getUnreadNotifications()));
        // The saved list holds every row, read or not, in the same order.
        assertEquals(Arrays.asList("read", "same time, second", "same time, first", "old"),
                texts(dao.getreadNotifications()));
    }

    @Test
    public void packagesCarryTheirAppAndUnreadCountNewestPackageFirst() {
        byte[] icon = {1, 2, 3};
        // a.chat has save 1 and show 0, b.mail has save 0 and show 1, and c.news gets no AppInfo
        // at all.
        db.appDao().insertAllApps(Arrays.asList(app("a.chat", "Chat", icon, 1, 0), app("b.mail", "Mail", null, 0, 1)));
        insert("a.chat", "Ann", "1", 1000, 0);
        insert("a.chat", "Ann", "2", 2000, 0);
        insert("a.chat", "Ann", "read, newest of all", 5000, 1);
        insert("b.mail", "Bob", "3", 3000, 0);
        insert("c.news", "Cy", "all read", 4000, 1);

        // Unread: only unread rows count for the order, so b.mail (3000) comes before a.chat (2000).
        List<PkgReadInfo> unread = dao.getUnreadPackages();
        // c.news has no unread row, so it is missing from the unread packages.
        assertEquals(Arrays.asList("b.mail", "a.chat"), packages(unread));
        PkgReadInfo chat = unread.get(1);
        assertEquals("Chat", chat.appName);
        assertArrayEquals(icon, chat.appIcon);
        // canSaveInfo and isShowNoti come from the AppInfo's isAccessNotif and isShowNotif, set in
        // app().
        assertEquals(1, chat.canSaveInfo);
        assertEquals(0, chat.isShowNoti);
        // 2 counts rows "1" and "2"; the read row at 5000 is left out.
        assertEquals(2, chat.unreadCount);
        PkgReadInfo mail = unread.get(0);
        assertEquals("Mail", mail.appName);
        assertEquals(0, mail.canSaveInfo);
        assertEquals(1, mail.isShowNoti);
        assertEquals(1, mail.unreadCount);

        // Saved: every package once, ordered by its newest row, still counting only unread rows.
        List<PkgReadInfo> saved = dao.getreadPackages();
        // a.chat comes first because of its read row at 5000, then c.news (4000), then b.mail
        // (3000).
        assertEquals(Arrays.asList("a.chat", "c.news", "b.mail"), packages(saved));
        assertEquals(2, saved.get(0).unreadCount);
        // c.news has only read rows, so its count is 0; it is listed even though it has no
        // AppInfo.
        assertEquals(0, saved.get(1).unreadCount);
    }

    @Test
    public void markAsReadAndDeletesTouchOnlyTheirRows() {
        insert("a.chat", "Ann", "ann 1", 1000, 0);
        insert("a.chat", "Ann", "ann 2", 2000, 0);
        insert("a.chat", "Bob", "bob", 3000, 0);
        insert("b.mail", "Ann", "other app ann", 4000, 0);
        insert("b.mail", "Cy", "cy", 5000, 0);

        // Only a.chat rows titled Ann become read; Bob in the same app and Ann in b.mail stay
        // unread.
        dao.markAsRead("a.chat", "Ann");
        assertEquals(Arrays.asList("cy", "other app ann", "bob"), texts(dao.getUnreadNotifications()));

        // Deletes by package and title together, so only a.chat's Bob row goes.
        dao.deleteAllOfTitle("a.chat", "Bob");
        assertEquals(Arrays.asList("cy", "other app ann", "ann 2", "ann 1"), texts(dao.getreadNotifications()));

        // Index 2 in newest-first order is "ann 2"; deleting by its database id removes that row
        // only.
        dao.deleteNotiByID(rows(dao.getreadNotifications()).get(2).getId());
        assertEquals(Arrays.asList("cy", "other app ann", "ann 1"), texts(dao.getreadNotifications()));

        // Removes both b.mail rows, whatever their titles.
        dao.deleteAllOfPkg("b.mail");
        assertEquals(Arrays.asList("ann 1"), texts(dao.getreadNotifications()));
    }

    @Test
    public void defaultGroupsExistAndGroupsCanBeAddedRenamedAndDeleted() {
        GroupDao groups = db.groupDao();
        List<GroupInfo> all = groups.getAll();
        // Two groups exist before any insert: ids 1 and 2, the localized names, and editable 0.
        assertEquals(2, all.size());
        assertGroup(all.get(0), 1, app.getString(R.string.group_new_noti), 0);
        assertGroup(all.get(1), 2, app.getString(R.string.group_saved_noti), 0);

        GroupInfo work = new GroupInfo();
        work.setGroupName("Work");
        work.setIsEditable(1);
        long id = groups.insert(work);
        // insert returns the new row id, 3, the next after the two defaults.
        assertEquals(3, id);

        groups.updateGroupName((int) id, "Office");
        assertGroup(groups.getAll().get(2), 3, "Office", 1);
        // Renaming by id leaves the default groups untouched.
        assertEquals(app.getString(R.string.group_new_noti), groups.getAll().get(0).getGroupName());

        // Room's delete matches by primary key, so the returned id must be set on the entity
        // first.
        work.setGroupId((int) id);
        groups.deleteGroup(work);
        assertEquals(2, groups.getAll().size());
    }

    @Test
    public void notifInfoParcelsEveryFieldAndEqualsItsPackageAndId() {
        NotifInfo info = notif("a.chat", "Ann", "hello", 1234567890123L, 1);
        info.setId(7);
        info.setTitleCount(3);
        info.setAppname("Chat");
        info.setContactInfo("+100");
        info.setImgbitmap(new byte[]{9, 8});
        info.setIsME(1);
        // isSelected is set to show it is not carried: the copy has false.
        info.isSelected = true;

        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // The read position must go back to the start before createFromParcel reads.
        parcel.setDataPosition(0);
        NotifInfo copy = NotifInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(3, copy.getTitleCount());
        assertEquals("Chat", copy.getAppname());
        assertEquals("+100", copy.getContactInfo());
        assertEquals("hello", copy.getEtext());
        assertEquals(7, copy.getId());
        assertArrayEquals(new byte[]{9, 8}, copy.getImgbitmap());
        assertEquals(1, copy.getIsME());
        assertEquals(1, copy.getNotireadstate());
        assertEquals("a.chat", copy.getPackname());
        assertEquals(1234567890123L, copy.getTime());
        assertEquals("Ann", copy.getTitle());
        assertFalse(copy.isSelected);

        PkgReadInfo chat = new PkgReadInfo();
        chat.packagename = "a.chat";
        PkgReadInfo mail = new PkgReadInfo();
        mail.packagename = "b.mail";
        // A NotifInfo equals a PkgReadInfo with the same package name.
        assertTrue(info.equals(chat));
        assertFalse(info.equals(mail));
        // The fragments find a notification's package with List.contains/indexOf.
        assertEquals(1, Arrays.asList(mail, chat).indexOf(info));

        NotifInfo sameId = notif("b.mail", "Other", "x", 1, 0);
        sameId.setId(7);
        NotifInfo otherId = notif("a.chat", "Ann", "hello", 1234567890123L, 1);
        otherId.setId(8);
        // Between NotifInfo objects, equality goes by id alone: different content with id 7 is
        // equal, while the same content with id 8 is not.
        assertEquals(info, sameId);
        assertNotEquals(info, otherId);
    }

    private void insert(String pkg, String title, String text, long time, int readState) {
        // The id is not set here; rows read back carry the ids the database gave them.
        dao.insertAll(notif(pkg, title, text, time, readState));
    }

    private static NotifInfo notif(String pkg, String title, String text, long time, int readState) {
        NotifInfo info = new NotifInfo();
        info.setPackname(pkg);
        info.setTitle(title);
        info.setEtext(text);
        info.setTime(time);
        info.setNotireadstate(readState);
        return info;
    }

    private static AppInfo app(String pkg, String name, byte[] icon, int save, int show) {
        AppInfo info = new AppInfo();
        info.setPackageName(pkg);
        info.setAppName(name);
        info.setAppIcon(icon);
        // The save flag is stored as isAccessNotif.
        info.setIsAccessNotif(save);
        info.setIsShowNotif(show);
        return info;
    }

    private static List<NotifInfo> rows(LiveData<List<NotifInfo>> live) {
        // The empty forever observer activates the LiveData so that getValue returns the rows.
        live.observeForever(value -> { });
        return live.getValue();
    }

    private static List<String> texts(LiveData<List<NotifInfo>> live) {
        List<String> texts = new ArrayList<>();
        for (NotifInfo info : rows(live)) {
            texts.add(info.getEtext());
        }
        return texts;
    }

    private static List<String> packages(List<PkgReadInfo> infos) {
        List<String> names = new ArrayList<>();
        for (PkgReadInfo info : infos) {
            names.add(info.packagename);
        }
        return names;
    }

    private static void assertGroup(GroupInfo group, int id, String name, int editable) {
        assertEquals(id, group.getGroupId());
        assertEquals(name, group.getGroupName());
        assertEquals(editable, group.getIsEditable());
    }
}
