/*
 * Reports a Google deferred deep link stored in the "google.analytics.deferred.deeplink.prefs"
 * SharedPreferences file to GameSdk, together with the gclid, a millisecond timestamp and the
 * advertising ID. init reads any stored link once, then listens for later writes to the "deeplink"
 * key. GameSdk lifecycle callbacks unregister that listener on stop and register it again on
 * start. Each report runs on a new thread through the synchronized reportDeepLink.
 */
package deeplink;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.SdkLogger;

import java.text.DecimalFormat;
import java.util.TreeMap;

import app.api.ApiParams;
import app.sdk2.GameSdk;
import sdk.ActivityLifecycle;
import sdk.LifecycleDispatcher;

public class GoogleDeepLinkManager {
    private static GoogleDeepLinkManager instance;
    /**
     * One map is shared by all reports. Each report overwrites the same four keys; reports run on
     * separate threads, one at a time.
     */
    final TreeMap<String, String> params = new TreeMap<>();
    private SharedPreferences prefs;
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    /**
     * Only onPrefChanged sets this, so after a change has been reported a later init skips its
     * startup read; init's own report leaves it false.
     */
    private boolean sent = false;
    private static final String logTag = "GoogleDeepLinkManager";

    public static synchronized GoogleDeepLinkManager getInstance() {
        if (instance == null) {
            instance = new GoogleDeepLinkManager();
        }
        return instance;
    }

    private synchronized void reportDeepLink(Context context, String deeplink, String gclid, String timestamp) {
        String gaid = AppHelper.getAdvertisingId(context);
        params.put("gaid", gaid);
        params.put("track_referrer", deeplink);
        params.put("gclid", gclid);
        params.put("timestamp", timestamp);
        SdkLogger.logInfo(logTag, " ggDdlInfo: " + params.toString());
        GameSdk.getInstance().notifyGoogleIR(params);
        // Here the ad type is set after notifyGoogleIR, not before it.
        GameSdk.getInstance().setAdType(ApiParams.googleAdType);
    }

    private void onPrefChanged(Context context, SharedPreferences prefs, String key) {
        SdkLogger.logInfo(logTag, "谷歌深度链接回调 deepLinkListener key: " + key);
        // Changes to other keys, such as gclid or timestamp, only log. A report is built only when
        // the deeplink key changes, and it reads the other two values as they stand.
        if ("deeplink".equals(key)) {
            String deeplink = prefs.getString(key, "");
            String gclid = prefs.getString("gclid", "");
            // The timestamp is stored as the bit pattern of a double, so it is read as a long and
            // converted back; a missing key gives 0.0.
            Double value = Double.longBitsToDouble(this.prefs.getLong("timestamp", 0));
            DecimalFormat decimalFormat = new DecimalFormat("#.000");
            String formatString = decimalFormat.format(value);
            // The three digits after the point become the millisecond part: 1700000000.1234
            // formats as 1700000000.123, giving 1700000000123, while 0.0 formats as .000, giving
            // 0000. The whole part goes through intValue, so it is truncated and capped at
            // Integer.MAX_VALUE.
            String millis = formatString.substring(formatString.length() - 3, formatString.length());
            String timestamp = String.valueOf(value.intValue()) + millis;
            sendDeepLink(deeplink, gclid, timestamp, context);
            sent = true;
        }
    }

    private void registerPrefsListener() {
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    public void sendDeepLink(String deeplink, String gclid, String timestamp, Context context) {
        new Thread(() -> reportDeepLink(context, deeplink, gclid, timestamp)).start();
    }

    /**
     * Registered with GameSdk in init; only onStart and onStop touch the prefs listener, and the
     * other callbacks forward to LifecycleDispatcher.
     */
    private ActivityLifecycle lifecycleListener = new ActivityLifecycle() {
        @Override
        public void onStart() {
            SdkLogger.logInfo(logTag, " onStart");
            registerPrefsListener();
        }

        @Override
        public void onStop() {
            // Unregisters on stop and keeps the listener, which onStart registers again; init is
            // the only place that creates a listener.
            prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            LifecycleDispatcher.dispatchActivityResult(this, requestCode, resultCode, data);
        }

        @Override
        public void onResume() {
            LifecycleDispatcher.dispatchResume(this);
        }

        @Override
        public void onPause() {
            LifecycleDispatcher.dispatchPause(this);
        }
    };

    public void init(final Context context) {
        prefs = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE);
        // The lambda keeps this init call's context for all later reports. The field holds a
        // strong reference, which matters because SharedPreferences keeps registered listeners
        // only weakly.
        prefsListener = (prefs, key) -> onPrefChanged(context, prefs, key);
        SdkLogger.logInfo(logTag, " sendFlag : " + sent);
        if (!sent) {
            String deeplink = prefs.getString("deeplink", "");
            SdkLogger.logInfo(logTag, "谷歌深度链接 google deeplink : " + deeplink);
            if (!deeplink.isEmpty()) {
                String gclid = prefs.getString("gclid", "");
                Double value = Double.longBitsToDouble(prefs.getLong("timestamp", 0));
                DecimalFormat decimalFormat = new DecimalFormat("#.000");
                String formatString = decimalFormat.format(value);
                String millis = formatString.substring(formatString.length() - 3, formatString.length());
                String timestamp = String.valueOf(value.intValue()) + millis;
                sendDeepLink(deeplink, gclid, timestamp, context);
            }
        }
        GameSdk.getInstance().addListener(lifecycleListener);
        // Registers right away instead of waiting for the next onStart; registering the same
        // listener object again adds no second entry.
        registerPrefsListener();
    }
}
