/*
 * Static helpers for the SDK. Requests are signed by MD5-hashing a sorted query string with a
 * secret appended. Strings are encrypted with AES-CBC and carried as Base64. The device ID is a
 * cached advertising ID that falls back to a stored random UUID. Also covered: click debouncing,
 * mapping the locale to an SDK language, and small wrappers for clipboard, intent, package and
 * meta-data queries. The only mutable fields are the two debounce timestamps; identity values
 * persist through AidStore and a private SharedPreferences file.
 */
package com.mivivan.sdk.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.api.LoginState;
import app.core.MessageToast;
import app.storage.AidStore;
import app.ui.style.MessageViewStyle;

public class AppHelper {


    /**
     * Looks up the string resource named "yxd_net_error" through ResourceUtils and shows it with
     * the styled toast of showMessage.
     */
    public static void showNetError(Context context) {

        showMessage(ResourceUtils.getString(context, "yxd_net_error"));
    }

    /**
     * Walks the TreeMap in ascending key order, so the result does not depend on insertion order.
     * Entries with a null or empty value and the "sign" key are left out. Example: {b=2, a=1, c=,
     * sign=x} gives "a=1&b=2".
     */
    public static String buildQueryString(TreeMap<String, String> params) {
        StringBuffer sb = new StringBuffer();
        Iterator<Map.Entry<String, String>> entryIterator = params.entrySet()
                .iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, String> entry = entryIterator.next();
            // 如果参数的值为空不参与签名；
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (entry.getKey().equals("sign")) { // 签名字段本身不参与签名
                continue;
            }
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());

            // The separator is added before it is known whether the next entry will be skipped, so
            // a trailing '&' can be left; the check after the loop strips it.
            if (entryIterator.hasNext()) {
                sb.append("&");
            }
        }
        if (sb.length() > 0 && sb.lastIndexOf("&") == sb.length() - 1) {
            return sb.substring(0, sb.length() - 1);
        } else {
            return sb.toString();
        }
    }

    /**
     * Hashes the query string with the secret appended directly, with no separator: query "a=1"
     * and secret "s" hash "a=1s". The query and the resulting signature are logged.
     */
    public static String buildSignature(TreeMap<String, String> params, String secret) {
        String query = buildQueryString(params);
        String sign = md5Hex(query + secret);
        SdkLogger.logInfo("源字符串:" + query + "  生成签名:" + sign);
        return sign;

    }

    public static void clearToken(Context context) {
        AidStore.putString(context, "yxdtoken", "");
        AidStore.putLong(context, "expire_in", 0);
    }


    /**
     * Time of the last click accepted by isRapidClick. It starts at 0, so the first call is always
     * accepted.
     */
    private static long lastClickTime;

    /**
     * True when less than 1000 ms have passed since the last accepted call. Rejected calls leave
     * the timestamp alone, so a burst is measured from its first click. A zero or negative gap
     * (same millisecond, or clock set back) counts as not rapid.
     */
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - lastClickTime;
        if (0 < duration && duration < 1000) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }

    /**
     * True only when at least one activity can handle the intent; a null context or intent gives
     * false.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        boolean canResolve = false;
        if (context != null && intent != null) {
            List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            if (resolves.size() > 0) {
                canResolve = true;
            }
        }
        return canResolve;

    }

    public static void showMessage(String content) {
        MessageToast.setMessageStyle(new MessageViewStyle());
        MessageToast.showMessage(content);
    }

    public static void copyToClipboard(Context context, String content) {
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("copy", content);
            // 将ClipData内容放到系统剪贴板里。
            clipboard.setPrimaryClip(clipData);
        }
    }

    /**
     * Returns 32 lowercase hex characters, or null if anything throws, e.g. a null source. The
     * input bytes come from the platform default charset.
     */
    final static public String md5Hex(String source) {
        try {
            char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            byte[] sourceBytes = source.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(sourceBytes);
            byte[] digestBytes = md.digest();
            char[] digestChars = new char[digestBytes.length * 2];
            int index = 0;
            for (int i = 0; i < digestBytes.length; ++i) {
                byte b = digestBytes[i];
                // Each byte yields two characters, high nibble first. The mask keeps negative
                // bytes in 0..15, so byte -1 (0xFF) gives "ff".
                digestChars[index++] = hexDigits[(b >>> 4) & 0x0F];
                digestChars[index++] = hexDigits[b & 0x0F];
            }
            return new String(digestChars);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any orientation other than portrait, including undefined, counts as landscape.
     */
    public static boolean isLandscape(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE && orientation != Configuration.ORIENTATION_PORTRAIT) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }

        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Falls back to "1.0.0" only when the own package cannot be found; otherwise returns
     * versionName exactly as the package reports it.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "1.0.0";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * Null or empty input gives null rather than an empty array.
     */
    public static byte[] base64Decode(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return Base64.decode(data.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Compares year, month and day of month in the default time zone. A timestamp of zero or below
     * on either side gives false.
     */
    public static boolean isSameDay(long today, long lastDay) {
        boolean isSame = false;
        if (today > 0 && lastDay > 0) {
            Calendar todayCalendar = Calendar.getInstance();
            todayCalendar.setTimeInMillis(today);

            Calendar lastDayCalendar = Calendar.getInstance();
            lastDayCalendar.setTimeInMillis(lastDay);

            if (todayCalendar.get(Calendar.YEAR) == lastDayCalendar.get(Calendar.YEAR) &&
                    todayCalendar.get(Calendar.MONTH) == lastDayCalendar.get(Calendar.MONTH) &&
                    todayCalendar.get(Calendar.DAY_OF_MONTH) == lastDayCalendar.get(Calendar.DAY_OF_MONTH)) {
                isSame = true;
            }
        }
        return isSame;
    }


    /**
     * Order of resolution: the ID cached in AidStore, then the Play services advertising ID when
     * ad tracking is not limited, then the stored UUID. The winner is cached, so later calls
     * return it even if ad settings change.
     */
    public static String getAdvertisingId(Context context) {
        String aid = AidStore.getAid(context);
        if (!TextUtils.isEmpty(aid)) {
            return aid;
        }
        // Fetched first so the UUID is the result when the Play services lookup throws or tracking
        // is limited.
        String advertisingId = getOrCreateUuid(context);

        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
                advertisingId = adInfo.getId();
            }
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        AidStore.setAid(context, advertisingId);
        return advertisingId;
    }

    /**
     * Returns the manifest meta-data value for key as a plain Object. Gives null when the package
     * lookup fails, there is no meta-data, or the key is absent.
     */
    public static Object getMetaData(Context context, String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null && appInfo.metaData != null) {
            return appInfo.metaData.get(key);
        }
        return null;

    }

    /**
     * Base64-decodes data, then decrypts with AES/CBC/PKCS5 padding, using the key's UTF-8 bytes
     * as both key and IV. The IV must be one 16-byte block, so key must encode to exactly 16
     * bytes. A wrong length, bad padding or bad Base64 prints the stack trace and returns null.
     */
    public static String aesDecrypt(String key, String data) {
        try {
            IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher
                    .getInstance("AES/CBC/PKCS5PADDING");

            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);

            byte[] decryptedData = cipher.doFinal(base64Decode(data));
            return new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the first configured locale (getLocales on API 24 and up, the locale field below
     * that). It stores the full language tag as "sys_language" and a short SDK code as
     * "sdk_language" in LoginState.initConfig.
     */
    public static void updateLanguageConfig(Context context) {
        Locale currentLang;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentLang = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            currentLang = context.getResources().getConfiguration().locale;
        }

        String countryIsoCode = currentLang.getCountry();
        String systemLanguage = currentLang.getLanguage();
        String systemLanguageTag = currentLang.toLanguageTag();

        String language = systemLanguage;

        String script = currentLang.getScript();

        SdkLogger.logInfo("!!!!county-language-script:" + countryIsoCode + " " + systemLanguage + " " + script + " " + systemLanguageTag);

        // Chinese becomes "tw" for the Hant script, or when there is no script and the country is
        // HK, TW or MO; anything else becomes "cn". Examples: zh-Hans-HK gives "cn", zh-TW gives
        // "tw", zh-SG gives "cn". getScript returns "" rather than null when no script is set.
        if (systemLanguage.equals("zh")) {
            language = "tw";
            if (script != null && script.equals("Hant")) { //语言为zh并且script为Hant  为繁体
            } else if (script != null && script.equals("Hans")) { //语言为zh并且script为Hans  为简体
                language = "cn";
            } else { //判断一些特殊的国家等 不满足前面的条件
                if (countryIsoCode.equals("HK") || countryIsoCode.equals("TW") || countryIsoCode.equals("MO")) {
                } else {
                    language = "cn";
                }
            }


        } else if (systemLanguage.equals("in")) {
            // Other language codes, such as "ko" or "fr", pass through unchanged.
            language = "idn";
        } else if (systemLanguage.equals("en")) {
            language = "en";
        }

        LoginState.initConfig.put("sys_language", systemLanguageTag);

        // The check is a substring match, so "cn" and "tw" match inside "zh-cn" and "zh-tw", and
        // "en" matches inside "en-us". A code that is absent, e.g. "fr", falls back to "en".
        String sdkSupportLanguage = "en-us,idn,ko,th,vi,zh-tw,zh-cn"; //sdk支持的语言 传回的语言 是小写
        if (sdkSupportLanguage.contains(language)) {
            LoginState.initConfig.put("sdk_language", language);
        } else {
            LoginState.initConfig.put("sdk_language", "en");
        }
    }


    /**
     * Creates a random UUID on the first call and stores it under "uuid", so later calls return
     * the same value.
     */
    public static String getOrCreateUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("YxdSDKSharedPreferences", Context.MODE_PRIVATE);
        String uuid;
        if (sp.contains("uuid")) {
            uuid = sp.getString("uuid", "");
        } else {
            SharedPreferences.Editor editor = sp.edit();
            uuid = UUID.randomUUID().toString();
            editor.putString("uuid", uuid);
            editor.apply();
            editor.commit();
        }
        return uuid;
    }

    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) return false;
        String emailPattern = "^(?i)([A-Za-z0-9!#$%&'*+/=?^_{|.}~\\-]+@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?)$";
        if (email.matches(emailPattern)) {
            return true;
        }
        return false;
    }

    /**
     * Null input is logged and gives ""; the output has no line breaks.
     */
    public static String base64Encode(byte[] data) {
        if (data == null) {
            SdkLogger.logInfo("base64Encode data 为空 ");
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static void openUrl(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            activity.startActivity(intent);
        }
    }

    /**
     * 是否应用是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // True when at least one activity answers an intent aimed only at that package; a null
        // context or name gives false.
        if (context == null || packageName == null) return false;
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(new Intent().setPackage(packageName), PackageManager.GET_INTENT_FILTERS);
        if (activities == null || activities.size() < 1)
            return false;
        return true;
    }


    /**
     * A separate timestamp, so isRapidTap and isRapidClick apply the same 1000 ms rule
     * independently.
     */
    private static long lastActionTime;

    public static boolean isRapidTap() {
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - lastActionTime;
        if (0 < duration && duration < 1000) {
            return true;
        } else {
            lastActionTime = currentTime;
            return false;
        }
    }


    /**
     * Encrypts the default-charset bytes of data with AES/CBC/PKCS5 padding, using the key's UTF-8
     * bytes as both key and IV (so 16 bytes). Returns Base64 with no line breaks, or null after
     * printing the stack trace on failure. aesDecrypt with the same key recovers the text.
     */
    public static String aesEncrypt(String key, String data) {
        try {
            IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher
                    .getInstance("AES/CBC/PKCS5PADDING");

            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);

            byte[] encryptedData = cipher.doFinal(data.getBytes());
            return base64Encode(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
