/*
 * Turns raw distance and duration numbers into display text, using format strings read through the
 * static DMMapApplication.application, which must be set before either method runs.
 */
package com.dm.dmmapnavigation.map.tool;

import android.content.Context;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.DMMapApplication;
import com.dm.dmmapnavigation.db.entity.DMPoi;

import java.util.Locale;

public class DMPoiUtil {

    /**
     * Values above 1000 are divided by 1000 and passed as a double to the first format, so 1500
     * gives 1.5. Values of 1000 or less are cut to an int for the second format, so 999.9 gives
     * 999.
     */
    public static String formatDistance(double distance) {
        StringBuilder sb = new StringBuilder();
        if (distance > 1000) {
            sb.append(String.format(Locale.CHINA, DMMapApplication.application.getString(R.string.string_format_distance_1), distance / 1000));
        } else {
            sb.append(String.format(Locale.CHINA, DMMapApplication.application.getString(R.string.string_format_distance_2), (int) distance));
        }
        return sb.toString();
    }

    /**
     * Treats duration as seconds. 3725 gives 1 hour and 2 minutes, and 3600 gives 1 hour and 0
     * minutes. Leftover seconds are dropped, and anything under 60 shows only the one-minute text.
     */
    public static String formatDuration(int duration) {
        int dayH = duration / 3600;
        int dayM = (duration % 3600) / 60;
        StringBuilder sb = new StringBuilder();
        if (dayH != 0) {
            sb.append(dayH).append(DMMapApplication.application.getString(R.string.string_format_duration_hour));
        } else if (dayM == 0) {
            sb.append(DMMapApplication.application.getString(R.string.string_format_duration_one_minute));
            return sb.toString();
        }
        sb.append(dayM).append(DMMapApplication.application.getString(R.string.string_format_duration_minute));
        return sb.toString();
    }

    static DMPoi convertLatLng(Context context, DMPoi poi) {
        return poi;
    }
}
