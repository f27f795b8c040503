/*
 * Receives a dialog's button clicks with an id; only the positive button also passes a value.
 */
package valromex.notisaver.whatsdelete.notificationsaver.interfaces;

import android.app.Dialog;

public interface DialogCallBack {
    void onPosButtonClicked(Dialog dialog, String id, String value);
    void onNegButtonClicked(Dialog dialog, String id);
}
