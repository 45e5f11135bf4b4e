/*
 * Relays Google Mobile Ads interstitial events to a SCAR adapter listener, and also tells an
 * optional second listener about load outcomes. The owner installs the object from getAdListener()
 * on the ad. setForwardListener can swap or clear the second listener at any time, and a null one
 * is skipped.
 */
package ads.gms.adapter;

import app.ads2.AdLoadListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;

public class AdListenerWrapper {

    /**
     * Callbacks call this without a null check, so the constructor must be given a non-null
     * adapter listener or every event throws.
     */
    private IScarInterstitialAdListenerWrapper adapterListener;

    private InterstitialAd interstitialAd;

    private AdLoadListener forwardListener;

    /**
     * Open, close and click reach only adapterListener. The forwarded listener hears only about
     * loads, whether they succeed or fail.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            adapterListener.onAdLoaded();
            if (forwardListener != null) {
                forwardListener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // The adapter gets the numeric code and the error's full string form. The forward
            // listener is only told that the load failed, with no details.
            adapterListener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
            if (forwardListener != null) {
                forwardListener.onAdFailed();
            }
        }

        @Override
        public void onAdOpened() {
            adapterListener.onAdOpened();
        }

        @Override
        public void onAdClosed() {
            adapterListener.onAdClosed();
        }

        @Override
        public void onAdClicked() {
            adapterListener.onAdClicked();
        }
    };

    public AdListenerWrapper(InterstitialAd interstitialAd, IScarInterstitialAdListenerWrapper adapterListener) {
        this.interstitialAd = interstitialAd;
        this.adapterListener = adapterListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setForwardListener(AdLoadListener listener) {
        this.forwardListener = listener;
    }
}
