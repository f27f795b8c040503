/*
 * Room entity for one row linking a group id to an app package name, with the pair as the
 * composite primary key, so a package appears at most once per group. The public constants name
 * the table and columns for both the entity annotation and the DAO query strings. equals compares
 * across types: by package name ignoring case with a PkgReadInfo, and by group id with a
 * GroupInfo.
 */
package valromex.notisaver.whatsdelete.notificationsaver.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.io.Serializable;

import valromex.notisaver.whatsdelete.notificationsaver.model.PkgReadInfo;

@Entity(tableName = GroupAppJunction.TBL_GROUP_APP_JUNCTION, primaryKeys = {GroupAppJunction.COL_GROUP_ID, GroupAppJunction.COL_PACK_NAME})
public class GroupAppJunction implements Serializable {
    public static final String TBL_GROUP_APP_JUNCTION = "GroupAppJunction";
    public static final String COL_GROUP_ID = "groupId";
    public static final String COL_PACK_NAME = "packageName";

    @ColumnInfo(name = COL_GROUP_ID)
    @NonNull
    private
    int groupId;

    // Room needs primary key columns to be non-null; this makes packageName TEXT NOT NULL in the
    // table.
    @ColumnInfo(name = COL_PACK_NAME)
    @NonNull
    private
    String packageName;

    // GroupAppDao_Impl builds rows with this constructor and then sets both fields.
    public GroupAppJunction() {
    }

    @Override
    public boolean equals(Object o) {
        // packageName must be set before this is called, since it is dereferenced; "Com.A" and
        // "com.a" count as equal here.
        if (o instanceof PkgReadInfo) {
            return packageName.equalsIgnoreCase(((PkgReadInfo) o).packagename);
        }
        else if (o instanceof GroupInfo) {
            return groupId == ((GroupInfo) o).getGroupId();
        }

        // Any other type, including another GroupAppJunction, falls back to identity comparison.
        return super.equals(o);
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
