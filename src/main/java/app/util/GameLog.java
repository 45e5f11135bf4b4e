/*
 * Writes messages to Android's log under one fixed tag, as info or error level, only while
 * GlobalConfig.debugEnabled or the gameLog flag is on; download messages also need their own flag.
 */
package app.util;

import android.util.Log;

import app.config.GlobalConfig;

public class GameLog {

    private static String TAG = "GW-CSJS-GAME";

    /**
     * Both flags are computed once at class initialization through
     * AppUtils.existsOnExternalStorage, so later storage changes are not seen unless a field is
     * reassigned.
     */
    public static boolean logEnabled = AppUtils.existsOnExternalStorage("gameLog");

    public static boolean downloadLogEnabled = AppUtils.existsOnExternalStorage("gameLogdownload");

    public static void info(String... parts) {
        print("i", parts);
    }

    public static void error(String... parts) {
        print("e", parts);
    }

    public static void downloadInfo(String... parts) {
        // A download message passes two gates: this flag here, then the general check inside
        // print.
        if (downloadLogEnabled)
            info(parts);
    }

    private static void print(String level, String... parts) {
        // Nothing prints unless GlobalConfig.debugEnabled or the gameLog flag is set.
        if (GlobalConfig.debugEnabled || logEnabled) {
            if (parts.length > 0) {
                StringBuilder sb = new StringBuilder();
                int idx = 0;
                for (String part : parts) {
                    idx++;
                    // Only the second part gets a ": " prefix, so info("JsUpdater", "a", "b") logs
                    // "JsUpdater: ab".
                    if (idx == 2) {
                        sb.append(": ");
                        sb.append(part);
                    } else {
                        sb.append(part);
                    }
                }
                // Any level other than "e" is logged as info.
                if ("e".equals(level)) {
                    Log.e(TAG, sb.toString());
                } else {
                    Log.i(TAG, sb.toString());
                }
            }
        }
    }
}
