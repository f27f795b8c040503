/*
 * Implements AppDao on a RoomDatabase, keeping one AppInfo row per app with icon bytes, name, id,
 * two integer flags (accessNotification and showNotification) and a package name. The constructor
 * builds the insert adapters, the update adapter and the shared statements once. Write methods
 * acquire a statement, run it inside a transaction and release it in finally. Read methods take a
 * pooled RoomSQLiteQuery, bind it and turn the cursor into AppInfo objects, a count or bytes, then
 * close the cursor and release the query. Two methods return LiveData lists that re-run their
 * query whenever the AppInfo table changes.
 */
package valromex.notisaver.whatsdelete.notificationsaver.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Apart from the two LiveData methods, each method runs its SQL on the calling thread and returns
 * only after its transaction has ended or its cursor is closed.
 */
public final class AppDao_Impl implements AppDao {
  /**
   * Shared by every adapter and statement below; it supplies transactions, queries, the query
   * executor and the invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Used for bulk loads: with OR IGNORE, a row that breaks a constraint is skipped and the rest of
   * the list is still inserted.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAppInfo;

  /**
   * Used for one row: OR ABORT makes a constraint conflict throw, so insertSingleApp leaves its
   * transaction without marking it successful.
   */
  private final EntityInsertionAdapter __insertionSingleAdapterOfAppInfo;

  /**
   * Matches rows by id and overwrites all six columns from the AppInfo, so null icon or name
   * values are written as NULL.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAppInfo;

  /**
   * Each shared statement is compiled on first acquire and then reused, so every acquire must be
   * paired with a release before the next caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAllAppsDontShowNoti;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllappsShowNoti;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAlltoSave;

  /**
   * The two statements here match packageName with =, so only exact names match, while the two
   * Notif statements below use LIKE.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCanSaveNoti;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCanShowNoti;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotifAccess;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotifVisibility;

  public AppDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppInfo = new EntityInsertionAdapter<AppInfo>(__db) {
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an AppInfo whose id was never set is
        // inserted with a NULL id rather than a literal 0, while an id such as 7 is inserted as 7.
        return "INSERT OR IGNORE INTO `AppInfo`(`appIcon`,`appName`,`id`,`accessNotification`,`showNotification`,`packageName`) VALUES (?,?,nullif(?, 0),?,?,?)";
      }

      // Placeholders 1 to 6 follow the column list in createQuery; nullable fields go through
      // bindNull because the string and blob binders reject null.
      public void bind(SupportSQLiteStatement stmt, AppInfo value) {
        if (value.getAppIcon() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindBlob(1, value.getAppIcon());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppName());
        }
        // The id and both flags are primitive ints, so they are always bound as numbers and a flag
        // never becomes NULL here.
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getIsAccessNotif());
        stmt.bindLong(5, value.getIsShowNotif());
        if (value.getPackageName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPackageName());
        }
      }
    };
    this.__insertionSingleAdapterOfAppInfo = new EntityInsertionAdapter<AppInfo>(__db) {
      public String createQuery() {
        return "INSERT OR ABORT INTO `AppInfo`(`appIcon`,`appName`,`id`,`accessNotification`,`showNotification`,`packageName`) VALUES (?,?,nullif(?, 0),?,?,?)";
      }

      // Binds exactly as the bulk adapter does, so both insert paths store identical column values
      // for the same AppInfo.
      public void bind(SupportSQLiteStatement stmt, AppInfo value) {
        if (value.getAppIcon() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindBlob(1, value.getAppIcon());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppName());
        }
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getIsAccessNotif());
        stmt.bindLong(5, value.getIsShowNotif());
        if (value.getPackageName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPackageName());
        }
      }
    };
    this.__updateAdapterOfAppInfo = new EntityDeletionOrUpdateAdapter<AppInfo>(__db) {
      public String createQuery() {
        // id appears twice: once in SET, where it is rewritten with its own value, and once in
        // WHERE to pick the row, so an AppInfo whose id matches no row changes nothing.
        return "UPDATE OR ABORT `AppInfo` SET `appIcon` = ?,`appName` = ?,`id` = ?,`accessNotification` = ?,`showNotification` = ?,`packageName` = ? WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, AppInfo value) {
        if (value.getAppIcon() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindBlob(1, value.getAppIcon());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppName());
        }
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getIsAccessNotif());
        stmt.bindLong(5, value.getIsShowNotif());
        if (value.getPackageName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPackageName());
        }
        // Placeholder 7 carries the WHERE id; because placeholder 3 holds the same value, the
        // matched row keeps its key.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfUpdateAllAppsDontShowNoti = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        // Has no WHERE clause, so it overwrites showNotification on every row regardless of each
        // app's earlier value.
        return "Update AppInfo  SET showNotification = 0";
      }
    };
    this.__preparedStmtOfUpdateAllappsShowNoti = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        return "Update AppInfo  SET showNotification = 1";
      }
    };
    this.__preparedStmtOfUpdateAlltoSave = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        // Also has no WHERE clause, so the value bound in updateAlltoSave reaches every row.
        return "Update AppInfo  SET accessNotification = ?";
      }
    };
    this.__preparedStmtOfUpdateCanSaveNoti = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        return "UPDATE AppInfo SET accessNotification = ? WHERE packageName = ?";
      }
    };
    this.__preparedStmtOfUpdateCanShowNoti = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        return "UPDATE AppInfo SET showNotification = ? WHERE packageName = ?";
      }
    };
    this.__preparedStmtOfUpdateNotifAccess = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        // With LIKE, % and _ in the bound name act as wildcards and ASCII letters compare without
        // case in SQLite; for example "com.my_app" also matches "com.myXapp", so one call can
        // update several rows.
        return "UPDATE AppInfo SET accessNotification = ? WHERE packageName LIKE ?";
      }
    };
    this.__preparedStmtOfUpdateNotifVisibility = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        return "UPDATE AppInfo SET showNotification = ? WHERE packageName LIKE ?";
      }
    };
  }

  /**
   * The whole list is inserted in one transaction, so the rows that don't conflict are committed
   * together, or none are if an exception escapes; an empty list commits nothing.
   */
  public void insertAllApps(final List<AppInfo> appInfo) {
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfAppInfo.insert(appInfo);
      // Reached only if insert returns normally; if insert throws, endTransaction in finally rolls
      // the transaction back.
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * A constraint conflict throws out of insert and skips setTransactionSuccessful, so
   * endTransaction rolls back and the exception propagates to the caller.
   */
  public void insertSingleApp(final AppInfo appInfo) {
    this.__db.beginTransaction();
    try {
      this.__insertionSingleAdapterOfAppInfo.insert(appInfo);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * handle runs the UPDATE for this single object; the count of affected rows it works out is
   * dropped here.
   */
  public void updateRecord(final AppInfo appInfo) {
    this.__db.beginTransaction();
    try {
      this.__updateAdapterOfAppInfo.handle(appInfo);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  public void updateAllAppsDontShowNoti() {
    // The statement is acquired before the transaction begins and released in finally after
    // endTransaction, so it goes back for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateAllAppsDontShowNoti.acquire();
    this.__db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows, which is unused here; on an empty
      // table nothing changes and no error is raised.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateAllAppsDontShowNoti.release(_stmt);
    }
  }

  /**
   * Same flow as updateAllAppsDontShowNoti but writes 1, so right afterwards canShowNotiCount
   * equals countTotalApp.
   */
  public void updateAllappsShowNoti() {
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateAllappsShowNoti.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateAllappsShowNoti.release(_stmt);
    }
  }

  /**
   * Any int is bound, not only 0 or 1; the counters that compare with 1 then skip such rows, so
   * after updateAlltoSave(2) canSaveNotiCount returns 0.
   */
  public void updateAlltoSave(final int value) {
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateAlltoSave.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.bindLong(1, value);
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateAlltoSave.release(_stmt);
    }
  }

  /**
   * Placeholder 2 is bound before placeholder 1, which is harmless because each index is explicit.
   * A null pkName binds NULL, and packageName = NULL is never true in SQL, so no row changes.
   */
  public void updateCanSaveNoti(final String pkName, final int canSaveNoti) {
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateCanSaveNoti.acquire();
    this.__db.beginTransaction();
    try {
      if (pkName == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, pkName);
      }
      _stmt.bindLong(1, canSaveNoti);
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateCanSaveNoti.release(_stmt);
    }
  }

  /**
   * Same flow as updateCanSaveNoti but writes showNotification, again matching only the exact
   * package name.
   */
  public void updateCanShowNoti(final String pkName, final int canShowNoti) {
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateCanShowNoti.acquire();
    this.__db.beginTransaction();
    try {
      if (pkName == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, pkName);
      }
      _stmt.bindLong(1, canShowNoti);
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateCanShowNoti.release(_stmt);
    }
  }

  /**
   * Differs from updateCanSaveNoti only in matching with LIKE, so a pattern such as "com.example%"
   * updates every package with that prefix; a null name matches nothing.
   */
  public void updateNotifAccess(final String pckName, final int notifAccess) {
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateNotifAccess.acquire();
    this.__db.beginTransaction();
    try {
      if (pckName == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, pckName);
      }
      _stmt.bindLong(1, notifAccess);
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateNotifAccess.release(_stmt);
    }
  }

  /**
   * LIKE counterpart of updateCanShowNoti for showNotification; passing null updates no row.
   */
  public void updateNotifVisibility(final String pckName, final int notifVisibility) {
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateNotifVisibility.acquire();
    this.__db.beginTransaction();
    try {
      if (pckName == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, pckName);
      }
      _stmt.bindLong(1, notifVisibility);
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateNotifVisibility.release(_stmt);
    }
  }

  /**
   * Counts rows with exactly this package name and accessNotification 1, so any result above 0
   * means saving is on for it; a null name counts nothing and returns 0.
   */
  public int canSaveAppInfo(final String pkName) {
    final String _sql = "SELECT COUNT(*) FROM AppInfo WHERE packageName = ? AND accessNotification = 1";
    // The second argument is the number of bind slots; the query comes from Room's shared pool,
    // and release in finally returns it there after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (pkName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, pkName);
    }
    Cursor _cursor = this.__db.query(_statement);
    try {
      int _result = 0;
      // COUNT(*) always yields exactly one row, so moveToFirst succeeds and the 0 default only
      // covers a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts apps whose accessNotification is exactly 1; rows holding other values, such as 2, are
   * left out.
   */
  public int canSaveNotiCount() {
    final String _sql = "SELECT COUNT(*) FROM AppInfo where accessNotification = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    Cursor _cursor = this.__db.query(_statement);
    try {
      int _result = 0;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counterpart for showNotification; right after updateAllAppsDontShowNoti it returns 0.
   */
  public int canShowNotiCount() {
    final String _sql = "SELECT COUNT(*) FROM AppInfo where showNotification = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    Cursor _cursor = this.__db.query(_statement);
    try {
      int _result = 0;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public int checkIfShowNoti(final String pckName) {
    final String _sql = "SELECT COUNT(*) FROM AppInfo WHERE packageName = ? AND showNotification = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (pckName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, pckName);
    }
    Cursor _cursor = this.__db.query(_statement);
    try {
      int _result = 0;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LIKE on an integer column compares the text forms, so a bound 1 matches a stored 1 but not 10;
   * without wildcards it acts as equality. Example: flags 1, 0 and 1 with flagSaveNoti 1 give 2.
   */
  public int countSaveNotiSwitch(final int flagSaveNoti) {
    final String _sql = "SELECT COUNT(*) FROM AppInfo where accessNotification like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, flagSaveNoti);
    Cursor _cursor = this.__db.query(_statement);
    try {
      int _result = 0;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same comparison on showNotification; countShowNotiSwitch(0) plus countShowNotiSwitch(1) equals
   * countTotalApp only when every row holds 0 or 1.
   */
  public int countShowNotiSwitch(final int flagShowNoti) {
    final String _sql = "SELECT COUNT(*) FROM AppInfo where showNotification like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, flagShowNoti);
    Cursor _cursor = this.__db.query(_statement);
    try {
      int _result = 0;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public int countTotalApp() {
    // SQLite ignores case in table names, so appinfo here is the same AppInfo table.
    final String _sql = "SELECT COUNT(*) FROM appinfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    Cursor _cursor = this.__db.query(_statement);
    try {
      int _result = 0;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps every row in the order SQLite returns them; an empty table yields an empty list, never
   * null.
   */
  public List<AppInfo> getAll() {
    final String _sql = "SELECT * FROM AppInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    Cursor _cursor = this.__db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a column.
      int _cursorIndexOfAppIcon = _cursor.getColumnIndexOrThrow("appIcon");
      int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      int _cursorIndexOfIsAccessNotif = _cursor.getColumnIndexOrThrow("accessNotification");
      int _cursorIndexOfIsShowNotif = _cursor.getColumnIndexOrThrow("showNotification");
      int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      // The list is presized to the row count, so it doesn't grow while being filled.
      List<AppInfo> _result = new ArrayList<AppInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppInfo _item = new AppInfo();
        final byte[] _tmpAppIcon;
        // getBlob and getString return null for a NULL cell, so the icon and name setters may
        // receive null.
        _tmpAppIcon = _cursor.getBlob(_cursorIndexOfAppIcon);
        _item.setAppIcon(_tmpAppIcon);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.setAppName(_tmpAppName);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpIsAccessNotif;
        _tmpIsAccessNotif = _cursor.getInt(_cursorIndexOfIsAccessNotif);
        _item.setIsAccessNotif(_tmpIsAccessNotif);
        final int _tmpIsShowNotif;
        _tmpIsShowNotif = _cursor.getInt(_cursorIndexOfIsShowNotif);
        _item.setIsShowNotif(_tmpIsShowNotif);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.setPackageName(_tmpPackageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds limit and then skip; with limit 20 and skip 40 the cursor holds the 41st to 60th rows in
   * SQLite's returned order, or fewer near the end. A negative limit means no upper bound in
   * SQLite.
   */
  public List<AppInfo> getAll(final int limit, final int skip) {
    final String _sql = "SELECT * FROM AppInfo LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, limit);
    _statement.bindLong(2, skip);
    Cursor _cursor = this.__db.query(_statement);
    try {
      int _cursorIndexOfAppIcon = _cursor.getColumnIndexOrThrow("appIcon");
      int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      int _cursorIndexOfIsAccessNotif = _cursor.getColumnIndexOrThrow("accessNotification");
      int _cursorIndexOfIsShowNotif = _cursor.getColumnIndexOrThrow("showNotification");
      int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      List<AppInfo> _result = new ArrayList<AppInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppInfo _item = new AppInfo();
        final byte[] _tmpAppIcon;
        _tmpAppIcon = _cursor.getBlob(_cursorIndexOfAppIcon);
        _item.setAppIcon(_tmpAppIcon);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.setAppName(_tmpAppName);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpIsAccessNotif;
        _tmpIsAccessNotif = _cursor.getInt(_cursorIndexOfIsAccessNotif);
        _item.setIsAccessNotif(_tmpIsAccessNotif);
        final int _tmpIsShowNotif;
        _tmpIsShowNotif = _cursor.getInt(_cursorIndexOfIsShowNotif);
        _item.setIsShowNotif(_tmpIsShowNotif);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.setPackageName(_tmpPackageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the icon of the first row with this exact package name. It returns null both when no
   * row matches and when the stored icon is NULL, so callers cannot tell these apart; a null name
   * also gives null.
   */
  public byte[] getAppIcon(final String pkName) {
    final String _sql = "SELECT appIcon FROM AppInfo WHERE packageName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (pkName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, pkName);
    }
    Cursor _cursor = this.__db.query(_statement);
    try {
      byte[] _result = null;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getBlob(0);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches with LIKE, so wildcards in the argument can match several rows, and only the first row
   * returned is mapped. The lowercase packagename in the SQL resolves to packageName because
   * SQLite column names ignore case.
   */
  public AppInfo getInfobyPackage(final String packagename) {
    final String _sql = "SELECT * FROM AppInfo where packagename like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (packagename == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packagename);
    }
    Cursor _cursor = this.__db.query(_statement);
    try {
      int _cursorIndexOfAppIcon = _cursor.getColumnIndexOrThrow("appIcon");
      int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      int _cursorIndexOfIsAccessNotif = _cursor.getColumnIndexOrThrow("accessNotification");
      int _cursorIndexOfIsShowNotif = _cursor.getColumnIndexOrThrow("showNotification");
      int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      final AppInfo _result;
      // moveToFirst fails only on an empty cursor, which leads to the null result below.
      if(_cursor.moveToFirst()) {
        _result = new AppInfo();
        final byte[] _tmpAppIcon;
        _tmpAppIcon = _cursor.getBlob(_cursorIndexOfAppIcon);
        _result.setAppIcon(_tmpAppIcon);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _result.setAppName(_tmpAppName);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpIsAccessNotif;
        _tmpIsAccessNotif = _cursor.getInt(_cursorIndexOfIsAccessNotif);
        _result.setIsAccessNotif(_tmpIsAccessNotif);
        final int _tmpIsShowNotif;
        _tmpIsShowNotif = _cursor.getInt(_cursorIndexOfIsShowNotif);
        _result.setIsShowNotif(_tmpIsShowNotif);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.setPackageName(_tmpPackageName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the showNotification value of the first matching row, not a count. true binds 1 and
   * returns 1 if any row has showNotification 1, otherwise 0; false binds 0, and a match reads
   * back 0, so false always returns 0.
   */
  public int getshownoti(final boolean flagShowNoti) {
    final String _sql = "SELECT showNotification FROM AppInfo where showNotification like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, flagShowNoti ? 1 : 0);
    Cursor _cursor = this.__db.query(_statement);
    try {
      int _result = 0;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose packageName matches the LIKE pattern, or an empty list when none do; a
   * name without % or _ matches rows with that name, ignoring ASCII case.
   */
  public List<AppInfo> queryApp(final String pkName) {
    final String _sql = "SELECT * FROM AppInfo WHERE packageName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (pkName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, pkName);
    }
    Cursor _cursor = this.__db.query(_statement);
    try {
      int _cursorIndexOfAppIcon = _cursor.getColumnIndexOrThrow("appIcon");
      int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      int _cursorIndexOfIsAccessNotif = _cursor.getColumnIndexOrThrow("accessNotification");
      int _cursorIndexOfIsShowNotif = _cursor.getColumnIndexOrThrow("showNotification");
      int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      List<AppInfo> _result = new ArrayList<AppInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppInfo _item = new AppInfo();
        final byte[] _tmpAppIcon;
        _tmpAppIcon = _cursor.getBlob(_cursorIndexOfAppIcon);
        _item.setAppIcon(_tmpAppIcon);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.setAppName(_tmpAppName);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpIsAccessNotif;
        _tmpIsAccessNotif = _cursor.getInt(_cursorIndexOfIsAccessNotif);
        _item.setIsAccessNotif(_tmpIsAccessNotif);
        final int _tmpIsShowNotif;
        _tmpIsShowNotif = _cursor.getInt(_cursorIndexOfIsShowNotif);
        _item.setIsShowNotif(_tmpIsShowNotif);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.setPackageName(_tmpPackageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds a live list of apps whose accessNotification is 1; compute runs on the database's query
   * executor, not on the caller's thread.
   */
  public LiveData<List<AppInfo>> saveNotificatio_flag() {
    final String _sql = "SELECT * FROM AppInfo where accessNotification = 1";
    // Created once and reused by every compute, so it is released in finalize rather than after
    // each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return (new ComputableLiveData<List<AppInfo>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      protected List<AppInfo> compute() {
        // The observer is created and registered only on the first compute; later recomputes reuse
        // it.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("AppInfo") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write that touches AppInfo marks the data stale, and invalidate schedules
              // compute again so observers receive the refreshed list.
              invalidate();
            }
          };
          // Registered as a weak observer, so the tracker's reference does not keep this object
          // alive once the LiveData is no longer referenced.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          int _cursorIndexOfAppIcon = _cursor.getColumnIndexOrThrow("appIcon");
          int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
          int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          int _cursorIndexOfIsAccessNotif = _cursor.getColumnIndexOrThrow("accessNotification");
          int _cursorIndexOfIsShowNotif = _cursor.getColumnIndexOrThrow("showNotification");
          int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
          List<AppInfo> _result = new ArrayList<AppInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppInfo _item = new AppInfo();
            final byte[] _tmpAppIcon;
            _tmpAppIcon = _cursor.getBlob(_cursorIndexOfAppIcon);
            _item.setAppIcon(_tmpAppIcon);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            _item.setAppName(_tmpAppName);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpIsAccessNotif;
            _tmpIsAccessNotif = _cursor.getInt(_cursorIndexOfIsAccessNotif);
            _item.setIsAccessNotif(_tmpIsAccessNotif);
            final int _tmpIsShowNotif;
            _tmpIsShowNotif = _cursor.getInt(_cursorIndexOfIsShowNotif);
            _item.setIsShowNotif(_tmpIsShowNotif);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            _item.setPackageName(_tmpPackageName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the statement stays open for the next
          // recompute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The only place the shared statement is released, so it returns to the pool only when
        // this object is finalized.
        _statement.release();
      }
    }).getLiveData();
  }

  /**
   * One-time query for any flag value, unlike the live list fixed at 1; saveappinfo(0) lists apps
   * with saving turned off, and no match gives an empty list.
   */
  public List<AppInfo> saveappinfo(final int flag) {
    final String _sql = "SELECT * FROM AppInfo WHERE accessNotification = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, flag);
    Cursor _cursor = this.__db.query(_statement);
    try {
      int _cursorIndexOfAppIcon = _cursor.getColumnIndexOrThrow("appIcon");
      int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      int _cursorIndexOfIsAccessNotif = _cursor.getColumnIndexOrThrow("accessNotification");
      int _cursorIndexOfIsShowNotif = _cursor.getColumnIndexOrThrow("showNotification");
      int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      List<AppInfo> _result = new ArrayList<AppInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppInfo _item = new AppInfo();
        final byte[] _tmpAppIcon;
        _tmpAppIcon = _cursor.getBlob(_cursorIndexOfAppIcon);
        _item.setAppIcon(_tmpAppIcon);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.setAppName(_tmpAppName);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpIsAccessNotif;
        _tmpIsAccessNotif = _cursor.getInt(_cursorIndexOfIsAccessNotif);
        _item.setIsAccessNotif(_tmpIsAccessNotif);
        final int _tmpIsShowNotif;
        _tmpIsShowNotif = _cursor.getInt(_cursorIndexOfIsShowNotif);
        _item.setIsShowNotif(_tmpIsShowNotif);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.setPackageName(_tmpPackageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Live list of apps with showNotification 1, built the same way as saveNotificatio_flag:
   * observer registered on first compute, recompute after any AppInfo change, statement released
   * at finalization.
   */
  public LiveData<List<AppInfo>> showNotificatio_flag() {
    final String _sql = "SELECT * FROM AppInfo where showNotification = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return (new ComputableLiveData<List<AppInfo>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      protected List<AppInfo> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("AppInfo") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // As in saveNotificatio_flag, the weak registration lets this LiveData be collected
          // without unregistering it.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          int _cursorIndexOfAppIcon = _cursor.getColumnIndexOrThrow("appIcon");
          int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
          int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          int _cursorIndexOfIsAccessNotif = _cursor.getColumnIndexOrThrow("accessNotification");
          int _cursorIndexOfIsShowNotif = _cursor.getColumnIndexOrThrow("showNotification");
          int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
          List<AppInfo> _result = new ArrayList<AppInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppInfo _item = new AppInfo();
            final byte[] _tmpAppIcon;
            _tmpAppIcon = _cursor.getBlob(_cursorIndexOfAppIcon);
            _item.setAppIcon(_tmpAppIcon);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            _item.setAppName(_tmpAppName);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpIsAccessNotif;
            _tmpIsAccessNotif = _cursor.getInt(_cursorIndexOfIsAccessNotif);
            _item.setIsAccessNotif(_tmpIsAccessNotif);
            final int _tmpIsShowNotif;
            _tmpIsShowNotif = _cursor.getInt(_cursorIndexOfIsShowNotif);
            _item.setIsShowNotif(_tmpIsShowNotif);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            _item.setPackageName(_tmpPackageName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }).getLiveData();
  }

  /**
   * One-time counterpart of showNotificatio_flag that takes the flag as an argument; if three of
   * five apps have showNotification 1, showapp(1) returns those three and showapp(0) returns the
   * other two only if they hold 0.
   */
  public List<AppInfo> showapp(final int flag) {
    final String _sql = "SELECT * FROM AppInfo WHERE showNotification = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, flag);
    Cursor _cursor = this.__db.query(_statement);
    try {
      int _cursorIndexOfAppIcon = _cursor.getColumnIndexOrThrow("appIcon");
      int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      int _cursorIndexOfIsAccessNotif = _cursor.getColumnIndexOrThrow("accessNotification");
      int _cursorIndexOfIsShowNotif = _cursor.getColumnIndexOrThrow("showNotification");
      int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      List<AppInfo> _result = new ArrayList<AppInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppInfo _item = new AppInfo();
        final byte[] _tmpAppIcon;
        _tmpAppIcon = _cursor.getBlob(_cursorIndexOfAppIcon);
        _item.setAppIcon(_tmpAppIcon);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.setAppName(_tmpAppName);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpIsAccessNotif;
        _tmpIsAccessNotif = _cursor.getInt(_cursorIndexOfIsAccessNotif);
        _item.setIsAccessNotif(_tmpIsAccessNotif);
        final int _tmpIsShowNotif;
        _tmpIsShowNotif = _cursor.getInt(_cursorIndexOfIsShowNotif);
        _item.setIsShowNotif(_tmpIsShowNotif);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.setPackageName(_tmpPackageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
