// Stand-in for the Facebook SDK: the access token of a signed-in user.
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String userId;
    private final long expiresAtMillis;

    /**
     * Facebook's constructor also takes application id, permissions and Date expiry times.
     */
    public AccessToken(String token, String userId, long expiresAtMillis) {
        this.token = token;
        this.userId = userId;
        this.expiresAtMillis = expiresAtMillis;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + "}";
    }
}
