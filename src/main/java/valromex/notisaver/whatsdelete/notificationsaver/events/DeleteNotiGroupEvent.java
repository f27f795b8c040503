/*
 * Carries a group name; GroupNotiFragment compares it with its own group's name, ignoring case.
 */
package valromex.notisaver.whatsdelete.notificationsaver.events;

public class DeleteNotiGroupEvent {

    private String mGroupName;

    public DeleteNotiGroupEvent(String groupName) {
        mGroupName = groupName;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }
}
