// Stand-in for Twitter Kit: TwitterAuthClient. authorize signs in this install's Twitter user (a
// user id kept in the app's preferences) with a fresh token and secret, reported on the main
// looper. Twitter.initialize must have run before the client is built.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Random;
import java.util.UUID;

public class TwitterAuthClient {
    private static final int REQUEST_CODE = 140;

    public TwitterAuthClient() {
        Twitter.getInstance();
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /** Sign-in ends inside authorize, so no activity result is awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        SharedPreferences prefs = activity.getSharedPreferences("twitter_stand_in", Context.MODE_PRIVATE);
        long userId = prefs.getLong("user_id", 0L);
        if (userId == 0L) {
            userId = 1000000000L + new Random().nextInt(Integer.MAX_VALUE);
            prefs.edit().putLong("user_id", userId).apply();
        }
        TwitterAuthToken token = new TwitterAuthToken(userId + "-" + UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", ""));
        final TwitterSession session = new TwitterSession(token, userId, "player" + userId);
        new Handler(Looper.getMainLooper()).post(() -> callback.success(new Result<>(session)));
    }
}
