/*
 * Events of one ad: load success, show, show failure, reward, close and failure with code.
 */
package app.ads;

public interface AdCallback {
    void onReward();
    void onFail(String code, String message);
    void onClose();
    void onShowFail();
    void onShow();
    void onLoadSuccess();
}
