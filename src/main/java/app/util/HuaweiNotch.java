/*
 * Two static helpers call vendor window and notch APIs through reflection, so the app runs on
 * devices where those classes are absent. One wraps a window's LayoutParams in the vendor
 * LayoutParamsEx class and adds a vendor flag. The other asks a vendor utility class whether the
 * screen has a notch. Every reflection failure is caught and at most logged, leaving the window
 * unchanged or yielding false.
 */
package app.util;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HuaweiNotch {

    private static final String TAG = "HuaweiNotch";

    /**
     * A null window is a no-op, and on devices without the vendor class the ClassNotFoundException
     * is only logged.
     */
    public static void addHuaweiNotchFlag(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        try {
            Class<?> layoutParamsExClass = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor<?> constructor = layoutParamsExClass
                    .getConstructor(WindowManager.LayoutParams.class);
            // The wrapper is built around the window's own attributes object, so addHwFlags is
            // applied through it to that object.
            Object layoutParamsEx = constructor.newInstance(attributes);
            Method addHwFlags = layoutParamsExClass.getMethod("addHwFlags", int.class);
            addHwFlags.invoke(layoutParamsEx, 0x10000);
        } catch (ClassNotFoundException | NoSuchMethodException
                | IllegalAccessException
                | InstantiationException | InvocationTargetException e) {
            GameLog.info(TAG, "csjs huawei exception e :" + e);
        } catch (Exception e) {
            GameLog.info(TAG, "csjs huawei exception e :" + e);
        }
    }

    public static boolean hasNotch(Context context) {
        try {

            ClassLoader classLoader = context.getClassLoader();
            Class hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method hasNotchInScreen = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Passing the class as receiver calls the static method; a null result fails unboxing
            // with a NullPointerException, which the Exception catch turns into false.
            return (Boolean) hasNotchInScreen.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            GameLog.info(TAG, "csjs huawei exception e :" + e);
        } catch (NoSuchMethodException e) {
            GameLog.info(TAG, "csjs huawei exception e :" + e);
        } catch (Exception e) {
            GameLog.info(TAG, "csjs huawei exception e :" + e);
        } catch (Throwable e) {
        }
        // Every caught failure ends here, Errors included through the Throwable catch, so callers
        // see false whenever the vendor check cannot run.
        return false;
    }

}
