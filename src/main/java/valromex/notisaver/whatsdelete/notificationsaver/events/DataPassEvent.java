/*
 * Immutable carrier of one int state, which is fixed at construction and can only be read
 * afterwards.
 */
package valromex.notisaver.whatsdelete.notificationsaver.events;

public class DataPassEvent {

    private int state;



    public DataPassEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
