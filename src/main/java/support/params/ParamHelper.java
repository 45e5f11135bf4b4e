package support.params;

/**
 * System properties read as values, with a default for when one is not set. For numbers, the two
 * arguments after the default are the lowest and highest value allowed; a value that is not a
 * number or is out of them throws IllegalStateException. In the methods taking (int, Object) last,
 * the int marks the arguments left to their default (4: the lowest, no bound; 8: the highest, no
 * bound); the Object is not used.
 */
final class ParamHelper {

    static String getStringParam(String param, String defaultValue) {
        String value = SdkInfo.getStringArg(param);
        return value != null ? value : defaultValue;
    }

    static boolean getBoolParam(String param, boolean defaultValue) {
        String value = SdkInfo.getStringArg(param);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    static int getIntParam(String param, int defaultValue, int argNum, int offset) {
        return (int) getLongArg(param, defaultValue, argNum, offset);
    }

    static int getIntArg(String arg, int defaultValue, int digit, int offset, int rev, Object sy) {
        if ((rev & 4) != 0) {
            digit = Integer.MIN_VALUE;
        }
        if ((rev & 8) != 0) {
            offset = Integer.MAX_VALUE;
        }
        return getIntParam(arg, defaultValue, digit, offset);
    }

    static long getLongParam(String param, long defaultValue, long argNum, long offset, int digit, Object mat) {
        if ((digit & 4) != 0) {
            argNum = Long.MIN_VALUE;
        }
        if ((digit & 8) != 0) {
            offset = Long.MAX_VALUE;
        }
        return getLongArg(param, defaultValue, argNum, offset);
    }

    static long getLongArg(String arg, long defaultValue, long digit, long offset) {
        String value = SdkInfo.getStringArg(arg);
        if (value == null) {
            return defaultValue;
        }
        long parsed;
        try {
            parsed = Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + arg + "' has unrecognized value '" + value + "'");
        }
        if (parsed < digit || parsed > offset) {
            throw new IllegalStateException("System property '" + arg + "' should be in range " + digit + ".." + offset + ", but is '" + parsed + "'");
        }
        return parsed;
    }
}
