package app.api;

import app.captcha.AppIds;

/**
 * Request parameter names and fixed values of the SDK server API.
 */
public class ApiParams {
    /** login platform of a bind or quick login */
    public static final String providerParam = "provider";
    /** clearance token of a passed human check */
    public static final String humanClearanceParam = "clearance_token";
    /** challenge id of a human check (status 20008) */
    public static final String challengeIdParam = "challenge_id";
    /** human check actions */
    public static final String visitorLoginAction = "visitor_login";
    public static final String emailRegisterAction = "email_register";
    /** key of the encrypted SDK config key */
    public static final String configCipherKey = AppIds.cipherKey;
    /** currency of the platform coin */
    public static final String channelCode = "YXDCOIN";
    /** product ids containing this are subscriptions */
    public static final String subscribeAction = "subscribe";
    /** subscribe type of a subscription */
    public static final String typeTwelve = "12";
    public static final String resultOk = "0";
    public static final String oneValue = "1";
    /** attribution source tokens: Facebook deferred deep link, Google */
    public static final String fbAdType = "3001";
    public static final String googleAdType = "3002";
}
