package app.security;

import android.content.Context;

import java.util.List;

import app.plugin.PluginBase;

/**
 * 加载应用的插件代理
 */
public class PluginLoader {

    public static void load(Context context, List<PluginBase> proxies) {
    }
}
