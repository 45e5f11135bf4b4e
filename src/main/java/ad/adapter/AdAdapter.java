package ad.adapter;

import android.app.Application;

import ads.core.AdContract;
import app.ads.ChannelObserver;

/**
 * Base adapter: the lifecycle and load/show methods do nothing, and isAdReady always reports
 * false.
 */
public class AdAdapter implements AdContract {

    private ChannelObserver mCallback;

    public AdAdapter(ChannelObserver callBack) {
        setAdCallBack(callBack);
    }

    public void initAd() {
    }

    @Override
    public void loadAd() {
    }

    @Override
    public boolean isAdReady() {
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

    public void setAdCallBack(ChannelObserver callBack) {
        this.mCallback = callBack;
    }

    public void onApplicationCreate(Application application) {

    }

    /**
     * Events reach the observer only while one is set, and under other names: show goes to
     * onPause, load to onResume, show failure to onStart, reward to onConnect.
     */
    public void onShow() {
        if (mCallback != null) {
            mCallback.onPause();
        }
    }

    public void loadSuccess() {
        if (mCallback != null) {
            mCallback.onResume();
        }
    }

    public void onFail(String code, String msg) {
        if (mCallback != null) {
            mCallback.onMessage(code, msg);
        }
    }

    public void onShowFail() {
        if (mCallback != null) {
            mCallback.onStart();
        }
    }

    public void onClose() {
        if (mCallback != null) {
            mCallback.onClose();
        }
    }

    public void onReward() {
        if (mCallback != null) {
            mCallback.onConnect();
        }
    }
}
