package app.captcha;

import app.sdk.SdkCore;

/**
 * Addresses on the login server (core_url of appinfo.properties, or the host the game set).
 * Login and order addresses end with "/" so the package id follows.
 */
public class ServerUrls {
    private static final String LOGIN_PATH = "login-server/login/";
    private static final String ORDER_PATH = "login-server/order/";
    private static final String REPORT_AD_PATH = "login-server/report-ad";

    private static String host() {
        String host = SdkCore.getInstance().getLoginHost();
        return host.endsWith("/") ? host : host + "/";
    }

    public static String getLoginUrl() {
        return host() + LOGIN_PATH;
    }

    public static String getOrderUrl() {
        return host() + ORDER_PATH;
    }

    public static String getReportAdUrl() {
        return host() + REPORT_AD_PATH;
    }
}
