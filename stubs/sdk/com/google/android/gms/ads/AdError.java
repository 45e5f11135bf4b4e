// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdError): code, message and
// domain of a failure; toString gives all three.
package com.google.android.gms.ads;

import java.util.Locale;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "{\"Code\":%d,\"Message\":\"%s\",\"Domain\":\"%s\"}",
                code, message, domain);
    }
}
