/*
 * Sends a map of key-value pairs as a POST request and returns the response body, retrying by
 * recursion. The sorted map is URL-encoded into one body string, optionally AES-encrypted with the
 * configured key, then written over an HttpURLConnection that carries a yxdtoken header when one
 * is found. A 200 body is read, decrypted in encrypted mode, and returned. A 500 status or any
 * exception calls the method again with one fewer attempt. Any other status returns an empty
 * string.
 */
package com.mivivan.sdk.utils;

import android.text.TextUtils;

import app.api.LoginState;
import app.sdk2.GameSdk;
import app.storage.AidStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class HttpPostClient {

    private static final String TAG = "HttpPostClient";

    /**
     * 发送 POST 请求，失败时重试
     *
     * @param strUrl   地址
     * @param postData 请求内容
     * @param tryCount   重试次数
     * @return 响应内容；重试次数用完时为 null
     */
    public static String postWithRetry(String strUrl, TreeMap<String, String> postData, int tryCount) {
        SdkLogger.logInfo(TAG, "TryCount:"
                + tryCount + " https post url:" + strUrl);

        // tryCount is the total number of attempts including this one, so 3 allows at most three
        // requests; once it runs out the result is null.
        if (tryCount < 1) {
            return null;
        }
        //重试次数
        int triesLeft = tryCount - 1;

        URL url;
        String content = "";
        // Because postData is a TreeMap, pairs are joined in ascending key order, e.g. {b=2, a=x
        // y} gives a=x+y&b=2. Only values are encoded and keys go in raw. A null value becomes the
        // text null.
        Iterator<Map.Entry<String, String>> iter = postData.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = String.valueOf(entry.getKey());
            String val = String.valueOf(entry.getValue());
            try {
                content += (key + "=" + URLEncoder.encode(val, "UTF-8"));
            } catch (Exception e) {
            }
            // The separator is added only while more entries follow, so no trailing & appears.
            if (iter.hasNext()) {
                content += "&";
            }
        }
        SdkLogger.logInfo(TAG, "https post postData: ".concat(content));

        // In encrypted mode the whole encoded string is replaced by its ciphertext, and the
        // request headers below switch to match.
        if (GameSdk.getInstance().isEncrypt()) {
            content = AppHelper.aesEncrypt(GameSdk.getInstance().getConfig().getKey(), content);
            SdkLogger.logInfo(TAG, "url: " + strUrl + "  请求密文内容: " + content);
        }

        HttpURLConnection urlConnection = null;
        BufferedReader in = null;
        try {
            url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            // Connect and read each give up after five seconds. A timeout lands in the
            // SocketTimeoutException branch, which also shows a network-error notice before
            // retrying.
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setReadTimeout(5 * 1000);
            urlConnection.setRequestMethod("POST");
            if (GameSdk.getInstance().isEncrypt()) {
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("x-appid", LoginState.appParams.get("app_id"));
            } else {
                urlConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
            }

            // The in-memory session value wins; the stored copy, defaulting to empty, is read only
            // when that value is missing or empty. No header is sent when both are empty.
            String yxdToken = LoginState.sessionParams.get("yxdtoken");
            if (TextUtils.isEmpty(yxdToken)) {
                yxdToken = AidStore.getString(GameSdk.getInstance().getActivity(), "yxdtoken", "");
            }
            if (!TextUtils.isEmpty(yxdToken)) {
                SdkLogger.logInfo(TAG, "session：***");
                urlConnection.setRequestProperty("yxdtoken", yxdToken);
            }

            // All headers must be set before connect; the body is then written and closed before
            // the response code is read.
            urlConnection.connect();
            OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream(), "utf-8");
            out.write(content);
            out.flush();
            out.close();

            int responseCode = urlConnection.getResponseCode();
            SdkLogger.logInfo(TAG, "TryCount:"
                    + triesLeft + "https post url:" + strUrl + ";  responseCode: "
                    + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = new BufferedReader(new InputStreamReader(
                        urlConnection.getInputStream()));
                String result = "";
                String line;
                // Lines are joined without their line breaks.
                while ((line = in.readLine()) != null) {
                    result += line;
                }
                in.close();

                SdkLogger.logInfo(TAG, "code:" + responseCode + "; result = " + result);
                // An empty body is returned as is, without decryption.
                if (GameSdk.getInstance().isEncrypt() && !TextUtils.isEmpty(result)) {
                    result = AppHelper.aesDecrypt(GameSdk.getInstance().getConfig().getKey(), result);
                    SdkLogger.logInfo(TAG, "url: " + strUrl + "   result解密: " + result);
                }

                return result;
            } else if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                SdkLogger.logError(TAG,
                        "发送 POST 请求出现异常,code: " + urlConnection.getResponseCode()
                                + ", error: " + urlConnection.getErrorStream() + "//URL="
                                + strUrl);
                // Only a 500 is retried here; other non-200 statuses fall through to the
                // empty-string return.
                return postWithRetry(strUrl, postData, triesLeft);
            }

        } catch (SocketTimeoutException e) {
            SdkLogger.logError(TAG,
                    "发送 POST 请求出现异常SocketTimeoutException error: " + e.getMessage()
                            + "//URL=" + strUrl);
            e.printStackTrace();
            AppHelper.showNetError(GameSdk.getInstance().getActivity());
            // Each catch retries by recursion, and the finally block below disconnects this
            // connection only after the nested call returns, so earlier connections in a retry
            // chain stay open until it unwinds.
            return postWithRetry(strUrl, postData, triesLeft);
        } catch (ProtocolException e) {
            SdkLogger.logError(TAG,
                    "发送 POST 请求出现异常ProtocolException error: " + e.getMessage()
                            + "//URL=" + strUrl);
            e.printStackTrace();
            return postWithRetry(strUrl, postData, triesLeft);
        } catch (IOException e) {
            SdkLogger.logError(TAG,
                    "发送 POST 请求出现异常（errorCode:-1010）" + e.getMessage()
                            + "//URL=" + strUrl);
            e.printStackTrace();
            return postWithRetry(strUrl, postData, triesLeft);
        } catch (Exception e) {
            SdkLogger.logError(TAG,
                    "发送 POST 请求出现异常Exception error: " + e.getMessage()
                            + "//URL=" + strUrl);
            e.printStackTrace();
            return postWithRetry(strUrl, postData, triesLeft);
        } finally {
            try {
                // Runs on every path, including after a result has been returned or a retry has
                // finished.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                SdkLogger.logError(TAG,
                        "发送 POST 请求出现异常IOException error" + e.getMessage()
                                + "//URL=" + strUrl);
                e.printStackTrace();
            }
        }
        // Reached for any status other than 200 or 500, so callers get an empty string here rather
        // than null.
        return "";
    }
}
