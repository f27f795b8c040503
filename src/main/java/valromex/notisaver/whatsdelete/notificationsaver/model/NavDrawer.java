/*
 * Describes one navigation drawer row: an integer id, a title, sub-text, left and right icon
 * resources and a visibility flag. getList builds the fixed drawer menu from the title and id
 * constants, so callers can tell rows apart by comparing getId with the ID_ constants. The title
 * constants are also the display labels, so renaming one changes the text shown in the drawer.
 */
package valromex.notisaver.whatsdelete.notificationsaver.model;

import android.content.Context;

import java.util.ArrayList;

import valromex.notisaver.whatsdelete.notificationsaver.R;

public class NavDrawer {

    public static final String SETTINGS = "Settings";
    public static final String SHARE_APP = "Share app";
    public static final String RATE_US = "Rate Us";
    public static final String MORE_APPS = "More Apps";
    public static final String POLICY = "Privacy Policy";
    public static final String EDIT_GROUP = "Edit Group";
    /**
     * Ids 0 to 5 identify rows; getList uses the literal 6 for the policy row.
     */
    public static final int ID_SETTINGS = 0;
    public static final int ID_SHARE_APP = 1;
    public static final int ID_RATE_US = 2;
    public static final int ID_MORE_APPS = 3;
    public static final int ID_REMOVE_ADS = 4;
    public static final int ID_EDIT_GROUP = 5;

    private String mTitle;
    private String mSubText;
    /**
     * The -1 default is always overwritten by the only constructor.
     */
    private int mId = -1;
    private int mIconLeft;
    private int mIconRight;
    private boolean mVisibility;

    public NavDrawer(int id, String title, String dsc, int iconLeft, int iconRight, boolean mVisibility) {
        mId = id;
        mTitle = title;
        mSubText = dsc;
        mIconLeft = iconLeft;
        mIconRight = iconRight;
        this.mVisibility = mVisibility;
    }

    /**
     * Returns a new list on each call, in display order: edit group, settings, share, rate us,
     * privacy policy. Every row has empty sub-text, a right icon of -1 and visibility true.
     */
    public static ArrayList<NavDrawer> getList(Context context) {
        ArrayList<NavDrawer> items = new ArrayList<>();

        items.add(new NavDrawer(ID_EDIT_GROUP, EDIT_GROUP, "", R.drawable.ic_edit_group, -1, true));
        items.add(new NavDrawer(NavDrawer.ID_SETTINGS, NavDrawer.SETTINGS, "", R.drawable.ic_settings_nav, -1, true));
        items.add(new NavDrawer(NavDrawer.ID_SHARE_APP, NavDrawer.SHARE_APP, "", R.drawable.ic_share, -1, true));
        items.add(new NavDrawer(NavDrawer.ID_RATE_US, NavDrawer.RATE_US, "", R.drawable.ic_rate_us, -1, true));
        // The policy row's id 6 has no named constant here, so code matching this row must use the
        // literal.
        items.add(new NavDrawer(6, NavDrawer.POLICY, "", R.drawable.ic_policy, -1, true));

        return items;
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getSubText() {
        return mSubText;
    }

    public void setSubText(String mSubText) {
        this.mSubText = mSubText;
    }

    public int getIconLeft() {
        return mIconLeft;
    }

    public void setIconLeft(int mIconLeft) {
        this.mIconLeft = mIconLeft;
    }

    public int getIconRight() {
        return mIconRight;
    }

    public void setIconRight(int mIconRight) {
        this.mIconRight = mIconRight;
    }

    public boolean isVisibility() {
        return mVisibility;
    }

    public void setVisibility(boolean mVisibility) {
        this.mVisibility = mVisibility;
    }
}
