package app.game;

import android.content.Context;

public class CacheDirUtil {
    public static String getCacheDirPath(Context context) {
        String path;
        //Fall back to the internal cache when the external cache is unavailable
        if(context.getExternalCacheDir() == null)
        {
            path = context.getCacheDir().getAbsolutePath();
        } else {
            //Using internal storage of applications on external storage
            path = context.getExternalCacheDir().getAbsolutePath();
        }
        return path;
    }
}
