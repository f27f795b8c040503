package valromex.notisaver.whatsdelete.notificationsaver.model;

import java.util.HashMap;

/**
 * The reply and open data of the notifications seen while the app runs, keyed by title followed by
 * package name.
 */
public class NotiWear {

    private final HashMap<String, NotificationWear> mNotificationWearMap = new HashMap<>();

    public HashMap<String, NotificationWear> getNotificationWearMap() {
        return mNotificationWearMap;
    }
}
