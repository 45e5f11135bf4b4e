/*
 * Writes info and error lines to Logcat under one fixed tag, but only while debugEnabled holds.
 * That flag starts true when a file named gameLog exists at the external storage root.
 */
package app.security;

import android.util.Log;

/***
 * 日志工具类
 * 
 */
public class GameLog {
	private static String logTag = "GW-CSJS-CORE";
	public static boolean debugEnabled = AssetUtils.isExternalFileExists("gameLog");

	public static void logInfo(String... logs) {

		print("i", logs);
	}

	public static void logError(String... logs) {

		print("e", logs);
	}

	private static void print(String logType, String... logs) {
		if (debugEnabled) {
			if (logs.length > 0) {
				StringBuilder sb = new StringBuilder();
				int i = 0;
				for (String log : logs) {
					i++;
					// Only the second argument gets ": " before it, so ("Http", "sent", "!")
					// prints "Http: sent!".
					if (i == 2) {
						sb.append(": ");
						sb.append(log);
					} else {
						sb.append(log);
					}
				}

				if ("e".equals(logType)) {
					Log.e(logTag, sb.toString());
				} else {
					Log.i(logTag, sb.toString());
				}
			}
		}
	}
}
