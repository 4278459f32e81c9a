/*
 * Queues speech text by TtsLevel, at most one pending text per level, and hands the highest-ranked
 * one to a BaseTtsModel. The model reports back through speakFinish or speakError, and each of
 * these starts the next pending text, so the queue drains one item at a time. initialize must run
 * before getInstance, and initializeModel must run before anything can be spoken.
 */
package com.dm.dmmapnavigation.tts;

import android.content.Context;
import android.text.TextUtils;

import com.dm.dmmapnavigation.tts.model.BaseTtsModel;
import com.dm.dmmapnavigation.tts.model.TtsModelFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 播音管理类
 */
public class SpeakerManager implements SpeakCallBack, OnInitializeListener {
    // 播报模型
    private BaseTtsModel speakModel;
    /**
     * Replaced on every initialize call; null until the first one.
     */
    private static SpeakerManager speakerManager;
    private OnInitializeListener managerInitializeListener;
    private List<SpeakCallBack> callBackList;
    /**
     * A later speak on the same level overwrites text still waiting there.
     */
    private HashMap<TtsLevel, String> contentMap;
    private HashMap<TtsLevel, String> lastSpeakContent;
    private HashMap<TtsLevel, Long> lastSpeakTime;
    /**
     * Set by getSpeakContent. speakFinish and speakError read it to update the right level's
     * history.
     */
    private TtsLevel curTtsLevel;

    private boolean speaking = false;

    private Context context;
    private boolean speakEnable = true;

    private SpeakerManager(Context context) {
        this.context = context;
        callBackList = new ArrayList<>();
        contentMap = new HashMap<>();
        lastSpeakContent = new HashMap<>();
        lastSpeakTime = new HashMap<>();
    }

    public static void initialize(Context context) {
        speakerManager = new SpeakerManager(context);
    }

    public static SpeakerManager getInstance() {
        return speakerManager;
    }

    public void initializeModel(OnInitializeListener managerInitializeListener) {
        this.managerInitializeListener = managerInitializeListener;
        // The manager passes itself as both the init listener and the speak callback, so results
        // come back through onInitialize, speakFinish and speakError.
        speakModel = TtsModelFactory.createModel(context, this, this);
    }

    @Override
    public void onInitialize(boolean success) {
        if (managerInitializeListener == null) {
            return;
        }
        managerInitializeListener.onInitialize(success);
    }

    @Override
    public void speakFinish(String content) {
        // A copy, since a callback may unregister itself while it is told.
        for (SpeakCallBack speakCallBack : new ArrayList<>(callBackList)) {
            speakCallBack.speakFinish(content);
        }
        speaking = false;
        // The time is stamped again here, so the five-second repeat window runs from when playback
        // ended.
        lastSpeakTime.put(curTtsLevel, System.currentTimeMillis());
        speakContent();
    }

    @Override
    public void speakError() {
        for (SpeakCallBack speakCallBack : new ArrayList<>(callBackList)) {
            if (speakCallBack != null) {
                speakCallBack.speakError();
            }
        }
        speaking = false;
        // Forgetting the text lets the same text on this level play again at once instead of being
        // suppressed.
        lastSpeakContent.remove(curTtsLevel);
        speakContent();
    }

    /**
     * 重新开启播报并继续播放队列中的内容
     */
    public synchronized void resume() {
        speakEnable = true;
        speakContent();
    }

    /**
     * 停止播报，将播报的语音的用户请求都清除，在播报的语音的用户请求都不在执行
     */
    public synchronized void shutUp() {
        // After shutUp, resume turns speech back on, but the queue has already been cleared, so
        // only later speak calls are heard.
        speakEnable = false;
        stop();
    }

    /**
     * 停止并清空所有播报
     */
    public synchronized void stop() {
        contentMap.clear();
        // Clearing speaking lets the next speak call start playback at once.
        speaking = false;
        if (speakModel != null) {
            speakModel.stop();
        }
    }


    /**
     * Always returns true. While something is playing, the text only waits in contentMap.
     */
    public synchronized boolean speak(TtsLevel ttsLevel, String content) {
        contentMap.put(ttsLevel, content);
        if (!speaking) {
            speakContent();
        }
        return true;
    }

    public synchronized void removeTtsLevel(TtsLevel ttsLevel) {
        contentMap.remove(ttsLevel);
    }

    public synchronized void registerSpeakCallBack(SpeakCallBack speakCallBack) {
        callBackList.add(speakCallBack);
    }

    public synchronized void unregisterSpeakCallBack(SpeakCallBack speakCallBack) {
        callBackList.remove(speakCallBack);
    }

    /**
     * Uses a fixed priority order that puts NAVIGATION ahead of POI, unlike the enum's level
     * numbers. An empty string means nothing is queued.
     */
    private String getNextContent() {
        if (contentMap.containsKey(TtsLevel.WARNING)) {
            return getSpeakContent(TtsLevel.WARNING);
        } else if (contentMap.containsKey(TtsLevel.NORMAL)) {
            return getSpeakContent(TtsLevel.NORMAL);
        } else if (contentMap.containsKey(TtsLevel.DIRECTION)) {
            return getSpeakContent(TtsLevel.DIRECTION);
        } else if (contentMap.containsKey(TtsLevel.NAVIGATION)) {
            return getSpeakContent(TtsLevel.NAVIGATION);
        } else if (contentMap.containsKey(TtsLevel.POI)) {
            return getSpeakContent(TtsLevel.POI);
        } else if (contentMap.containsKey(TtsLevel.DISTANCE)) {
            return getSpeakContent(TtsLevel.DISTANCE);
        } else if (contentMap.containsKey(TtsLevel.ANGLE)) {
            return getSpeakContent(TtsLevel.ANGLE);
        }
        return "";
    }

    private String getSpeakContent(TtsLevel ttsLevel) {
        String content = contentMap.get(ttsLevel);
        curTtsLevel = ttsLevel;
        // Removing the entry means each queued text is taken only once.
        contentMap.remove(ttsLevel);
        return content;
    }

    /**
     * Example: NORMAL "A" played at time t. "A" again at t+3000 gives 3000 < 5000 and is dropped,
     * while at t+6000 it plays. WARNING texts and levels with no history always pass.
     */
    private boolean checkContent(TtsLevel ttsLevel, String content) {
        // 首次播放
        if (!lastSpeakTime.containsKey(ttsLevel)) {
            return true;
        }
        Long time = lastSpeakTime.get(ttsLevel);
        // 警告类消息不用判断
        if (ttsLevel == TtsLevel.WARNING) {
            return true;
        }
        if (time == null || !lastSpeakContent.containsKey(ttsLevel)) {
            return true;
        }
        long dValue = System.currentTimeMillis() - time;
        if (content.equals(lastSpeakContent.get(ttsLevel)) && dValue < 5000) {
            return false;
        }
        return true;
    }

    private void speakContent() {
        if (speakEnable && speakModel != null) {
            String content;
            // Suppressed texts are thrown away, and the loop moves on to the next level until one
            // passes or nothing is left.
            do {
                content = getNextContent();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
            } while (!checkContent(curTtsLevel, content));
            // speaking stays true until speakFinish or speakError, so speak calls during playback
            // only queue.
            if (speakModel.speak(content)) {
                speaking = true;
                lastSpeakTime.put(curTtsLevel, System.currentTimeMillis());
                lastSpeakContent.put(curTtsLevel, content);
            } else {
                // A text the model refuses goes through speakError, which tells the callbacks and
                // then tries the next queued text.
                speakError();
            }
            return;
        }
        // Reached when speech is off or there is no model. Queued text stays in contentMap for a
        // later resume.
        speaking = false;
    }
    
    public void setTtsVolume(int volume) {
        if (speakModel != null) {
            speakModel.setSpeechVolume(volume);
        }
    }

    public void setTtsPitch(int pitch) {
        if (speakModel != null) {
            speakModel.setSpeechPitch(pitch);
        }
    }

    public void setTtsSpeed(int speed) {
        if (speakModel != null) {
            speakModel.setSpeechSpeed(speed);
        }
    }

    /**
     * Unlike the setters, this has no null check, so initializeModel must have run first.
     */
    public void resetTtsSetting() {
        speakModel.resetTtsSetting();
    }
}
