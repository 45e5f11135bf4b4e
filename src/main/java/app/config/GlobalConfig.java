/*
 * Static, process-wide settings: a string map, a debug flag and four JSON objects that stay null
 * until assigned.
 */
package app.config;

import java.util.HashMap;

import org.json.JSONObject;

public class GlobalConfig {
    public static HashMap<String,String> values= new HashMap<String,String >();
    public static boolean debugEnabled=false;

    public static JSONObject orders = null;
    public static JSONObject stpPIdMap = null;
    public static JSONObject ppalPIdMap = null;
    public static JSONObject currency = null;
}
