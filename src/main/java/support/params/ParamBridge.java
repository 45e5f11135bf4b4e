package support.params;

/**
 * Static pass-through to SdkInfo and ParamHelper. Each method forwards its arguments unchanged and
 * returns the helper's result, so defaults, offsets and parsing rules are handled there.
 */
public final class ParamBridge {

    public final static int getSdkVersion() {
        return SdkInfo.getSdkVersion();
    }

    public final static String getStringParam(String param, String defaultValue) {
        return ParamHelper.getStringParam(param, defaultValue);
    }

    public final static int getIntParam(String param, int defaultValue, int argNum, int offset) {
        return ParamHelper.getIntParam(param, defaultValue, argNum, offset);
    }

    public final static boolean getBoolParam(String param, boolean defaultValue) {
        return ParamHelper.getBoolParam(param, defaultValue);
    }

    /**
     * This method and getIntArg are not final. Because they are static, they still cannot be
     * overridden.
     */
    public static long getLongParam(String param, long defaultValue, long argNum, long offset, int digit, Object mat) {
        return ParamHelper.getLongParam(param, defaultValue, argNum, offset, digit, mat);
    }

    public final static String getStringArg(String arg) {
        return SdkInfo.getStringArg(arg);
    }

    public static int getIntArg(String arg, int defaultValue, int digit, int offset, int rev, Object sy) {
        return ParamHelper.getIntArg(arg, defaultValue, digit, offset, rev, sy);
    }

    public final static long getLongArg(String arg, long defaultValue, long digit, long offset) {
        return ParamHelper.getLongArg(arg, defaultValue, digit, offset);
    }
}
