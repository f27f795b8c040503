/*
 * Keeps boolean settings in one private SharedPreferences file behind a single, lazily created
 * instance.
 */
package valromex.notisaver.whatsdelete.notificationsaver.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small settings, kept in one SharedPreferences file.
 */
public class SharedPref {

    private static final String PREF_NAME = "app_settings";
    private static SharedPref sInstance;
    private final SharedPreferences mPreferences;

    private SharedPref(Context context) {
        // Holds the application context, so the long-lived instance keeps no activity alive.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads can't create two instances; only the first caller's context
     * is used.
     */
    public static synchronized SharedPref getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SharedPref(context);
        }
        return sInstance;
    }

    public boolean getSpBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void setSpBoolean(String key, boolean value) {
        // apply writes to disk in the background, but the new value is readable at once.
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
