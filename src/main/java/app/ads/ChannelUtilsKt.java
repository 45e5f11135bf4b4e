package app.ads;

/**
 * No-op hooks for a {@link ChannelSender}.
 */
public final class ChannelUtilsKt {
    
    public static void sendMessage(ChannelSender channel, String type, String data) {
    }
    
    public static void closeChannel(ChannelSender channel) {
    }
    
    public static void flushChannel(ChannelSender channel) {
    }
}
