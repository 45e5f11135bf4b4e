package app.ads2;

import android.app.Activity;

/**
 * A loaded ad that shows itself once the activity to show it in is ready.
 */
public interface IScarAd {
    void show(Activity activity);
}
