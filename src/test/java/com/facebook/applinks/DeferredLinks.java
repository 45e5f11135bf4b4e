package com.facebook.applinks;

/** Test hook: the target of the deferred app link that the next fetch answers. */
public final class DeferredLinks {
    private DeferredLinks() {
    }

    public static void next(String targetUri) {
        AppLinkData.deferredTargetUri = targetUri;
    }
}
