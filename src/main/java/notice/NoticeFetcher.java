/*
 * Fetches a notice from the server and hands its title and content to a callback. fetchNotice
 * shows the progress indicator and posts the request on GameSdk.executor. It hides the indicator
 * on that worker thread, then switches to the UI thread to parse the reply. A status of 0 with a
 * data object calls onNotice; any other status shows the server message; a missing or unparsable
 * reply shows a network error.
 */
package notice;

import android.app.Activity;

import app.api.ApiUrls;
import app.sdk2.GameSdk;

import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.HttpPostClient;
import com.mivivan.sdk.utils.SdkLogger;

import ExchangeRequest.ExchangeParams;

import sdk.NoticeCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeFetcher {
    private static final String TAG = "NoticeFetcher";

    public static void fetchNotice(final Activity activity, int kind, final NoticeCallback callback) {
        // kind is sent as a decimal string, e.g. kind 3 becomes "3".
        ExchangeParams params = new ExchangeParams();
        params.put("kind", kind + "");

        GameSdk.getInstance().showProgress();

        GameSdk.executor.execute(new Runnable() {
            @Override
            public void run() {
                String infoUrl = ApiUrls.noticeUrl();
                final String result = HttpPostClient.postWithRetry(infoUrl, params, 1);

                // The indicator is dismissed on the worker thread before the UI hop, whether or
                // not the request got a reply.
                GameSdk.getInstance().dismissProgress();

                GameSdk.getInstance().executeOnUi(new Runnable() {
                    @Override
                    public void run() {
                        SdkLogger.logInfo(TAG, "result:" + result);
                        // A null result, a body lacking "status" or "data", or one that is not
                        // JSON takes the network-error branch.
                        if (result != null && result.contains("status") && result.contains("data")) {
                            try {
                                JSONObject response = new JSONObject(result);
                                String message = response.optString("message");
                                JSONObject data = response.optJSONObject("data");
                                // optJSONObject yields null when data is not an object, so
                                // {"status":0,"data":[]} also takes the message branch.
                                if (response.optInt("status") == 0 && data != null) {
                                    String title = data.optString("Title");
                                    String content = data.optString("Content");
                                    // Note the argument order: content first, then title.
                                    callback.onNotice(content, title);
                                } else {
                                    AppHelper.showMessage(message);
                                }
                            } catch (JSONException e) {
                                AppHelper.showNetError(activity);
                            }
                        } else {
                            AppHelper.showNetError(activity);
                        }
                    }
                });
            }
        });
    }
}
