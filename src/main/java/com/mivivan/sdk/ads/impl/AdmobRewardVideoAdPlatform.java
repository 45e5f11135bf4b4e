/*
 * Loads and shows one AdMob rewarded video at a time for the AdAdapter base, reporting progress
 * through the base hooks onShow, onShowFail, onClose, onReward, loadSuccess and onFail. loadAd
 * starts the flow. Before MobileAds has finished initializing it calls initAdmob, whose completion
 * callback marks initStatus and then loads; after that it calls loadAdmob directly. The shared
 * mRewardedAd field is the only readiness state: a successful load fills it, and dismissal or a
 * failure to show clears it. Failed loads retry through reload on a main-thread Handler with
 * growing delays until a cap, after which onFail ends the cycle.
 */
package com.mivivan.sdk.ads.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;

import app.ads.AdCallback;
import app.security.GameLog;

import ad.adapter.AdAdapter;

import config.AdConfig;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdmobRewardVideoAdPlatform extends AdAdapter {
    private  static final String CLASS_NAME = "AdmobRewardVideoAdPlatform";
    private Activity mContext;
    private RewardedAd mRewardedAd;
    private String rewardedAdUnitId = "";

    /**
     * Becomes true only inside the MobileAds initialization callback; until then loadAd routes to
     * initAdmob instead of loading.
     */
    private AtomicBoolean initStatus = new AtomicBoolean(false);

    /**
     * Counts consecutive failed loads since the last loadAd call; reload increments it and picks
     * the retry delay from it, and loadAd resets it to 0.
     */
    private int reloadCount = 0;

    /**
     * Bound to the main looper, so delayed retries run loadAdmob on the main thread.
     */
    private Handler reloadHandler = new Handler(Looper.getMainLooper());

    public AdmobRewardVideoAdPlatform(Activity context, AdConfig config, AdCallback callback) {
        super(callback);
        this.mContext = context;
        this.rewardedAdUnitId = config.getRewardedAdUnitId();
    }

    private void initAdmob(){


        MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();

                GameLog.logInfo(CLASS_NAME,"onInitializationComplete");

                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    if(status != null){
                        GameLog.logInfo(CLASS_NAME, String.format(Locale.getDefault(),
                                "Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass, status.getDescription(), status.getLatency()));
                    }
                }

                // The flag is set before loading, so a later loadAd skips initialization and loads
                // directly.
                initStatus.set(true);
                loadAdmob();
            }
        });
    }


    @Override
    public void initAd() {

    }


    @Override
    public boolean isAdReady() {
        GameLog.logInfo(CLASS_NAME,"isReady");
        GameLog.logInfo(CLASS_NAME,"isReady:" + (mRewardedAd !=null));
        // Readiness is only whether a loaded ad is held; it turns false again once the ad is
        // dismissed or fails to show.
        return  mRewardedAd !=null;
    }

    @Override
    public void loadAd() {
        GameLog.logInfo(CLASS_NAME,"loadAd");

        // A fresh load request restarts the retry schedule at its shortest delay.
        reloadCount = 0;

        if(initStatus.get()){
            loadAdmob();
        }else {
            initAdmob();
        }

    }

    public void loadAdmob(){
        // While an ad is already held no request is made, so calling this again after a success
        // keeps the loaded ad.
        if(mRewardedAd ==null){
            AdRequest adRequest = new AdRequest.Builder().build();

            GameLog.logInfo(CLASS_NAME,"loadAdmob rewardedPlacementId:" + rewardedAdUnitId );

            RewardedAd.load(mContext, rewardedAdUnitId,
                    adRequest, mRewardedAdLoadCallback);
        }

    }

    @Override
    public void onPause() {
        // Lifecycle events are forwarded to IronSource with the same activity; AdMob receives no
        // call here.
        IronSource.onPause(mContext);
    }

    @Override
    public void onResume() {

        IronSource.onResume(mContext);
    }

    @Override
    public void showAd() {

        GameLog.logInfo(CLASS_NAME,"showAd");

        // Without a loaded ad this only logs and returns; no base-class hook is called.
        if(mRewardedAd ==null){
            GameLog.logInfo(CLASS_NAME,"广告未准备好:");
            return;
        }

        // The content callback is attached before show so that the full-screen events of this ad
        // reach the handlers below.
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                //广告显示
                GameLog.logInfo(CLASS_NAME,"onAdShowedFullScreenContent:" );
                onShow();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                mRewardedAd = null;
                GameLog.logInfo(CLASS_NAME,"onAdFailedToShowFullScreenContent:" + adError);
                onShowFail();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                GameLog.logInfo(CLASS_NAME,"关闭 onAdDismissedFullScreenContent:" );
                // Cleared so isAdReady reports false and the next loadAdmob requests a new ad.
                mRewardedAd = null;
                onClose();
            }

            @Override
            public void onAdImpression() {
// Called when an impression is recorded for an ad.

                GameLog.logInfo(CLASS_NAME,"onAdImpression:" );
            }

            @Override
            public void onAdClicked() {
                // Called when ad is clicked.
                GameLog.logInfo(CLASS_NAME,"onAdClicked:" );
            }
        });

        mRewardedAd.show(mContext, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // Handle the reward.


                GameLog.logInfo(CLASS_NAME,"奖励，rewardItem Amount:" + rewardItem.getAmount());
                GameLog.logInfo(CLASS_NAME,"奖励，rewardItem Type：" + rewardItem.getType());

                onReward();
            }
        });

    }

    private void reload(){
        reloadCount ++;


        // The second attempt has no case of its own and keeps this 1-minute default.
        float timeMinutes = 1;

        // Delay per attempt: 1 gives 0.2 min, 2 gives 1, 3 gives 2, 4 gives 3, 5 gives 5 and 6
        // gives 10 minutes.
        switch (reloadCount){
            case 1:
                timeMinutes = 0.2f;
                break;
            case 3:
                timeMinutes = 2f;
                break;
            case 4:
                timeMinutes = 3f;
                break;
            case 5:
                timeMinutes = 5f;
                break;
            case 6:
                timeMinutes = 10f;
                break;
        }


        GameLog.logInfo(CLASS_NAME,"reloadTime:"+ reloadCount);

        // Up to six retries are posted; for example, reloadCount 1 waits (long)(0.2 * 60 * 1000) =
        // 12000 ms. Retries call loadAdmob rather than loadAd, so the count keeps growing across
        // them.
        if(reloadCount <=6){
            reloadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAdmob();
                }
            },(long)(timeMinutes *60 * 1000));
        }else {
            // On the seventh consecutive failure, the base class is told the load failed and no
            // further retry is posted.
            onFail("10006","重新加载次数达上限，停止加载");

            GameLog.logInfo(CLASS_NAME,"重新加载次数达上限，停止加载");

        }

    }


    RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

            mRewardedAd = null;

            GameLog.logInfo( CLASS_NAME,"onAdFailedToLoad:" + loadAdError.getResponseInfo());

            // Every load failure passes through reload, which either schedules another attempt or
            // gives up.
            reload();
        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            // Storing the ad is what makes isAdReady true and lets showAd proceed.
            mRewardedAd = rewardedAd;

            GameLog.logInfo( CLASS_NAME,"onAdLoaded " +
                    " getMediationAdapterClassName:" + rewardedAd.getResponseInfo().getMediationAdapterClassName());
            GameLog.logInfo( CLASS_NAME,"onAdLoaded " +
                    "getLoadedAdapterResponseInfo:" + rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo());
            GameLog.logInfo( CLASS_NAME,"getResponseId:" + rewardedAd.getResponseInfo().getResponseId());


            // Paid events for this ad are only logged, together with its ad unit and mediation
            // adapter class name.
            rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    GameLog.logInfo(CLASS_NAME,String.format(Locale.getDefault(),
                            "Paid event of value %d microcents in currency %s of precision %s%n"
                                    + " occurred for ad unit %s from ad network %s.",
                            adValue.getValueMicros(),
                            adValue.getCurrencyCode(),
                            adValue.getPrecisionType(),
                            rewardedAd.getAdUnitId(),
                            rewardedAd.getResponseInfo().getMediationAdapterClassName()));
                }


            });

            // The base class hears of success only after the ad is stored and its paid listener
            // attached.
            loadSuccess();

        }
    };

}
