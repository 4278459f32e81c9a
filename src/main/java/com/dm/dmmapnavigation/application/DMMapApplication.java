/*
 * Application subclass that publishes itself in a static field at start-up, applies the saved
 * language, initializes the database, speech and version helpers, and then tracks started
 * activities. A counter of started activities turns per-activity start and stop callbacks into
 * app-level foreground and background events for the registered AppLifeCallBack listeners.
 * restartApp reapplies the language and relaunches the entry activity in a fresh task.
 */
package com.dm.dmmapnavigation.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dm.dmmapnavigation.db.dao.DMMapDatabase;
import com.dm.dmmapnavigation.tts.SpeakerManager;
import com.dm.dmmapnavigation.ui.activity.NewFlushActivity;
import com.dm.dmmapnavigation.ui.tool.AppVersionUtil;
import com.dm.dmmapnavigation.ui.tool.CommonUtils;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化语音、版本检测、数据库与语言，并通知前后台切换
 */
public class DMMapApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set at the start of onCreate; AppLocalData reads preferences and string resources through
     * it.
     */
    public static DMMapApplication application;

    /**
     * levelApp: the app went to the background; backApp: it came back.
     */
    public interface AppLifeCallBack {
        void levelApp();

        void backApp();
    }

    /**
     * A plain list: registering the same listener twice makes it fire twice, and unregistering
     * removes one occurrence.
     */
    private final List<AppLifeCallBack> appLifeCallBacks = new ArrayList<>();
    /**
     * Number of activities between onActivityStarted and onActivityStopped; 0 means the app is in
     * the background.
     */
    private int startedActivityCount;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before applyLanguage, which reads settings through this field.
        application = this;
        applyLanguage(this);
        FlowManager.init(this, new DMMapDatabase());
        SpeakerManager.initialize(this);
        AppVersionUtil.initialize(this);
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * 应用保存的语言设置
     */
    private static void applyLanguage(Context context) {
        AppLocalData.LANGUAGE_VALUE language = AppLocalData.LANGUAGE_VALUE.findItemByValue(
                AppLocalData.getIntegerSetting(AppLocalData.SETTING.LOCAL_SETTING));
        CommonUtils.changeLanguage(context, language.getLanguage(), language.getCountry());
    }

    public void registerAppLifeCallBack(AppLifeCallBack callBack) {
        appLifeCallBacks.add(callBack);
    }

    public void unregisterAppLifeCallBack(AppLifeCallBack callBack) {
        appLifeCallBacks.remove(callBack);
    }

    /**
     * 重启应用，使新的语言设置生效
     */
    public void restartApp() {
        // Clearing the task finishes every existing activity, so the whole UI is rebuilt under the
        // new locale.
        applyLanguage(this);
        Intent intent = new Intent(this, NewFlushActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Applies the saved language to each newly created activity's context.
        applyLanguage(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment, so listeners fire only when the count goes from 0 to 1, i.e. the first
        // activity starts. Iterating over a copy lets a listener unregister itself while being
        // notified.
        if (startedActivityCount++ == 0) {
            for (AppLifeCallBack callBack : new ArrayList<>(appLifeCallBacks)) {
                callBack.backApp();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement, so listeners fire only when the count drops from 1 to 0, i.e. the last
        // started activity stops.
        if (--startedActivityCount == 0) {
            for (AppLifeCallBack callBack : new ArrayList<>(appLifeCallBacks)) {
                callBack.levelApp();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
