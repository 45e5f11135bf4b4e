/*
 * Rewarded ad events; RewardAdListenerDefaults supplies empty versions of three of them.
 */
package app.ads;

public interface RewardAdListener {
    void onFail(String code, String message);
    void onReward();
    void onShow();
    void onLoadSuccess();
    void onClose();
}
