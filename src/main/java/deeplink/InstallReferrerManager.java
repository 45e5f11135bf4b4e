/*
 * Reads the Play install referrer through the Install Referrer library and reports campaign
 * installs to GameSdk. fetchInstallReferrer opens a connection, and once it is ready the referrer
 * is parsed by parseReferrer only to decide whether to report. The raw string and the install and
 * click times then go to reportReferrer on a new thread, and from there to sendEvent. Referrers
 * with no utm_content, or whose utm_source contains facebook.com, are not reported.
 */
package deeplink;

import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.SdkLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.api.ApiParams;
import app.sdk2.GameSdk;

public class InstallReferrerManager {
    private static InstallReferrerManager instance;
    public static final String logTag = "InstallReferrerManager";

    /**
     * Splits on & and then on =, URL-decoding each value. A part that does not split into exactly
     * two pieces is dropped (both "a=" and "a=b=c" are), and a repeated key keeps its last value.
     * Example: utm_source=google-play&utm_content=ab%20c gives utm_source google-play and
     * utm_content "ab c".
     */
    private static Map<String, String> parseReferrer(String referrer) {
        Map<String, String> params = new HashMap<>();
        try {
            String[] urlParts = referrer.split("&");
            for (String part : urlParts) {
                String[] keyVal = part.split("=");
                if (keyVal.length == 2) {
                    String key = keyVal[0];
                    // A malformed percent escape makes decode throw IllegalArgumentException,
                    // which the catch below does not cover; it reaches the catch in
                    // fetchInstallReferrer, so nothing is reported.
                    String value = URLDecoder.decode(keyVal[1], "UTF-8");
                    params.put(key, value);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }

    public static synchronized InstallReferrerManager getInstance() {
        if (instance == null) {
            instance = new InstallReferrerManager();
        }
        return instance;
    }


    private static void sendEvent(TreeMap<String, String> params) {
        // The ad type is set before the UTM notification.
        GameSdk.getInstance().setAdType(ApiParams.googleAdType);
        GameSdk.getInstance().notifyGoogleUTM(params);
    }

    public static void fetchInstallReferrer(final Context context) {

        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();

        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // 0: ready, 1: service unavailable, 2: feature not supported
                switch (responseCode) {
                    // Only a ready connection leads to reading the referrer and a possible report;
                    // codes 1 and 2 only log.
                    case 0:
                        SdkLogger.logInfo(logTag, "InstallReferrer ready");
                        try {
                            ReferrerDetails details = referrerClient.getInstallReferrer();
                            // Each early return below still runs the finally block, so the
                            // connection is ended whether or not a report is sent.
                            if (details == null)
                                return;
                            String referrer = details.getInstallReferrer();
                            // Both times are in seconds, as ReferrerDetails returns them, and are
                            // sent unconverted.
                            long appInstallTime = details.getInstallBeginTimestampSeconds();
                            long referrerClickTime = details.getReferrerClickTimestampSeconds();

                            if (TextUtils.isEmpty(referrer))
                                return;

                            Map<String, String> params = InstallReferrerManager.parseReferrer(referrer);


                            if (params.size() == 0) {
                                return;
                            }

                            String utmContent = params.get("utm_content");

                            if (TextUtils.isEmpty(utmContent)) {
                                return;
                            }
                            String utmSource = params.get("utm_source");
                            // indexOf >= 0 is a substring match, so any source containing
                            // facebook.com, such as m.facebook.com, is skipped.
                            if (!TextUtils.isEmpty(utmSource) && utmSource.indexOf("facebook.com") >= 0) {
                                return;
                            }
                            // The raw referrer is reported, not the parsed map. The thread
                            // captures values already read, so ending the connection in finally
                            // does not affect it.
                            new Thread(() -> reportReferrer(context, appInstallTime, referrerClickTime, referrer)).start();


                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            referrerClient.endConnection();
                        }
                        break;
                    case 2:
                        SdkLogger.logInfo(logTag, "InstallReferrer not supported");
                        break;
                    case 1:
                        SdkLogger.logInfo(logTag, "InstallReferrer service unavailable");
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                SdkLogger.logInfo(logTag, "InstallReferrer service disconnected");
            }

            // Any exception, including one from the advertising ID lookup, is printed and the
            // report is dropped.
            private static void reportReferrer(Context context, long appInstallTime, long referrerClickTime, String referrer) {
                try {
                    String gaid = AppHelper.getAdvertisingId(context);
                    TreeMap<String, String> params = new TreeMap<>();
                    params.put("gaid", gaid);
                    params.put("installTime", String.valueOf(appInstallTime));
                    params.put("clickTime", String.valueOf(referrerClickTime));
                    params.put("track_referrer", referrer);
                    InstallReferrerManager.sendEvent(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
