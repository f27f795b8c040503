/*
 * Declares the Room queries on the GroupAppJunction table: inserting group-package pairs, deleting
 * a whole group's pairs or one pair, reading all rows as LiveData or one group's rows at once, and
 * counting rows overall or per group. Table and column names come from GroupAppJunction's
 * constants, so a rename there reaches these queries too.
 */
package valromex.notisaver.whatsdelete.notificationsaver.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface GroupAppDao {
    /**
     * A pair that already exists breaks the composite primary key and aborts the insert.
     */
    @Insert
    long insert(GroupAppJunction junction);

    @Insert
    void insertAll(GroupAppJunction... models);

    @Query("DELETE FROM " + GroupAppJunction.TBL_GROUP_APP_JUNCTION + " WHERE " + GroupAppJunction.COL_GROUP_ID + " = :groupId")
    void deleteBy(int groupId);

    @Query("DELETE FROM " + GroupAppJunction.TBL_GROUP_APP_JUNCTION + " WHERE " + GroupAppJunction.COL_GROUP_ID + " = :groupId AND " + GroupAppJunction.COL_PACK_NAME + " = :packName")
    void deleteBy(int groupId, String packName);

    /**
     * The returned LiveData re-runs the query whenever GroupAppJunction changes.
     */
    @Query("SELECT * FROM " + GroupAppJunction.TBL_GROUP_APP_JUNCTION)
    LiveData<List<GroupAppJunction>> getAll();

    @Query("SELECT * FROM " + GroupAppJunction.TBL_GROUP_APP_JUNCTION + " WHERE " + GroupAppJunction.COL_GROUP_ID + " = :groupId")
    List<GroupAppJunction> getAllByGroupId(int groupId);

    @Query("SELECT COUNT(*) FROM " + GroupAppJunction.TBL_GROUP_APP_JUNCTION)
    int getCount();

    @Query("SELECT COUNT(*) FROM " + GroupAppJunction.TBL_GROUP_APP_JUNCTION + " WHERE " + GroupAppJunction.COL_GROUP_ID + " = :groupId")
    int getCount(int groupId);

}
