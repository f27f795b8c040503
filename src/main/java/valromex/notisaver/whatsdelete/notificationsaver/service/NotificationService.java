package valromex.notisaver.whatsdelete.notificationsaver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import java.util.Arrays;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.activities.NotiReadActivity;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppInfo;
import valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfo;
import valromex.notisaver.whatsdelete.notificationsaver.events.NotiReadEvents;
import valromex.notisaver.whatsdelete.notificationsaver.model.Noti;
import valromex.notisaver.whatsdelete.notificationsaver.model.NotificationWear;
import valromex.notisaver.whatsdelete.notificationsaver.model.PkgReadInfo;
import valromex.notisaver.whatsdelete.notificationsaver.utils.ImageUtils;
import valromex.notisaver.whatsdelete.notificationsaver.utils.RXEventBusUtils;
import valromex.notisaver.whatsdelete.notificationsaver.utils.UtilMethods;

/**
 * Receives every notification the system posts. Those of apps whose saving flag is on are stored,
 * with the data needed to reply to them or open them later; those of apps whose show flag is off
 * are removed from the status bar. Its own notification shows how many saved notifications are
 * unread.
 */
public class NotificationService extends NotificationListenerService {

    public static boolean IS_SERVICE_RUNNING = false;
    public static NotificationService sInstance;
    private static final String CHANNEL_ID = "saved_notifications";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        IS_SERVICE_RUNNING = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.channel_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService, so it must show its notification at once.
        startForeground(NOTIFICATION_ID, buildNotification());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        IS_SERVICE_RUNNING = false;
        sInstance = null;
        super.onDestroy();
    }

    /**
     * The reply and open data kept for a conversation, under its title followed by its package.
     */
    public static NotificationWear getNotiWearFromMap(String key) {
        return Noti.getInstance().mNotiWearObject.getNotificationWearMap().get(key);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        // Its own notification would otherwise feed itself.
        if (packageName.equals(getPackageName())) {
            return;
        }
        AppDatabase appDatabase = AppDatabase.getAppDatabase(this);
        if (appDatabase.appDao().canSaveAppInfo(packageName) > 0) {
            saveNotification(appDatabase, sbn);
        }
        // Only an app stored with its show flag off loses its notification; others keep theirs.
        AppInfo appInfo = appDatabase.appDao().getInfobyPackage(packageName);
        if (appInfo != null && appInfo.getIsShowNotif() == 0) {
            cancelNotification(sbn.getKey());
        }
        updateNotification();
    }

    private void saveNotification(AppDatabase appDatabase, StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        NotifInfo notifInfo = new NotifInfo();
        notifInfo.setTitle(String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, "")));
        notifInfo.setEtext(String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, "")));
        notifInfo.setAppname(new UtilMethods(this).getAppName(sbn.getPackageName()));
        notifInfo.setPackname(sbn.getPackageName());
        notifInfo.setTime(sbn.getPostTime());
        notifInfo.setNotireadstate(0);
        Parcelable largeIcon = extras.getParcelable(Notification.EXTRA_LARGE_ICON);
        if (largeIcon instanceof Bitmap) {
            notifInfo.setImgbitmap(ImageUtils.getByteFromBitmap((Bitmap) largeIcon));
        }
        appDatabase.showNotiUserDao().insertAll(notifInfo);
        keepNotificationWear(sbn, notifInfo.getTitle() + notifInfo.getPackname());

        // An open chat shows the new notification at once.
        if (NotiReadActivity.IS_LIVE) {
            NotiReadEvents event = new NotiReadEvents();
            event.setAction("com.example.app.notiaction new noti");
            Bundle bundle = new Bundle();
            bundle.putParcelable("new_noti", notifInfo);
            event.setBundle(bundle);
            RXEventBusUtils.getInstance().postEvent(event);
        }
    }

    /**
     * Keeps the notification's open intent and, when it has a reply action, that action's intent
     * and inputs.
     */
    private void keepNotificationWear(StatusBarNotification sbn, String key) {
        Notification notification = sbn.getNotification();
        NotificationWear notificationWear = new NotificationWear();
        notificationWear.pendingIntent = notification.contentIntent;
        notificationWear.bundle = notification.extras;
        notificationWear.packageName = sbn.getPackageName();
        notificationWear.tag = sbn.getTag();
        for (int i = 0; i < NotificationCompat.getActionCount(notification); i++) {
            NotificationCompat.Action action = NotificationCompat.getAction(notification, i);
            RemoteInput[] remoteInputs = action.getRemoteInputs();
            if (remoteInputs != null && remoteInputs.length > 0) {
                notificationWear.replyIntent = action.actionIntent;
                notificationWear.remoteInputs.addAll(Arrays.asList(remoteInputs));
                break;
            }
        }
        Noti.getInstance().mNotiWearObject.getNotificationWearMap().put(key, notificationWear);
    }

    /**
     * Shows the number of unread saved notifications in the service's own notification.
     */
    public void updateNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, buildNotification());
    }

    private Notification buildNotification() {
        int unreadCount = 0;
        for (PkgReadInfo pkgReadInfo : AppDatabase.getAppDatabase(this).showNotiUserDao().getUnreadPackages()) {
            unreadCount += pkgReadInfo.unreadCount;
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.unread_count_text, unreadCount))
                .setOngoing(true)
                .build();
    }
}
