package valromex.notisaver.whatsdelete.notificationsaver.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * Access to the groups shown as the main screen's tabs.
 */
@Dao
public interface GroupDao {

    /**
     * Returns the new group's id.
     */
    @Insert
    long insert(GroupInfo groupInfo);

    @Query("SELECT * FROM GroupInfo ORDER BY id")
    List<GroupInfo> getAll();

    @Query("UPDATE GroupInfo SET groupName = :groupName WHERE id = :groupId")
    void updateGroupName(int groupId, String groupName);

    @Delete
    void deleteGroup(GroupInfo groupInfo);
}
