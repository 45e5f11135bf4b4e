/*
 * Holds one process-wide Context and builds plugin objects by numeric type. Type 1 gives a new
 * user plugin bound to the given activity, type 2 returns the payment wrapper from its
 * getInstance, and any other type gives null.
 */
package app.security;

import android.app.Activity;
import android.content.Context;

import com.elvolio.channel.YsdAbSdkWrap;
import com.elvolio.channel.YsdAbUser;

/**
 * 插件环境：保存 Application 的 Context，按类型创建插件（1 用户插件，2 支付插件）
 */
public class AppEnvironment {
    private static AppEnvironment instance;
    private Context context;

    public static AppEnvironment getInstance() {
        if (instance == null) {
            instance = new AppEnvironment();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The type is logged before the checks, so an unknown type still leaves a trace before null is
     * returned.
     */
    public Object createPlugin(Activity activity, int type) {
        GameLog.logInfo("AppEnvironment", "createPlugin type: " + type);
        if (type == 1) {
            return new YsdAbUser(activity);
        }
        if (type == 2) {
            return YsdAbSdkWrap.getInstance();
        }
        return null;
    }
}
