/*
 * Room DAO for the per-app rows: batch insert on first start, per-app or all-app flag updates,
 * counts and lookups. MainActivity uses countTotalApp and insertAllApps to fill the table only
 * while it is empty.
 */
package valromex.notisaver.whatsdelete.notificationsaver.database;

import androidx.annotation.IntDef;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Access to the AppInfo table: one row per app with its save and show flags.
 */
@Dao
public interface AppDao {

    /**
     * A flag stored as an int: 1 is on, 0 is off.
     */
    @IntDef({0, 1})
    @Retention(RetentionPolicy.SOURCE)
    @interface DataBaseFlag {
    }

    /**
     * IGNORE skips any row that conflicts with an existing key instead of failing the whole batch.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAllApps(List<AppInfo> appInfo);

    @Update
    void updateRecord(AppInfo appInfo);

    /**
     * Sets the save flag on every row at once, with no WHERE clause.
     */
    @Query("Update AppInfo  SET accessNotification = :value")
    void updateAlltoSave(int value);

    @Query("UPDATE AppInfo SET accessNotification = :canSaveNoti WHERE packageName = :pkName")
    void updateCanSaveNoti(String pkName, @DataBaseFlag int canSaveNoti);

    @Query("UPDATE AppInfo SET showNotification = :canShowNoti WHERE packageName = :pkName")
    void updateCanShowNoti(String pkName, @DataBaseFlag int canShowNoti);

    /**
     * Non-zero only when the package is stored with saving switched on.
     */
    @Query("SELECT COUNT(*) FROM AppInfo WHERE packageName = :pkName AND accessNotification = 1")
    int canSaveAppInfo(String pkName);

    @Query("SELECT COUNT(*) FROM AppInfo where accessNotification = 1")
    int canSaveNotiCount();

    /**
     * LIKE makes "_" and "%" in the argument act as wildcards, and ASCII letters match regardless
     * of case.
     */
    @Query("SELECT * FROM AppInfo where packagename like :packagename")
    AppInfo getInfobyPackage(String packagename);

    @Query("SELECT COUNT(*) FROM appinfo")
    int countTotalApp();

    @Query("SELECT * FROM AppInfo")
    List<AppInfo> getAll();

    /**
     * The LiveData emits again whenever the AppInfo table changes.
     */
    @Query("SELECT * FROM AppInfo where accessNotification = 1")
    LiveData<List<AppInfo>> saveNotificatio_flag();
}
