package talnenor;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.f1cssnxfx;
import com.unity3d.scar.adapter.common.scfnf1c;
import com.unity3d.scar.adapter.common.stcsn;
import com.unity3d.scar.adapter.common.stsn;
import com.unity3d.scar.adapter.common.tfn;

import ads.gms.adapter.InterstitialAdAdapter;
import adapters.RewardedAdAdapter;
import app.ads2.AdInfo2;
import app.ads2.AdLoadListener;
import scar.signal.placement.ScarSignalWithPlacement;
import signals.ValueStore;

/**
 * QueryInfo values are kept per app id in queryInfoMap. The same store is handed to
 * ScarSignalWithPlacement, so entries stored there are what the loads below read.
 */
public class ScarAdLoaderAdapter extends scfnf1c {
    private ValueStore<QueryInfo> queryInfoMap = new ValueStore<>();

    public ScarAdLoaderAdapter(tfn<stcsn> handler) {
        super(handler);
        fcxn = new  ScarSignalWithPlacement(queryInfoMap);
    }
    @Override
    public void ncxxx(final Context context, final AdInfo2 adInfo, final f1cssnxfx rewardedAdLoaderListener) {
        // The stored QueryInfo for this app id is passed as is. The adapter is built before the
        // runnable is posted.
        final RewardedAdAdapter adapter = new RewardedAdAdapter(context, queryInfoMap.getValue(adInfo.getAppId()), adInfo, tfn, rewardedAdLoaderListener);
        stsn.fcxn(new Runnable() {

            @Override
            public void run() {
                adapter.loadAdWithInfo(new AdLoadListener() {

                    @Override
                    public void onAdLoaded() {
                        // The adapter is put in ctfsxcx only after a successful load. A failed
                        // load leaves no entry for this app id.
                        ScarAdLoaderAdapter.this.ctfsxcx.put(adInfo.getAppId(), adapter);
                    }
                });
            }
        });
    }
    @Override
    public void nt1c1f(final Context context, final AdInfo2 adInfo, final com.unity3d.scar.adapter.common.xss interstitialAdLoadedListener) {
        final InterstitialAdAdapter adapter = new InterstitialAdAdapter(context, queryInfoMap.getValue(adInfo.getAppId()), adInfo, tfn, interstitialAdLoadedListener);
        stsn.fcxn(new Runnable() {

            @Override
            public void run() {
                adapter.loadAdWithInfo(new AdLoadListener() {

                    @Override
                    public void onAdLoaded() {
                        // Same rule as rewarded loads: only a loaded adapter is recorded under its
                        // app id.
                        ScarAdLoaderAdapter.this.ctfsxcx.put(adInfo.getAppId(), adapter);
                    }
                });
            }
        });
    }
}
