/*
 * Device-level helpers for the SDK. They build a device id that falls back from ANDROID_ID to a
 * UUID kept in shared preferences, debounce calls to one per second, find the current process
 * name, create plugins by reflection, show toasts and keep the UTM-reported flag. getDeviceId
 * calls getOrCreateUuid only when the system id is empty.
 */
package app.security;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

import app.core.MessageToast;
import app.plugin.PluginBase;
import com.mivivan.sdk.utils.ResourceUtils;
import app.ui.style.MessageViewStyle;

public class DeviceUtils {
	/**
	 * Epoch milliseconds of the last accepted isRapidRepeat call. It starts at zero, so the first
	 * call is always accepted.
	 */
	private static long lastClickTime;
	/**
	 * Device state of the SDK layer: the stored uid, and whether the install source (UTM) was
	 * reported for a verified login already, after which it is not sent again.
	 */
	private static final String PREFS_NAME = "sdk_device";
	private static final String KEY_UTM_REPORTED = "utm_verified";

	public static String getDeviceId(Context context) {
		String id = getAndroidId(context);
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		id = getOrCreateUuid(context);
		if (id != null && !id.isEmpty()) {
			return id;
		}
		return "";
	}

	public static void reportNetError(Context context) {
			String text = ResourceUtils.getString(context, "core_net_error");
			showMessage(context, text);
	}

	private static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Returns true only when under 1000 ms have passed since the last accepted call, and only
	 * accepted calls move lastClickTime. After an accept at 0 ms, calls at 400 and 900 ms are
	 * rejected and one at 1200 ms is accepted. A zero or negative gap counts as accepted.
	 */
	public static boolean isRapidRepeat() {
		long curTime = System.currentTimeMillis();
		long elapsed = curTime - lastClickTime;
		if (0L < elapsed && elapsed < 1000L) {
			return true;
		} else {
			lastClickTime = curTime;
			return false;
		}
	}

	public static String getProcessName(Context context) {
		try {
			int pid = android.os.Process.myPid();
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager
					.getRunningAppProcesses();
			if (runningAppProcesses != null && runningAppProcesses.size() > 0) {
				for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {

					if (appProcess.pid == pid) {
						return appProcess.processName;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static PluginBase createInstance(String className) {
		if (className == null) {
			return null;
		}
		PluginBase result = null;
		try {
			// Needs a public no-arg constructor. Lookup and instantiation failures give null, but
			// a class that isn't a PluginBase throws ClassCastException to the caller.
			result = ((PluginBase) Class.forName(className).newInstance());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public static String getOrCreateUuid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("csjs3_sp",
				Context.MODE_PRIVATE);
		String uuid;
		// The UUID is generated once and stored, so later calls and launches return the same
		// fallback id.
		if (prefs.contains("uuid")) {
			uuid = prefs.getString("uuid", "");
		} else {
			SharedPreferences.Editor editor = prefs.edit();
			uuid = UUID.randomUUID().toString();
			editor.putString("uuid", uuid);
			editor.apply();
			editor.commit();
		}

		return uuid;
	}

	public static void showMessage(Context context, String message) {
		MessageToast.setMessageStyle(new MessageViewStyle());
		MessageToast.showMessage(message);
	}

	public static String getUid(Context context) {
		return UidStorage.getUid(context);
	}

	public static boolean isUtmReported(Context context) {
		return new PrefsHelper(context, PREFS_NAME).getBoolean(KEY_UTM_REPORTED, false);
	}

	public static void markUtmReported(Context context) {
		new PrefsHelper(context, PREFS_NAME).putBoolean(KEY_UTM_REPORTED, true);
	}


}
