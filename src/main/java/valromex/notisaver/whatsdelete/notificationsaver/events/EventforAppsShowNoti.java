/*
 * Holds one int, whose initial value of 0 is always overwritten by the constructor argument.
 */
package valromex.notisaver.whatsdelete.notificationsaver.events;

public class EventforAppsShowNoti {

    private int stateshow = 0;

    public EventforAppsShowNoti(int stateshow) {
        this.stateshow = stateshow;
    }

    public int getStateshow() {
        return stateshow;
    }
}
