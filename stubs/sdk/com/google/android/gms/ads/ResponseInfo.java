// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.ResponseInfo): each load's
// response gets its own id; the ad always comes from the AdMob adapter.
package com.google.android.gms.ads;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.UUID;

public class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();

    public String getResponseId() {
        return responseId;
    }

    public String getMediationAdapterClassName() {
        return AdMobAdapter.class.getName();
    }

    public String getLoadedAdapterResponseInfo() {
        return "{\"Adapter\":\"" + getMediationAdapterClassName() + "\"}";
    }

    @Override
    public String toString() {
        return "{\"Response ID\":\"" + responseId + "\"}";
    }
}
