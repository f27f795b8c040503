/*
 * Settings screen with two controls. One row opens the per-app save settings screen. A switch
 * shows the stored vibration choice and writes every change at once, so there is no save step on
 * leaving.
 */
package valromex.notisaver.whatsdelete.notificationsaver.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.Savenotification.SaveNotiSettingActivity;
import valromex.notisaver.whatsdelete.notificationsaver.activities.BaseActivity;
import valromex.notisaver.whatsdelete.notificationsaver.database.SharedPref;

/**
 * Settings: which apps' notifications are saved, and whether a long press vibrates.
 */
public class Setting extends BaseActivity {

    /**
     * Public so that other classes read the same preference; renaming it would leave values stored
     * under the old key unread.
     */
    public static final String KEY_IS_VIBRATE_ALLOWED = "key_is_vibrate_allowed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.tvSaveNotiSetting).setOnClickListener(v ->
                startActivity(new Intent(this, SaveNotiSettingActivity.class)));

        SharedPref sharedPref = SharedPref.getInstance(this);
        Switch switchVibrate = findViewById(R.id.switchVibrateSetting);
        // Vibration is on until the user turns it off, as the list rows read it.
        switchVibrate.setChecked(sharedPref.getSpBoolean(KEY_IS_VIBRATE_ALLOWED, true));
        // The listener is attached after setChecked, so setting the initial state writes nothing.
        switchVibrate.setOnCheckedChangeListener((buttonView, isChecked) ->
                sharedPref.setSpBoolean(KEY_IS_VIBRATE_ALLOWED, isChecked));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed closes the screen; super's result is then returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
