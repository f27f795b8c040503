package valromex.notisaver.whatsdelete.notificationsaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.activities.MainActivity;
import valromex.notisaver.whatsdelete.notificationsaver.database.AppDatabase;

/**
 * Helpers for reading and touching the app's screens; the tests extend this.
 */
public abstract class AppScreens extends AppTestBase {

    protected static final String CHAT = "com.chat.app";
    protected static final String MAIL = "com.mail.app";

    /** Installs Chat and Mail, grants access and opens the main screen. */
    protected MainActivity startWithTwoApps() {
        installApp(CHAT, "Chat");
        installApp(MAIL, "Mail");
        grantNotificationAccess();
        MainActivity main = startApp();
        idle();
        return main;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Makes Room's LiveData deliver on a later turn of the main loop, as on a device, where the
     * change is noticed on a background thread: a click handler that writes and then still uses its
     * row runs to its end before the list is rebuilt.
     */
    protected static void deliverLiveDataOnALaterTurn() {
        deliverLiveData(new Handler(Looper.getMainLooper())::post);
    }

    /** Lays the list out and returns its rows. */
    protected static List<View> rows(Activity activity, int listId) {
        RecyclerView list = layOut(activity.findViewById(listId));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The given text view of every row. */
    protected static List<String> column(Activity activity, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity, listId)) {
            texts.add(text(row, textId));
        }
        return texts;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The visible previews (title: text) of a main-screen app row. */
    protected static List<String> previews(View row) {
        int[][] ids = {{R.id.tv_msg_title_1, R.id.tv_msg_1}, {R.id.tv_msg_title_2, R.id.tv_msg_2},
                {R.id.tv_msg_title_3, R.id.tv_msg_3}, {R.id.tv_msg_title_4, R.id.tv_msg_4}};
        List<String> previews = new ArrayList<>();
        for (int[] pair : ids) {
            if (shown(row, pair[0])) {
                previews.add(text(row, pair[0]) + ": " + text(row, pair[1]));
            }
        }
        return previews;
    }

    protected static List<String> tabs(Activity main) {
        TabLayout tabLayout = main.findViewById(R.id.tabLayoutMain);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabs.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return tabs;
    }

    /** The row of the list whose given text view shows the text. */
    protected static View rowWith(Activity activity, int listId, int textId, String text) {
        for (View row : rows(activity, listId)) {
            if (text(row, textId).equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The text of the snackbar shown in the activity, or null. */
    protected static String snackbar(Activity activity) {
        idle();
        View view = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Stored notifications as "package title: text", in insertion order. */
    protected List<String> stored() {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = AppDatabase.getAppDatabase(app)
                .query("SELECT packagename, title, estext FROM NotifInfo ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + " " + cursor.getString(1) + ": " + cursor.getString(2));
            }
        }
        return rows;
    }

    protected static List<View> children(ViewGroup group) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            views.add(group.getChildAt(i));
        }
        return views;
    }
}
