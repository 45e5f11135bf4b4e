/*
 * Sets the static referrer and click time that InstallReferrerClient hands out. reset restores the
 * referrer read when this class loaded, with a click time of zero.
 */
package com.android.installreferrer.api;

/** Test hook: the install referrer Play hands this install. */
public final class Referrers {
    private static final String ORGANIC = InstallReferrerClient.installReferrer;

    private Referrers() {
    }

    public static void set(String referrer, long clickSeconds) {
        InstallReferrerClient.installReferrer = referrer;
        InstallReferrerClient.referrerClickTimestampSeconds = clickSeconds;
    }

    public static void reset() {
        set(ORGANIC, 0);
    }
}
