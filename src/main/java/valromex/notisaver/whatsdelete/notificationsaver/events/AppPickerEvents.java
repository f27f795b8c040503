/*
 * Mutable holder pairing a boolean state with a package name; both are set by the constructor and
 * can be changed later through the setters.
 */
package valromex.notisaver.whatsdelete.notificationsaver.events;

public class AppPickerEvents {

    private boolean mState;

    private String mPackName;

    public AppPickerEvents(boolean state, String packName) {
        mState = state;
        mPackName = packName;
    }

    public boolean getState() {
        return mState;
    }

    public void setState(boolean state) {
        mState = state;
    }

    public String getPackName() {
        return mPackName;
    }

    public void setPackName(String packName) {
        mPackName = packName;
    }


}
