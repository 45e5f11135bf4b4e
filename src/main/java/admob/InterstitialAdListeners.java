/*
 * Turns Google Mobile Ads interstitial callbacks into calls on the scar listener wrapper.
 * loadCallback is passed to InterstitialAd.load by InterstitialAdLoader. On success it attaches
 * fullScreenCallback to the ad, so that show-time events reach the same wrapper, and it stores the
 * ad on the loader. It then notifies the optional listener that loadAd set. On failure only the
 * wrapper hears of it, with the error code and text.
 */
package admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;

public class InterstitialAdListeners extends AdListenerHolder {
    private final IScarInterstitialAdListenerWrapper interstitialListener;
    private final InterstitialAdLoader loader;

    public InterstitialAdListeners(IScarInterstitialAdListenerWrapper listener, InterstitialAdLoader loader) {
        this.interstitialListener = listener;
        this.loader = loader;
    }

    /**
     * The anonymous class reads fullScreenCallback through the enclosing instance when the
     * callback runs, so its later declaration is harmless. Both field initializers run before the
     * constructor body.
     */
    private final InterstitialAdLoadCallback loadCallback =
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    interstitialListener.onAdLoaded();
                    // The callback is attached before setAd, so the ad is already wired for show
                    // events by the time the loader can show it.
                    interstitialAd.setFullScreenContentCallback(fullScreenCallback);
                    loader.setAd(interstitialAd);
                    // listener is inherited from AdListenerHolder and may be null if no listener
                    // was passed to loadAd.
                    if(listener != null) listener.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // A failed load does not reach the optional listener and does not touch any ad
                    // already stored on the loader.
                    interstitialListener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                }
            };

    /**
     * Maps show-time events onto the wrapper's names: dismissed becomes onAdClosed and showed
     * becomes onAdOpened. Failed-to-show passes on the code and the error's text.
     */
    private final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            interstitialListener.onAdClicked();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            interstitialListener.onAdClosed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            interstitialListener.onAdFailedToShow(adError.getCode(), adError.toString());
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            interstitialListener.onAdImpression();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            interstitialListener.onAdOpened();
        }
    };

    public InterstitialAdLoadCallback getLoadCallback() {
        return loadCallback;
    }
}
