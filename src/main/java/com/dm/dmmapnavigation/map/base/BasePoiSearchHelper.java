/*
 * Base for POI search helpers that holds the context, the result listener and the last location
 * passed in. Each search entry point here only runs check: it clears helper state through
 * clearHelper, stores the location, then returns whether CommonUtil.checkLocation accepts it. The
 * listener given to the constructor can be replaced later through the final setter.
 */
package com.dm.dmmapnavigation.map.base;

import android.content.Context;

import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.infer.OnGetPoiListener;
import com.dm.dmmapnavigation.map.infer.PoiSearchHelper;
import com.dm.dmmapnavigation.map.tool.CommonUtil;

/***
 * POI检索基类
 */
public abstract class BasePoiSearchHelper implements PoiSearchHelper {
    public Context context;
    protected OnGetPoiListener onGetPoiListener;
    /**
     * Written by every search entry point, even when the location fails validation, so it can hold
     * an invalid or null value.
     */
    public DMLocation location;

    public BasePoiSearchHelper(Context context,OnGetPoiListener onGetPoiListener){
        this.context = context;
        this.onGetPoiListener = onGetPoiListener;
    }

    public boolean searchPoiNearby(DMLocation location, DMPoi selectedPoi) {
        return check(location);
    }

    @Override
    public boolean buildCitySearch(DMLocation location, String cityName) {
        return check(location);
    }

    @Override
    public boolean buildNearbySearch(DMLocation location, String name) {
        return check(location);
    }

    @Override
    public boolean searchPoiByUid(DMLocation location, String poiUid) {
        return check(location);
    }

    @Override
    public boolean searchLocalPoi(DMLocation location) {
        return check(location);
    }

    @Override
    public final void setOnGetPoiListener(OnGetPoiListener onGetPoiListener) {
        this.onGetPoiListener = onGetPoiListener;
    }

    private boolean check(DMLocation location) {
        // Runs before validation, so helper state is reset even when the call then returns false.
        clearHelper();
        this.location = location;
        if (!CommonUtil.checkLocation(location)) {
            return false;
        }
        return true;
    }
}
