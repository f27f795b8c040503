/*
 * Room entity for a saved notification or a sent reply that is also Parcelable, so it can be
 * passed between screens. The Parcel constructor and writeToParcel must keep their fields in the
 * same order, and isSelected is left out of both, so an unparcelled copy starts unselected. equals
 * matches either a PkgReadInfo of the same package or a NotifInfo with the same id, which lets
 * collection lookups work across the two types.
 */
package valromex.notisaver.whatsdelete.notificationsaver.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import valromex.notisaver.whatsdelete.notificationsaver.model.PkgReadInfo;

/**
 * One saved notification, or one reply the user sent (isme 1).
 */
@Entity(tableName = "NotifInfo")
public class NotifInfo implements Parcelable {

    /**
     * Parcel uses this to rebuild instances and arrays when a NotifInfo is read back.
     */
    public static final Creator<NotifInfo> CREATOR = new Creator<NotifInfo>() {
        @Override
        public NotifInfo createFromParcel(Parcel in) {
            return new NotifInfo(in);
        }

        @Override
        public NotifInfo[] newArray(int size) {
            return new NotifInfo[size];
        }
    };

    @ColumnInfo(name = "TitleCount")
    private int titleCount;

    @ColumnInfo(name = "smallimage")
    int smallimage;

    @ColumnInfo(name = "appname")
    private String appname;

    @ColumnInfo(name = "contactinfo")
    private String contactInfo;

    @ColumnInfo(name = "estext")
    private String etext;

    @ColumnInfo(name = "stext")
    String stext;

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    /**
     * Parcel writes a null array as a marker, and createByteArray returns null for it, so a
     * notification without an image survives the round trip.
     */
    @ColumnInfo(name = "image")
    private byte[] imgbitmap;

    // 1 for a reply the user sent from the chat screen.
    @ColumnInfo(name = "isme")
    private int isME;

    // 0 until the conversation is opened.
    @ColumnInfo(name = "notireadstate")
    private int notireadstate;

    @ColumnInfo(name = "packagename")
    private String packname;

    @ColumnInfo(name = "timefromNoti")
    private long time;

    @ColumnInfo(name = "title")
    private String title;

    // Selection state of the lists' multi-select mode; never stored or parcelled.
    @Ignore
    public boolean isSelected = false;

    /**
     * The no-argument constructor lets Room create rows and fill them through the setters.
     */
    public NotifInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected NotifInfo(Parcel in) {
        // A field added to the entity must be read here and written in writeToParcel at the same
        // position, or every later field will be read from the wrong bytes.
        titleCount = in.readInt();
        smallimage = in.readInt();
        appname = in.readString();
        contactInfo = in.readString();
        etext = in.readString();
        stext = in.readString();
        id = in.readInt();
        imgbitmap = in.createByteArray();
        isME = in.readInt();
        notireadstate = in.readInt();
        packname = in.readString();
        time = in.readLong();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(titleCount);
        dest.writeInt(smallimage);
        dest.writeString(appname);
        dest.writeString(contactInfo);
        dest.writeString(etext);
        dest.writeString(stext);
        dest.writeInt(id);
        dest.writeByteArray(imgbitmap);
        dest.writeInt(isME);
        dest.writeInt(notireadstate);
        dest.writeString(packname);
        dest.writeLong(time);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Equal to the PkgReadInfo of its package, so lists of packages can find a notification's
     * package, and to another NotifInfo with the same id.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PkgReadInfo) {
            // ArrayList.indexOf calls equals on its argument, so indexOf(notif) on a list of
            // PkgReadInfo finds the entry whose packagename equals notif's packname; a null
            // packname never matches.
            return packname != null && packname.equals(((PkgReadInfo) obj).packagename);
        } else if (obj instanceof NotifInfo) {
            // Only ids are compared, so two NotifInfo objects not yet inserted both have id 0 and
            // count as equal.
            return id == ((NotifInfo) obj).id;
        }
        // Any other type falls back to identity comparison.
        return super.equals(obj);
    }

    public int getTitleCount() {
        return titleCount;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getEtext() {
        return etext;
    }

    public void setEtext(String etext) {
        this.etext = etext;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored array itself, so changes to it also change this notification.
     */
    public byte[] getImgbitmap() {
        return imgbitmap;
    }

    /**
     * Keeps a reference to the caller's array rather than making a copy.
     */
    public void setImgbitmap(byte[] imgbitmap) {
        this.imgbitmap = imgbitmap;
    }

    public int getIsME() {
        return isME;
    }

    public void setIsME(int isME) {
        this.isME = isME;
    }

    public int getNotireadstate() {
        return notireadstate;
    }

    public void setNotireadstate(int notireadstate) {
        this.notireadstate = notireadstate;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
