package ads.adapter;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;

/**
 * Same bridge as RewardedCallbacks, but for interstitials and without a reward listener. Events go
 * to listener3.
 */
public class InterstitialCallbacks extends AdListenerHolder {

	private final IScarInterstitialAdListenerWrapper listener3;
	private final InterstitialAdLoader loader;

	public InterstitialCallbacks(IScarInterstitialAdListenerWrapper listener2, InterstitialAdLoader loader) {
		this.listener3 = listener2;
		this.loader = loader;
	}

	/**
	 * These anonymous callbacks are field initializers. They read listener3 and loader only when
	 * invoked, after construction.
	 */
	private final InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
		@Override
		public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
			super.onAdLoaded(interstitialAd);
			listener3.onAdLoaded();
			// The callback is attached before the ad is stored, so every later show reports its
			// events to listener3.
			interstitialAd.setFullScreenContentCallback(fullScreenCallback);
			loader.setAd(interstitialAd);
			if(listener != null) {
				listener.onAdLoaded();
			}
		}

		@Override
		public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
			super.onAdFailedToLoad(loadAdError);
			// Only listener3 hears about load failures; the SDK listener stays silent.
			listener3.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
		}
	};


	private final FullScreenContentCallback  fullScreenCallback= new FullScreenContentCallback() {

		@Override
		public void onAdDismissedFullScreenContent() {
			super.onAdDismissedFullScreenContent();
			listener3.onAdClosed();
		}

		@Override
		public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
			super.onAdFailedToShowFullScreenContent(adError);
			listener3.onAdFailedToShow(adError.getCode(), adError.toString());
		}

		@Override
		public void onAdImpression() {
			super.onAdImpression();
			listener3.onAdImpression();
		}

		@Override
		public void onAdShowedFullScreenContent() {
			super.onAdShowedFullScreenContent();
			listener3.onAdOpened();
		}
	};
	public InterstitialAdLoadCallback getLoadCallback() {
		return this.loadCallback;
	}

}
