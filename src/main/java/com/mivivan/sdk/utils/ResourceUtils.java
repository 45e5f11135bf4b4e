package com.mivivan.sdk.utils;

import android.content.Context;

import app.security.GameLog;

/**
 * 资源字符串帮助类。根据资源名称，获取资源字符串。
 * 
 * */
public class ResourceUtils {
	private static final String logTag = "ctfsxcx";


	public static int getStringId(Context context, String stringName) {
		return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
	  }


	public static int getResourceId(Context context, String resourceType, String resourcesName) {
		 	int id = context.getResources().getIdentifier(resourcesName, resourceType, context.getPackageName());
		    if (id == 0) {
		      GameLog.logError(logTag, "资源文件读取不到！resourcesName:" + resourcesName);
		    }

		    return id;
	  }

	public static int getStyleId(Context context, String styleName) {
	    return getResourceId(context, "style", styleName);
	  }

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

	public static int getResourceId(Context context, String resourcesName) {
	    return getDrawableId(context, resourcesName);
	  }

	public static int getAltResourceId(Context context, String resourcesName) {
	    return getResourceId(context, "mipmap", resourcesName);
	  }
}
