/*
 * Bundles what is needed to act on a notification from elsewhere: its content and reply
 * PendingIntents, remote inputs, extra pages, an extras bundle and a result key. Each instance
 * gets a random UUID string as its id.
 */
package valromex.notisaver.whatsdelete.notificationsaver.model;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

public class NotificationWear implements Serializable {
    public PendingIntent pendingIntent;
    public String id;
    public String resultKey;
    public Bundle bundle;
    public PendingIntent replyIntent;
    public ArrayList<RemoteInput> remoteInputs;
    public ArrayList<Notification> pages;
    public String packageName;
    public String tag;

    public NotificationWear() {
        this.id = UUID.randomUUID().toString();
        packageName = "";
        pages = new ArrayList<>();
        remoteInputs = new ArrayList<>();
        resultKey = "";
    }

    @Override
    public String toString() {
        // Joins id, pendingIntent, remoteInputs and bundle with '*'; pendingIntent and bundle must
        // be set before this is called.
        return id + "*" + pendingIntent.toString() + "*" + remoteInputs.toString() + "*" + bundle.toString();
    }
}
