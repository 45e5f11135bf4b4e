// Stand-in for the Facebook SDK: GraphRequest. The /me request answers, on the main looper, the
// signed-in user's profile (the fields asked for among id, name and email).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Sends nothing over the network and returns void, unlike the Facebook SDK's
     * GraphRequestAsyncTask; the profile is built locally from the token's user id.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String fields = parameters.getString("fields", "id,name");
            String userId = accessToken.getUserId();
            JSONObject me = new JSONObject();
            try {
                for (String field : fields.split(",")) {
                    switch (field.trim()) {
                        case "id":
                            me.put("id", userId);
                            break;
                        case "name":
                            me.put("name", "Facebook User " + userId.substring(userId.length() - 4));
                            break;
                        case "email":
                            me.put("email", "fb" + userId + "@example.com");
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onCompleted(me, new GraphResponse(me));
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
