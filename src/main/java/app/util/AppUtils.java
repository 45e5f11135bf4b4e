/*
 * Static helpers for an Android game shell: network and locale checks, MD5 hashing of streams and
 * files, clipboard and keyboard handling, and HTTP POST with retries. loadAppInfo fills
 * GlobalConfig.values from a properties asset and replaces the stored gwSecret with its decrypted
 * text. getGameUrl and getSecondHostUrl build page addresses from those same values, so they give
 * useful results only after loadAppInfo has run. sendPost either builds a form body and posts it
 * itself or hands JSON requests to HttpPostClient.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import app.captcha.AppIds;
import app.config.GlobalConfig;
import app.http.HttpPostClient;
import app.security.CryptoUtils;
import com.mivivan.sdk.utils.ResourceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

public class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * Returns false for a null context or when there is no active network; otherwise it reports
     * whether the active network is available.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null)
                return activeNetworkInfo.isAvailable();
        }
        return false;
    }

    public static String getGameUrl() {

        // No slash is inserted between host and package id, e.g. gameHost "H/", package_id "P" and
        // sub_pkg_id "S" give "H/P/index.html?subPkgId=S". A missing key appears as the text
        // "null" through string concatenation.
        return GlobalConfig.values.get("gameHost") + GlobalConfig.values.get("package_id") + "/index.html?subPkgId=" + GlobalConfig.values.get("sub_pkg_id");
    }

    public static boolean hasFilesInDirectory(String path) {
        File directory = new File(path);
        // A path that does not exist gives false.
        if (!directory.exists()) {
            GameLog.info(TAG, "文件夹不存在");
            System.out.println("文件夹不存在");
            return false;
        }
        // listFiles returns null when the path is not a directory, so a regular file also ends in
        // false.
        File[] files = directory.listFiles();
        if ((files != null) && (files.length != 0)) {
            GameLog.info(TAG, "文件夹存在，并且包含文件");
            int count = files.length;
            int index = 0;
            // Any entry, including a subdirectory, makes the result true; only regular files have
            // their names printed.
            while (index < count) {
                File file = files[index];
                if (file.isFile())
                    System.out.println("文件: " + file.getName());
                index += 1;
            }
            return true;
        }
        GameLog.info(TAG, "文件夹存在，但为空");
        return false;
    }

    /**
     * Posts the parameters to the url. Failed requests and HTTP 500 answers are retried
     * while retryCount allows; "json" requests are handed to HttpPostClient.
     */
    public static String sendPost(String url, TreeMap<String, String> params, int retryCount, String contentType) {
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        // retryCount is the number of attempts left and is spent before each try. A call with 3
        // makes at most three attempts, and the call made after the third failure returns null.
        if (retryCount < 1)
            return null;
        retryCount -= 1;
        String result = "";
        String body = "";
        // Only "form" builds a body: entries are joined as key=value pairs separated by "&", with
        // UTF-8 URL-encoded values, in the TreeMap's sorted key order.
        if ("form".equals(contentType)) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    body += key + "=" + URLEncoder.encode(value, "UTF-8");
                } catch (Exception e) {
                    // a parameter that cannot be encoded is left out
                }
                if (iterator.hasNext())
                    body += "&";
            }
        } else if ("json".equals(contentType)) {
            // JSON requests skip the connection code below and pass on the count that was already
            // decremented.
            return HttpPostClient.postParams(url, params, retryCount, 0);
        }
        try {
            connection = (HttpURLConnection) (new URL(url)).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Connecting may take up to 5 s and reading up to 10 s; a timeout raises
            // SocketTimeoutException, which is retried below.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            if ("form".equals(contentType)) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            } else if ("json".equals(contentType)) {
                connection.setRequestProperty("Content-Type", "application/json");
            }
            connection.connect();
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
            writer.write(body);
            writer.flush();
            writer.close();
            GameLog.info(TAG, "getResponseCode: " + connection.getResponseCode());
            // On 200 the response lines are joined without line breaks and returned.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                for (;;) {
                    String line = reader.readLine();
                    if (line == null)
                        break;
                    result += line;
                }
                GameLog.info(TAG, "url: " + url + "   result: " + result);
                reader.close();
                return result;
            }
            // Any code other than 200 or 500 returns the empty string with no retry; only 500 is
            // retried.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_INTERNAL_ERROR)
                return result;
            return sendPost(url, params, retryCount, contentType);
        } catch (SocketTimeoutException e) {
            // Every exception type is logged and retried the same way, drawing on the same attempt
            // budget.
            GameLog.error(TAG, "GameUtils sendPost failed. SocketTimeoutException error: " + e.getMessage());
            e.printStackTrace();
            return sendPost(url, params, retryCount, contentType);
        } catch (ProtocolException e) {
            GameLog.error(TAG, "GameUtils sendPost failed. ProtocolException error: " + e.getMessage());
            e.printStackTrace();
            return sendPost(url, params, retryCount, contentType);
        } catch (IOException e) {
            GameLog.error(TAG, "发送 POST 请求出现异常" + e.getMessage() + "  URL=" + url);
            e.printStackTrace();
            return sendPost(url, params, retryCount, contentType);
        } catch (Exception e) {
            GameLog.error(TAG, "GameUtils sendPost failed. Exception error: " + e.getMessage());
            e.printStackTrace();
            return sendPost(url, params, retryCount, contentType);
        } finally {
            // Runs after the return expression has been evaluated, so a failed attempt's
            // connection is disconnected only once the retry chain behind it has returned.
            try {
                if (connection != null)
                    connection.disconnect();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the stream to its end in 8 KB chunks and returns the lowercase hex MD5 of 32
     * characters. The stream is not closed here, so the caller stays responsible for it. Returns
     * null if MD5 is unavailable or a read fails.
     */
    public static String md5Stream(InputStream stream) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (;;) {
                int read = stream.read(buffer);
                if (read != -1) {
                    messageDigest.update(buffer, 0, read);
                } else {
                    byte[] hash = messageDigest.digest();
                    StringBuilder builder = new StringBuilder();
                    int i = 0;
                    while (i < hash.length) {
                        int value = hash[i] & 0xFF;
                        // Pads bytes below 16 so each byte gives two characters, e.g. 0x0a becomes
                        // "0a" rather than "a".
                        if (value < 16)
                            builder.append("0");
                        builder.append(Integer.toHexString(value));
                        i += 1;
                    }
                    return builder.toString();
                }
            }
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String getLocalLanguage(Context context) {
        Locale locale;
        // From Android N onward the first entry of the locale list is used; earlier versions have
        // only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        String country = locale.getCountry();
        String language = locale.getLanguage();
        // Chinese becomes "tw" for Hong Kong, Taiwan and Macau and "cn" otherwise, e.g. zh-HK
        // gives "tw" while zh-CN or zh with no country gives "cn". Other languages return their
        // code unchanged, such as "en".
        if (language.contains("zh")) {
            if (!(country.contains("HK")) && !(country.contains("TW")) && !(country.contains("MO"))) {
                language = "cn";
            } else {
                language = "tw";
            }
        }
        GameLog.info(TAG, "getLocalLanguage language:" + language);
        return language;
    }

    public static void copyToClipboard(Context context, String text) {
        // A null context is only logged, so nothing is copied and no toast appears.
        if (context == null) {
            GameLog.info("---->GWYxdSDK copyMessage. Context is null.");
            return;
        }
        ((ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("copy from customer", text));
        // The confirmation text comes from the string resource named copy_success_tips.
        Toast.makeText(context, ResourceUtils.getString(context, "copy_success_tips"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the view's focus, then hides the soft keyboard for the view's window; it returns
     * false in every case.
     */
    public static Boolean hideKeyboard(Context context, View view) {
        view.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return false;
    }
    /**
     * Hashes the same way as md5Stream, but this method opens the file itself and closes it in the
     * finally block. It returns null if the file cannot be read.
     */
    public static String md5File(File file) {
        FileInputStream stream = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            stream = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            for (;;) {
                int read = stream.read(buffer);
                if (read == -1)
                    break;
                messageDigest.update(buffer, 0, read);
            }
            byte[] hash = messageDigest.digest();
            StringBuilder builder = new StringBuilder();
            int length = hash.length;
            int i = 0;
            while (i < length) {
                int value = hash[i] & 0xFF;
                if (value < 16)
                    builder.append("0");
                builder.append(Integer.toHexString(value));
                i += 1;
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Returns true when the view is an EditText and the touch lies outside its bounds. */
    public static boolean isTouchOutsideEditText(View view, MotionEvent event) {
        // Bounds come from the view's position in its window. The checks are strict, so a touch
        // exactly on an edge counts as outside, e.g. left 10 and width 100 give right 110, and x
        // equal to 10 or 110 is outside. A null view or a view that is not an EditText gives
        // false.
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = view.getHeight() + top;
            int right = view.getWidth() + left;
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    public static boolean existsOnExternalStorage(String path) {
        // The path is resolved against the external storage root, not the app's own directory.
        return new File(Environment.getExternalStorageDirectory(), path).exists();
    }

    public static String getAppVersionName(Context context) {
        // Stays empty when the package lookup fails.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
        return versionName;
    }

    public static void loadAppInfo(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        try {
            Properties properties = new Properties();
            // try-with-resources closes the asset stream before the values are copied.
            try (InputStream in = assetManager.open(fileName)) {
                properties.load(in);
            }
            HashMap hashMap = new HashMap(properties);
            // An empty properties file returns here, before the gwSecret decryption below.
            if (hashMap.isEmpty()) {
                return;
            }
            for (String key : (Set<String>) hashMap.keySet()) {
                // Keys and values are trimmed, and a key already present in GlobalConfig.values is
                // overwritten.
                GlobalConfig.values.put(key.trim(), ((String) hashMap.get(key)).trim());
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset, is only logged, and the decryption below still
            // runs on whatever gwSecret is present.
            GameLog.info(TAG, "解析Appinfo.properties  exception:");
        }
        // gwSecret is replaced in place by the result of CryptoUtils.aesDecrypt with
        // AppIds.cipherKey.
        String text = CryptoUtils.aesDecrypt(AppIds.cipherKey, GlobalConfig.values.get("gwSecret"));
        GlobalConfig.values.put("gwSecret", text);

    }

    public static String getSecondHostUrl() {
        String url = GlobalConfig.values.get("gameSecondHost");
        // Returns null when gameSecondHost is missing or empty, so callers can tell that no second
        // host is configured; otherwise it uses the same address format as getGameUrl.
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            return url + GlobalConfig.values.get("package_id") + "/index.html?subPkgId=" + GlobalConfig.values.get("sub_pkg_id");
        }
    }

}
