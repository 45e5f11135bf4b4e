// Stand-in for the TikTok Business SDK: standard event names.
package com.tiktok.appevents.base;

public enum EventName {
    LOGIN("Login"),
    REGISTRATION("Registration");

    private final String eventName;

    EventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String toString() {
        return eventName;
    }
}
