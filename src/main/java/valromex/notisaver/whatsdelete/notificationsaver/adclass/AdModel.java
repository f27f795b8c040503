/*
 * Holds the ad settings that LauncherActivity builds once and MainActivity reads. The int flags
 * are compared with 1, so any other value counts as off. All four fields are final and set only in
 * the constructor.
 */
package valromex.notisaver.whatsdelete.notificationsaver.adclass;

/**
 * Which ad network is on (1) or off (0), and the interstitial ad unit of each.
 */
public class AdModel {

    private final int isAdmobEnable;
    private final int isfbEnable;
    private final String adMobInter;
    private final String fbInter;

    public AdModel(int isAdmobEnable, int isfbEnable, String adMobInter, String fbInter) {
        this.isAdmobEnable = isAdmobEnable;
        this.isfbEnable = isfbEnable;
        this.adMobInter = adMobInter;
        this.fbInter = fbInter;
    }

    public int getIsAdmobEnable() {
        return isAdmobEnable;
    }

    public int getIsfbEnable() {
        return isfbEnable;
    }

    public String getAdMobInter() {
        return adMobInter;
    }

    public String getFbInter() {
        return fbInter;
    }
}
