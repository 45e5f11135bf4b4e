package ads.adapter;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;

/**
 * Bridges the rewarded-ad callbacks to adListenerWrapper, and on a successful load also to the
 * optional load listener.
 */
public class RewardedCallbacks extends AdListenerHolder {
	
	private final IScarRewardedAdListenerWrapper adListenerWrapper;
	private final RewardedAdLoader loader;

	public RewardedCallbacks(IScarRewardedAdListenerWrapper adListenerWrapper, RewardedAdLoader loader) {
		this.adListenerWrapper = adListenerWrapper;
		this.loader = loader;
	}
	/**
	 * These anonymous callbacks are field initializers. They run before the constructor body but
	 * read adListenerWrapper and loader only when invoked.
	 */
	private final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
		@Override
		public void onAdFailedToLoad(@NonNull LoadAdError adError) {
			super.onAdFailedToLoad(adError);
			// A load failure goes only to adListenerWrapper; the load listener is not told.
			adListenerWrapper.onAdFailedToLoad(adError.getCode(), adError.toString());
		}

		@Override
		public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
			super.onAdLoaded(rewardedAd);
			adListenerWrapper.onAdLoaded();
			// The full-screen callback is attached before the ad is stored, so any later show
			// reports close, impression and failure events.
			rewardedAd.setFullScreenContentCallback(fullScreenCallback);
			loader.setAd(rewardedAd);
			// listener stays null unless loadAd set it; adListenerWrapper is notified either way.
			if(listener != null) {
				listener.onAdLoaded();
			}
		}
	};

	private final OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
		@Override
		public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
			adListenerWrapper.onUserEarnedReward();
		}
	};
	
	private final FullScreenContentCallback  fullScreenCallback= new FullScreenContentCallback() {

		@Override
		public void onAdDismissedFullScreenContent() {
			super.onAdDismissedFullScreenContent();
			adListenerWrapper.onAdClosed();
		}

		@Override
		public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
			super.onAdFailedToShowFullScreenContent(adError);
			adListenerWrapper.onAdFailedToShow(adError.getCode(), adError.toString());
		}

		@Override
		public void onAdImpression() {
			super.onAdImpression();
			adListenerWrapper.onAdImpression();
		}
		
		@Override
		public void onAdShowedFullScreenContent() {
			super.onAdShowedFullScreenContent();
			adListenerWrapper.onAdOpened();
		}
	};
	public RewardedAdLoadCallback getLoadCallback() {
		return this.loadCallback;
	}
	public OnUserEarnedRewardListener getRewardListener() {
		return this.rewardListener;
	}

}
