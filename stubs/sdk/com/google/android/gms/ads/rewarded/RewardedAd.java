// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.rewarded.RewardedAd), new API
// (load, show with OnUserEarnedRewardListener) and old API (constructor, loadAd, isLoaded, show with
// RewardedAdCallback). A load with an ad unit succeeds with no network; showing reports shown,
// impression, reward, dismissed, in that order. Callbacks come on the main looper.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedAd {
    private static final String DOMAIN = "com.google.android.gms.ads";

    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean loaded;
    private boolean shown;

    /**
     * The reward each shown ad gives.
     */
    private final RewardItem reward = new RewardItem() {
        @Override
        public int getAmount() {
            // The amount and type are fixed here; the Mobile Ads SDK takes them from the ad unit's
            // reward settings.
            return 1;
        }

        @Override
        public String getType() {
            return "reward";
        }
    };

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            final RewardedAdLoadCallback callback) {
        final RewardedAd ad = new RewardedAd(context, adUnitId);
        // A non-empty ad unit id loads without a request; the Mobile Ads SDK fetches an ad and may
        // get no fill.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAdFailedToLoad(noAdUnitId());
            } else {
                ad.loaded = true;
                callback.onAdLoaded(ad);
            }
        });
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onRewardedAdFailedToLoad(noAdUnitId());
            } else {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    private static LoadAdError noAdUnitId() {
        return new LoadAdError(1, "Invalid request: no ad unit id.", DOMAIN, new ResponseInfo());
    }

    /**
     * True from a successful load until the ad is shown.
     */
    public boolean isLoaded() {
        return loaded && !shown;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        final boolean ready = isLoaded();
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (!ready) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(notReady());
                }
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (onPaidEventListener != null) {
                // A paid event of zero is sent here; the SDK reports the ad's estimated earnings.
                onPaidEventListener.onPaidEvent(new AdValue(0, "USD", 0));
            }
            // Reward and dismissal follow at once; the SDK waits for the user to watch and close
            // the ad.
            rewardListener.onUserEarnedReward(reward);
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        final boolean ready = isLoaded();
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ready) {
                callback.onRewardedAdFailedToShow(notReady());
                return;
            }
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(reward);
            callback.onRewardedAdClosed();
        });
    }

    private static AdError notReady() {
        return new AdError(1, "The ad is not loaded or has already been shown.", DOMAIN);
    }
}
