/*
 * Stores the app's settings in a private SharedPreferences file, one entry per SETTING constant
 * keyed by the constant's name, and falls back to the constant's built-in default when nothing has
 * been saved. SETTING holds each item's label resource, its list visibility, and both an int and a
 * boolean default; getIntegerSetting and getBooleanSetting read entries and the two
 * setAppLocationData overloads write them. The value enums turn a stored int back into a choice,
 * with a fallback for unknown input: MAP_ENGINE_VALUE and the distance and deflection enums by
 * position, LANGUAGE_VALUE and TTS_ENGINE_VALUE by value. Every access goes through
 * DMMapApplication.application, so none of it may run before that field is set.
 */
package com.dm.dmmapnavigation.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.dm.dmmapnavigation.R;

/**
 * 本地设置：每项设置存在SharedPreferences中，未设置时取其默认值
 */
public class AppLocalData {
    /**
     * File name passed to getSharedPreferences; changing it starts from an empty store, so every
     * setting reads its default again.
     */
    private static final String PREFERENCES_NAME = "APP_LOCAL_DATA";

    /**
     * 设置项；声明顺序即设置列表的顺序，只有isShow的项显示在列表中
     */
    public enum SETTING {
        /**
         * Each constant's name() is its preferences key, so renaming a constant loses the value
         * saved under the old name. Which default applies depends on whether the item is read with
         * getIntegerSetting or getBooleanSetting.
         */
        TTS_SETTING(R.string.setting_tts, true, 0, false),
        /**
         * Default is NAVER's ordinal, 0, which MAP_ENGINE_VALUE.findItemByIndex maps back to
         * NAVER.
         */
        MAP_ENGINE(R.string.setting_map_engine, true, MAP_ENGINE_VALUE.NAVER.ordinal(), false),
        /**
         * Default index 1; DISTANCE_VALUE.findItemByIndex(1) gives METER_20, shown as "20m".
         */
        ROUTE_DISTANCE_VALUE(R.string.setting_route_distance, true, 1, false),
        /**
         * Default index 1; DEFLECTION_VALUE.findItemByIndex(1) gives DEGREE_30, shown as "30°".
         */
        ROUTE_DEFLECTION_VALUE(R.string.setting_route_deflection, true, 1, false),
        DIRECTION_AB(R.string.setting_direction_ab, true, 0, false),
        COMMON_ITEM(R.string.common_setting_activity_title, true, 0, false),
        /**
         * Default is CHINESE's value, 0; DMMapApplication.applyLanguage reads this item to pick
         * the locale.
         */
        LOCAL_SETTING(R.string.string_local_setting, true, LANGUAGE_VALUE.CHINESE.getValue(), false),
        FEEDBACK(R.string.string_feedback, true, 0, false),
        APP_ABOUT(R.string.setting_bar_about, true, 0, false),
        /**
         * Switches hidden from the settings list, each defaulting to true through defaultBoolean.
         */
        DIRECTION_ENABLE(R.string.btn_direction_switch, false, 0, true),
        AUTO_SEARCH_NEARBY_POI_ENABLE(R.string.btn_walk_info_switch, false, 0, true),
        ROUTE_DEFLECTION_ENABLE(R.string.btn_road_angle_switch, false, 0, true),
        COMMON_VISIBLE(R.string.common_setting_show_in_home, false, 0, true),
        TTS_ENGINE(R.string.setting_tts, false, TTS_ENGINE_VALUE.SYSTEM.getValue(), false);

        private final int nameRes;
        private final boolean show;
        private final int defaultInt;
        private final boolean defaultBoolean;

        SETTING(int nameRes, boolean show, int defaultInt, boolean defaultBoolean) {
            this.nameRes = nameRes;
            this.show = show;
            this.defaultInt = defaultInt;
            this.defaultBoolean = defaultBoolean;
        }

        public String getName() {
            // Resolves the label through the application context on each call, so it throws
            // NullPointerException if DMMapApplication.application is still null.
            return DMMapApplication.application.getString(nameRes);
        }

        public String getDescription() {
            // Null for every item, so any caller showing a description must accept null.
            return null;
        }

        public boolean isShow() {
            return show;
        }
    }

    /**
     * 地图引擎；序号即存储值，不可调整顺序
     */
    public enum MAP_ENGINE_VALUE {
        NAVER("Naver"),
        GOOGLE("Google");

        private final String str;

        MAP_ENGINE_VALUE(String str) {
            this.str = str;
        }

        public String getStr() {
            return str;
        }

        public static MAP_ENGINE_VALUE findItemByIndex(int index) {
            // Any index except GOOGLE's ordinal 1 yields NAVER: 1 gives GOOGLE, while 0, -1 or 7
            // give NAVER. The stored int is the ordinal, so reordering the constants would swap
            // saved choices.
            return index == GOOGLE.ordinal() ? GOOGLE : NAVER;
        }

        public static String getItemStrByIndex(int index) {
            return findItemByIndex(index).getStr();
        }
    }

    /**
     * 界面语言；值等于序号
     */
    public enum LANGUAGE_VALUE {
        CHINESE(0, "中文", "zh", "CN"),
        KOREAN(1, "한국어", "ko", "KR"),
        ENGLISH(2, "English", "en", "US");

        private final int value;
        private final String str;
        private final String language;
        private final String country;

        LANGUAGE_VALUE(int value, String str, String language, String country) {
            this.value = value;
            this.str = str;
            this.language = language;
            this.country = country;
        }

        public int getValue() {
            return value;
        }

        public String getStr() {
            return str;
        }

        public String getLanguage() {
            return language;
        }

        public String getCountry() {
            return country;
        }

        /**
         * Linear scan over values(); a value with no match, such as 5, falls back to CHINESE.
         */
        public static LANGUAGE_VALUE findItemByValue(int value) {
            for (LANGUAGE_VALUE item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return CHINESE;
        }
    }

    /**
     * 路线距离提醒（米）
     */
    public enum DISTANCE_VALUE {
        METER_10(10),
        METER_20(20),
        METER_50(50),
        METER_100(100);

        private final int value;

        DISTANCE_VALUE(int value) {
            this.value = value;
        }

        public String getValueStr() {
            // Label text, e.g. METER_50 gives "50m".
            return value + "m";
        }

        public static DISTANCE_VALUE findItemByIndex(int index) {
            DISTANCE_VALUE[] values = values();
            // The index is the position in declaration order: 2 gives METER_50, while -1 or 4 fall
            // back to METER_20.
            return index >= 0 && index < values.length ? values[index] : METER_20;
        }
    }

    /**
     * 道路偏角提醒（度）
     */
    public enum DEFLECTION_VALUE {
        DEGREE_15(15),
        DEGREE_30(30),
        DEGREE_45(45);

        private final int value;

        DEFLECTION_VALUE(int value) {
            this.value = value;
        }

        public String getValueStr() {
            return value + "°";
        }

        public static DEFLECTION_VALUE findItemByIndex(int index) {
            DEFLECTION_VALUE[] values = values();
            // Same position rule: 0 gives DEGREE_15, while 3 or -1 fall back to DEGREE_30.
            return index >= 0 && index < values.length ? values[index] : DEGREE_30;
        }
    }

    /**
     * 语音合成引擎
     */
    public enum TTS_ENGINE_VALUE {
        SYSTEM(0);

        private final int value;

        TTS_ENGINE_VALUE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static TTS_ENGINE_VALUE findItemByValue(int value) {
            // Ignores its argument and returns SYSTEM, the only constant.
            return SYSTEM;
        }
    }

    private static SharedPreferences getPreferences() {
        // Fetched on every access rather than cached, and only usable once
        // DMMapApplication.onCreate has set the application field.
        return DMMapApplication.application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static int getIntegerSetting(SETTING setting) {
        // The stored int comes back unchecked; the value enums' lookups supply the fallback for
        // out-of-range numbers.
        return getPreferences().getInt(setting.name(), setting.defaultInt);
    }

    public static boolean getBooleanSetting(SETTING setting) {
        return getPreferences().getBoolean(setting.name(), setting.defaultBoolean);
    }

    public static void setAppLocationData(SETTING setting, int value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        getPreferences().edit().putInt(setting.name(), value).apply();
    }

    public static void setAppLocationData(SETTING setting, boolean value) {
        // Pair with getBooleanSetting for the same item; SharedPreferences throws
        // ClassCastException when a boolean entry is read with getInt.
        getPreferences().edit().putBoolean(setting.name(), value).apply();
    }
}
