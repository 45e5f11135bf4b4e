package app.api;

import java.util.HashMap;

/**
 * SDK state shared by the login, config and pay classes: init config, login session and switches.
 */
public class LoginState {
    /** app_id, app_key and platform from init */
    public static final HashMap<String, String> appParams = new HashMap<>();
    /** init config answer (and sys_language, sdk_language) */
    public static final HashMap<String, String> initConfig = new HashMap<>();
    /** login session answer (yxdtoken, user_id, area_*, zfmode...) */
    public static final HashMap<String, String> sessionParams = new HashMap<>();

    /** login_google, login_facebook, login_twitter switches ("1" on) */
    public static String googleLoginSwitch = "";
    public static String facebookLoginSwitch = "";
    public static String twitterLoginSwitch = "";

    public static String registerMode;
    public static String lastLoginType;
    /** sdk_logo switch */
    public static String sdkLogoSwitch = "";
    /** float_bar switch */
    public static boolean floatBarEnabled;
    public static boolean initialized;
    public static boolean logEnabled;
    public static boolean debug;
    public static Boolean loggedIn = Boolean.FALSE;
    /** email of the login in progress */
    public static String pendingEmail;
}
