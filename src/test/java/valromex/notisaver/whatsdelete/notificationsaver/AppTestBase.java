package valromex.notisaver.whatsdelete.notificationsaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executor;

import valromex.notisaver.whatsdelete.notificationsaver.activities.ChooserActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.LauncherActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.MainActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.NotiReadActivity;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;
import valromex.notisaver.whatsdelete.notificationsaver.database.SharedPref;
import valromex.notisaver.whatsdelete.notificationsaver.model.Noti;
import valromex.notisaver.whatsdelete.notificationsaver.service.NotificationService;
import valromex.notisaver.whatsdelete.notificationsaver.utils.RXEventBusUtils;

/**
 * Runs each test on a new app: the singletons and file provider folders of the last test are
 * dropped, and the work the app hands to background threads (Room's LiveData, AsyncTask) runs at
 * once on the test's thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected NotificationService service;
    private int notificationId;

    @Before
    public void newApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> singleton : new Class<?>[]{AppDatabase.class, SharedPref.class, Noti.class, RXEventBusUtils.class}) {
            Field field = singleton.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Field providerRoots = FileProvider.class.getDeclaredField("sCache");
        providerRoots.setAccessible(true);
        ((Map<?, ?>) providerRoots.get(null)).clear();
        // The receivers the last test's screens registered go with its app.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        NotificationService.IS_SERVICE_RUNNING = false;
        NotificationService.sInstance = null;
        MainActivity.sInstance = null;
        NotiReadActivity.IS_LIVE = false;
        deliverLiveData(Runnable::run);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Room's queries run at once on the test's thread; their results reach the main thread
     * through the given executor.
     */
    protected static void deliverLiveData(Executor mainThread) {
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                mainThread.execute(runnable);
            }

            @Override
            public boolean isMainThread() {
                return Looper.myLooper() == Looper.getMainLooper();
            }
        });
    }

    @After
    public void closeApp() {
        AppDatabase.getAppDatabase(app).close();
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    protected void grantNotificationAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
    }

    /**
     * Adds a launchable app to the package manager.
     */
    protected void installApp(String packageName, String label) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /**
     * Launches the app as the launcher does and follows the screens it opens to the main screen;
     * the service ChooserActivity starts is started as the system would.
     */
    protected MainActivity startApp() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity chooser = next(launcher, ChooserActivity.class);
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        if (serviceIntent != null) {
            service = Robolectric.buildService(NotificationService.class, serviceIntent).create().startCommand(0, 1).get();
        }
        return next(chooser, MainActivity.class);
    }

    /**
     * Opens the screen the given one started last, which must be of the expected class.
     */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextController(from, expected).get();
    }

    /**
     * As next, with the controller that can pause and resume the screen.
     */
    protected <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /**
     * Posts a notification of the given app to the running service, as the system does.
     */
    protected StatusBarNotification post(String packageName, String title, String text, long postTime) {
        return post(packageName, new NotificationCompat.Builder(app, "test")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text), postTime);
    }

    protected StatusBarNotification post(String packageName, NotificationCompat.Builder builder, long postTime) {
        Notification notification = builder.build();
        StatusBarNotification sbn = new StatusBarNotification(packageName, packageName, ++notificationId, null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, postTime);
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
        return sbn;
    }

    /**
     * What the app that receives the Uri reads from it.
     */
    protected String readShared(Uri uri) throws IOException {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Lays the list out tall enough to hold all its rows.
     */
    protected static RecyclerView layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * The row of the laid-out list at the adapter position.
     */
    protected static View row(RecyclerView list, int position) {
        return layOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Binds the list's row to the item at the position, as when the list reuses the row.
     */
    @SuppressWarnings("unchecked")
    protected static View bindAgain(View row, int position) {
        RecyclerView list = (RecyclerView) row.getParent();
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(list.getChildViewHolder(row), position);
        return row;
    }

    /**
     * Presses the view as a finger does: down, held past the long-press time, then up.
     */
    protected static void holdPress(View view) {
        long downTime = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
