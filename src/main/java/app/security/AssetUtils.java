/*
 * Reads text and key-value settings from the app's bundled assets and checks for files at the
 * external storage root. readAssetText returns an asset's lines joined, while loadAssetConfig goes
 * through loadAssetProperties and parseProperties to build an AppConfig. The readers return null
 * when opening or reading fails, and closeQuietly closes their streams.
 */
package app.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import app.captcha.AppConfig;

public class AssetUtils {
	/**
	 * Line breaks are dropped, so an asset with "a" and "b" on two lines yields "ab". Any failure,
	 * including a missing asset, prints the trace and returns null.
	 */
	public static String readAssetText(Context context, String assetName) {
		InputStreamReader in = null;
		BufferedReader br = null;
		String line = null;
		try {
			in = new InputStreamReader(context.getAssets().open(assetName));
			br = new BufferedReader(in);
			StringBuilder sb = new StringBuilder();
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the outer BufferedReader also closes the asset stream beneath it.
			closeQuietly(br);

			closeQuietly(in);
		}

		return null;
	}

	/**
	 * Null is ignored and an IOException from close is printed, not thrown, so finally blocks can
	 * call it freely.
	 */
	public static void closeQuietly(Closeable stream) {
		if (stream == null) {
			return;
		}

		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static AppConfig loadAssetConfig(Context context, String assetName) {
		// The map is null when the asset can't be opened or parsed, and that null goes to
		// AppConfig as is.
		Map<String, String> properties = loadAssetProperties(context, assetName);
		return new AppConfig(properties);
	}

	@SuppressLint("NewApi")
	public static Map<String, String> loadAssetProperties(Context context, String assetName) {
		Map<String, String> properties = null;
		try {
			InputStream in = context.getAssets().open(assetName);
			properties = parseProperties(in);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return properties;
	}

	public static boolean isExternalFileExists(String fileName) {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		return file.exists();
	}

	public static Map<String, String> parseProperties(InputStream in) {
		InputStreamReader inStreamReader = new InputStreamReader(in);
		BufferedReader bufferedReader = new BufferedReader(inStreamReader);
		Properties properties = new Properties();

		Map<String, String> params = null;
		try {
			properties.load(bufferedReader);

			params = new HashMap<String, String>(30);

			Set<String> keys = properties.stringPropertyNames();
			// Keys and values are trimmed. Properties.load already keeps the last value of a key
			// repeated in the file, and containsKey keeps the first, in set order, of keys that
			// match only after trimming.
			for (Iterator<String> it = keys.iterator(); it.hasNext();) {
				String key = it.next().trim();
				String value = properties.getProperty(key).trim();
				if (!params.containsKey(key)) {
					params.put(key, value);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(bufferedReader);
			closeQuietly(inStreamReader);
		}

		return params;
	}
}
