/*
 * Asks UtilMethods to start its service when required, opens the main screen, then finishes
 * itself.
 */
package valromex.notisaver.whatsdelete.notificationsaver.activities;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import valromex.notisaver.whatsdelete.notificationsaver.utils.UtilMethods;

public class ChooserActivity extends AppCompatActivity {

    public static final String TAG = "ChooserActivity";

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilMethods utilMethods = new UtilMethods(this);
        utilMethods.startServiceIfRequired();
        MainActivity.start(this);
        // Finishing here keeps this screen out of the back stack.
        finish();
    }

}
