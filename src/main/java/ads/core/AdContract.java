/*
 * Declares an ad's basic contract: load it, show it, and report whether it is ready.
 */
package ads.core;

public interface AdContract {
    void loadAd();

    void showAd();

    boolean isAdReady();

}
