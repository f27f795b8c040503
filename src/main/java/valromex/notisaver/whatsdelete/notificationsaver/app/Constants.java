package valromex.notisaver.whatsdelete.notificationsaver.app;

import android.os.Environment;

import java.io.File;

/**
 * Folders on external storage that the app reads and writes.
 */
public class Constants {

    /**
     * Where the messenger keeps the statuses the user has seen.
     */
    public static final String WHATSAPP_STATUSES_LOCATION = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses";

    /**
     * Where downloaded statuses go; ends with a separator so a file name can be appended.
     */
    public static final String WA_STATUSES_PATH = Environment.getExternalStorageDirectory() + "/SavedStatuses" + File.separator;

    /**
     * Name of the folder on external storage that exported conversations are written to.
     */
    public static final String SAVED_FILES_DIR = "SavedNotifications";
}
