// Stand-in for the TikTok Business SDK: constants of content events (currencies).
package com.tiktok.appevents.contents;

public final class TTContentsEventConstants {
    private TTContentsEventConstants() {
    }

    public enum Currency {
        IDR, JPY, KRW, USD, VND
    }
}
