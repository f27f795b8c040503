package valromex.notisaver.whatsdelete.notificationsaver.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.adclass.AdModel;

/**
 * The launcher: sets up the ad settings the screens read, then opens ChooserActivity and finishes.
 */
public class LauncherActivity extends AppCompatActivity {

    public static AdModel adModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adModel = new AdModel(1, 0, getString(R.string.admob_inter_id), getString(R.string.fb_inter_id));
        startActivity(new Intent(this, ChooserActivity.class));
        finish();
    }
}
