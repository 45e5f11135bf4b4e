/*
 * Sends a JSON string by HTTP POST and returns the reply body, encrypting the request and
 * decrypting the reply with the SDK's HBodyKey when one is set. postParams turns a map into JSON
 * text and hands it to postWithRetry. postWithRetry encrypts, sets headers through
 * configureConnection, writes the body and reads a 200 reply. Exceptions and a 500 code lead to a
 * recursive call that counts down tryCount, and each retry re-encrypts the original plain params.
 */
package app.http;

import android.text.TextUtils;

import app.sdk.SdkCore;
import app.security.CryptoUtils;
import app.security.GameLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.TreeMap;

import org.json.JSONObject;

public class HttpPostClient {
    private static final String LOG_TAG = "HttpPostClient";


    /**
     * tryCount counts attempts left: a call with 2 makes at most two attempts, since the third
     * nested call sees 0 and returns null. timeout is in milliseconds, and zero or less selects
     * the 8000 ms defaults.
     */
    public static String postWithRetry(String urlStr, String params, int tryCount,int timeout) {
        if (tryCount < 1) {
            return null;
        }
        tryCount--;
        // body starts as the plain params and is replaced by ciphertext only when a key is set;
        // params stays plain so retries can pass it on unchanged.
        String body = params;
        GameLog.logInfo(LOG_TAG , urlStr +"  请求内容 request params: " + params );
        // Encryption happens only when the HBodyKey is non-empty, and the same key later decrypts
        // the reply.
        if (hasKey()) {
            body = CryptoUtils.aesEncrypt(SdkCore.getInstance().getHBodyKey(),
                    params);
            GameLog.logInfo(LOG_TAG , "url: "+urlStr+"    请求密文内容: " + body);
        }
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            final URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            if (hasKey()) {
                // The package id header is sent only with an encrypted body.
                connection.setRequestProperty("x-pid", SdkCore.getInstance().getPackageId());
            }
            configureConnection(connection, timeout);
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
            writer.write(body);
            writer.flush();
            writer.close();
            int responseCode = connection.getResponseCode();
            GameLog.logInfo(LOG_TAG , "TryCount:" + tryCount + "https post url:" + urlStr
                    + ";  responseCode: " + responseCode);
            String result = "";
            if (responseCode == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without terminators, so a multi-line reply is decrypted as
                    // one line.
                    result += line;
                }
                GameLog.logInfo(LOG_TAG , urlStr + ";  code:200; result = " + result);
                if (hasKey()) {
                    result = CryptoUtils.aesDecrypt(SdkCore.getInstance().getHBodyKey(),
                                                               result);
                    GameLog.logInfo(LOG_TAG , "url: "+urlStr+"   result解密: " + result);
                }
                reader.close();
                return result;
            }
            // Only a server error is retried; other codes yield an empty result
            if (connection.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                GameLog.logInfo("发送 POST 请求出现异常,code: " + connection.getResponseCode()
                        + ", error: " + connection.getErrorStream() + "//URL=" + urlStr);
                // The nested call's value replaces the empty string, so when attempts run out the
                // outer call returns null rather than an empty result.
                result = postWithRetry(urlStr, params,tryCount,timeout);
            }
            return result;
        } catch (ProtocolException e) {
            GameLog.logInfo("发送 POST 请求出现异常ProtocolException error: " + e.getMessage() + "//URL="
                    + urlStr);
            e.printStackTrace();
            return postWithRetry(urlStr, params,tryCount,timeout);
        } catch (SocketTimeoutException e) {
            GameLog.logInfo("发送 POST 请求出现异常SocketTimeoutException error: " + e.getMessage()
                    + "//URL=" + urlStr);
            e.printStackTrace();
            return postWithRetry(urlStr, params,tryCount,timeout);
        } catch (IOException e) {
            GameLog.logInfo("发送 POST 请求出现异常（errorCode:-1010）" + e.getMessage() + "//URL=" + urlStr);
            e.printStackTrace();
            return postWithRetry(urlStr, params,tryCount,timeout);
        } catch (Exception e) {
            GameLog.logInfo("发送 POST 请求出现异常Exception error: " + e.getMessage() + "//URL=" + urlStr);
            e.printStackTrace();
            return postWithRetry(urlStr, params,tryCount,timeout);
        } finally {
            // Retries run inside the catch blocks before this finally block, so a connection is
            // disconnected only after every nested attempt has returned.
            try {
                if (connection != null) {
                    connection.disconnect();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                GameLog.logInfo("发送 POST 请求出现异常IOException error" + e.getMessage() + "//URL="
                        + urlStr);
                e.printStackTrace();
            }
        }
    }


    /**
     * A null or empty HBodyKey means requests and replies are sent as plain text.
     */
    public static boolean hasKey(){
        return !TextUtils.isEmpty(SdkCore.getInstance().getHBodyKey());
    }


    public static String postParams(String url, TreeMap<String, String> map, int tryCount,int timeout) {
    	// The map becomes JSON object text before taking the usual encryption and retry path.
    	return HttpPostClient.postWithRetry(url, new JSONObject(map).toString(), tryCount,timeout);
    }

    private static void configureConnection(HttpURLConnection connection,int timeout) throws IOException {
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        // A positive timeout sets both the connect and read limits; otherwise both default to 8000
        // ms.
        if(timeout > 0){
        	connection.setConnectTimeout(timeout);
        	connection.setReadTimeout(timeout);
        } else {
        	connection.setConnectTimeout(8000);
        	connection.setReadTimeout(8000);
        }
        // Because redirects are not followed, a 3xx reply reaches postWithRetry as a code that is
        // neither 200 nor 500, so it returns an empty string without a retry.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestProperty("Accept", "application/json;charset=UTF-8");
        connection.setRequestProperty("Pragma", "no-cache");
        connection.setRequestProperty("Cache-Control", "no-cache");
        connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        connection.connect();
    }
}
