package app.storage;

import android.content.Context;
import android.text.TextUtils;

public class AidStore {

    private static PrefsWrapper cachedStore = null;

    private static PrefsWrapper getStore(Context paramContext) {
        if (cachedStore == null) {
            if (paramContext == null) {
                return null;
            }
            cachedStore = new PrefsWrapper(paramContext, "YxdSDKSharedPreferences");
        }
        return cachedStore;
    }

    public static String getAid(Context context) {
        return getString(context,"AID",null);
    }

    public static void setAid(Context context,String paramString) {
        putString(context,"AID",paramString);
    }

    public static long getLong(Context context, String paramString,long paramLong)
    {
        PrefsWrapper localPrefsWrapper = getStore(context);
        if (localPrefsWrapper == null)
        {
            return paramLong;
        }
        return localPrefsWrapper.getLong(paramString, paramLong);
    }

    public static boolean putLong(Context context, String paramString,long paramLong)
    {
        PrefsWrapper localPrefsWrapper = getStore(context);
        if (localPrefsWrapper == null) {
            return false;
        }
        return localPrefsWrapper.putLong(paramString,paramLong);
    }

    public static String getString(Context paramContext,String paramString1,String paramString2) {

        PrefsWrapper localPrefsWrapper = getStore(paramContext);
        if (localPrefsWrapper == null) {
            return paramString2;
        }

        String str = localPrefsWrapper.getString(paramString1, paramString2);

        if (TextUtils.isEmpty(str)) {
            return paramString2;
        }
        return str;
    }

    public static boolean putString(Context paramContext,String paramString1,String paramString2) {
        PrefsWrapper localPrefsWrapper = getStore(paramContext);
        if (localPrefsWrapper == null) {
            return false;
        }
        return localPrefsWrapper.putString(paramString1,paramString2);
    }
}
