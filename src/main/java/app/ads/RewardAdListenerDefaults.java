/*
 * Empty bodies for the fail, show and load-success events, for a RewardAdListener that ignores
 * them; reward and close have none here.
 */
package app.ads;

/**
 * No-op hooks for a {@link RewardAdListener}.
 */
public final class RewardAdListenerDefaults {
    
    public static void onFail(RewardAdListener listener, String code, String message) {
    }
    
    public static void onShow(RewardAdListener listener) {
    }
    
    public static void onLoadSuccess(RewardAdListener listener) {
    }
}
