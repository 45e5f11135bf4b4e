package support.params;

/**
 * System properties read as values, with a default for when one is not set. For numbers, the two
 * arguments after the default are the lowest and highest value allowed; a value that is not a
 * number or is out of them throws IllegalStateException. In the methods taking (int, Object) last,
 * the int marks the arguments left to their default (4: the lowest, no bound; 8: the highest, no
 * bound); the Object is not used.
 */
final class ParamHelper {

    static String getStringParam(String propertyName, String defaultValue) {
        String value = SdkInfo.getSystemProperty(propertyName);
        return value != null ? value : defaultValue;
    }

    static boolean getBoolParam(String propertyName, boolean defaultValue) {
        String value = SdkInfo.getSystemProperty(propertyName);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    static int getIntParam(String propertyName, int defaultValue, int minValue, int maxValue) {
        return (int) getLongParam(propertyName, defaultValue, minValue, maxValue);
    }

    static int getIntParam$default(String propertyName, int defaultValue, int minValue, int maxValue, int mask, Object unused) {
        if ((mask & 4) != 0) {
            minValue = Integer.MIN_VALUE;
        }
        if ((mask & 8) != 0) {
            maxValue = Integer.MAX_VALUE;
        }
        return getIntParam(propertyName, defaultValue, minValue, maxValue);
    }

    static long getLongParam$default(String propertyName, long defaultValue, long minValue, long maxValue, int mask, Object unused) {
        if ((mask & 4) != 0) {
            minValue = Long.MIN_VALUE;
        }
        if ((mask & 8) != 0) {
            maxValue = Long.MAX_VALUE;
        }
        return getLongParam(propertyName, defaultValue, minValue, maxValue);
    }

    static long getLongParam(String propertyName, long defaultValue, long minValue, long maxValue) {
        String value = SdkInfo.getSystemProperty(propertyName);
        if (value == null) {
            return defaultValue;
        }
        long parsed;
        try {
            parsed = Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + propertyName + "' has unrecognized value '" + value + "'");
        }
        if (parsed < minValue || parsed > maxValue) {
            throw new IllegalStateException("System property '" + propertyName + "' should be in range " + minValue + ".." + maxValue + ", but is '" + parsed + "'");
        }
        return parsed;
    }
}
