// Stand-in for the Unity SCAR adapter common library (com.unity3d.scar.adapter.common.stsn): runs
// a Runnable on the main thread.
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public class stsn {
    public static void fcxn(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
