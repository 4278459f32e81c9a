/*
 * Builds the map, POI search, location, sharing and route planning helpers for the map engine that
 * the stored setting selects. Every factory method reads the setting again on each call. Switching
 * engines therefore affects only helpers created after the change, and helpers already held keep
 * their engine.
 */
package com.dm.dmmapnavigation.map.factory;

import android.content.Context;

import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.map.base.BaseMapHelper;
import com.dm.dmmapnavigation.map.base.BasePoiSearchHelper;
import com.dm.dmmapnavigation.map.google.helper.GoogleMapGetLocationInfoHelper;
import com.dm.dmmapnavigation.map.google.helper.GoogleMapHelper;
import com.dm.dmmapnavigation.map.google.helper.GoogleMapPoiSearchHelper;
import com.dm.dmmapnavigation.map.google.helper.GoogleRoutePlanHelper;
import com.dm.dmmapnavigation.map.google.helper.GoogleShareHelper;
import com.dm.dmmapnavigation.map.infer.GetLocationInfoHelper;
import com.dm.dmmapnavigation.map.infer.OnGetPoiListener;
import com.dm.dmmapnavigation.map.infer.RoutePlanHelper;
import com.dm.dmmapnavigation.map.infer.ShareHelper;
import com.dm.dmmapnavigation.map.naver.helper.NaverMapGetLocationInfoHelper;
import com.dm.dmmapnavigation.map.naver.helper.NaverMapHelper;
import com.dm.dmmapnavigation.map.naver.helper.NaverMapPoiSearchHelper;
import com.dm.dmmapnavigation.map.naver.helper.NaverRoutePlanHelper;
import com.dm.dmmapnavigation.map.naver.helper.NaverShareHelper;

public class MapHelperBuilder {

    /**
     * Returns the stored integer, which the methods below compare with the ordinal of
     * MAP_ENGINE_VALUE.GOOGLE. Reordering that enum would change which engine a stored value
     * means.
     */
    public static int getMapEngineType() {
        return AppLocalData.getIntegerSetting(AppLocalData.SETTING.MAP_ENGINE);
    }

    public static BasePoiSearchHelper createPoiSearchHelper(Context context, OnGetPoiListener onGetPoiListener) {
        // Only an exact match with the Google ordinal picks Google, and any other stored value
        // falls through to the Naver helper.
        if (getMapEngineType() == AppLocalData.MAP_ENGINE_VALUE.GOOGLE.ordinal()) {
            return new GoogleMapPoiSearchHelper(context, onGetPoiListener);
        } else {
            return new NaverMapPoiSearchHelper(context, onGetPoiListener);
        }
    }

    public static BaseMapHelper createMapHelper(Context context) {
        if (getMapEngineType() == AppLocalData.MAP_ENGINE_VALUE.GOOGLE.ordinal()) {
            return new GoogleMapHelper(context);
        } else {
            return new NaverMapHelper(context);
        }
    }

    public static GetLocationInfoHelper createGetLocationHelper(Context context) {
        if (getMapEngineType() == AppLocalData.MAP_ENGINE_VALUE.GOOGLE.ordinal()) {
            // The POI and map helpers are constructed fresh above, but the location, share and
            // route helpers come from each class's own static newInstance or getInstance method.
            return GoogleMapGetLocationInfoHelper.newInstance(context);
        } else {
            return NaverMapGetLocationInfoHelper.newInstance(context);
        }
    }

    public static ShareHelper createShareHelper(Context context) {
        if (getMapEngineType() == AppLocalData.MAP_ENGINE_VALUE.GOOGLE.ordinal()) {
            return GoogleShareHelper.getInstance(context);
        } else {
            return NaverShareHelper.getInstance(context);
        }
    }

    public static RoutePlanHelper createRoutePlanHelper(Context context) {
        if (getMapEngineType() == AppLocalData.MAP_ENGINE_VALUE.GOOGLE.ordinal()) {
            // The context argument is not passed on for route planning.
            return GoogleRoutePlanHelper.newInstance();
        } else {
            return NaverRoutePlanHelper.newInstance();
        }
    }
}
