// Stand-in for the Play Install Referrer library: ReferrerDetails, with the members the app calls
// (the referrer string, the install time, the referrer click time).
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String installReferrer;
    private final long installBeginTimestampSeconds;
    private final long referrerClickTimestampSeconds;

    ReferrerDetails(String installReferrer, long installBeginTimestampSeconds, long referrerClickTimestampSeconds) {
        this.installReferrer = installReferrer;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginTimestampSeconds;
    }

    public long getReferrerClickTimestampSeconds() {
        return referrerClickTimestampSeconds;
    }
}
