package ads.query;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.IUnityAdsError;
import com.unity3d.scar.adapter.common.Utils;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;

import ads.adapter.InterstitialAdLoader;
import ads.adapter.RewardedAdLoader;

import app.ads2.ScarAdMetadata;
import app.ads2.AdLoadListener;

import signals.ValueStore;

import scar.signal.noplacement.ScarSignalWithoutPlacement;

/**
 * Adapter whose query infos are stored per placement id; the signal collector and both loaders
 * read from that one store.
 */
public class QueryAdAdapter extends ScarAdapterBase
{
    private ValueStore<QueryInfo> queryInfos;

    public QueryAdAdapter(IAdsErrorHandler<IUnityAdsError> handler) {
        super(handler);
        this.queryInfos = new ValueStore<QueryInfo>();
        // The signal collector gets this same store instance, so the values it records are the
        // ones later loads look up by placement id.
        this._signalCollector = new ScarSignalWithoutPlacement(this.queryInfos);
    }

    @Override
    public void loadRewardedAd(final Context context, final ScarAdMetadata info, final IScarRewardedAdListenerWrapper adListener) {
        final RewardedAdLoader loader = new RewardedAdLoader(context, this.queryInfos.getValue(info.getPlacementId()), info, this._adsErrorHandler, adListener);
        // Loading runs through Utils.runOnUiThread rather than inline in this call.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // The loader is registered under the placement id only after a successful
                        // load; a failed load leaves no entry.
                        QueryAdAdapter.this._loadedAds.put(info.getPlacementId(), loader);
                    }
                });
            }
        });
    }

    @Override
    public void loadInterstitialAd(final Context context, final ScarAdMetadata info, final IScarInterstitialAdListenerWrapper adListener) {
        final InterstitialAdLoader loader = new InterstitialAdLoader(context, this.queryInfos.getValue(info.getPlacementId()), info, this._adsErrorHandler, adListener);
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        QueryAdAdapter.this._loadedAds.put(info.getPlacementId(), loader);
                    }
                });
            }
        });
    }
}
