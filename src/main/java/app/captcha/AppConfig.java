/*
 * Every getter reads one key through get, which turns a missing key into "", so the getters never
 * return null; toString is the exception and prints the raw map.
 */
package app.captcha;

import java.util.Map;

/**
 * appinfo.properties 中的 SDK 配置
 */
public class AppConfig {
    private final Map<String, String> values;

    /**
     * Keeps the caller's map itself rather than a copy, so putValue and outside changes are
     * visible both ways; a null map makes every later call throw.
     */
    public AppConfig(Map<String, String> values) {
        this.values = values;
    }

    public void putValue(String key, String value) {
        values.put(key, value);
    }

    /**
     * Both an absent key and a key stored with a null value come back as "".
     */
    private String get(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public String getAppId() {
        return get("app_id");
    }

    public String getAppKey() {
        return get("app_key");
    }

    public String getPackageId() {
        return get("package_id");
    }

    public String getSubPkgId() {
        return get("sub_pkg_id");
    }

    public String getOverseasPkg() {
        return get("overseaPkg");
    }

    public String getCoreUrl() {
        return get("core_url");
    }

    public String getGwSecret() {
        return get("gwSecret");
    }

    public String getHBodyKey() {
        return get("HBodyKey");
    }

    /**
     * Only the exact lowercase "true" counts; "TRUE", a missing key or "" all give false.
     */
    public boolean isTest() {
        return "true".equals(get("isTest"));
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
