package support.params;

import android.os.Build;

/**
 * The SDK level the app runs on, and the system properties as they are set.
 */
final class SdkInfo {

    static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The system property's value; null when it is not set or may not be read.
     */
    static String getStringArg(String arg) {
        try {
            return System.getProperty(arg);
        } catch (SecurityException e) {
            return null;
        }
    }
}
