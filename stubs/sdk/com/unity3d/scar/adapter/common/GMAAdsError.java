// Stand-in for the Unity SCAR adapter common library (com.unity3d.scar.adapter.common.GMAAdsError):
// the errors an adapter reports for an ad; AdNotLoadedError when the ad is shown before it loaded,
// QueryNotFoundError when there is no QueryInfo to load it with.
package com.unity3d.scar.adapter.common;

import app.ads2.AdInfo2;

public class GMAAdsError implements IUnityAdsError {
    private final String message;

    private GMAAdsError(String message) {
        this.message = message;
    }

    public static GMAAdsError AdNotLoadedError(AdInfo2 adInfo) {
        return new GMAAdsError("Cannot show ad that is not loaded for placement "
                + adInfo.getAppId() + " (ad unit " + adInfo.getChannelId() + ")");
    }

    public static GMAAdsError QueryNotFoundError(AdInfo2 adInfo) {
        return new GMAAdsError("Missing queryInfo for placement "
                + adInfo.getAppId() + " (ad unit " + adInfo.getChannelId() + ")");
    }

    @Override
    public String toString() {
        return message;
    }
}
