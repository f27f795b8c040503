package valromex.notisaver.whatsdelete.notificationsaver.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import valromex.notisaver.whatsdelete.notificationsaver.model.AppModel;

@Entity(tableName = "AppInfo", indices = {@Index(value = {"packageName"}, unique = true)})
public class AppInfo {
    @ColumnInfo(name = "appIcon")
    private byte[] appIcon;

    @ColumnInfo(name = "appName")
    private String appName;

    // A new object leaves id at 0, which autoGenerate treats as unset so SQLite assigns the next
    // id on insert.
    @PrimaryKey(autoGenerate = true)
    private int id;

    // Stored under column accessNotification as INTEGER NOT NULL; the field name differs from the
    // column name.
    @ColumnInfo(name = "accessNotification")
    private int isAccessNotif;

    @ColumnInfo(name = "showNotification")
    private int isShowNotif;

    @ColumnInfo(name = "packageName")
    private String packageName;


    // @Ignore keeps this out of the table, so every AppInfo read from the database starts with
    // false.
    @Ignore
    private boolean isAddedToGroup = false;

    public boolean getIsAddedToGroup() {
        return isAddedToGroup;
    }

    public void setIsAddedToGroup(boolean isAddedToGroup) {
        this.isAddedToGroup = isAddedToGroup;
    }

    // Room builds rows with this no-argument constructor and then fills the fields through the
    // setters.
    public AppInfo() {
    }



    public byte[] getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(byte[] appIcon) {
        this.appIcon = appIcon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @AppDao.DataBaseFlag
    public int getIsAccessNotif() {
        return isAccessNotif;
    }

    public void setIsAccessNotif(@AppDao.DataBaseFlag int isAccessNotif) {
        this.isAccessNotif = isAccessNotif;
    }

    @AppDao.DataBaseFlag
    public int getIsShowNotif() {
        return isShowNotif;
    }

    public void setIsShowNotif(@AppDao.DataBaseFlag int isShowNotif) {
        this.isShowNotif = isShowNotif;
    }

    @Override
    public boolean equals(Object o) {
        // Every branch dereferences packageName, so it must be set first; AppModel is matched on
        // its PackageInfo package name with case, while a GroupAppJunction is matched ignoring
        // case.
        if (o instanceof AppModel) {
            return packageName.equals(((AppModel) o).getPackageInfo().packageName);
        } else if (o instanceof AppInfo) {
            return packageName.equals(((AppInfo) o).packageName);
        } else if (o instanceof GroupAppJunction) {
            return ((GroupAppJunction) o).getPackageName().equalsIgnoreCase(packageName);
        }
        // Any other type falls back to identity comparison.
        return super.equals(o);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
