// Stand-in for the Unity SCAR adapter common library (com.unity3d.scar.adapter.common.GMAAdsError):
// the errors an adapter reports for an ad; AdNotLoadedError when the ad is shown before it loaded,
// QueryNotFoundError when there is no QueryInfo to load it with.
package com.unity3d.scar.adapter.common;

import app.ads2.ScarAdMetadata;

public class GMAAdsError implements IUnityAdsError {
    private final String message;

    private GMAAdsError(String message) {
        this.message = message;
    }

    public static GMAAdsError AdNotLoadedError(ScarAdMetadata adInfo) {
        return new GMAAdsError("Cannot show ad that is not loaded for placement "
                + adInfo.getPlacementId() + " (ad unit " + adInfo.getAdUnitId() + ")");
    }

    public static GMAAdsError QueryNotFoundError(ScarAdMetadata adInfo) {
        return new GMAAdsError("Missing queryInfo for placement "
                + adInfo.getPlacementId() + " (ad unit " + adInfo.getAdUnitId() + ")");
    }

    @Override
    public String toString() {
        return message;
    }
}
