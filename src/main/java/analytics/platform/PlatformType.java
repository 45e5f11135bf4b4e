/*
 * Maps each analytics channel to the class that AnalyticsManager creates for it by reflection, so
 * that class needs an accessible no-argument constructor.
 */
package analytics.platform;

public enum PlatformType {
    Facebook(FacebookChannel.class),
    Firebase(FirebaseChannel.class),
    Tiktok(TikTokChannel.class),
    Yxd(YxdEventTracker.class);

    final Class<? extends AnalyticsChannel> platformClass;

    PlatformType(Class<? extends AnalyticsChannel> cls) {
        this.platformClass = cls;
    }

    public Class<? extends AnalyticsChannel> getPlatformClass() {
        return platformClass;
    }
}
