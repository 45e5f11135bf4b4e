/*
 * Holds the two callback objects a GMA RewardedAd uses, one for loading and one for the shown ad.
 * Both relay to a SCAR rewarded listener and to an optional load listener set through setListener.
 * Each target is null-checked, so either may be absent. The getters hand these objects to whoever
 * loads or shows the ad.
 */
package ads.gms.adapter;

import androidx.annotation.NonNull;

import app.ads2.AdLoadListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;

public class RewardedAdWrapper {
    private AdLoadListener listener;

    private IScarRewardedAdListenerWrapper adapterListener;

    private RewardedAd rewardedAd;

    /**
     * Load results go first to the load listener and then to the adapter listener. The adapter's
     * failure call carries no error details.
     */
    private RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            if (listener != null) {
                listener.onAdLoaded();
            }
            if (adapterListener != null) {
                adapterListener.onAdLoaded();
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
            if (listener != null) {
                listener.onAdFailed();
            }
            if (adapterListener != null) {
                adapterListener.onAdFailedToLoad();
            }
        }
    };

    private RewardedAdCallback rewardCallback = new RewardedAdCallback() {
        // Opening and closing are reported only to the adapter listener, never to the load
        // listener.
        public void onRewardedAdOpened() {
            if (adapterListener != null) {
                adapterListener.onRewardedAdOpened();
            }
        }

        public void onRewardedAdClosed() {
            if (adapterListener != null) {
                adapterListener.onRewardedAdClosed();
            }
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

        }

        public void onRewardedAdFailedToShow(AdError adError) {
        }
    };

    /**
     * The constructor's listener argument becomes adapterListener. The load listener field stays
     * null until setListener is called.
     */
    public RewardedAdWrapper(RewardedAd rewardedAd, IScarRewardedAdListenerWrapper listener) {
        this.rewardedAd = rewardedAd;
        this.adapterListener = listener;
    }

    public RewardedAdLoadCallback getLoadCallback() {
        return loadCallback;
    }

    public RewardedAdCallback getRewardCallback() {
        return rewardCallback;
    }

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }
}
