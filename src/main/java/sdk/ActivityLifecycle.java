/*
 * Activity lifecycle hooks, including activity results, which LifecycleDispatcher takes as its
 * targets.
 */
package sdk;

import android.content.Intent;

public interface ActivityLifecycle {
    void onStart();
    void onStop();
    void onPause();
    void onResume();
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
