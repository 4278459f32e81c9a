/*
 * Writes debug log lines under one fixed tag, and only when BuildConfig.DEBUG is true, so release
 * builds print nothing through these methods.
 */
package com.dm.dmmapnavigation.ui.tool;

import android.util.Log;

import com.dm.dmmapnavigation.BuildConfig;

/**
 * 调试日志，只在debug版本输出
 */
public class DebugUtil {
    private static final String TAG = "DMMapNavigation";

    public static void d(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String msg, Throwable throwable) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, msg, throwable);
        }
    }
}
