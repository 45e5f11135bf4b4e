// Stand-in for the Unity SCAR adapter common library (com.unity3d.scar.adapter.common.scfnf1c): the
// adapter base the SCAR families extend; fcxn collects the signals, ctfsxcx keeps each loaded ad
// by its app id, tfn is the ads SDK's error handler.
package com.unity3d.scar.adapter.common;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ads2.ActivityCallback;
import app.ads2.AdInfo2;
import signals.SignalSource;

public abstract class scfnf1c {
    protected SignalSource fcxn;
    protected final Map<String, ActivityCallback> ctfsxcx = new ConcurrentHashMap<>();
    protected tfn<stcsn> tfn;

    public scfnf1c(tfn<stcsn> tfn) {
        this.tfn = tfn;
    }

    /**
     * Loads a rewarded ad.
     */
    public abstract void ncxxx(Context context, AdInfo2 adInfo, f1cssnxfx listener);

    /**
     * Loads an interstitial ad.
     */
    public abstract void nt1c1f(Context context, AdInfo2 adInfo, xss listener);
}
