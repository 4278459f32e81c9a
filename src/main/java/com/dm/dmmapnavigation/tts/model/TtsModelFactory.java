package com.dm.dmmapnavigation.tts.model;

import android.content.Context;

import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.tts.OnInitializeListener;
import com.dm.dmmapnavigation.tts.SpeakCallBack;

public class TtsModelFactory {

    /**
     * Every call builds a fresh engine, and that engine starts initializing inside the
     * constructor.
     */
    public static BaseTtsModel createModel(Context context, SpeakCallBack speakCallBack, OnInitializeListener onInitializeListener) {
        // The engine setting is looked up, but the system engine is always used
        AppLocalData.TTS_ENGINE_VALUE.findItemByValue(AppLocalData.getIntegerSetting(AppLocalData.SETTING.TTS_ENGINE));
        return new SystemTtsModel(context, speakCallBack, onInitializeListener);
    }


}
