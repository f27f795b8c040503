package valromex.notisaver.whatsdelete.notificationsaver.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import valromex.notisaver.whatsdelete.notificationsaver.R;

/**
 * The app's one Room database. Every caller queries on the main thread, so that is allowed. When
 * the database is created it already holds the two default groups that nobody can edit: id 1 for
 * unread notifications and id 2 for saved ones.
 */
@Database(entities = {AppInfo.class, NotifInfo.class, GroupInfo.class, GroupAppJunction.class}, version = 7)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DB_NAME = "notifications.db";
    private static AppDatabase sInstance;

    public abstract AppDao appDao();

    public abstract GroupAppDao groupAppDao();

    public abstract GroupDao groupDao();

    public abstract NotifInfoDao showNotiUserDao();

    public static synchronized AppDatabase getAppDatabase(Context context) {
        if (sInstance == null) {
            final Context appContext = context.getApplicationContext();
            sInstance = Room.databaseBuilder(appContext, AppDatabase.class, DB_NAME)
                    .allowMainThreadQueries()
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            insertDefaultGroup(db, 1, appContext.getString(R.string.group_new_noti));
                            insertDefaultGroup(db, 2, appContext.getString(R.string.group_saved_noti));
                        }
                    })
                    .build();
        }
        return sInstance;
    }

    private static void insertDefaultGroup(SupportSQLiteDatabase db, int id, String name) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("groupName", name);
        values.put("isEditable", 0);
        db.insert("GroupInfo", SQLiteDatabase.CONFLICT_ABORT, values);
    }
}
