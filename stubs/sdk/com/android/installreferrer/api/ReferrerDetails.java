// Stand-in for the Play Install Referrer library: ReferrerDetails, with the member names the app
// calls (ctfsxcx: the referrer string, fcxn: the install time, nt1c1f: the referrer click time).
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

    public String ctfsxcx() {
        return installReferrer;
    }

    public long fcxn() {
        return installBeginTimestampSeconds;
    }

    public long nt1c1f() {
        return referrerClickTimestampSeconds;
    }
}
