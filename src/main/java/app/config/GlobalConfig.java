package app.config;

import java.util.HashMap;

import org.json.JSONObject;

public class GlobalConfig {
	/**
	 * Shared mutable static state. UrlConfig reads "core_url" from values when it is first loaded.
	 */
	public static HashMap<String,String> values= new HashMap<String,String >();
	public static boolean initialized=false;

	public static JSONObject appInfo = null;
	public static JSONObject userInfo = null;
	public static JSONObject sdkInfo = null;
	public static JSONObject extraInfo = null;
}
