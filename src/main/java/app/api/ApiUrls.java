/*
 * Builds each SDK server address by joining the host with a fixed path. The host is fetched from
 * GameSdk on every call, so nothing is cached and a host change applies to the next address built.
 * apiBaseUrl strips a trailing slash from the host, and every path starts with "/", so the two
 * join with exactly one slash.
 */
package app.api;

import app.sdk2.GameSdk;

/**
 * SDK server addresses: the host from the config (GameSdk.getHost) plus a fixed path.
 */
public class ApiUrls {
    /** host used when the config names none */
    public static final String siteHost = "https://m.sdk.example";

    /**
     * Every path begins with "/", which apiBaseUrl relies on after stripping the host's trailing
     * slash.
     */
    private static final String GAME_INIT = "/sdk/init";
    private static final String QUICK_LOGIN = "/sdk/login/token";
    private static final String EMAIL_LOGIN = "/sdk/login/email";
    private static final String VISITOR_LOGIN = "/sdk/login/visitor";
    private static final String GOOGLE_LOGIN = "/sdk/login/google";
    private static final String FACEBOOK_LOGIN = "/sdk/login/facebook";
    private static final String TWITTER_LOGIN = "/sdk/login/twitter";
    private static final String VISITOR_REGISTER = "/sdk/register/visitor";
    private static final String EMAIL_REGISTER = "/sdk/register/email";
    private static final String SECURITY_CODE = "/sdk/code/send";
    private static final String PASSWORD_RESET = "/sdk/password/reset";
    private static final String HUMAN_CHECK = "/sdk/human/check";
    private static final String BIND = "/sdk/bind";
    private static final String BIND_LIST = "/sdk/bind/list";
    private static final String DELETE_USER = "/sdk/user/delete";
    private static final String CUSTOMER_INFO = "/sdk/customer/info";
    private static final String NOTICE = "/sdk/notice";
    private static final String CREATE_ORDER = "/sdk/pay/order";
    private static final String GOOGLE_PAY = "/sdk/pay/google";
    private static final String PAY_STATE = "/sdk/pay/state";
    private static final String ROLE_REGISTER = "/sdk/role/register";
    private static final String ROLE_LOGIN = "/sdk/role/login";
    private static final String ROLE_INFO = "/sdk/role/info";

    /** the host without a trailing "/" */
    public static String apiBaseUrl() {
        // A null host would throw a NullPointerException on endsWith below, since nothing here
        // substitutes siteHost.
        String host = GameSdk.getInstance().getHost();
        // Only one trailing slash is removed: a host "H/" becomes "H", and gameInitUrl then gives
        // "H/sdk/init"; a host "H" is used unchanged and gives the same result.
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /**
     * Each address method calls apiBaseUrl afresh rather than storing a string, so results always
     * follow the current host.
     */
    public static String gameInitUrl() {
        return apiBaseUrl() + GAME_INIT;
    }

    /**
     * Quick login has its own token path, separate from the email, visitor, Google, Facebook and
     * Twitter login paths.
     */
    public static String quickLoginUrl() {
        return apiBaseUrl() + QUICK_LOGIN;
    }

    public static String emailLoginUrl() {
        return apiBaseUrl() + EMAIL_LOGIN;
    }

    public static String visitorLoginUrl() {
        return apiBaseUrl() + VISITOR_LOGIN;
    }

    public static String googleLoginUrl() {
        return apiBaseUrl() + GOOGLE_LOGIN;
    }

    public static String facebookLoginUrl() {
        return apiBaseUrl() + FACEBOOK_LOGIN;
    }

    public static String twitterLoginUrl() {
        return apiBaseUrl() + TWITTER_LOGIN;
    }

    public static String visitorRegisterUrl() {
        return apiBaseUrl() + VISITOR_REGISTER;
    }

    public static String emailRegisterUrl() {
        return apiBaseUrl() + EMAIL_REGISTER;
    }

    public static String securityCodeUrl() {
        return apiBaseUrl() + SECURITY_CODE;
    }

    public static String passwordResetUrl() {
        return apiBaseUrl() + PASSWORD_RESET;
    }

    public static String humanCheckUrl() {
        return apiBaseUrl() + HUMAN_CHECK;
    }

    public static String bindUrl() {
        return apiBaseUrl() + BIND;
    }

    public static String bindListUrl() {
        return apiBaseUrl() + BIND_LIST;
    }

    public static String deleteUserUrl() {
        return apiBaseUrl() + DELETE_USER;
    }

    public static String customerInfoUrl() {
        return apiBaseUrl() + CUSTOMER_INFO;
    }

    public static String noticeUrl() {
        return apiBaseUrl() + NOTICE;
    }

    public static String createOrderUrl() {
        return apiBaseUrl() + CREATE_ORDER;
    }

    public static String googlePayUrl() {
        return apiBaseUrl() + GOOGLE_PAY;
    }

    public static String payStateUrl() {
        return apiBaseUrl() + PAY_STATE;
    }

    public static String roleRegisterUrl() {
        return apiBaseUrl() + ROLE_REGISTER;
    }

    public static String roleLoginUrl() {
        return apiBaseUrl() + ROLE_LOGIN;
    }

    public static String roleInfoUrl() {
        return apiBaseUrl() + ROLE_INFO;
    }
}
