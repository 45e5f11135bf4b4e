// Stand-in for the Unity SCAR adapter common library (com.unity3d.scar.adapter.common.Utils): runs
// a Runnable on the main thread.
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public class Utils {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
