// Stand-in for the Google ID library: GetSignInWithGoogleOption. It provides this device's Google
// account (an account id kept in the app's preferences) as a CustomCredential holding a Google ID
// token: an unsigned JWT ("alg":"none") whose audience is the server client id.
package com.google.android.libraries.identity.googleid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.credentials.Credential;
import androidx.credentials.CredentialOption;
import androidx.credentials.CustomCredential;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Random;

public final class GetSignInWithGoogleOption extends CredentialOption {
    private final String serverClientId;

    private GetSignInWithGoogleOption(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    @Override
    protected Credential provideCredential(Context context) {
        // The account here is a random numeric id kept in app preferences, not an account the user
        // picks as in the Google ID library.
        SharedPreferences prefs = context.getSharedPreferences("google_id_stand_in", Context.MODE_PRIVATE);
        String sub = prefs.getString("sub", null);
        if (sub == null) {
            Random random = new Random();
            StringBuilder digits = new StringBuilder("1");
            for (int i = 0; i < 20; i++) {
                digits.append(random.nextInt(10));
            }
            sub = digits.toString();
            prefs.edit().putString("sub", sub).apply();
        }
        String email = "player" + sub.substring(sub.length() - 6) + "@example.com";
        String name = "Player " + sub.substring(sub.length() - 4);
        long now = System.currentTimeMillis() / 1000;
        try {
            // Google's ID tokens are signed; this one has no signature, so a server that checks
            // signatures rejects it.
            JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
            JSONObject payload = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("aud", serverClientId == null ? "" : serverClientId)
                    .put("sub", sub)
                    .put("email", email)
                    .put("email_verified", true)
                    .put("name", name)
                    .put("iat", now)
                    .put("exp", now + 3600);
            String idToken = encode(header) + "." + encode(payload) + ".";
            return new CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL,
                    GoogleIdTokenCredential.toBundle(email, idToken, name));
        } catch (JSONException e) {
            return null;
        }
    }

    private static String encode(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static final class Builder {
        private final String serverClientId;

        public Builder(String serverClientId) {
            this.serverClientId = serverClientId;
        }

        public GetSignInWithGoogleOption build() {
            return new GetSignInWithGoogleOption(serverClientId);
        }
    }
}
