package com.mivivan.sdk.utils;

import android.app.Activity;

import com.mivivan.myappcsjs.Util.ApkUpdater;

/**
 * 下载完成后安装 APK，与 ApkUpdater 相同；activity 为 AppUpdater 记下的 appContext
 */
public class ApkReceiver extends ApkUpdater {

    public ApkReceiver() {
        super((Activity) AppUpdater.appContext);
    }
}
