/*
 * Handles Firebase Cloud Messaging callbacks. A message with a notification payload is logged and
 * shown as a local notification on the UI thread, using the activity GameSdk holds. A refreshed
 * registration token is logged and passed to sendTokenToServer.
 */
package com.mivivan.sdk.push;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.mivivan.sdk.utils.SdkLogger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.sdk2.GameSdk;

import notification.NotificationHelper;

public class FirebaseMessagingServiceImpl extends FirebaseMessagingService {
    private static final String TAG = FirebaseMessagingServiceImpl.class.getSimpleName();
    public void sendTokenToServer(String token) {

    }

    //消息处理
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The base handler runs first, before the early return for data-only messages.
        super.onMessageReceived(remoteMessage);
        // A data-only message carries no notification, so there is nothing to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        // Title and body are held in final locals so that the posted Runnable can still use them
        // after this method returns.
        final String title = remoteMessage.getNotification().getTitle();
        final String text = remoteMessage.getNotification().getBody();
        SdkLogger.logInfo(TAG, "From: " + remoteMessage.getFrom()
                + "\n messageId: " + remoteMessage.getMessageId()
                + "\n messageType: " + remoteMessage.getMessageType()
                + "\n sentTime: " + remoteMessage.getSentTime()
                + "\n title: " + title
                + "\n body: " + text
                + "\n data: " + remoteMessage.getData().toString());
        GameSdk.getInstance().executeOnUi(new Runnable() {
            @Override
            public void run() {
                // Passes -1 as the second argument, together with the title and body taken from
                // the message.
                NotificationHelper.getInstance().sendNotification(GameSdk.getInstance().getActivity(),-1,title,text);
            }
        });
    }

    @Override
    public void onNewToken(String token) {
        // Firebase calls this when the registration token changes; the full token is logged before
        // it is handed on.
        SdkLogger.logInfo(TAG, "Refreshed token: " + token);
        sendTokenToServer(token);
    }



}
