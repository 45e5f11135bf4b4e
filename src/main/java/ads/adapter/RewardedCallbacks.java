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
 * Bridges the rewarded-ad callbacks to listener2, and on a successful load also to the optional
 * SDK listener.
 */
public class RewardedCallbacks extends AdListenerHolder {
	
	private final IScarRewardedAdListenerWrapper listener2;
	private final RewardedAdLoader loader;

	public RewardedCallbacks(IScarRewardedAdListenerWrapper listener2, RewardedAdLoader loader) {
		this.listener2 = listener2;
		this.loader = loader;
	}
	/**
	 * These anonymous callbacks are field initializers. They run before the constructor body but
	 * read listener2 and loader only when invoked.
	 */
	private final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
		@Override
		public void onAdFailedToLoad(@NonNull LoadAdError adError) {
			super.onAdFailedToLoad(adError);
			// A load failure goes only to listener2; the SDK listener is not told.
			listener2.onAdFailedToLoad(adError.getCode(), adError.toString());
		}

		@Override
		public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
			super.onAdLoaded(rewardedAd);
			listener2.onAdLoaded();
			// The full-screen callback is attached before the ad is stored, so any later show
			// reports close, impression and failure events.
			rewardedAd.setFullScreenContentCallback(fullScreenCallback);
			loader.setAd(rewardedAd);
			// listener stays null unless loadAd set it; listener2 is notified either way.
			if(listener != null) {
				listener.onAdLoaded();
			}
		}
	};

	private final OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
		@Override
		public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
			listener2.onUserEarnedReward();
		}
	};
	
	private final FullScreenContentCallback  fullScreenCallback= new FullScreenContentCallback() {

		@Override
		public void onAdDismissedFullScreenContent() {
			super.onAdDismissedFullScreenContent();
			listener2.onAdClosed();
		}

		@Override
		public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
			super.onAdFailedToShowFullScreenContent(adError);
			listener2.onAdFailedToShow(adError.getCode(), adError.toString());
		}

		@Override
		public void onAdImpression() {
			super.onAdImpression();
			listener2.onAdImpression();
		}
		
		@Override
		public void onAdShowedFullScreenContent() {
			super.onAdShowedFullScreenContent();
			listener2.onAdOpened();
		}
	};
	public RewardedAdLoadCallback getLoadCallback() {
		return this.loadCallback;
	}
	public OnUserEarnedRewardListener getRewardListener() {
		return this.rewardListener;
	}

}
