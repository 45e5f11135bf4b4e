// Stand-in for Twitter Kit: Twitter, holding the configuration given to initialize.
package com.twitter.sdk.android.core;

public class Twitter {
    private static volatile Twitter instance;

    final TwitterConfig config;

    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static void initialize(TwitterConfig twitterConfig) {
        // Every call replaces it; Twitter Kit keeps the first.
        instance = new Twitter(twitterConfig);
    }

    public static Twitter getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return instance;
    }
}
