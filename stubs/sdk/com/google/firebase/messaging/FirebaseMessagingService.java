// Stand-in for Firebase Cloud Messaging: FirebaseMessagingService. A start intent whose extras form
// a RemoteMessage (see RemoteMessage's keys) is delivered to onMessageReceived on a background
// thread; an intent with the extra "token" is delivered to onNewToken instead.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            final String token = intent.getStringExtra("token");
            final RemoteMessage message = token == null ? new RemoteMessage(intent.getExtras()) : null;
            executor.execute(() -> {
                if (token != null) {
                    onNewToken(token);
                } else {
                    onMessageReceived(message);
                }
                stopSelf(startId);
            });
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
