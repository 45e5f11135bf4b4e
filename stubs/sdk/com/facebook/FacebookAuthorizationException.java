// Stand-in for the Facebook SDK: login error caused by the authorisation itself.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
