/*
 * Immutable wrapper around one action string supplied at construction.
 */
package valromex.notisaver.whatsdelete.notificationsaver.events;

public class WAChatEvent {

    private String action;

    public WAChatEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

}
