package valromex.notisaver.whatsdelete.notificationsaver.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.model.PkgReadInfo;

/**
 * Access to the saved notifications. Lists come newest first.
 */
@Dao
public interface NotifInfoDao {

    @Insert
    void insertAll(NotifInfo... notifInfos);

    /**
     * Marks one conversation read: the rows of this package with this title.
     */
    @Query("UPDATE NotifInfo SET notireadstate = 1 WHERE packagename = :packageName AND title = :title")
    void markAsRead(String packageName, String title);

    @Query("DELETE FROM NotifInfo WHERE packagename = :packageName AND title = :title")
    void deleteAllOfTitle(String packageName, String title);

    @Query("DELETE FROM NotifInfo WHERE packagename = :packageName")
    void deleteAllOfPkg(String packageName);

    @Query("DELETE FROM NotifInfo WHERE id = :id")
    void deleteNotiByID(int id);

    @Query("SELECT * FROM NotifInfo WHERE notireadstate = 0 ORDER BY timefromNoti DESC, id DESC")
    LiveData<List<NotifInfo>> getUnreadNotifications();

    @Query("SELECT * FROM NotifInfo ORDER BY timefromNoti DESC, id DESC")
    LiveData<List<NotifInfo>> getreadNotifications();

    /**
     * One row per package that has unread notifications, with the app's stored name, icon and
     * flags; the package with the newest notification comes first.
     */
    @Query("SELECT n.packagename, a.appName, a.appIcon, a.accessNotification, a.showNotification, SUM(n.notireadstate = 0) AS unreadCount FROM NotifInfo n LEFT JOIN AppInfo a ON a.packageName = n.packagename WHERE n.notireadstate = 0 GROUP BY n.packagename ORDER BY MAX(n.timefromNoti) DESC")
    List<PkgReadInfo> getUnreadPackages();

    /**
     * The same for every package that has saved notifications.
     */
    @Query("SELECT n.packagename, a.appName, a.appIcon, a.accessNotification, a.showNotification, SUM(n.notireadstate = 0) AS unreadCount FROM NotifInfo n LEFT JOIN AppInfo a ON a.packageName = n.packagename GROUP BY n.packagename ORDER BY MAX(n.timefromNoti) DESC")
    List<PkgReadInfo> getreadPackages();
}
