/*
 * Single-method callback that passes back an id, a tag and a post id.
 */
package valromex.notisaver.whatsdelete.notificationsaver.interfaces;

public interface ResponseCallBack {
    void invoke(String id, String tag, String postId);
}
