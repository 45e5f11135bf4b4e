/*
 * Turns Google Mobile Ads rewarded callbacks into calls on the scar rewarded listener wrapper.
 * RewardedAdLoader passes loadCallback to RewardedAd.load. On success it attaches
 * fullScreenCallback to the ad and stores the ad on the loader before notifying the optional
 * listener from loadAd. The loader hands rewardListener to RewardedAd.show, so reward events
 * travel apart from the full-screen events but end at the same wrapper.
 */
package admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;

public class RewardedAdListeners extends AdListenerHolder {
    private final IScarRewardedAdListenerWrapper rewardedListener;
    private final RewardedAdLoader loader;

    public RewardedAdListeners(IScarRewardedAdListenerWrapper listener, RewardedAdLoader loader) {
        this.rewardedListener = listener;
        this.loader = loader;
    }

    /**
     * The anonymous class reaches fullScreenCallback through the enclosing instance at callback
     * time, so its later declaration does not matter.
     */
    private final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // A failed load reaches only the wrapper. The optional listener is not called, and any
            // ad already stored on the loader stays.
            rewardedListener.onAdFailedToLoad(loadAdError.getCode(),
                    loadAdError.toString());
        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);
            rewardedListener.onAdLoaded();
            // The ad is wired for show events before setAd makes it visible to show.
            rewardedAd.setFullScreenContentCallback(fullScreenCallback);
            loader.setAd(rewardedAd);
            // listener comes from AdListenerHolder and is null when loadAd was given none.
            if(listener != null) listener.onAdLoaded();
        }

    };

    /**
     * Forwards only that a reward was earned; the RewardItem's type and amount are not passed on.
     */
    private final OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(@NonNull RewardItem reward) {
            rewardedListener.onUserEarnedReward();
        }
    };

    /**
     * Dismissed maps to onAdClosed and showed maps to onAdOpened. Failed-to-show passes on the
     * code and the error text.
     */
    private final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            rewardedListener.onAdClicked();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            rewardedListener.onAdClosed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            rewardedListener.onAdFailedToShow(adError.getCode(),
                    adError.toString());
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            rewardedListener.onAdImpression();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            rewardedListener.onAdOpened();
        }
    };

    public RewardedAdLoadCallback getLoadCallback() {
        return loadCallback;
    }

    public OnUserEarnedRewardListener getRewardListener() {
        return rewardListener;
    }
}
