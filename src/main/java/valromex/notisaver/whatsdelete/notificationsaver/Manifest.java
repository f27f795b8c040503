/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package valromex.notisaver.whatsdelete.notificationsaver;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="valromex.notisaver.whatsdelete.notificationsaver.permission.C2D_MESSAGE";
    }
}
