package valromex.notisaver.whatsdelete.notificationsaver.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Common parent for activities; gives them snackbar helpers.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A method to display a SnackBar view with message
     *
     * @param message  message to be displayed in SnackBar
     * @param duration Duration of the snackBar (Snackbar.LENGTH_SHORT,
     *                 Snackbar .LENGTH_LONG)
     */
    public void showSnackBar(String message, int duration, View rootView) {
        Snackbar.make(rootView, message, duration).show();
    }

    /**
     * @param message  the text to show.
     * @param text     the text to display for the action.
     *                 Note that passing the string "snackbar_no_action" would not create the
     *                 action view.
     * @param duration Duration of the snackbar message
     * @param extra1   not used
     * @param extra2   not used
     */

    public void showSnackBar(String message,
                             final String text,
                             int duration,
                             final String extra1,
                             final String extra2,
                             View view
    ) {

        Snackbar snackbar = Snackbar.make(view, message, duration);
        // Passing exactly "snackbar_no_action", in any letter case, shows no action button; any
        // other text adds a button that does nothing but close the bar. Text must not be null.
        if (!text.equalsIgnoreCase("snackbar_no_action")) {
            snackbar.setAction(text, v -> {

            });
        }

        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onShown(Snackbar snackbar) {
                super.onShown(snackbar);
            }

            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
            }
        });
        snackbar.show();
    }
}
