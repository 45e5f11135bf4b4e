package app.ads2;

/**
 * One ad to load: the app id it is kept under (the placement its QueryInfo was collected for), the
 * channel id (the ad unit) and the package name, which goes into the request as its ad string.
 */
public class AdInfo2 {
    private final String appId;
    private final String channelId;
    private final String pkgName;

    public AdInfo2(String appId, String channelId, String pkgName) {
        this.appId = appId;
        this.channelId = channelId;
        this.pkgName = pkgName;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getPkgName() {
        return pkgName;
    }
}
