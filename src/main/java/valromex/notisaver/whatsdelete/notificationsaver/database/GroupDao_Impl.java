/*
 * Implements GroupDao over the GroupInfo table: insert, delete and rename each run in their own
 * transaction, and getAll maps each cursor row into a new GroupInfo. The insertion adapter,
 * deletion adapter and rename statement are built once in the constructor and reused for every
 * call. A prepared statement is acquired per call and released in a finally block, and the cursor
 * is closed the same way, so an exception does not leave either one held.
 */
package valromex.notisaver.whatsdelete.notificationsaver.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the GroupInfo table, written in the form Room generates.
 */
public final class GroupDao_Impl implements GroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfGroupInfo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGroupInfo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupName;

  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The three placeholders are bound in the column order id, groupName, isEditable.
    this.__insertionAdapterOfGroupInfo = new EntityInsertionAdapter<GroupInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets SQLite assign the id of a new group.
        return "INSERT OR ABORT INTO `GroupInfo`(`id`,`groupName`,`isEditable`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupInfo value) {
        // Binding groupId 0 makes nullif produce NULL, so SQLite picks the id; a nonzero id such
        // as 5 is stored as 5.
        stmt.bindLong(1, value.getGroupId());
        if (value.getGroupName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupName());
        }
        stmt.bindLong(3, value.getIsEditable());
      }
    };
    // Only the id is bound, so the other fields of the GroupInfo passed in do not affect which row
    // is deleted.
    this.__deletionAdapterOfGroupInfo = new EntityDeletionOrUpdateAdapter<GroupInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `GroupInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupInfo value) {
        stmt.bindLong(1, value.getGroupId());
      }
    };
    // The rename statement is shared; acquire and release hand it out and take it back on each
    // call.
    this.__preparedStmtOfUpdateGroupName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE GroupInfo SET groupName = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(GroupInfo groupInfo) {
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite assigned, which is the new group's id.
      long _result = __insertionAdapterOfGroupInfo.insertAndReturnId(groupInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroup(GroupInfo groupInfo) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfGroupInfo.handle(groupInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGroupName(int groupId, String groupName) {
    // The statement is acquired before the transaction starts and released after the transaction
    // ends in the finally block, even when binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (groupName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupName);
      }
      // Index 2 is the WHERE id placeholder, which follows groupName in the query.
      _argIndex = 2;
      _stmt.bindLong(_argIndex, groupId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupName.release(_stmt);
    }
  }

  @Override
  public List<GroupInfo> getAll() {
    final String _sql = "SELECT * FROM GroupInfo ORDER BY id";
    // The query has no arguments, so it is acquired with a count of 0 and released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails at once if the table lacks a column instead of reading the
      // wrong one.
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final int _cursorIndexOfIsEditable = _cursor.getColumnIndexOrThrow("isEditable");
      // The list is sized to the row count; an empty table gives an empty list, not null.
      final List<GroupInfo> _result = new ArrayList<GroupInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupInfo _item;
        _item = new GroupInfo();
        _item.setGroupId(_cursor.getInt(_cursorIndexOfGroupId));
        _item.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
        _item.setIsEditable(_cursor.getInt(_cursorIndexOfIsEditable));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
