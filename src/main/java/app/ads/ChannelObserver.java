package app.ads;

public interface ChannelObserver {
    void onConnect();
    void onMessage(String type, String data);
    void onClose();
    void onStart();
    void onPause();
    void onResume();
}
