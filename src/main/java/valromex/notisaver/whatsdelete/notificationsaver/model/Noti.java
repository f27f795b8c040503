/*
 * Holds notification state for the whole process in one lazily created shared instance: a
 * String-keyed map of NotifInfo lists, a read-info map, multi-select flags for several screens,
 * and wear reply data. A Noti built with the public constructor has its own separate state, so
 * callers share state only through getInstance.
 */
package valromex.notisaver.whatsdelete.notificationsaver.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfo;

public class Noti {
    private static Noti sInstance;
    private HashMap<String, ArrayList<NotifInfo>> mNotiMap = new HashMap<>();
    private HashMap<String, List<NotifInfo>> mPkgReadInfoMap = new HashMap<>();

    public String mCallingActivity = "";

    public NotiWear mNotiWearObject;
    public byte[] mNotiWear;
    public NotificationWear mNotificationWear;
    public int mScreenWidth;
    public boolean multiSelectModeOnNewNoti = false;
    public boolean multiSelectModeOnSaveNoti = false;
    public boolean multiSelectModeGeneral = false;
    public boolean multiSelectModeGroupNoti = false;
    public int mNotiCatAdapterPos;
    /****
     * Singleton
     * ****/

    public static Noti getInstance() {
        // The first call creates the instance; later calls return that same object.
        if (sInstance == null) {
            sInstance = new Noti();
        }

        return sInstance;
    }

    /****
     * Constructor
     * ****/

    public Noti() {
        mCallingActivity = "tag_group_new_noti";
        mNotiWearObject = new NotiWear();
        mScreenWidth = 240;
        mNotiCatAdapterPos = 0;

    }

    public HashMap<String, List<NotifInfo>> getPkgReadInfoMap() {
        return mPkgReadInfoMap;
    }

    /**
     * Returns the live map, so changes a caller makes are visible to every user of the instance.
     */
    public HashMap<String, ArrayList<NotifInfo>> getNotiMap() {
        return mNotiMap;
    }

    public void setNotiMap(HashMap<String, ArrayList<NotifInfo>> mNotiMap) {
        this.mNotiMap = mNotiMap;
    }
}
