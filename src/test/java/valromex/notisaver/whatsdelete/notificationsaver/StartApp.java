/*
 * Launches the app as the system would and follows the chain of started activities until the last
 * one starts no other. It then prints the tabs and drawer titles of the final screen and draws its
 * window into a PNG. It asserts nothing, so it fails only if a step throws.
 */
package valromex.notisaver.whatsdelete.notificationsaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import valromex.notisaver.whatsdelete.notificationsaver.activities.LauncherActivity;
import valromex.notisaver.whatsdelete.notificationsaver.service.NotificationService;

/**
 * Starts the app under Robolectric, its host: launches LauncherActivity, follows the activities it
 * starts to the main screen (with notification access granted, as a user would grant it), prints
 * what the main screen shows and saves a picture of it as target/main-screen.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Writing the listener's flattened component name into enabled_notification_listeners is
        // how notification access is granted here.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());

        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next;
        // Each pass takes the next activity the current screen started. A service started along
        // the way is created and given one start command by hand, because Robolectric does not run
        // started services by itself.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
            }
            // The intent names the screen only as a class-name string, so the class is loaded by
            // name and built with the same intent, keeping its extras.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
            System.out.println("Opened " + screen.getSimpleName());
        }
        // Idling lets queued work reach the views before they are read.
        shadowOf(app.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tabLayoutMain);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        ViewGroup drawer = activity.findViewById(R.id.recyclerNavDrawerMain);
        // Only the drawer rows that exist as child views are printed, and each must contain the
        // title view.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView title = drawer.getChildAt(i).findViewById(R.id.tvTitleNavDrawerMain);
            System.out.println("Drawer: " + title.getText());
        }

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels. The size comes from the decor view,
        // so it must already have been laid out by setup.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the working directory, so target must exist there.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
