/*
 * Plain stand-in for the Umeng analytics SDK (an analytics service): the page-time calls the app
 * makes are accepted and nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
