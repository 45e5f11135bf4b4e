/*
 * Implements the ad contract with do-nothing load, show and lifecycle hooks and a readiness check
 * that always answers false, while relaying ad events to one callback. The callback is set in the
 * constructor and can be swapped through setAdCallBack, and each event method forwards to it only
 * when it is non-null, so events raised with no callback are silently dropped.
 */
package ad.adapter;

import android.app.Application;

import ads.core.AdContract;
import app.ads.AdCallback;

public class AdAdapter implements AdContract {

    private AdCallback mCallback;

    public AdAdapter(AdCallback callBack) {
        setAdCallBack(callBack);
    }

    public void initAd() {
    }

    @Override
    public void loadAd() {
    }

    @Override
    public boolean isAdReady() {
        // Fixed result: this adapter never reports an ad as ready.
        return false;
    }

    @Override
    public void showAd() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void setAdCallBack(AdCallback callBack) {
        // Replacing the callback redirects every later event; passing null mutes them.
        this.mCallback = callBack;
    }

    public void onApplicationCreate(Application application) {

    }

    /**
     * Events reach the callback only while one is set.
     */
    public void onShow() {
        if (mCallback != null) {
            mCallback.onShow();
        }
    }

    public void loadSuccess() {
        if (mCallback != null) {
            mCallback.onLoadSuccess();
        }
    }

    public void onFail(String code, String msg) {
        if (mCallback != null) {
            mCallback.onFail(code, msg);
        }
    }

    public void onShowFail() {
        if (mCallback != null) {
            mCallback.onShowFail();
        }
    }

    public void onClose() {
        if (mCallback != null) {
            mCallback.onClose();
        }
    }

    public void onReward() {
        if (mCallback != null) {
            mCallback.onReward();
        }
    }
}
