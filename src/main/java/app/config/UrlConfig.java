/*
 * Builds server URLs from the "core_url" entry of GlobalConfig.values.
 */
package app.config;

import android.text.TextUtils;

import app.util.GameLog;

public class UrlConfig {
    private static final String TAG = "UrlConfig";

    /**
     * Computed once, when the class is initialized, so core_url must already be in
     * GlobalConfig.values by then; later changes to the map are not seen.
     */
    public static String baseUrl = getCoreUrl() + "login-server/" ;
    private static final String defaultUrl = null;

    public static String loginUrl;

    /**
     * Static fields initialize in textual order, so auditUrl must stay declared after baseUrl to
     * see its value.
     */
    public static String auditUrl = baseUrl + "audit";


    //获取服务器url
    public static String getCoreUrl() {
        //从配置参数中读取url
        String coreUrl = GlobalConfig.values.get("core_url");
        //如果value存在，就返回url
        if (!TextUtils.isEmpty(coreUrl)) {
            GameLog.info(TAG, "配置不空url：" + coreUrl);
            return coreUrl;
        } else {
            //兜底返回空url
            GameLog.info(TAG, "core_url 配置空,检查appinfo.properties配置文件是否有core_url参数");
            return defaultUrl;
        }
    }
}
