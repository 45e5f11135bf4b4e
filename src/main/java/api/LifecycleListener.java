/*
 * Callbacks for an Activity's lifecycle, new intents, back press, saved state, configuration
 * changes, activity results and permission results; LifecycleDispatcher gives empty default
 * handling for six of them.
 */
package api;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity 生命周期回调
 */
public interface LifecycleListener {
    void onCreate();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onBackPressed();

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
