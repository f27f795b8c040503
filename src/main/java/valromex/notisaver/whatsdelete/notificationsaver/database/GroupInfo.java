package valromex.notisaver.whatsdelete.notificationsaver.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of apps, shown as one tab of the main screen. Groups 1 and 2 are the default ones.
 */
@Entity(tableName = "GroupInfo")
public class GroupInfo implements Serializable {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int groupId;

    @ColumnInfo(name = "groupName")
    private String groupName;

    // 1 when the user may rename, delete and edit the group.
    @ColumnInfo(name = "isEditable")
    private int isEditable;

    @Ignore
    private int isNew;

    // Filled from the junction table by the screen that shows the group; never stored.
    @Ignore
    private List<GroupAppJunction> groupAppJunctionsList = new ArrayList<>();

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(int isEditable) {
        this.isEditable = isEditable;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public List<GroupAppJunction> getGroupAppJunctionsList() {
        return groupAppJunctionsList;
    }

    public void setGroupAppJunctionsList(List<GroupAppJunction> groupAppJunctionsList) {
        this.groupAppJunctionsList = groupAppJunctionsList;
    }

    /**
     * Equal to a GroupAppJunction of this group, so junctions can be matched to their group.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof GroupAppJunction) {
            return groupId == ((GroupAppJunction) o).getGroupId();
        }
        return super.equals(o);
    }
}
