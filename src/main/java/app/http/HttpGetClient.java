/*
 * Fetches a URL with HTTP GET and returns the response body as a string, retrying after
 * exceptions. getWithRetry opens a connection and lets configureConnection set caching and
 * timeouts and connect. It reads the body only on a 200 reply. Each exception leads to a recursive
 * call with one fewer try left, and this attempt's connection is disconnected in the finally block
 * only after that call has returned.
 */
package app.http;

import app.security.GameLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class HttpGetClient {
    private static final String LOG_TAG = "HttpGetClient";
    /**
     * A positive timeout is used for both connecting and reading; zero or a negative value falls
     * back to 5000 ms to connect and 8000 ms to read.
     */
    private static void configureConnection(HttpURLConnection connection,int timeout) throws IOException {
        connection.setUseCaches(false);
        if(timeout > 0){
        	connection.setConnectTimeout(timeout);
        	connection.setReadTimeout(timeout);
        } else {
        	connection.setConnectTimeout(5000);
        	connection.setReadTimeout(8000);
        }
        connection.connect();
    }


    public static String getWithRetry(String urlStr, int tryCount, int timeout) {
        // tryCount is the number of attempts left: 3 gives attempts with 2, 1 and 0 remaining, and
        // a fourth nested call then returns null.
        if (tryCount < 1) {
            return null;
        }
        tryCount--;
        HttpURLConnection connection = null;
        StringBuilder resultBuffer = new StringBuilder();
        try {
            final URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            configureConnection(connection, timeout);
            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                String line;
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()), 8192);
                // readLine drops line terminators, so a multi-line body comes back joined with no
                // separator.
                while ((line = reader.readLine()) != null) {
                    resultBuffer.append(line);
                }
                reader.close();
                GameLog.logInfo(LOG_TAG , url
                        + ";  code:200; result = " + resultBuffer.toString());
                return resultBuffer.toString();
            }
            // A non-200 code returns null at once; only exceptions lead to another attempt.
            GameLog.logInfo("发送 GET 请求出现异常,code: " + connection.getResponseCode() + ", error: " + connection.getErrorStream() + "//URL=" + urlStr);
            return null;
        } catch (ProtocolException e) {
            GameLog.logInfo("发送 GET 请求出现异常ProtocolException error: " + e.getMessage() + "//URL="
                    + urlStr);
            e.printStackTrace();
            return getWithRetry(urlStr, tryCount, timeout);
        } catch (IOException e) {
            GameLog.logInfo("发送 GET 请求出现异常（errorCode:-1010）" + e.getMessage() + "//URL="
                    + urlStr);
            e.printStackTrace();
            return getWithRetry(urlStr, tryCount,timeout);
        } catch (Exception e) {
            GameLog.logInfo("发送 GET 请求出现异常Exception error: " + e.getMessage() + "//URL="
                    + urlStr);
            e.printStackTrace();
            return getWithRetry(urlStr, tryCount,timeout);
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                GameLog.logInfo("发送 POST 请求出现异常Exception error: " + e.getMessage() + "//URL="
                        + urlStr);
            } 
        }
    }
}
