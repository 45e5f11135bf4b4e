// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.query.AdInfo): a generated
// query together with the ad string it is loaded with.
package com.google.android.gms.ads.query;

public class AdInfo {
    private final QueryInfo queryInfo;
    private final String adString;

    public AdInfo(QueryInfo queryInfo, String adString) {
        this.queryInfo = queryInfo;
        this.adString = adString;
    }

    @Override
    public String toString() {
        return queryInfo.getQuery() + "|" + adString;
    }
}
