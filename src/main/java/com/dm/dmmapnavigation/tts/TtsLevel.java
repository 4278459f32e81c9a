/*
 * Seven speech categories, each with a number and a Chinese display name. SpeakerManager uses them
 * as queue keys and ranks them by its own fixed order.
 */
package com.dm.dmmapnavigation.tts;

public enum TtsLevel {
    /*警告类TTS消息*/
    WARNING(0, "警告"),
    /*一般推送类TTS消息*/
    NORMAL(1, "一般信息"),
    /*播报方向信息的TTS消息*/
    DIRECTION(2, "方向信息"),
    /*播报POI名称信息的TTS消息*/
    POI(3, "POI信息"),
    /*其他导航相关项播报信息的TTS消息*/
    NAVIGATION(4, "导航信息"),
    /*播报距离信息的TTS消息*/
    DISTANCE(5, "距离信息"),
    /*播报偏角信息的TTS消息*/
    ANGLE(6, "偏角信息");

    public String levelName;
    public int level;

    TtsLevel(int level, String content) {
        levelName = content;
        this.level = level;
    }
}
