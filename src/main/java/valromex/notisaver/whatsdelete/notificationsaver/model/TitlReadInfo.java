/*
 * Holds a list of PkgReadInfo entries and an unread count that is set separately. The count is not
 * computed from the list, so callers must keep the two consistent.
 */
package valromex.notisaver.whatsdelete.notificationsaver.model;

import java.util.ArrayList;
import java.util.List;

public class TitlReadInfo {

    private List<PkgReadInfo> unreadNotifications;
    /**
     * Stays 0 until setUnreadnoticount is called.
     */
    private int unreadnoticount;

    public TitlReadInfo() {
        unreadNotifications = new ArrayList<>();
    }

    public List<PkgReadInfo> getUnreadNotifications() {
        return unreadNotifications;
    }

    public void setUnreadNotifications(List<PkgReadInfo> unreadNotifications) {
        this.unreadNotifications = unreadNotifications;
    }

    public int getUnreadnoticount() {
        return unreadnoticount;
    }

    public void setUnreadnoticount(int unreadnoticount) {
        this.unreadnoticount = unreadnoticount;
    }
}
