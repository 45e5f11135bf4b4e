package ads.query;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.f1cssnxfx;
import com.unity3d.scar.adapter.common.scfnf1c;
import com.unity3d.scar.adapter.common.stcsn;
import com.unity3d.scar.adapter.common.stsn;
import com.unity3d.scar.adapter.common.tfn;
import com.unity3d.scar.adapter.common.xss;

import ads.adapter.InterstitialAdLoader;
import ads.adapter.RewardedAdLoader;

import app.ads2.AdInfo2;
import app.ads2.AdLoadListener;

import signals.ValueStore;

import scar.signal.noplacement.ScarSignalWithoutPlacement;

/**
 * Adapter whose query infos are stored per app id; the signal collector and both loaders read from
 * that one store.
 */
public class QueryAdAdapter extends scfnf1c
{
    private ValueStore<QueryInfo> queryInfos;

    public QueryAdAdapter(tfn<stcsn> handler) {
        super(handler);
        this.queryInfos = new ValueStore<QueryInfo>();
        // The signal collector gets this same store instance, so the values it records are the
        // ones later loads look up by app id.
        this.fcxn = new ScarSignalWithoutPlacement(this.queryInfos);
    }

    @Override
    public void ncxxx(final Context context, final AdInfo2 info, final f1cssnxfx adListener) {
        final RewardedAdLoader loader = new RewardedAdLoader(context, this.queryInfos.getValue(info.getAppId()), info, this.tfn, adListener);
        // Loading runs through stsn.fcxn rather than inline in this call.
        stsn.fcxn(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // The loader is registered under the app id only after a successful load;
                        // a failed load leaves no entry.
                        QueryAdAdapter.this.ctfsxcx.put(info.getAppId(), loader);
                    }
                });
            }
        });
    }

    @Override
    public void nt1c1f(final Context context, final AdInfo2 info, final xss adListener) {
        final InterstitialAdLoader loader = new InterstitialAdLoader(context, this.queryInfos.getValue(info.getAppId()), info, this.tfn, adListener);
        stsn.fcxn(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        QueryAdAdapter.this.ctfsxcx.put(info.getAppId(), loader);
                    }
                });
            }
        });
    }
}
