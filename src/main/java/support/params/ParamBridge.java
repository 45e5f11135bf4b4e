package support.params;

/**
 * Static pass-through to SdkInfo and ParamHelper. Each method forwards its arguments unchanged and
 * returns the helper's result, so defaults, bounds and parsing rules are handled there.
 */
public final class ParamBridge {

    public final static int getSdkVersion() {
        return SdkInfo.getSdkVersion();
    }

    public final static String getStringParam(String propertyName, String defaultValue) {
        return ParamHelper.getStringParam(propertyName, defaultValue);
    }

    public final static int getIntParam(String propertyName, int defaultValue, int minValue, int maxValue) {
        return ParamHelper.getIntParam(propertyName, defaultValue, minValue, maxValue);
    }

    public final static boolean getBoolParam(String propertyName, boolean defaultValue) {
        return ParamHelper.getBoolParam(propertyName, defaultValue);
    }

    /**
     * This method and getIntParam$default are not final. Because they are static, they still cannot
     * be overridden.
     */
    public static long getLongParam$default(String propertyName, long defaultValue, long minValue, long maxValue, int mask, Object unused) {
        return ParamHelper.getLongParam$default(propertyName, defaultValue, minValue, maxValue, mask, unused);
    }

    public final static String getSystemProperty(String propertyName) {
        return SdkInfo.getSystemProperty(propertyName);
    }

    public static int getIntParam$default(String propertyName, int defaultValue, int minValue, int maxValue, int mask, Object unused) {
        return ParamHelper.getIntParam$default(propertyName, defaultValue, minValue, maxValue, mask, unused);
    }

    public final static long getLongParam(String propertyName, long defaultValue, long minValue, long maxValue) {
        return ParamHelper.getLongParam(propertyName, defaultValue, minValue, maxValue);
    }
}
