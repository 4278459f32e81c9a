/*
 * Shared helpers for the navigation screens. They turn a vector into a clockwise angle and that
 * angle into a localized direction word, validate locations and routes, format times and measure
 * distance. A family of startNavigationBy methods copies endpoints from stored routes, steps,
 * locations and places into DMPoi pairs and hands them to BeginWalkNaviHelper. These launchers
 * differ in whether they ask for a history row and in which route type they pass. Direction text
 * chooses its resource arrangement from the locale language: "ko", "en", or anything else, which
 * uses the Chinese ordering.
 */
package com.dm.dmmapnavigation.map.tool;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.DMMapApplication;
import com.dm.dmmapnavigation.db.entity.DMCollectRoute;
import com.dm.dmmapnavigation.db.entity.DMCommonPoi;
import com.dm.dmmapnavigation.db.entity.DMCommonRoute;
import com.dm.dmmapnavigation.db.entity.DMHistoryRoute;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.db.tool.DBEntityConvert;
import com.dm.dmmapnavigation.map.entity.DMLatLng;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.entity.DMRouteLine;
import com.dm.dmmapnavigation.map.entity.DMRouteStep;
import com.dm.dmmapnavigation.map.google.tool.GoogleMapUtils;
import com.google.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 该类集成了一些经常用到的方法
 */

public class CommonUtil {
    //计算出来的角度顺时针因该 再偏90度
    public static int getPointDegree(double dx, double dy) {
        // First finds the counter-clockwise angle from the positive x axis, then turns it into a
        // clockwise angle measured from the positive y axis. For example, dx=1, dy=1 gives 45;
        // dx=0, dy=1 gives 0; dx=-1, dy=0 gives 270; dx=1, dy=-1 gives 135. A zero vector starts
        // at 360 and ends as 90.
        double degree = 0;
        if (dx == 0) {
            if (dy == 0) {
                degree = 360;
            } else {
                degree = dy > 0 ? 90 : 270;
            }
        } else {
            // atan yields radians in (-pi/2, pi/2); multiplying by 360/(2*pi) converts them to
            // degrees in (-90, 90).
            double trianAngle = Math.atan(dy / dx) * 360 / (Math.PI * 2);

            if (dx > 0) {
                // Right half-plane: negative angles are wrapped into [0, 360), so -45 becomes 315.
                degree = (360 + trianAngle) % 360;
            } else {
                // Left half-plane: adding 180 moves the atan result into the opposite quadrant,
                // giving (90, 270).
                degree = 180 + trianAngle;
            }

        }

        // Works out to (450 - degree) % 360, which lies in [0, 360) because degree never exceeds
        // 360. The int cast truncates the fraction.
        return (int) ((360 - (degree - 90)) % 360);
    }

    /**
     * Each sector is half-open on neither side: an angle exactly on a border, such as 45 with the
     * non-walking width, matches no sector and yields an empty string.
     */
    public static String translateDes(int des, boolean isABLR, boolean isWalking) {
        // 步行时放大各方向的角度范围
        int baseScale = 0;
        // Sector half-width is 45, or 67 when walking, so neighbouring sectors overlap and one
        // angle can be both a side and front or back.
        if (isWalking) baseScale += 22;
        baseScale += 45;

        // Maps 0 to 360 so the front test catches it. A negative value is shifted by a single 360,
        // so -30 becomes 330.
        if (des <= 0) des += 360;
        boolean isLeft = des > 90 - baseScale && des < 90 + baseScale;
        boolean isBack = des > 180 - baseScale && des < 180 + baseScale;
        // Right and front are only tested when left or back did not match. With walking width 67,
        // an input of 120 is both left and back, and neither right nor front.
        boolean isRight = (!isLeft) && (des > 270 - baseScale && des < 270 + baseScale);
        boolean isFront = (!isBack) && (des < 0 + baseScale || des > 360 - baseScale);

        String direction = "";

        if (isABLR) {
            direction = getDirectionDescriptionABLR(isRight, isLeft, isFront, isBack);
        } else {
            direction = getDirectionDescriptionCardinal(isRight, isLeft, isFront, isBack);
        }

        return direction;
    }

    //获取AB(左前、前后等)描述
    private static String getDirectionDescriptionABLR(boolean isRight, boolean isLeft,
                                                      boolean isFront, boolean isBack) {
        // Korean and English return a single word, chosen in the order front, back, right, left.
        // Chinese returns the side word followed by the front or back word, so 120 while walking
        // gives left then back in Chinese but back alone in Korean.
        String language = getCurrentLanguage();
        switch (language) {
            case "ko":
                return getKoreanABLRDescription(isRight, isLeft, isFront, isBack);
            case "en":
                return getEnglishABLRDescription(isRight, isLeft, isFront, isBack);
            default:
                return getChineseABLRDescription(isRight, isLeft, isFront, isBack);
        }
    }

    //获取基本(东南等)描述
    private static String getDirectionDescriptionCardinal(boolean isRight, boolean isLeft,
                                                          boolean isFront, boolean isBack) {
        // Maps right to west, left to east, front to north and back to south. Chinese puts east or
        // west first, while Korean and English put north or south first.
        String language = getCurrentLanguage();
        switch (language) {
            case "ko":
                return getKoreanCardinalDescription(isRight, isLeft, isFront, isBack);
            case "en":
                return getEnglishCardinalDescription(isRight, isLeft, isFront, isBack);
            default:
                return getChineseCardinalDescription(isRight, isLeft, isFront, isBack);
        }
    }

    //获取当前语言设置
    private static String getCurrentLanguage() {
        // Any exception, such as the application object not yet being set, falls back to "zh",
        // which takes the default branch.
        try {
            return DMMapApplication.application.getResources().getConfiguration().locale.getLanguage();
        } catch (Exception e) {
            return "zh";
        }
    }

    //获取中文AB描述
    private static String getChineseABLRDescription(boolean isRight, boolean isLeft,
                                                    boolean isFront, boolean isBack) {
        // Right wins over left and front wins over back, so at most two words are appended. With
        // no flag set the result is empty.
        StringBuilder direction = new StringBuilder();

        if (isRight) {
            direction.append(DMMapApplication.application.getString(R.string.string_right));
        } else if (isLeft) {
            direction.append(DMMapApplication.application.getString(R.string.string_left));
        }

        if (isFront) {
            direction.append(DMMapApplication.application.getString(R.string.string_front));
        } else if (isBack) {
            direction.append(DMMapApplication.application.getString(R.string.string_back));
        }

        return direction.toString();
    }

    //获取韩文AB描述
    private static String getKoreanABLRDescription(boolean isRight, boolean isLeft,
                                                   boolean isFront, boolean isBack) {
        if (isFront) {
            return DMMapApplication.application.getString(R.string.string_front);
        } else if (isBack) {
            return DMMapApplication.application.getString(R.string.string_back);
        } else if (isRight) {
            return DMMapApplication.application.getString(R.string.string_right);
        } else if (isLeft) {
            return DMMapApplication.application.getString(R.string.string_left);
        }

        return "";
    }

    //获取英文AB描述
    private static String getEnglishABLRDescription(boolean isRight, boolean isLeft,
                                                    boolean isFront, boolean isBack) {
        if (isFront) {
            return DMMapApplication.application.getString(R.string.string_front);
        } else if (isBack) {
            return DMMapApplication.application.getString(R.string.string_back);
        } else if (isRight) {
            return DMMapApplication.application.getString(R.string.string_right);
        } else if (isLeft) {
            return DMMapApplication.application.getString(R.string.string_left);
        }

        return "";
    }

    //获取中文基本描述
    private static String getChineseCardinalDescription(boolean isRight, boolean isLeft,
                                                        boolean isFront, boolean isBack) {
        // Same right-before-left and front-before-back priority as the side words, but built from
        // compass resource strings.
        StringBuilder direction = new StringBuilder();

        if (isRight) {
            direction.append(DMMapApplication.application.getString(R.string.string_west));
        } else if (isLeft) {
            direction.append(DMMapApplication.application.getString(R.string.string_east));
        }

        if (isFront) {
            direction.append(DMMapApplication.application.getString(R.string.string_north));
        } else if (isBack) {
            direction.append(DMMapApplication.application.getString(R.string.string_south));
        }

        return direction.toString();
    }

    //获取韩文基本描述
    private static String getKoreanCardinalDescription(boolean isRight, boolean isLeft,
                                                       boolean isFront, boolean isBack) {
        StringBuilder direction = new StringBuilder();

        if (isFront) {
            direction.append(DMMapApplication.application.getString(R.string.string_north));
        } else if (isBack) {
            direction.append(DMMapApplication.application.getString(R.string.string_south));
        }

        if (isRight) {
            direction.append(DMMapApplication.application.getString(R.string.string_west));
        } else if (isLeft) {
            direction.append(DMMapApplication.application.getString(R.string.string_east));
        }

        return direction.toString();
    }

    //获取英文基本描述
    private static String getEnglishCardinalDescription(boolean isRight, boolean isLeft,
                                                        boolean isFront, boolean isBack) {
        StringBuilder direction = new StringBuilder();

        if (isFront) {
            direction.append(DMMapApplication.application.getString(R.string.string_north));
        } else if (isBack) {
            direction.append(DMMapApplication.application.getString(R.string.string_south));
        }

        if (isRight) {
            direction.append(DMMapApplication.application.getString(R.string.string_west));
        } else if (isLeft) {
            direction.append(DMMapApplication.application.getString(R.string.string_east));
        }

        return direction.toString();
    }

    /**
     * Rejects null, and any point with either coordinate within 0.1 of zero: latitude 0.05 fails,
     * while exactly 0.1 passes.
     */
    private static boolean checkDMLatLng(DMLatLng location) {
        return location != null && (!(Math.abs(location.getLatitude()) < 0.1)) && (!(Math.abs(location.getLongitude()) < 0.1));
    }

    /**
     * Checks only for nulls; the coordinates themselves are not range-checked.
     */
    public static boolean checkLocation(DMLocation location) {
        return location != null && location.getLocation() != null;
    }

    /**
     * A route is accepted only when both its entrance and its exit pass the near-zero coordinate
     * check.
     */
    public static boolean checkRoute(DMRouteLine line) {
        return line != null && checkDMLatLng(line.getEnter()) && checkDMLatLng(line.getExit());
    }

    /**
     * Returns 24-hour hour and minute, such as 14:05, or an empty string for null. A new formatter
     * is built on each call.
     */
    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

        return dateFormat.format(date);
    }

    /**
     * Both endpoints must be non-null; the measurement itself is done by
     * GoogleMapUtils.getDistance.
     */
    public static double getDistance(DMPoi enter, DMPoi exit) {
        return GoogleMapUtils.getDistance(new LatLng(enter.getLat(), enter.getLon()), new LatLng(exit.getLat(), exit.getLon()));
    }

    /**
     * Passes the line's own route type and asks for a history row. The exit gets no city.
     */
    public static void startNavigationByRouteLine(Activity context, DMRouteLine line) {
        DMPoi enter = new DMPoi();
        enter.setName(line.getEnterName());
        enter.setMapType(line.getMapType());
        enter.setLat(line.getEnter().getLatitude());
        enter.setLon(line.getEnter().getLongitude());
        enter.setCity(line.getDepartCity());

        DMPoi exit = new DMPoi();
        exit.setName(line.getExitName());
        exit.setMapType(line.getMapType());
        exit.setLat(line.getExit().getLatitude());
        exit.setLon(line.getExit().getLongitude());

        BeginWalkNaviHelper.getInstance(context).from(enter).to(exit).startNavi(true, line.getDataType());
    }

    /**
     * Uses the walking default route type and records history.
     */
    public static void startNavigationByCommonRoute(Activity context, DMCommonRoute route) {
        DMPoi enter = new DMPoi();
        enter.setName(route.getEnterName());
        enter.setMapType(route.getType());
        enter.setLat(route.getEnterLat());
        enter.setLon(route.getEnterLon());
        enter.setCity(route.getCity());

        DMPoi exit = new DMPoi();
        exit.setName(route.getExitName());
        exit.setMapType(route.getType());
        exit.setLat(route.getExitLat());
        exit.setLon(route.getExitLon());

        BeginWalkNaviHelper.getInstance(context).from(enter).to(exit).startNavi(true);
    }

        /**
         * Passes false, so replaying a history entry does not insert another row.
         */
        public static void startNavigationByHistoryRoute(Activity context, DMHistoryRoute route) {
        DMPoi enter = new DMPoi();
        enter.setName(route.getEnterName());
        enter.setMapType(route.getType());
        enter.setLat(route.getEnterLat());
        enter.setLon(route.getEnterLon());
        enter.setCity(route.getStartCity());

        DMPoi exit = new DMPoi();
        exit.setName(route.getExitName());
        exit.setMapType(route.getType());
        exit.setLat(route.getExitLat());
        exit.setLon(route.getExitLon());

        BeginWalkNaviHelper.getInstance(context).from(enter).to(exit).startNavi(false);
    }

    /**
     * Uses the walking default route type and records history.
     */
    public static void startNavigationByCollectRoute(Activity context, DMCollectRoute route) {
        DMPoi enter = new DMPoi();
        enter.setName(route.getEnterName());
        enter.setMapType(route.getType());
        enter.setLat(route.getEnterLat());
        enter.setLon(route.getEnterLon());
        enter.setCity(route.getStartCity());

        DMPoi exit = new DMPoi();
        exit.setName(route.getExitName());
        exit.setMapType(route.getType());
        exit.setLat(route.getExitLat());
        exit.setLon(route.getExitLon());

        BeginWalkNaviHelper.getInstance(context).from(enter).to(exit).startNavi(true);
    }

    /**
     * Both endpoints come from DBEntityConvert: the start from the current location, the end from
     * the saved place.
     */
    public static void startNavigationByCommonPoi(Activity context, DMCommonPoi commonPoi, DMLocation location) {
        DMPoi enter = DBEntityConvert.location2Poi(location);
        DMPoi exit = DBEntityConvert.commonPoi2Poi(commonPoi);
        BeginWalkNaviHelper.getInstance(context).from(enter).to(exit).startNavi(true);
    }

    /**
     * location.getLocation() must be non-null, which checkLocation can confirm beforehand. The
     * start point also copies the location's uid.
     */
    public static void startNavigationByDMPoi(Activity context, DMPoi poi, DMLocation location) {
        DMPoi enter = new DMPoi();
        enter.setMapType(location.getMapType());
        enter.setName(location.getPoiName());
        enter.setLat(location.getLocation().getLatitude());
        enter.setLon(location.getLocation().getLongitude());
        enter.setCity(location.getCity());
        enter.setUid(location.getUid());

        BeginWalkNaviHelper.getInstance(context).from(enter).to(poi).startNavi(true);
    }

    /**
     * Uses the step's own route type and records no history. The city comes from the argument and
     * is set on the start point only.
     */
    public static void startNavigationByRouteStep(Activity context, DMRouteStep step, String cityName) {
        DMPoi enter = new DMPoi();
        enter.setMapType(step.getMapType());
        enter.setCity(cityName);
        enter.setName(step.getEnterName());
        enter.setLat(step.getEnter().getLatitude());
        enter.setLon(step.getEnter().getLongitude());

        DMPoi exit = new DMPoi();
        exit.setMapType(step.getMapType());
        exit.setName(step.getExitName());
        exit.setLat(step.getExit().getLatitude());
        exit.setLon(step.getExit().getLongitude());

        BeginWalkNaviHelper.getInstance(context).from(enter).to(exit).startNavi(false, step.getDataType());
    }

    /**
     * Hides the soft keyboard through the decor view's window token with no flags, so no
     * particular focused view is needed.
     */
    public static void hideKeyboard(Activity context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
    }
}
