package config;

/**
 * Settings of an ad platform: the ad unit that the rewarded-video platform loads.
 */
public class AdConfig {
    private final String rewardedAdUnitId;

    public AdConfig(String rewardedAdUnitId) {
        this.rewardedAdUnitId = rewardedAdUnitId;
    }

    public String getRewardedAdUnitId() {
        return rewardedAdUnitId;
    }
}
