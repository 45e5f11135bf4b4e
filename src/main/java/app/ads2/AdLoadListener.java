package app.ads2;

/**
 * Hears how one ad load ended. The SCAR adapters act only on a load that succeeded, so a failure
 * is ignored unless overridden.
 */
public interface AdLoadListener {
    void onAdLoaded();

    default void onAdFailed() {
    }
}
