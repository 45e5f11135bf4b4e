package app.ads;

public interface ChannelSender {
    void send(String type, String data);
    void flush();
    void drain();
    void reset();
    void cancel();
}
