/*
 * Builds and runs the SQLite database behind AppDatabase: it creates the AppInfo, NotifInfo,
 * GroupInfo and GroupAppJunction tables, checks their structure after a migration, and hands out
 * four DAOs that are each built once and then reused. createOpenHelper wires a RoomOpenHelper for
 * schema version 7 into the configured SQLite open helper factory, so table creation, validation
 * and the open hooks run when the file is first opened. createInvalidationTracker names the same
 * four tables, so DAO LiveData queries re-run when they change. clearAllTables empties every table
 * in one transaction, then checkpoints the log and vacuums the file.
 */
package valromex.notisaver.whatsdelete.notificationsaver.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is filled once by its accessor; volatile lets a thread that
   * reads it without the lock see the fully built DAO.
   */
  private volatile AppDao _appDao;

  private volatile GroupAppDao _groupAppDao;

  private volatile GroupDao _groupDao;

  private volatile NotifInfoDao _notifInfoDao;

  /**
   * Nothing is opened here: the returned helper opens the file on first use and then calls back
   * into the delegate below.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 7 is the schema version; the identity hash and legacy hash passed after the delegate
    // are what RoomOpenHelper compares with the stored hash to decide whether the file matches
    // this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags here must agree exactly with the expected AppInfo
        // structure in validateMigration, or a migrated database fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppInfo` (`appIcon` BLOB, `appName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accessNotification` INTEGER NOT NULL, `showNotification` INTEGER NOT NULL, `packageName` TEXT)");
        // The unique index makes a second row with the same packageName fail on insert; SQLite
        // treats NULLs as distinct, so several rows with a null packageName can still coexist.
        _db.execSQL("CREATE UNIQUE INDEX `index_AppInfo_packageName` ON `AppInfo` (`packageName`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotifInfo` (`TitleCount` INTEGER NOT NULL, `smallimage` INTEGER NOT NULL, `appname` TEXT, `contactinfo` TEXT, `estext` TEXT, `stext` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image` BLOB, `isme` INTEGER NOT NULL, `notireadstate` INTEGER NOT NULL, `packagename` TEXT, `timefromNoti` INTEGER NOT NULL, `title` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupName` TEXT, `isEditable` INTEGER NOT NULL)");
        // The composite key lets one package belong to many groups but only once to each; group 1
        // with package "a" can be stored once, and group 2 with "a" separately.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupAppJunction` (`groupId` INTEGER NOT NULL, `packageName` TEXT NOT NULL, PRIMARY KEY(`groupId`, `packageName`))");
        // room_master_table keeps the schema hash in a single row with id 42; INSERT OR REPLACE
        // keeps that row single when tables are created again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c29312e281e89123d5f235da33e6e480\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the four entity tables; room_master_table stays and is overwritten by
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `AppInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `NotifInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupAppJunction`");
      }

      // Runs only when the file is created, after createAllTables, and forwards the event to
      // callbacks registered on the builder.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no builder callbacks were added, hence the guard.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and table-change tracking started before user callbacks run,
        // so a callback can already query and have its changes tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // For each table the expected structure is rebuilt and compared with TableInfo.read on the
        // migrated file; the first mismatch throws IllegalStateException with both structures, so
        // a migration that drops, renames or retypes a column stops the open.
        final HashMap<String, TableInfo.Column> _columnsAppInfo = new HashMap<String, TableInfo.Column>(6);
        _columnsAppInfo.put("appIcon", new TableInfo.Column("appIcon", "BLOB", false, 0));
        _columnsAppInfo.put("appName", new TableInfo.Column("appName", "TEXT", false, 0));
        // In TableInfo.Column the third argument is NOT NULL and the last is the column's position
        // in the primary key, 0 meaning not part of it; so id is 1 here.
        _columnsAppInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAppInfo.put("accessNotification", new TableInfo.Column("accessNotification", "INTEGER", true, 0));
        _columnsAppInfo.put("showNotification", new TableInfo.Column("showNotification", "INTEGER", true, 0));
        _columnsAppInfo.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppInfo = new HashSet<TableInfo.Index>(1);
        // Must match the index made in createAllTables by name, uniqueness and column list, or
        // AppInfo validation fails.
        _indicesAppInfo.add(new TableInfo.Index("index_AppInfo_packageName", true, Arrays.asList("packageName")));
        final TableInfo _infoAppInfo = new TableInfo("AppInfo", _columnsAppInfo, _foreignKeysAppInfo, _indicesAppInfo);
        final TableInfo _existingAppInfo = TableInfo.read(_db, "AppInfo");
        if (! _infoAppInfo.equals(_existingAppInfo)) {
          throw new IllegalStateException("Migration didn't properly handle AppInfo(valromex.notisaver.whatsdelete.notificationsaver.database.AppInfo).\n"
                  + " Expected:\n" + _infoAppInfo + "\n"
                  + " Found:\n" + _existingAppInfo);
        }
        // NotifInfo is expected with thirteen columns, no foreign keys and no indices; an index
        // added only by a migration would make it fail this check.
        final HashMap<String, TableInfo.Column> _columnsNotifInfo = new HashMap<String, TableInfo.Column>(13);
        _columnsNotifInfo.put("TitleCount", new TableInfo.Column("TitleCount", "INTEGER", true, 0));
        _columnsNotifInfo.put("smallimage", new TableInfo.Column("smallimage", "INTEGER", true, 0));
        _columnsNotifInfo.put("appname", new TableInfo.Column("appname", "TEXT", false, 0));
        _columnsNotifInfo.put("contactinfo", new TableInfo.Column("contactinfo", "TEXT", false, 0));
        _columnsNotifInfo.put("estext", new TableInfo.Column("estext", "TEXT", false, 0));
        _columnsNotifInfo.put("stext", new TableInfo.Column("stext", "TEXT", false, 0));
        _columnsNotifInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNotifInfo.put("image", new TableInfo.Column("image", "BLOB", false, 0));
        _columnsNotifInfo.put("isme", new TableInfo.Column("isme", "INTEGER", true, 0));
        _columnsNotifInfo.put("notireadstate", new TableInfo.Column("notireadstate", "INTEGER", true, 0));
        _columnsNotifInfo.put("packagename", new TableInfo.Column("packagename", "TEXT", false, 0));
        _columnsNotifInfo.put("timefromNoti", new TableInfo.Column("timefromNoti", "INTEGER", true, 0));
        _columnsNotifInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifInfo = new TableInfo("NotifInfo", _columnsNotifInfo, _foreignKeysNotifInfo, _indicesNotifInfo);
        final TableInfo _existingNotifInfo = TableInfo.read(_db, "NotifInfo");
        if (! _infoNotifInfo.equals(_existingNotifInfo)) {
          throw new IllegalStateException("Migration didn't properly handle NotifInfo(valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfo).\n"
                  + " Expected:\n" + _infoNotifInfo + "\n"
                  + " Found:\n" + _existingNotifInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsGroupInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGroupInfo.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0));
        _columnsGroupInfo.put("isEditable", new TableInfo.Column("isEditable", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupInfo = new TableInfo("GroupInfo", _columnsGroupInfo, _foreignKeysGroupInfo, _indicesGroupInfo);
        final TableInfo _existingGroupInfo = TableInfo.read(_db, "GroupInfo");
        if (! _infoGroupInfo.equals(_existingGroupInfo)) {
          throw new IllegalStateException("Migration didn't properly handle GroupInfo(valromex.notisaver.whatsdelete.notificationsaver.database.GroupInfo).\n"
                  + " Expected:\n" + _infoGroupInfo + "\n"
                  + " Found:\n" + _existingGroupInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupAppJunction = new HashMap<String, TableInfo.Column>(2);
        // groupId is first and packageName second in the composite primary key, matching PRIMARY
        // KEY(groupId, packageName) in createAllTables.
        _columnsGroupAppJunction.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1));
        _columnsGroupAppJunction.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupAppJunction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupAppJunction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupAppJunction = new TableInfo("GroupAppJunction", _columnsGroupAppJunction, _foreignKeysGroupAppJunction, _indicesGroupAppJunction);
        final TableInfo _existingGroupAppJunction = TableInfo.read(_db, "GroupAppJunction");
        if (! _infoGroupAppJunction.equals(_existingGroupAppJunction)) {
          throw new IllegalStateException("Migration didn't properly handle GroupAppJunction(valromex.notisaver.whatsdelete.notificationsaver.database.GroupAppJunction).\n"
                  + " Expected:\n" + _infoGroupAppJunction + "\n"
                  + " Found:\n" + _existingGroupAppJunction);
        }
      }
    }, "c29312e281e89123d5f235da33e6e480", "b74eb7e1694f7993385569f11453fbdb");
    // The file name comes from the configuration; an in-memory configuration carries no name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory picks the concrete SQLite helper implementation.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers must use these exact table names, such as GroupAppJunction in
    // GroupAppDao_Impl.getAll, to be told of changes.
    return new InvalidationTracker(this, "AppInfo","NotifInfo","GroupInfo","GroupAppJunction");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries, since deleting and
    // vacuuming can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so either every table is emptied or, if one delete
      // throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AppInfo`");
      _db.execSQL("DELETE FROM `NotifInfo`");
      _db.execSQL("DELETE FROM `GroupInfo`");
      _db.execSQL("DELETE FROM `GroupAppJunction`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended even when a delete throws; the full checkpoint then writes the
      // write-ahead log into the main file, and VACUUM shrinks the file, skipped while an outer
      // transaction is still open because SQLite cannot vacuum inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppDao appDao() {
    // Double-checked locking: the unlocked read returns an existing DAO cheaply, and the second
    // null check inside the lock stops two threads from each building one.
    if (_appDao != null) {
      return _appDao;
    } else {
      synchronized(this) {
        if(_appDao == null) {
          _appDao = new AppDao_Impl(this);
        }
        return _appDao;
      }
    }
  }

  @Override
  public GroupAppDao groupAppDao() {
    // Same double-checked pattern as appDao; every caller shares one GroupAppDao_Impl bound to
    // this database.
    if (_groupAppDao != null) {
      return _groupAppDao;
    } else {
      synchronized(this) {
        if(_groupAppDao == null) {
          _groupAppDao = new GroupAppDao_Impl(this);
        }
        return _groupAppDao;
      }
    }
  }

  @Override
  public GroupDao groupDao() {
    // Same double-checked pattern; one GroupDao_Impl per database instance.
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  @Override
  public NotifInfoDao showNotiUserDao() {
    // Hands out the single NotifInfoDao_Impl, built once under the same double-checked locking.
    if (_notifInfoDao != null) {
      return _notifInfoDao;
    } else {
      synchronized(this) {
        if(_notifInfoDao == null) {
          _notifInfoDao = new NotifInfoDao_Impl(this);
        }
        return _notifInfoDao;
      }
    }
  }
}
