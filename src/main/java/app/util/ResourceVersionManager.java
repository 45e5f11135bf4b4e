/*
 * Decides at startup whether bundled game resources must be extracted again and keeps its state in
 * three SharedPreferences files. "appVersion" holds the last-seen app version, "csjsgamever" holds
 * game flags such as "unzipType", and "CSJSSharedPreferences" is written only by saveCsjsPref.
 * checkVersionAndUnzip compares the stored and running versions with isVersionNewer. A newer
 * version clears the game flags, deletes the gameRes cache folder, stores the new version and
 * starts ResourceUnzipper. Otherwise extraction starts only when a zip key is configured and
 * "unzipType" is still empty.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.config.GlobalConfig;
import app.game.CacheDirUtil;

import java.io.File;

public class ResourceVersionManager {
    private static String TAG = "ResourceVersionManager";

    /**
     * Skips null list entries; failed deletes are ignored.
     */
    public static void deleteDirectory(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        File[] fileList = file.listFiles();
        if (fileList == null)
        {
            return;
        }
        for (int i = 0; i < fileList.length; ++i) {
            File f = fileList[i];
            if (f != null && f.isFile()) {
                f.delete();
            } else if (f != null && f.isDirectory()) {
                deleteDirectory(f);
            }
        }
        file.delete();
    }

    public static void saveGamePref(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        SharedPreferences sharedPreferences = context.getSharedPreferences("csjsgamever", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void clearGamePrefs(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("csjsgamever", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public static String getStoredAppVersion(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("appVersion", Context.MODE_PRIVATE);
        // A missing key reads as "", which checkVersionAndUnzip treats as not yet stored.
        return sharedPreferences.getString(key, "");
    }

    public static void saveAppVersion(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("appVersion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void saveCsjsPref(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CSJSSharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Compares the dot-separated parts as integers from the left, and the first difference
     * decides: "1.3" against "1.2.9" gives true at index 1. When the shared parts match and the
     * current version has more parts, only its last part is checked, so "1.2.1" against "1.2" is
     * true and "1.2.0" is false. A non-numeric part throws NumberFormatException, and null for
     * either argument gives false.
     */
    public static boolean isVersionNewer(String storedAppVersion, String curVersion) {
        if (storedAppVersion == null || curVersion == null) {
            return false;
        }

        String[] curVersionArray = curVersion.split("\\.");
        String[] storedVersionArray = storedAppVersion.split("\\.");

        int minLength = Math.min(curVersionArray.length, storedVersionArray.length);
        for (int i = 0; i < minLength; i++) {
            if (Integer.parseInt(curVersionArray[i]) > Integer.parseInt(storedVersionArray[i])) {
                return true;
            } else if (Integer.parseInt(curVersionArray[i]) < Integer.parseInt(storedVersionArray[i])) {
                return false;
            }
        }

        if (curVersionArray.length > storedVersionArray.length) {
            if (Integer.parseInt(curVersionArray[curVersionArray.length - 1]) > 0) {
                return true;
            }
        }
        return false;
    }

    public static void checkVersionAndUnzip(Context context) {
        boolean upgraded = false;
        String curAppVersion = AppUtils.getAppVersionName(context);
        String storedAppVersion = getStoredAppVersion(context, "appVer");
        String zipKey = getZipKey();
        String zipName = null;
        // zipName is set only with a key, and both extraction calls below check the same
        // condition.
        if (!TextUtils.isEmpty(zipKey)) {
            zipName = GlobalConfig.values.get("gameResName") + ".zip";
        }

        GameLog.info(TAG, "解压key：" + zipKey);

        // The first run only records the version; extraction then comes from the "unzipType" check
        // below.
        if (TextUtils.isEmpty(storedAppVersion)) {
            saveAppVersion(context, "appVer", curAppVersion);
        } else {
            if (isVersionNewer(storedAppVersion, curAppVersion)) {
                upgraded = true;
                GameLog.info(TAG, "大版本更新，删除旧资源：");

                // This also erases "unzipType", so without the upgraded flag the later check would
                // start a second extraction in this same call.
                clearGamePrefs(context);

                String resDirPath = CacheDirUtil.getCacheDirPath(context) + "/gameRes/";
                deleteDirectory(new File(resDirPath));

                saveAppVersion(context, "appVer", curAppVersion);

                if (!TextUtils.isEmpty(zipKey)) {
                    ResourceUnzipper.unzipEncryptedAsset(context, zipName, zipKey);
                }
            }
        }

        String unzipType = getGamePref(context, "unzipType");
        if (!TextUtils.isEmpty(zipKey) && !upgraded && TextUtils.isEmpty(unzipType)) {
            GameLog.info(TAG, "资源未解压过，开始解压");
            ResourceUnzipper.unzipEncryptedAsset(context, zipName, zipKey);
        }
    }

    public static String getZipKey() {
        return GlobalConfig.values.get("zipKey");
    }


    public static String getGamePref(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("csjsgamever", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }
}
