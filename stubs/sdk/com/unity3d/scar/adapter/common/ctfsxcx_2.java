// Stand-in for the Unity SCAR adapter common library (com.unity3d.scar.adapter.common.ctfsxcx_2):
// the errors an adapter reports for an ad; fcxn when the ad is shown before it loaded, xss when
// there is no QueryInfo to load it with.
package com.unity3d.scar.adapter.common;

import app.ads2.AdInfo2;

public class ctfsxcx_2 implements stcsn {
    private final String message;

    private ctfsxcx_2(String message) {
        this.message = message;
    }

    public static ctfsxcx_2 fcxn(AdInfo2 adInfo) {
        return new ctfsxcx_2("Cannot show ad that is not loaded for placement "
                + adInfo.getAppId() + " (ad unit " + adInfo.getChannelId() + ")");
    }

    public static ctfsxcx_2 xss(AdInfo2 adInfo) {
        return new ctfsxcx_2("Missing queryInfo for placement "
                + adInfo.getAppId() + " (ad unit " + adInfo.getChannelId() + ")");
    }

    @Override
    public String toString() {
        return message;
    }
}
