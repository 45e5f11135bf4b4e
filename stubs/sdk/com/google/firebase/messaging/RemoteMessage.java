// Stand-in for Firebase Cloud Messaging: RemoteMessage, a received message read from a Bundle of
// extras (the keys below), built by a test with RemoteMessage.Builder or new RemoteMessage(bundle).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    static final String KEY_FROM = "from";
    static final String KEY_MESSAGE_ID = "google.message_id";
    static final String KEY_MESSAGE_TYPE = "message_type";
    static final String KEY_SENT_TIME = "google.sent_time";
    static final String KEY_TITLE = "gcm.notification.title";
    static final String KEY_BODY = "gcm.notification.body";

    private final Bundle bundle;

    /** Keys: from, google.message_id, message_type, google.sent_time, gcm.notification.title,
     *  gcm.notification.body; every other string extra is a data entry. */
    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    public String getFrom() {
        return bundle.getString(KEY_FROM);
    }

    public String getMessageId() {
        return bundle.getString(KEY_MESSAGE_ID);
    }

    public String getMessageType() {
        return bundle.getString(KEY_MESSAGE_TYPE);
    }

    public long getSentTime() {
        return bundle.getLong(KEY_SENT_TIME);
    }

    /** Null when the message carries no notification title or body. */
    public Notification getNotification() {
        if (!bundle.containsKey(KEY_TITLE) && !bundle.containsKey(KEY_BODY)) {
            return null;
        }
        return new Notification(bundle.getString(KEY_TITLE), bundle.getString(KEY_BODY));
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals(KEY_FROM) && !key.startsWith("google.")
                    && !key.startsWith("gcm.") && !key.equals(KEY_MESSAGE_TYPE)) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static final class Builder {
        private final Bundle bundle = new Bundle();

        /**
         * The argument is stored as the sender here; the Firebase builder takes the destination of
         * an upstream message.
         */
        public Builder(String from) {
            bundle.putString(KEY_FROM, from);
        }

        public Builder setMessageId(String messageId) {
            bundle.putString(KEY_MESSAGE_ID, messageId);
            return this;
        }

        public Builder setMessageType(String messageType) {
            bundle.putString(KEY_MESSAGE_TYPE, messageType);
            return this;
        }

        /**
         * The Firebase builder has no such setter; here title and body go under the
         * gcm.notification keys that getNotification reads.
         */
        public Builder setNotification(String title, String body) {
            bundle.putString(KEY_TITLE, title);
            bundle.putString(KEY_BODY, body);
            return this;
        }

        public Builder addData(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        /** The sent time is the moment of build. */
        public RemoteMessage build() {
            bundle.putLong(KEY_SENT_TIME, System.currentTimeMillis());
            return new RemoteMessage(bundle);
        }
    }
}
