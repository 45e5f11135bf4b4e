// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.MobileAds): initialising
// needs no network; the listener hears on the main looper, with one ready adapter.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        final long start = SystemClock.elapsedRealtime();
        // Latency covers only the wait for this post.
        new Handler(Looper.getMainLooper()).post(() -> {
            final int latency = (int) (SystemClock.elapsedRealtime() - start);
            AdapterStatus status = new AdapterStatus() {
                @Override
                public String getDescription() {
                    return "Ready";
                }

                @Override
                public int getLatency() {
                    return latency;
                }
            };
            // Lists only the AdMob adapter; the real SDK lists every adapter it initialises.
            Map<String, AdapterStatus> statusMap =
                    Collections.singletonMap(AdMobAdapter.class.getName(), status);
            listener.onInitializationComplete(() -> statusMap);
        });
    }
}
