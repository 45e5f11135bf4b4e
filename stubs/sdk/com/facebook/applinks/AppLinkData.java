// Stand-in for the Facebook SDK: AppLinkData. The deferred app link of this install is the link
// clicked before it; none was clicked here, so the answer is null unless a test in this package
// sets deferredTargetUri. The answer comes on the main looper.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public final class AppLinkData {
    /** Set only by a test: the target of the next deferred link fetched. */
    static String deferredTargetUri;

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        final String target = deferredTargetUri;
        deferredTargetUri = null;
        new Handler(Looper.getMainLooper()).post(() ->
                completionHandler.onDeferredAppLinkDataFetched(target == null ? null : new AppLinkData(Uri.parse(target))));
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
