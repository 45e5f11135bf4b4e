// Stand-in for the Facebook SDK: LoginManager. A login signs in this install's Facebook user (a
// user id kept in the app's preferences) with a fresh access token, reported on the main looper
// to the callback registered last.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.UUID;

public final class LoginManager {
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;
    private AccessToken currentToken;
    private Collection<String> lastPermissions = new LinkedHashSet<>();

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        lastPermissions = new LinkedHashSet<>(permissions);
        String userId = userIdOf(activity);
        final AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""),
                userId, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        final LoginResult result = new LoginResult(token, new LinkedHashSet<>(permissions));
        new Handler(Looper.getMainLooper()).post(() -> {
            currentToken = token;
            if (callback != null) {
                callback.onSuccess(result);
            }
        });
    }

    /** Asks again for the permissions of the last login, signing the same user in anew. */
    public void reauthorizeDataAccess(Activity activity) {
        logInWithReadPermissions(activity, lastPermissions);
    }

    public void logOut() {
        currentToken = null;
    }

    private static String userIdOf(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("facebook_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = String.valueOf(100000000000000L + (long) (new Random().nextDouble() * 899999999999999L));
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }
}
