/*
 * Contract for a plugin proxy that is handed the Application when it is created.
 */
package app.plugin;

import android.app.Application;

/**
 * 插件代理：Application 创建时回调
 */
public interface PluginBase {
    void onProxyCreate(Application application);
}
