package app.api;

import java.util.HashMap;

/**
 * SDK state shared by the login, config and pay classes: init config, login session and switches.
 */
public class LoginState {
    /** app_id, app_key and platform from init */
    public static final HashMap<String, String> roleAttributes = new HashMap<>();
    /** init config answer (and sys_language, sdk_language) */
    public static final HashMap<String, String> registerParams = new HashMap<>();
    /** login session answer (yxdtoken, user_id, area_*, zfmode...) */
    public static final HashMap<String, String> turnstileParams = new HashMap<>();
    /** the session values the request header reads: the login session */
    public static final HashMap<String, String> sessionInfo = turnstileParams;

    /** login_google, login_facebook, login_twitter switches ("1" on) */
    public static String turnstileState = "";
    public static String challengeState = "";
    public static String registerState = "";

    public static String loginTypeCode;
    public static String lastLoginType;
    /** sdk_logo switch */
    public static String currentToken = "";
    /** float_bar switch */
    public static boolean isVerified;
    public static boolean isVisitorMode;
    public static boolean isGuest;
    public static boolean loginInProgress;
    public static Boolean autoLoginEnabled = Boolean.FALSE;
    /** email of the login in progress */
    public static String pendingUserId;
}
