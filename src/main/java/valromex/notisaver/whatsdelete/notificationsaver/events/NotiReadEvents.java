/*
 * Mutable holder for an action string and an Android Bundle; with no constructor arguments, both
 * stay null until their setters run.
 */
package valromex.notisaver.whatsdelete.notificationsaver.events;

import android.os.Bundle;

public class NotiReadEvents {

    private String action;

    public void setAction(String action) {
        this.action = action;
    }

    private Bundle mBundle;

    public String getAction() {
        return action;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }
}
