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
 * to adListenerWrapper.
 */
public class InterstitialCallbacks extends AdListenerHolder {

	private final IScarInterstitialAdListenerWrapper adListenerWrapper;
	private final InterstitialAdLoader loader;

	public InterstitialCallbacks(IScarInterstitialAdListenerWrapper adListenerWrapper, InterstitialAdLoader loader) {
		this.adListenerWrapper = adListenerWrapper;
		this.loader = loader;
	}

	/**
	 * These anonymous callbacks are field initializers. They read adListenerWrapper and loader only
	 * when invoked, after construction.
	 */
	private final InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
		@Override
		public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
			super.onAdLoaded(interstitialAd);
			adListenerWrapper.onAdLoaded();
			// The callback is attached before the ad is stored, so every later show reports its
			// events to adListenerWrapper.
			interstitialAd.setFullScreenContentCallback(fullScreenCallback);
			loader.setAd(interstitialAd);
			if(listener != null) {
				listener.onAdLoaded();
			}
		}

		@Override
		public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
			super.onAdFailedToLoad(loadAdError);
			// Only adListenerWrapper hears about load failures; the load listener stays silent.
			adListenerWrapper.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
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
	public InterstitialAdLoadCallback getLoadCallback() {
		return this.loadCallback;
	}

}
