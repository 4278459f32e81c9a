/*
 * Common base for the text-to-speech engines: it stores the context and both callbacks, then runs
 * the subclass's initialize from its own constructor. Speed, volume, pitch and reset do nothing
 * unless a subclass overrides them.
 */
package com.dm.dmmapnavigation.tts.model;

import android.content.Context;

import com.dm.dmmapnavigation.tts.OnInitializeListener;
import com.dm.dmmapnavigation.tts.SpeakCallBack;

public abstract class BaseTtsModel {

    Context context;
    OnInitializeListener onInitializeListener;
    SpeakCallBack speakCallBack;

    BaseTtsModel(Context context, SpeakCallBack speakCallBack, OnInitializeListener onInitializeListener) {
        this.context = context;
        this.speakCallBack = speakCallBack;
        this.onInitializeListener = onInitializeListener;
        // This runs before the subclass constructor body and its field initializers, so subclass
        // state must be set inside initialize; a field initializer would overwrite it afterwards.
        this.initialize();
    }

    public abstract void initialize();

    public abstract boolean speak(String text);

    public abstract boolean stop();

    public void setSpeechSpeed(int scale) {}

    public void setSpeechVolume(int scale){}

    public void setSpeechPitch(int scale){}

    public void resetTtsSetting(){}
}
