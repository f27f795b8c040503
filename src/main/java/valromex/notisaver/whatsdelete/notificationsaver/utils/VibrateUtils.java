/*
 * Wraps the system vibrator service, looked up once in the constructor and reused, so callers can
 * trigger one vibration of a chosen length on any API level.
 */
package valromex.notisaver.whatsdelete.notificationsaver.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrateUtils {
    public static final long SHORT = 10;
    public static final long LONG = 100;

    private Vibrator vibrator;
    private Context mContext;

    public VibrateUtils(Context context) {
        this.mContext = context;
        // The service is fetched once here, so each later simpleVibration call reuses the same
        // handle.
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void simpleVibration(long milliseconds) {
        // The effect-based call runs from API 26 on; older levels take the duration-only vibrate
        // call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // DEFAULT_AMPLITUDE leaves the vibration strength to the device.
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

}
