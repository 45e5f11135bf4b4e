// Stand-in for the TikTok Business SDK: TikTokBusinessSdk keeps every tracked event in memory,
// where a test can read them with getTrackedEvents(). Initialisation succeeds when the config has
// an access token and a TikTok app id, reported on the main looper.
package com.tiktok;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tiktok.appevents.base.TTBaseEvent;

import java.util.ArrayList;
import java.util.List;

public final class TikTokBusinessSdk {
    private static final List<TTBaseEvent> trackedEvents = new ArrayList<>();

    private TikTokBusinessSdk() {
    }

    public static void initializeSdk(TTConfig ttConfig, TTInitCallback callback) {
        final boolean ok = !TextUtils.isEmpty(ttConfig.accessToken) && !TextUtils.isEmpty(ttConfig.ttAppId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                callback.success();
            } else {
                callback.fail(1, "access token or TikTok app id missing");
            }
        });
    }

    /** Events are kept from the first one on, so there is nothing to start. */
    public static void startTrack() {
    }

    public static void trackTTEvent(TTBaseEvent event) {
        synchronized (trackedEvents) {
            trackedEvents.add(event);
        }
    }

    /** The events tracked so far, oldest first. */
    public static List<TTBaseEvent> getTrackedEvents() {
        synchronized (trackedEvents) {
            return new ArrayList<>(trackedEvents);
        }
    }

    public static class TTConfig {
        final Context context;
        final String accessToken;
        String appId;
        String ttAppId;
        boolean debug;

        public TTConfig(Context context, String accessToken) {
            this.context = context;
            this.accessToken = accessToken;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public TTConfig openDebugMode() {
            this.debug = true;
            return this;
        }
    }

    public interface TTInitCallback {
        void success();

        void fail(int code, String msg);
    }
}
