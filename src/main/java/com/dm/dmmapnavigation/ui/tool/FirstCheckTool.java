/*
 * Keeps one-time flags in the default SharedPreferences, and speaks a warning while a
 * non-cancelable dialog covers the screen. Most checks read a flag and, if it is true, store false
 * in the same call, so only the first call returns true. The Poi and Route flags split reading and
 * clearing into separate methods. The access-navigation flag is cleared only by
 * closeAccessNavigation. During a warning, the speech callback and a ten-second timer each close
 * the dialog and unregister the callback, and the callback also removes the pending timer.
 */
package com.dm.dmmapnavigation.ui.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.dm.dmmapnavigation.tts.SpeakCallBack;
import com.dm.dmmapnavigation.tts.SpeakerManager;
import com.dm.dmmapnavigation.tts.TtsLevel;

public class FirstCheckTool {
    private static final String FIRST_OPEN_APP = "FIRST_OPEN_APP";

    private static final String FIRST_OPEN_SEARCH = "FIRST_OPEN_SEARCH";

    private static final String FIRST_OPEN_ROUTEPLAN = "FIRST_OPEN_ROUTEPLAN";

    private static final String FIRST_SELECT_COLLECORHISTORY = "FIRST_SELECT_COLLECORHISTORY";

    private static final String FIRST_SHOWPOI = "FIRST_SHOWPOI";

    private static final String FIRST_SHOWROUTE = "FIRST_SHOWROUTE";

    private static final String FIRST_SHOW_COLLECT_ROUTE = "FIRST_SHOW_COLLECT_ROUTE";

    private static final String FIRST_NAVIGATION = "FIRST_NAVIGATION";

    private static final String ACCESS_NAVIGATION = "ACCESS_NAVIGATION";

    /**
     * Cached on first use from whichever Context is passed first, then reused for every later
     * call.
     */
    private static SharedPreferences sp = null;
    /**
     * Only the dialog most recently created by showAlertInfo is kept, so closeAlertDialog acts on
     * that one alone.
     */
    private static AlertDialog alertDialog;

    private static SpeakCallBack callBack = new SpeakCallBack() {
        @Override
        public void speakFinish(String tag) {
            // Removing the pending timeout stops it from firing later and closing a prompt from a
            // later showAlertInfo call.
            crasherHandler.removeCallbacks(crasherRunnable);
            closeAlertDialog();
            SpeakerManager.getInstance().unregisterSpeakCallBack(this);
        }

        @Override
        public void speakError() {
            // A speech error closes the prompt the same way a finished utterance does.
            crasherHandler.removeCallbacks(crasherRunnable);
            closeAlertDialog();
            SpeakerManager.getInstance().unregisterSpeakCallBack(this);
        }
    };

    /**
     * Tied to the main looper, so the timeout runs on the UI thread, where the dialog can be
     * dismissed.
     */
    private static Handler crasherHandler = new Handler(Looper.getMainLooper());
    private static Runnable crasherRunnable = new Runnable() {
        @Override
        public void run() {
            closeAlertDialog();
            SpeakerManager.getInstance().unregisterSpeakCallBack(callBack);
        }
    };

    private static SharedPreferences getSharedPreferences(Context context) {
        if (sp == null) {
            sp = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sp;
    }

    //是否第一次开始app
    public static boolean isFirstOpenApp(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        boolean isFirst = preferences.getBoolean(FIRST_OPEN_APP, true);
        if (isFirst) {
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // an immediate second call already returns false.
            preferences.edit().putBoolean(FIRST_OPEN_APP, false).apply();
        }
        return isFirst;
    }

    //是否第一次进入搜索界面
    public static boolean isFirstOpenSearch(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        // Defaults to false, unlike the app flag, so this returns true only if true was stored
        // under this key. In that case the call clears it.
        boolean isFirst = preferences.getBoolean(FIRST_OPEN_SEARCH, false);
        if (isFirst) {
            preferences.edit().putBoolean(FIRST_OPEN_SEARCH, false).apply();
        }
        return isFirst;
    }

    //是否第一次进入路线规划
    public static boolean isFirstOpenRoutePlan(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        // Same false default as the search flag: it is true only when stored as true, and it is
        // cleared on that read.
        boolean isFirst = preferences.getBoolean(FIRST_OPEN_ROUTEPLAN, false);
        if (isFirst) {
            preferences.edit().putBoolean(FIRST_OPEN_ROUTEPLAN, false).apply();
        }
        return isFirst;
    }

    //是否第一次互斥收藏和历史
    public static boolean isFirstSelectCollectOrHistory(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        boolean isFirst = preferences.getBoolean(FIRST_SELECT_COLLECORHISTORY, true);
        if (isFirst) {
            preferences.edit().putBoolean(FIRST_SELECT_COLLECORHISTORY, false).apply();
        }
        return isFirst;
    }

    //是否第一次拉起Poi
    public static boolean isFirstShowPoi(Context context) {
        // Read-only, so this keeps returning true until afterShowPoi stores false.
        return getSharedPreferences(context).getBoolean(FIRST_SHOWPOI, true);
    }

    //拉起Poi后
    public static void afterShowPoi(Context context) {
        getSharedPreferences(context).edit().putBoolean(FIRST_SHOWPOI, false).apply();
    }

    //是否第一次拉起Route
    public static boolean isFirstShowRoute(Context context) {
        // Read-only like the Poi check, so it stays true until afterShowRoute runs.
        return getSharedPreferences(context).getBoolean(FIRST_SHOWROUTE, true);
    }

    //拉起Route后
    public static void afterShowRoute(Context context) {
        getSharedPreferences(context).edit().putBoolean(FIRST_SHOWROUTE, false).apply();
    }

    //是否第一次添加收藏路线
    public static boolean isFirstShowCollectRoute(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        boolean isFirst = preferences.getBoolean(FIRST_SHOW_COLLECT_ROUTE, true);
        if (isFirst) {
            preferences.edit().putBoolean(FIRST_SHOW_COLLECT_ROUTE, false).apply();
        }
        return isFirst;
    }

    //第一次导航
    public static boolean isFirstStartNavigation(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        boolean isFirst = preferences.getBoolean(FIRST_NAVIGATION, true);
        if (isFirst) {
            preferences.edit().putBoolean(FIRST_NAVIGATION, false).apply();
        }
        return isFirst;
    }

    //导航进退
    public static boolean showAccessNavigation(Context context) {
        // Read-only, so this stays true until closeAccessNavigation is called.
        return getSharedPreferences(context).getBoolean(ACCESS_NAVIGATION, true);
    }

    public static void closeAccessNavigation(Context context) {
        getSharedPreferences(context).edit().putBoolean(ACCESS_NAVIGATION, false).apply();
    }

    public static void showAlertInfo(Context context, String info) {
        //中断其他播放
        SpeakerManager.getInstance().stop();
        // The callback is registered before speak, so a finish reported right away is not missed.
        SpeakerManager.getInstance().registerSpeakCallBack(callBack);
        // The dialog and timeout are created only when speak returns true. On false, nothing here
        // closes anything or unregisters the callback.
        if (SpeakerManager.getInstance().speak(TtsLevel.WARNING, info)) {
            // It has no title, message or buttons and cannot be cancelled, so only the speech
            // callback or the timeout can close it.
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .create();
            alertDialog.show();
            // Closes the dialog should the speech engine never report back.
            crasherHandler.postDelayed(crasherRunnable, 10 * 1000);
        }
    }

    private static void closeAlertDialog() {
        // Checking isShowing lets both the callback path and the timeout path call this without
        // dismissing a dialog that is already closed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
