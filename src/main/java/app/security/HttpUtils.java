/*
 * Builds signed request parameters and sends POST requests. signParams turns a sorted TreeMap into
 * a query string with buildQueryString and hashes it with a secret through md5. postRequest
 * encodes the same kind of map as a form or JSON body, sends it, and calls itself again on failure
 * until its attempt count runs out. The class holds no state.
 */
package app.security;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/***
 * HTTP 请求工具类
 * 
 * 
 */
public class HttpUtils {

	private static final String logTag = "HttpUtils";

	/**
	 * 计算字符串的 MD5 值（小写十六进制）
	 * 
	 * @param text
	 *            需要计算的字符串
	 * @return MD5 结果，出错时为 null
	 */

	public static final String md5(String text) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			byte[] input = text.getBytes();
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(input);
			byte[] md = digest.digest();
			int j = md.length;
			char hex[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended to an int, and masking after the shift keeps only its
				// high nibble. For 0xAB, (0xFFFFFFAB >>> 4) & 0xf is 0xA and the low nibble is
				// 0xB, giving "ab". A 16-byte digest becomes 32 lowercase hex characters.
				hex[k++] = hexDigits[byte0 >>> 4 & 0xf];
				hex[k++] = hexDigits[byte0 & 0xf];
			}

			return new String(hex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String buildQueryString(TreeMap<String, String> params) {
		StringBuffer query = new StringBuffer();

		Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
		for (; entries.hasNext();) {
			Map.Entry<String, String> entry = entries.next();

			// Null and empty values are skipped, and values are not URL-encoded. Keys follow the
			// TreeMap's ascending order.
			if (!"".equals(entry.getValue()) && entry.getValue() != null) {
				query.append(entry.getKey());
				query.append("=");
				query.append(entry.getValue());

				if (entries.hasNext()) {
					query.append("&");
				}
			}
		}

		// A skipped last entry leaves a trailing "&". {a=1, b=""} builds "a=1&" and returns "a=1",
		// while {a=1, b="", c=3} gives "a=1&c=3".
		if (query.length() > 0 && query.lastIndexOf("&") == query.length() - 1) {
			return query.substring(0, query.length() - 1);
		}
		return query.toString();
	}

	public static String signParams(TreeMap<String, String> params,
			String paySecret) {

		String query = buildQueryString(params);

		// The secret is appended with no separator, so query "a=1&c=3" with secret "S" hashes
		// "a=1&c=3S".
		String sign = md5(query + paySecret);

		GameLog.logInfo(logTag, "源字符串:" + query + "  生成签名:"
				+ sign);

		return sign;
	}

	/**
	 * 通过 POST 请求数据
	 * 
	 * @param url
	 *            接口链接
	 * @param params
	 *            请求参数
	 * @param tryCount
	 *            最大重试次数
	 * @param postType
	 *            "form" 或 "json"
	 * @return 接口返回的内容
	 */
	public static String postRequest(String url, TreeMap<String, String> params, int tryCount, String postType) {
		GameLog.logInfo(logTag, "TryCount: post_request_url:" + url);
		String result = "";
		HttpURLConnection conn = null;
		OutputStreamWriter out = null;
		BufferedReader bufferedReader = null;

		// Each retry passes tryCount - 1, so tryCount 3 allows three attempts and the fourth call
		// returns null.
		if (tryCount < 1) {
			return null;
		}

		// A postType other than "form" or "json" sends an empty body with no Content-Type header.
		String postParam = "";
		if ("form".equals(postType)) {
			Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
			for (; entries.hasNext();) {
				Map.Entry<String, String> entry = entries.next();
				String key = entry.getKey();
				String val = entry.getValue();
				// Unlike buildQueryString, form bodies keep empty values and URL-encode values,
				// while keys go out unencoded. An entry whose value fails to encode, such as null,
				// adds nothing.
				try {
					postParam += key + "=" + URLEncoder.encode(val, "UTF-8");
				} catch (Exception e) {
				}

				if (entries.hasNext()) {
					postParam += "&";
				}
			}
		} else if ("json".equals(postType)) {
			JSONObject jsonObj = new JSONObject(params);
			postParam = jsonObj.toString();
		}

		GameLog.logInfo(logTag, "post_request_param: "
				+ postParam);

		// Timeout and protocol exceptions are caught before IOException because they subclass it.
		// Every failure branch retries at once, with no delay.
		try {
			URL serverURL = new URL(url);
			conn = (HttpURLConnection) serverURL.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			if ("form".equals(postType)) {
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
			} else if ("json".equals(postType)) {
				conn.setRequestProperty("Content-Type", "application/json");
			}
			conn.connect();

			out = new OutputStreamWriter(conn.getOutputStream(), "utf-8");

			out.write(postParam);
			out.flush();
			out.close();

			GameLog.logInfo(logTag, "getResponseCode: "
					+ conn.getResponseCode());

			// Only a 200 reads the body, joining its lines without line breaks. A 500 retries, and
			// any other status returns an empty string.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

				bufferedReader = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				String line = "";
				while ((line = bufferedReader.readLine()) != null) {
					result += line;
				}
				bufferedReader.close();
			} else if (conn.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
				return postRequest(url, params, tryCount - 1, postType);
			}
		} catch (SocketTimeoutException e) {
			GameLog.logError(logTag, "GameUtils sendPost failed. SocketTimeoutException error: " + e.getMessage());
			e.printStackTrace();
			return postRequest(url, params, tryCount - 1, postType);
		} catch (ProtocolException e) {
			GameLog.logError(logTag, "GameUtils sendPost failed. ProtocolException error: " + e.getMessage());
			e.printStackTrace();
			return postRequest(url, params, tryCount - 1, postType);
		} catch (IOException e) {
			GameLog.logError(logTag, "发送 POST 请求出现异常" + e.getMessage() + "  URL=" + url);
			e.printStackTrace();
			return postRequest(url, params, tryCount - 1, postType);
		} catch (Exception e) {
			GameLog.logError(logTag, "GameUtils sendPost failed. Exception error: " + e.getMessage());
			e.printStackTrace();
			return postRequest(url, params, tryCount - 1, postType);
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

}
