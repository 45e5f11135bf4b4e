/*
 * Manages one rewarded video ad through a lazily created singleton and forwards its events to one
 * registered listener. setListener must run while SdkCore has an Activity before anything loads,
 * because it builds the ad and starts the first load; until then showRewardVideo only shows a
 * toast and reports a close. The callback keeps two flags: loadFailed lets a later show attempt
 * retry a failed load, and rewarded stops a close after a reward from also being reported as
 * onClose.
 */
package reward;

import android.app.Activity;
import android.widget.Toast;

import ads.core.AdContract;

import app.ads.AdCallback;
import app.ads.RewardAdListener;

import app.sdk.SdkCore;

import app.security.GameLog;
import com.mivivan.sdk.utils.ResourceUtils;

import com.mivivan.sdk.ads.impl.AdmobRewardVideoAdPlatform;

import config.AdConfig;

public class RewardVideoManager {

    private static final String logTag = "RewardVideoManager";
    private static RewardVideoManager instance;
    private AdContract rewardAd;
    private Activity activity;
    private RewardAdListener listener;

    //如果加载触发失败，播放的时候需要loadFail
    private boolean loadFailed = false;
    //是否奖励过
    private boolean rewarded;

    private RewardVideoManager() {

    }

    public static RewardVideoManager getInstance() {
        if(instance == null){
            instance = new RewardVideoManager();
        }
        return instance;
    }

    private AdContract getRewardAd() {
        return rewardAd;
    }

    /**
     * Clears loadFailed before loading so that only a new onFail marks failure again; does nothing
     * until setListener has created the ad.
     */
    private void reloadAd() {
        if (getRewardAd() != null) {
            loadFailed = false;
            getRewardAd().loadAd();
        }
    }

    public void showRewardVideo() {
        GameLog.logInfo(logTag, "showRewardVideo ");
        SdkCore.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameLog.logInfo(logTag, "播放奖励视频广告:");
                if(getRewardAd() != null && isAdReady()){
                    rewarded = false;
                    getRewardAd().showAd();
                }else{
                    // Falls back to SdkCore's current Activity for the toast text when setListener
                    // has not stored one yet.
                    if(activity == null) {
                        activity = SdkCore.getInstance().getActivity();
                    }
                    String tip = ResourceUtils.getString(activity,"core_ad_nor_ready");
                    Toast.makeText(activity,  tip, Toast.LENGTH_SHORT).show();
                    GameLog.logInfo(logTag, "广告未准备好，请稍后" + "loadFail:" + loadFailed);
                    // Retries only after a reported load failure; a load still in progress is left
                    // alone.
                    if(loadFailed) {
                        reloadAd();
                    }
                    // Tells the listener the attempt ended without a reward, so the caller is not
                    // left waiting.
                    notifyClosed();
                }
            }
        });
    }

    public boolean isAdReady(){
        if (getRewardAd() != null) {
            return getRewardAd().isAdReady();
        }
        return false;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
        // 有 Activity 后创建激励视频广告并开始加载
        if (rewardAd == null && SdkCore.getInstance().getActivity() != null) {
            activity = SdkCore.getInstance().getActivity();
            rewardAd = new AdmobRewardVideoAdPlatform(activity,
                    new AdConfig(ResourceUtils.getString(activity, "admobRewardId")), callback);
            reloadAd();
        }
    }

    public AdCallback callback= new AdCallback() {

        @Override
        public void onLoadSuccess() {
            loadFailed = false;
            notifyLoaded();
        }

        @Override
        public void onShow() {
            notifyShown();
        }

        @Override
        public void onShowFail() {//播放失败
            // A failed show counts as closed without a reward, and a fresh ad is requested.
            notifyClosed();
            reloadAd();
        }

        @Override
        public void onReward() {
            rewarded = true;
            notifyReward();
        }

        @Override
        public void onClose() {//关闭
            // When onReward already fired for this show, the reward was the outcome, so onClose is
            // not sent as well.
            if(!rewarded) {
                notifyClosed();
            }
            reloadAd();
        }

        @Override
        public void onFail(String code, String message) { //错误消息
            loadFailed = true;
            notifyError(code, message);
        }
    };

    protected void notifyError(String code, String message){
        if (listener != null) {
            listener.onFail(code, message);
        }
    }
    protected void notifyReward() {
        if(listener != null) {
            listener.onReward();
        }
    }
    protected void notifyLoaded(){
        if(listener != null) {
            listener.onLoadSuccess();
        }
    }
    protected void notifyClosed(){
        if(listener != null) {
            listener.onClose();
        }
    }
    protected void notifyShown(){
        if(listener != null) {
            listener.onShow();
        }
    }
}
