/*
 * Summarises notifications for one package: app name, icon bytes, unread count, two integer flags
 * stored under Room column names, and the package's NotifInfo list. It moves between Android
 * components as a Parcelable, written by writeToParcel and rebuilt through CREATOR by the Parcel
 * constructor. It equals a GroupAppJunction whose package name matches, ignoring case.
 */
package valromex.notisaver.whatsdelete.notificationsaver.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.database.GroupAppJunction;
import valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfo;

public class PkgReadInfo implements Parcelable {
    public static final Creator<PkgReadInfo> CREATOR = new Creator<PkgReadInfo>() {
        @Override
        public PkgReadInfo createFromParcel(Parcel in) {
            return new PkgReadInfo(in);
        }

        @Override
        public PkgReadInfo[] newArray(int size) {
            return new PkgReadInfo[size];
        }
    };
    public String packagename;
    public String appName;
    public byte[] appIcon;
    public int unreadCount;

    /**
     * Room maps these fields to the columns accessNotification and showNotification instead of to
     * the field names.
     */
    @ColumnInfo(name = "accessNotification")
    public int canSaveInfo;

    @ColumnInfo(name = "showNotification")
    public int isShowNoti;

    /**
     * Room skips these fields; they exist only in memory.
     */
    @Ignore
    public boolean isValroMex;
    @Ignore
    private List<NotifInfo> notificationsList;
    @Ignore
    public boolean isSelected = false;


    public PkgReadInfo() {
        notificationsList = new ArrayList<>();
        isValroMex = false;
    }

    /**
     * Reads must follow exactly the order writeToParcel writes: package name, app name, unread
     * count, icon, show flag, save flag, list. Swapping two reads of the same type would mix
     * values without any error.
     */
    protected PkgReadInfo(Parcel in) {
        packagename = in.readString();
        appName = in.readString();
        unreadCount = in.readInt();
        appIcon = in.createByteArray();
        isShowNoti = in.readInt();
        canSaveInfo = in.readInt();
        notificationsList = in.createTypedArrayList(NotifInfo.CREATOR);
    }

    public List<NotifInfo> getNotificationsList() {
        return notificationsList;
    }

    public void setNotificationsList(List<NotifInfo> notificationsList) {
        this.notificationsList = notificationsList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * isValroMex and isSelected are not written, so they reset to false after unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packagename);
        dest.writeString(appName);
        dest.writeInt(unreadCount);
        dest.writeByteArray(appIcon);
        dest.writeInt(isShowNoti);
        dest.writeInt(canSaveInfo);
        dest.writeTypedList(notificationsList);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GroupAppJunction) {
            return (packagename.equalsIgnoreCase(((GroupAppJunction) obj).getPackageName()));
        }
        // Any other object, including another PkgReadInfo, falls back to identity comparison.
        return super.equals(obj);
    }
}
