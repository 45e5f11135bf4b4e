/*
 * Writes info and error lines to the Android log under one tag; info lines appear only when one of
 * two logging switches is on.
 */
package com.mivivan.sdk.utils;

import android.util.Log;

import app.api.LoginState;

public class SdkLogger {
    private static String logTag = "GW-CSJS-SDKGG"; // 默认tag
    public static boolean debugEnabled = ResourceUtils.fileExistsOnSdcard("abc");

    public static void logInfo(String... message) {
        if (LoginState.logEnabled || debugEnabled) {
            if (message.length <= 0) {
                return;
            }
            StringBuilder sb = new StringBuilder();

            int index = 0;
            for (String m : message) {
                // Only the second part gets ": " before it, so ("A", "b", "c") logs "A: bc".
                if (++index == 2) {
                    sb.append(": ");
                    sb.append(m);
                } else {
                    sb.append(m);
                }
            }

            Log.i(logTag, sb.toString());
        }
    }

    /**
     * Errors are logged whatever the switches say, with the parts joined and no separator.
     */
    public static void logError(String... message) {
        if (message.length <= 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();

        for (String m : message) {
            sb.append(m);
        }
        Log.e(logTag, sb.toString());
    }
}
