// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.query.QueryInfo): generate
// needs no network; the query is encoded from the format, the request and a fresh id, and reaches
// the callback on the main looper.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request,
                                final QueryInfoGenerationCallback callback) {
        String source = format.name() + "|" + request + "|" + UUID.randomUUID();
        final QueryInfo queryInfo = new QueryInfo(Base64.encodeToString(
                source.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(queryInfo));
    }
}
