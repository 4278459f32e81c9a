/*
 * Speaks text through the Android TextToSpeech engine bound to the Google TTS package.
 * Construction starts the engine asynchronously. Its init callback sets the default locale,
 * registers the finish and error listeners, and reports success or failure to the initialize
 * listener. Each text is queued behind earlier ones and is used as its own utterance id, so finish
 * callbacks receive the text that was spoken.
 */
package com.dm.dmmapnavigation.tts.model;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.dm.dmmapnavigation.tts.OnInitializeListener;
import com.dm.dmmapnavigation.tts.SpeakCallBack;

import java.util.HashMap;
import java.util.Locale;

public class SystemTtsModel extends BaseTtsModel {

    private TextToSpeech textToSpeech;
    private static final String PARAM_ID = "utteranceId";
    /**
     * Reused by every speak call; it only ever holds the utterance id entry.
     */
    private HashMap<String, String> speakParam;

    SystemTtsModel(Context context, SpeakCallBack speakCallBack, OnInitializeListener onInitializeListener) {
        super(context, speakCallBack, onInitializeListener);
    }

    @Override
    public void initialize() {
        speakParam = new HashMap<>();
        textToSpeech = new TextToSpeech(context, status -> {
            Log.d("SystemTtsModel", "onInit: " + status);
            boolean success = false;

            if (status == TextToSpeech.SUCCESS) {
                int languageResult = textToSpeech.setLanguage(Locale.getDefault());
                Log.d("SystemTtsModel", "onInit: " + languageResult);
                // Success needs both a started engine and a default locale that has data and
                // support; in any other case the listeners are not registered and false is
                // reported.
                success = !(languageResult == TextToSpeech.LANG_MISSING_DATA |
                        languageResult == TextToSpeech.LANG_NOT_SUPPORTED);
            }
            if (success) {
                initSpeechParam();
            }
            onInitializeListener.onInitialize(success);
        }, "com.google.android.tts");

    }

    private void initSpeechParam() {
        // Both the older completion listener and the progress listener route to speakFinish, with
        // the utterance id as the argument.
        textToSpeech.setOnUtteranceCompletedListener(speakCallBack::speakFinish);
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {
            }

            @Override
            public void onDone(String s) {
                speakCallBack.speakFinish(s);
            }

            @Override
            public void onError(String s) {
                speakCallBack.speakError();
            }
        });
    }

    @Override
    public synchronized boolean stop() {
        // Returns true for any result except ERROR.
        return textToSpeech.stop() != TextToSpeech.ERROR;
    }


    @Override
    public synchronized boolean speak(String s) {
        // Overwriting the id with the text means onDone passes this same string to speakFinish.
        // The method is synchronized because the map is shared between calls.
        speakParam.put(PARAM_ID, s);
        return textToSpeech.speak(s, TextToSpeech.QUEUE_ADD, speakParam) == TextToSpeech.SUCCESS;
    }
}
