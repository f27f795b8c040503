/*
 * Reports to a listener whether an ad loaded or failed, with the error.
 */
package valromex.notisaver.whatsdelete.notificationsaver.interfaces;

public interface AdsCallBack {
    void onAdLoaded(String adPlacement, String adId);

    void onAdFailedToLoad(String adName, String adId,String error);
}
