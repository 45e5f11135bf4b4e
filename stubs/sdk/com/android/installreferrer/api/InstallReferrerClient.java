// Stand-in for the Play Install Referrer library: InstallReferrerClient, with the members the app
// calls (newBuilder, Builder.build, startConnection, getInstallReferrer, endConnection). It
// connects at once (code 0 on the main looper). This install came from the store with no campaign
// click, so its referrer is the organic one, unless a test in this package sets installReferrer;
// the install time is the package's first install time.
package com.android.installreferrer.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class InstallReferrerClient {
    /** The referrer Play would hand this install; a test may set another. */
    static String installReferrer = "utm_source=google-play&utm_medium=organic";
    /** Seconds; 0 for an install with no referrer click. A test may set another. */
    static long referrerClickTimestampSeconds;

    private final Context context;
    private boolean connected;

    private InstallReferrerClient(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            listener.onInstallReferrerSetupFinished(0);
        });
    }

    public ReferrerDetails getInstallReferrer() {
        if (!connected) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        long installTime = 0L;
        try {
            installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime / 1000;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new ReferrerDetails(installReferrer, installTime, referrerClickTimestampSeconds);
    }

    public void endConnection() {
        connected = false;
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
    }
}
