package com.elvolio.channel;

import android.app.Application;

import app.plugin.PluginBase;

import sdk2.GameSdk;

/**
 * The app's plugin proxy: starts the SDK when the application is created.
 */
public class YsdAbProxy implements PluginBase {

    @Override
    public void onProxyCreate(Application application) {
        GameSdk.getInstance().applicationOnCreate(application);
    }
}
