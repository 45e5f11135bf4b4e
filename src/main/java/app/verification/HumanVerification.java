/*
 * Posts the challenge id and action to the server's human-check URL on the SDK executor and reads
 * the clearance token from the JSON answer. It then reports success or failure to the callback on
 * the activity's UI thread.
 */
package app.verification;

import android.app.Activity;

import app.api.ApiParams;
import app.api.ApiUrls;
import app.sdk2.GameSdk;

import com.mivivan.sdk.utils.HttpPostClient;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * The human check the server asks for with status 20008: the challenge is passed on the server's
 * check page, whose answer carries the clearance token the retried request sends.
 */
public class HumanVerification {

    public interface Callback {
        void onFailure(String error);

        void onSuccess(String clearanceToken);
    }

    public static void verify(final Activity activity, final String challengeId, final String action, final Callback callback) {
        GameSdk.executor.execute(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                params.put(ApiParams.challengeIdParam, challengeId);
                params.put("action", action);
                // Any parse failure, including a missing data object, is caught below and leaves
                // the token null, so the callback gets the default error text.
                String result = HttpPostClient.postWithRetry(ApiUrls.humanCheckUrl(), params, 1);
                String token = null;
                String error = "verification failed";
                try {
                    JSONObject json = new JSONObject(result);
                    // Only status 0 counts as success, and a missing status reads as -1. Any other
                    // status takes the server's message when one is present.
                    if (json.optInt("status", -1) == 0) {
                        token = json.getJSONObject("data").optString(ApiParams.humanClearanceParam);
                    } else {
                        error = json.optString("message", error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These are copied into final locals because the UI runnable can only capture
                // effectively final values.
                final String clearance = token;
                final String message = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty token also counts as failure. For example, status 0 with no
                        // clearance field makes optString return an empty string.
                        if (clearance != null && !clearance.isEmpty()) {
                            callback.onSuccess(clearance);
                        } else {
                            callback.onFailure(message);
                        }
                    }
                });
            }
        });
    }
}
