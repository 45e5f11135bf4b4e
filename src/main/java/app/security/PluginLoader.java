/*
 * Builds the proxy class named by PROXY_CLASS from its class name through DeviceUtils and appends
 * it to the caller's list. When creation yields null, the list is left unchanged.
 */
package app.security;

import android.content.Context;

import java.util.List;

import app.plugin.PluginBase;

/**
 * 加载应用的插件代理
 */
public class PluginLoader {

    /** 应用的插件代理：Application 创建时初始化 SDK */
    private static final String PROXY_CLASS = "com.elvolio.channel.YsdAbProxy";

    public static void load(Context context, List<PluginBase> proxies) {
        PluginBase proxy = DeviceUtils.createInstance(PROXY_CLASS);
        if (proxy != null) {
            proxies.add(proxy);
        }
    }
}
