/*
 * Looks up Android resource ids by name and type in the app's own package, and reads properties
 * files and images from assets. The typed getters share getResourceId, which logs a missing name
 * and returns 0, while getStringId returns 0 silently. readPropertiesFromAssets opens the asset,
 * loadProperties parses and trims it, and loadPropertiesConfig wraps the result.
 */
package com.mivivan.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import app.security.GameLog;
import ExchangeRequest.PropertiesConfig;

/**
 * 资源字符串帮助类。根据资源名称，获取资源字符串；另读取 assets 中的配置与图片。
 * 
 * */
public class ResourceUtils {
	private static final String logTag = "ResourceUtils";


	public static int getStringId(Context context, String stringName) {
		return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
	  }


	public static int getResourceId(Context context, String resourceType, String resourcesName) {
		 	// getIdentifier returns 0 when no resource matches, and 0 is never a valid resource
		 	// id.
		 	int id = context.getResources().getIdentifier(resourcesName, resourceType, context.getPackageName());
		    if (id == 0) {
		      GameLog.logError(logTag, "资源文件读取不到！resourcesName:" + resourcesName);
		    }

		    return id;
	  }

	public static int getStyleId(Context context, String styleName) {
	    return getResourceId(context, "style", styleName);
	  }

	/**
	 * An unknown name gives id 0, and Context.getString then throws Resources.NotFoundException.
	 */
	public static String getString(Context context, String resourcesName) {
			return context.getString(getStringId(context, resourcesName));
	}

	public static int getViewId(Context context, String resourcesName) {
	    return getResourceId(context, "id", resourcesName);
	  }

	public static int getLayoutId(Context context, String resourcesName) {
	    return getResourceId(context, "layout", resourcesName);
	  }

	public static int getDrawableId(Context context, String resourcesName) {
	    return getResourceId(context, "drawable", resourcesName);
	  }

	/**
	 * This overload, which takes no type, looks the name up as a drawable.
	 */
	public static int getResourceId(Context context, String resourcesName) {
	    return getDrawableId(context, resourcesName);
	  }

	public static int getMipmapId(Context context, String resourcesName) {
	    return getResourceId(context, "mipmap", resourcesName);
	  }

	@SuppressLint("NewApi")
	public static Map<String, String> readPropertiesFromAssets(Context context, String filename) {
		Map<String, String> map = null;
		try {
			InputStream in = context.getAssets().open(filename);
			// 读取properties文件中的所有键值对
			map = loadProperties(in);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}

		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing or unreadable asset yields a null map, and that null goes to PropertiesConfig.
	 */
	public static PropertiesConfig loadPropertiesConfig(Context context, String fileName) {
		Map<String, String> map = readPropertiesFromAssets(context, fileName);
		return new PropertiesConfig(map);
	}

	public static Map<String, String> loadProperties(InputStream input) {
		InputStreamReader inputReader = new InputStreamReader(input);
		BufferedReader bufferedReader = new BufferedReader(inputReader);
		Properties loaded = new Properties();
		Map<String, String> properties;
		try {
			loaded.load(bufferedReader);
			properties = new HashMap<>(30);

			Set<String> keys = loaded.stringPropertyNames();
			for (String name : keys) {
				String key = name.trim();
				// Keys and values are trimmed. Of keys that match only after trimming, the first
				// in the set's iteration order is kept.
				String value = loaded.getProperty(key).trim();
				if (!properties.containsKey(key)) {
					properties.put(key, value);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(bufferedReader);
			closeQuietly(inputReader);
		}
		return properties;
	}

	public static boolean fileExistsOnSdcard(String fileName) {
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard, fileName);
		if (file.exists()) {
			return true;
		}
		return false;
	}

	public static Bitmap loadBitmapFromAssets(Context context, String filename) {

		AssetManager assets = context.getResources().getAssets();
		InputStream in = null;
		Bitmap bitmap = null;
		try {
			in = assets.open(filename);
			int startIndex = 0;
			int interval = 5000;
			int bufferSize = 1000000;
			byte[] buffer = new byte[bufferSize];
			// The asset is read once into a fixed 1,000,000-byte buffer, and all 1,000,000 bytes,
			// including zeros after the data, go to decodeByteArray.
			in.read(buffer);
			// Swaps the byte pairs at offsets 0 and 1, 5000 and 5001, and so on up to 995000 and
			// 995001, which is 200 swaps. The highest i + 1 is 995001, inside the buffer.
			for (int i = startIndex; i < bufferSize; i = i + interval) {
				byte temp = buffer[i];
				buffer[i] = buffer[i + 1];
				buffer[i + 1] = temp;
			}
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, bufferSize);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
