package config;

/**
 * Settings of an ad platform: the ad unit that the rewarded-video platform loads.
 */
public class AdConfig {
    private final String rewardedPlacementId;

    public AdConfig(String rewardedPlacementId) {
        this.rewardedPlacementId = rewardedPlacementId;
    }

    public String getRewardedPlacementId() {
        return rewardedPlacementId;
    }
}
