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
    static String getSystemProperty(String propertyName) {
        try {
            return System.getProperty(propertyName);
        } catch (SecurityException e) {
            return null;
        }
    }
}
