/*
 * Base activity that runs the app full screen. On create it extends the layout into the display
 * cutout area, either through the cutout mode on Android P and later or through a Huawei notch
 * flag on older devices. It then hides the system bars and re-hides them whenever their visibility
 * changes. Two static vectors hold download state shared by every activity.
 */
package com.mivivan.myappcsjs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import app.platform.dialog.CutoutModeUtil;

import app.util.HuaweiNotch;

import java.util.HashMap;
import java.util.Vector;

public class BaseActivity extends Activity {

    /**
     * Static, so the list outlives any single activity; Vector synchronizes each call on its own.
     */
    public static Vector<HashMap<String, Integer>> downloadingFiles = new Vector<HashMap<String, Integer>>();
    public static Vector<String> downloadingUrls = new Vector<>();

    protected void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cutout mode is only available from P onward; older devices fall back to the Huawei notch
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            CutoutModeUtil.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(lp);
        }
        else if(HuaweiNotch.hasNotch(getApplicationContext())){
            HuaweiNotch.addHuaweiNotchFlag(getWindow());
                   }
        hideSystemUi();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @SuppressLint("LongLogTag")
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The whole visibility value is compared with exactly these two flags. For
                // example, a value of 0 after the user swipes the bars back in fails the
                // comparison, so the bars are hidden again.
                if (visibility != (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN)) {
                    hideSystemUi();


                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result through to the base class without handling any request code here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
