/*
 * Tells a listener which list position received a long press.
 */
package valromex.notisaver.whatsdelete.notificationsaver.interfaces;

public interface RecyclerCallBack {
    void onLongPressed(int position);
}
