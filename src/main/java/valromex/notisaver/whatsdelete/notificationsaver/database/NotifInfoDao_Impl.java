/*
 * Implements the notification DAO by hand against Room's runtime classes. Writes go through one
 * insertion adapter and four shared statements, each run inside its own transaction. Reads either
 * build a LiveData that queries again whenever the NotifInfo table changes, or run a one-off
 * cursor query for per-package summaries. The statements are created once in the constructor and
 * lent out per call with acquire, so each write path releases its statement in a finally block.
 * Column names in the SQL must match the cursor lookups, because getColumnIndexOrThrow throws for
 * any name the query does not return.
 */
package valromex.notisaver.whatsdelete.notificationsaver.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import valromex.notisaver.whatsdelete.notificationsaver.model.PkgReadInfo;

/**
 * Room DAO over the NotifInfo table, written in the form Room generates. The two package queries
 * join AppInfo for each package's stored name, icon and flags.
 */
public final class NotifInfoDao_Impl implements NotifInfoDao {
  /**
   * Shared head of both package queries. The LEFT JOIN keeps packages that have no AppInfo row,
   * and the AppInfo columns then come back NULL. SUM(n.notireadstate = 0) counts unread rows
   * because an SQLite comparison yields 1 or 0: rows with states 0, 1, 0 give 2.
   */
  private static final String PACKAGES_SELECT = "SELECT n.packagename, a.appName, a.appIcon, a.accessNotification, a.showNotification, SUM(n.notireadstate = 0) AS unreadCount FROM NotifInfo n LEFT JOIN AppInfo a ON a.packageName = n.packagename";

  /**
   * Appended after an optional WHERE clause, so it needs its leading space. Ordering by MAX puts
   * the package with the newest notification first: A with times 5 and 9 comes before B with 7.
   */
  private static final String PACKAGES_GROUP = " GROUP BY n.packagename ORDER BY MAX(n.timefromNoti) DESC";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNotifInfo;

  /**
   * Each shared statement compiles its SQL once and is lent out by acquire; the caller must
   * release it before a later call can reuse the same compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkAsRead;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOfTitle;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOfPkg;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNotiByID;

  public NotifInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion uses INSERT OR ABORT, so a conflicting row throws; inside the transaction of
    // insertAll, that also undoes the rows inserted earlier in the same call.
    this.__insertionAdapterOfNotifInfo = new EntityInsertionAdapter<NotifInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets SQLite assign the id of a new row.
        return "INSERT OR ABORT INTO `NotifInfo`(`TitleCount`,`smallimage`,`appname`,`contactinfo`,`estext`,`stext`,`id`,`image`,`isme`,`notireadstate`,`packagename`,`timefromNoti`,`title`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotifInfo value) {
        // Bind indexes follow the column order in createQuery; changing one side alone writes
        // values into the wrong columns.
        stmt.bindLong(1, value.getTitleCount());
        stmt.bindLong(2, value.smallimage);
        bindString(stmt, 3, value.getAppname());
        bindString(stmt, 4, value.getContactInfo());
        bindString(stmt, 5, value.getEtext());
        bindString(stmt, 6, value.stext);
        // An id of 0 turns into NULL through nullif, so a NotifInfo whose id was never set gets a
        // new id, while a nonzero id is stored as given.
        stmt.bindLong(7, value.getId());
        // A missing image is stored as NULL instead of being passed to bindBlob.
        if (value.getImgbitmap() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindBlob(8, value.getImgbitmap());
        }
        stmt.bindLong(9, value.getIsME());
        stmt.bindLong(10, value.getNotireadstate());
        bindString(stmt, 11, value.getPackname());
        stmt.bindLong(12, value.getTime());
        bindString(stmt, 13, value.getTitle());
      }
    };
    // Placeholders are numbered in order: package name first, then title, matching the binds in
    // executeWithPackage.
    this.__preparedStmtOfMarkAsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE NotifInfo SET notireadstate = 1 WHERE packagename = ? AND title = ?";
      }
    };
    this.__preparedStmtOfDeleteAllOfTitle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM NotifInfo WHERE packagename = ? AND title = ?";
      }
    };
    this.__preparedStmtOfDeleteAllOfPkg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM NotifInfo WHERE packagename = ?";
      }
    };
    this.__preparedStmtOfDeleteNotiByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM NotifInfo WHERE id = ?";
      }
    };
  }

  /**
   * Binds NULL for a null value, as the generated code does for every nullable column.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertAll(NotifInfo... notifInfos) {
    // One transaction covers the whole batch. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotifInfo.insert(notifInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markAsRead(String packageName, String title) {
    // markAsRead and deleteAllOfTitle share the two-argument helper; only their SQL differs.
    executeWithPackage(__preparedStmtOfMarkAsRead, packageName, title);
  }

  @Override
  public void deleteAllOfTitle(String packageName, String title) {
    executeWithPackage(__preparedStmtOfDeleteAllOfTitle, packageName, title);
  }

  @Override
  public void deleteAllOfPkg(String packageName) {
    // The statement is acquired before the transaction opens, so the finally block can release it
    // after endTransaction on every path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOfPkg.acquire();
    __db.beginTransaction();
    try {
      bindString(_stmt, 1, packageName);
      // The affected-row count is ignored, so a package with no saved rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllOfPkg.release(_stmt);
    }
  }

  @Override
  public void deleteNotiByID(int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotiByID.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNotiByID.release(_stmt);
    }
  }

  /**
   * Runs a shared statement whose two arguments are a package name and a title.
   */
  private void executeWithPackage(SharedSQLiteStatement statement, String packageName, String title) {
    final SupportSQLiteStatement _stmt = statement.acquire();
    __db.beginTransaction();
    try {
      // A null package name or title binds NULL, and "= NULL" is never true in SQL, so such a call
      // changes no rows.
      bindString(_stmt, 1, packageName);
      bindString(_stmt, 2, title);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<NotifInfo>> getUnreadNotifications() {
    // Rows come newest first; id DESC breaks ties between equal times, so the row inserted later
    // comes first.
    return notificationsLiveData("SELECT * FROM NotifInfo WHERE notireadstate = 0 ORDER BY timefromNoti DESC, id DESC");
  }

  @Override
  public LiveData<List<NotifInfo>> getreadNotifications() {
    return notificationsLiveData("SELECT * FROM NotifInfo ORDER BY timefromNoti DESC, id DESC");
  }

  /**
   * Live rows of a query without arguments, computed again on the query executor whenever the
   * NotifInfo table changes.
   */
  private LiveData<List<NotifInfo>> notificationsLiveData(String _sql) {
    // The query has no arguments, so nothing is bound. The acquired query lives as long as the
    // LiveData and is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<NotifInfo>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<NotifInfo> compute() {
        // The observer is created on the first compute and kept in a field because addWeakObserver
        // holds it only weakly. Without this strong reference it could be collected, and updates
        // would stop.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("NotifInfo") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate makes ComputableLiveData run compute again on the query executor, so
              // any insert, update or delete on NotifInfo delivers a fresh full list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up once per query instead of once per row.
          final int _cursorIndexOfTitleCount = _cursor.getColumnIndexOrThrow("TitleCount");
          final int _cursorIndexOfSmallimage = _cursor.getColumnIndexOrThrow("smallimage");
          final int _cursorIndexOfAppname = _cursor.getColumnIndexOrThrow("appname");
          final int _cursorIndexOfContactInfo = _cursor.getColumnIndexOrThrow("contactinfo");
          final int _cursorIndexOfEtext = _cursor.getColumnIndexOrThrow("estext");
          final int _cursorIndexOfStext = _cursor.getColumnIndexOrThrow("stext");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfImgbitmap = _cursor.getColumnIndexOrThrow("image");
          final int _cursorIndexOfIsME = _cursor.getColumnIndexOrThrow("isme");
          final int _cursorIndexOfNotireadstate = _cursor.getColumnIndexOrThrow("notireadstate");
          final int _cursorIndexOfPackname = _cursor.getColumnIndexOrThrow("packagename");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("timefromNoti");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          // An empty table yields an empty list, not null.
          final List<NotifInfo> _result = new ArrayList<NotifInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NotifInfo _item = new NotifInfo();
            _item.setTitleCount(_cursor.getInt(_cursorIndexOfTitleCount));
            _item.smallimage = _cursor.getInt(_cursorIndexOfSmallimage);
            _item.setAppname(_cursor.getString(_cursorIndexOfAppname));
            _item.setContactInfo(_cursor.getString(_cursorIndexOfContactInfo));
            _item.setEtext(_cursor.getString(_cursorIndexOfEtext));
            _item.stext = _cursor.getString(_cursorIndexOfStext);
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setImgbitmap(_cursor.getBlob(_cursorIndexOfImgbitmap));
            _item.setIsME(_cursor.getInt(_cursorIndexOfIsME));
            _item.setNotireadstate(_cursor.getInt(_cursorIndexOfNotireadstate));
            _item.setPackname(_cursor.getString(_cursorIndexOfPackname));
            _item.setTime(_cursor.getLong(_cursorIndexOfTime));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is handed back only when this object is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<PkgReadInfo> getUnreadPackages() {
    // With this filter every grouped row is unread, so unreadCount equals the size of the group.
    return packages(PACKAGES_SELECT + " WHERE n.notireadstate = 0" + PACKAGES_GROUP);
  }

  @Override
  public List<PkgReadInfo> getreadPackages() {
    // Without a filter, a package whose notifications are all read still appears, with unreadCount
    // 0.
    return packages(PACKAGES_SELECT + PACKAGES_GROUP);
  }

  /**
   * Runs synchronously on the calling thread; Room rejects main-thread queries unless the database
   * allows them.
   */
  private List<PkgReadInfo> packages(String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPackagename = _cursor.getColumnIndexOrThrow("packagename");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      final int _cursorIndexOfAppIcon = _cursor.getColumnIndexOrThrow("appIcon");
      final int _cursorIndexOfCanSaveInfo = _cursor.getColumnIndexOrThrow("accessNotification");
      final int _cursorIndexOfIsShowNoti = _cursor.getColumnIndexOrThrow("showNotification");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
      final List<PkgReadInfo> _result = new ArrayList<PkgReadInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PkgReadInfo _item = new PkgReadInfo();
        _item.packagename = _cursor.getString(_cursorIndexOfPackagename);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.appIcon = _cursor.getBlob(_cursorIndexOfAppIcon);
        // The table's accessNotification and showNotification columns map to the model's
        // canSaveInfo and isShowNoti.
        _item.canSaveInfo = _cursor.getInt(_cursorIndexOfCanSaveInfo);
        _item.isShowNoti = _cursor.getInt(_cursorIndexOfIsShowNoti);
        _item.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The rows are already copied into the list, so the query can be released as soon as the
      // cursor closes.
      _statement.release();
    }
  }
}
