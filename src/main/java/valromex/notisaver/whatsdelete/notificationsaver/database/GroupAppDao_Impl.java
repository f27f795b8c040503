/*
 * Implements GroupAppDao on the shared RoomDatabase. Every write runs in a database transaction:
 * inserts go through one insertion adapter, and each delete overload reuses its own prepared
 * statement, acquired before and released after the call. Reads acquire a RoomSQLiteQuery, map
 * each cursor row into a new GroupAppJunction, and close the cursor and release the query in
 * finally. getAll instead returns LiveData whose query runs on the query executor again whenever
 * the invalidation tracker reports a change to GroupAppJunction.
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

public final class GroupAppDao_Impl implements GroupAppDao {
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT and binds a junction's two columns; insert and insertAll both use
   * it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGroupAppJunction;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBy;

  /**
   * The second delete overload's statement, which also filters by package name.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBy_1;

  public GroupAppDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupAppJunction = new EntityInsertionAdapter<GroupAppJunction>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a duplicate (groupId, packageName) pair throws a constraint error, and since
        // insert and insertAll then end their transaction without marking it successful, nothing
        // from that call is kept.
        return "INSERT OR ABORT INTO `GroupAppJunction`(`groupId`,`packageName`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupAppJunction value) {
        stmt.bindLong(1, value.getGroupId());
        // A null package name is bound as NULL, which the NOT NULL column rejects.
        if (value.getPackageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackageName());
        }
      }
    };
    this.__preparedStmtOfDeleteBy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GroupAppJunction WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBy_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GroupAppJunction WHERE groupId = ? AND packageName = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(GroupAppJunction junction) {
    __db.beginTransaction();
    try {
      // Returns the new row's SQLite rowid; this table's key is the composite pair, so the value
      // is not groupId.
      long _result = __insertionAdapterOfGroupAppJunction.insertAndReturnId(junction);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(GroupAppJunction... models) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupAppJunction.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBy(int groupId) {
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBy.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, groupId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBy.release(_stmt);
    }
  }

  @Override
  public void deleteBy(int groupId, String packName) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBy_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, groupId);
      _argIndex = 2;
      // A null packName binds NULL, and packageName = NULL is never true in SQL, so no row is
      // deleted.
      if (packName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, packName);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBy_1.release(_stmt);
    }
  }

  @Override
  public LiveData<List<GroupAppJunction>> getAll() {
    final String _sql = "SELECT * FROM GroupAppJunction";
    // This query is acquired once and kept with the LiveData for every re-run; it is released only
    // when that object is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<GroupAppJunction>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<GroupAppJunction> compute() {
        // The observer is made on the first compute and registered weakly, so the tracker alone
        // does not keep this LiveData alive; each change to GroupAppJunction calls invalidate,
        // which schedules compute again.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("GroupAppJunction") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
          final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
          // Sized to the row count; an empty table gives an empty list, not null.
          final List<GroupAppJunction> _result = new ArrayList<GroupAppJunction>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupAppJunction _item;
            _item = new GroupAppJunction();
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            _item.setGroupId(_tmpGroupId);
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
    }.getLiveData();
  }

  @Override
  public List<GroupAppJunction> getAllByGroupId(int groupId) {
    final String _sql = "SELECT * FROM GroupAppJunction WHERE groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    // Runs on the caller's thread and returns a snapshot that does not follow later changes.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      final List<GroupAppJunction> _result = new ArrayList<GroupAppJunction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupAppJunction _item;
        _item = new GroupAppJunction();
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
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

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM GroupAppJunction";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the 0 branch only covers an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount(int groupId) {
    // With rows (1,a), (1,b) and (2,a), groupId 1 counts 2 and groupId 3 counts 0.
    final String _sql = "SELECT COUNT(*) FROM GroupAppJunction WHERE groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
