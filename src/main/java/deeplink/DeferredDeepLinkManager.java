/*
 * Asks the Facebook SDK for deferred app link data and reports any target URI to GameSdk as a
 * Facebook deferred deep link. fetchDeferredLink registers the callback. The callback passes the
 * URI to reportDeferredLink on a new thread, which adds the advertising ID and hands the map to
 * sendEvent.
 */
package deeplink;

import android.content.Context;
import android.net.Uri;

import com.facebook.applinks.AppLinkData;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.SdkLogger;

import java.util.TreeMap;

import app.api.ApiParams;
import app.sdk2.GameSdk;

public class DeferredDeepLinkManager {
    private static DeferredDeepLinkManager instance;
    public static final String logTag = "DeferredDeepLinkManager";

    /**
     * Lazily creates one shared instance; synchronized so that concurrent first calls cannot build
     * two.
     */
    public static synchronized DeferredDeepLinkManager getInstance() {
        if (instance == null) {
            instance = new DeferredDeepLinkManager();
        }
        return instance;
    }

    private static void sendEvent(TreeMap<String,String> params) {
        // The ad type is set before the notification is sent.
        GameSdk.getInstance().setAdType(ApiParams.fbAdType);
        GameSdk.getInstance().notifyFbDdl(params);
    }

    public void fetchDeferredLink(final Context context) {
        SdkLogger.logInfo("FBDeepLink", "deferredDeepLinking");

        AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                // With null data or a null target URI the callback ends and no report is sent.
                if (appLinkData != null) {
                    Uri targetUri = appLinkData.getTargetUri();
                    if (targetUri == null)
                        return;
                    SdkLogger.logInfo(logTag, "Deferred Deep Link: " + targetUri.toString());
                    targetUri.getQueryParameter("ad_account");
                    targetUri.getQueryParameter("ad_campaign_id");
                    targetUri.getQueryParameter("ad_group_id");
                    targetUri.getQueryParameter("ad_id");
                    targetUri.getQueryParameter("ad_plat");
                    targetUri.getQueryParameter("advertiser");
                    // The report runs on its own thread, so the advertising ID lookup and the
                    // GameSdk call happen off the callback's thread.
                    new Thread(() -> reportDeferredLink(context, targetUri)).start();
                }
            }

            private static void reportDeferredLink(Context context, Uri targetUri) {
                String advertisingId = AppHelper.getAdvertisingId(context);
                SdkLogger.logInfo(logTag,"Advertising ID: " + advertisingId);
                TreeMap<String,String> params = new TreeMap<>();
                params.put("gaid",advertisingId);
                params.put("timestamp","");
                // GameSdk receives the full target URI string, query included, as the referrer.
                params.put("track_referrer",targetUri.toString());
                DeferredDeepLinkManager.sendEvent(params);
            }
        });
    }
}
