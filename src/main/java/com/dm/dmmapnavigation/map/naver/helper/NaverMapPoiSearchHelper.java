/*
 * Runs paged Naver POI searches around a location, with or without a keyword. Build calls defer to
 * the base class and, on success, remember the keyword; searchCity and searchNearBy then request
 * the page after the stored response. onNext stores each response, hands its items to the listener
 * and reports searchComplete on an empty or last page. onError reports the message and resets the
 * state.
 */
package com.dm.dmmapnavigation.map.naver.helper;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.base.BasePoiSearchHelper;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.entity.QueryResponse;
import com.dm.dmmapnavigation.map.infer.OnGetPoiListener;
import com.dm.dmmapnavigation.map.naver.tool.NaverApiService;
import com.dm.dmmapnavigation.map.tool.CommonUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class NaverMapPoiSearchHelper extends BasePoiSearchHelper implements Observer<QueryResponse<DMPoi>> {
    private final static String TAG = NaverMapPoiSearchHelper.class.getName();
    private String keyword;
    /**
     * Last page received; null means the next request asks for page 1, otherwise for its page plus
     * one.
     */
    private QueryResponse<DMPoi> response;


    public NaverMapPoiSearchHelper(Context context, OnGetPoiListener onGetPoiListener) {
        super(context, onGetPoiListener);
    }

    @Override
    public void clearHelper() {
        response = null;
        keyword = null;
    }

    /**
     * Not supported here: always returns false and sends no request.
     */
    @Override
    public boolean searchPoiByUid(DMLocation location, String uid) {
        return false;
    }

    /**
     * After a successful base nearby search, the stored keyword is cleared so later searchNearBy
     * calls search without it.
     */
    @Override
    public boolean searchPoiNearby(DMLocation point, DMPoi keyword) {
        boolean pre = super.searchPoiNearby(point, keyword);
        if (pre) {
            this.keyword = null;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean buildCitySearch(DMLocation point, String keyword) {
        boolean pre = super.buildCitySearch(point, keyword);
        if (pre) {
            this.keyword = keyword;
            return true;
        }
        return false;
    }

    @Override
    public boolean buildNearbySearch(DMLocation point, String keyword) {
        boolean pre = super.buildNearbySearch(point, keyword);
        if (pre) {
            this.keyword = keyword;
            return true;
        }
        return false;
    }

    @Override
    public boolean searchCity() {
        if (!CommonUtil.checkLocation(location)) {
            return false;
        }
        double latitude = location.getLocation().getLatitude();
        double longitude = location.getLocation().getLongitude();
        // After page 2 this asks for page 3; after clearSearchCity it asks for page 1.
        NaverApiService.searchByPoi(latitude, longitude, keyword, response == null ? 1 : response.getPage() + 1, this);
        return true;
    }



    @Override
    public boolean searchNearBy() {
        if (!CommonUtil.checkLocation(location)) {
            return false;
        }
        Log.d(TAG, "searchNearBy: " + JSON.toJSONString(location));
        // A null or empty keyword lists plain nearby places; otherwise the keyword is searched
        // near the point.
        if (keyword == null || keyword.isEmpty()) {
            Log.d(TAG, "searchNearBy: keyword is null");
            NaverApiService.nearby(location.getLocation().getLatitude(), location.getLocation().getLongitude(), response == null ? 1 : response.getPage() + 1, this);
        } else {
            NaverApiService.nearbyBySearch(keyword, location.getLocation().getLatitude(), location.getLocation().getLongitude(), response == null ? 1 : response.getPage() + 1, this);
        }
        return true;
    }

    /**
     * Builds a keyword-less nearby search, resets paging and runs it; returns true once the build
     * succeeds.
     */
    @Override
    public boolean searchLocalPoi(DMLocation location) {
        boolean pre = buildNearbySearch(location, null);
        if (pre) {
            Log.d(TAG, "searchLocalPoi: " + JSON.toJSONString(location));
            clearSearchCity();
            searchNearBy();
            return true;
        }
        return false;
    }


    /**
     * Sets the page to 0 instead of dropping the response, so the next request asks for page 1 (0
     * + 1) and the keyword is kept.
     */
    @Override
    public void clearSearchCity() {
        if (response != null) {
            response.setPage(0);
        }
    }



    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * The response is stored before any callback so the next page number follows it; a null or
     * empty page skips getPoiList.
     */
    @Override
    public void onNext(QueryResponse<DMPoi> response) {
        this.response = response;
        List<DMPoi> poiList = response.getItems();
        if (poiList == null || poiList.isEmpty()) {
            onGetPoiListener.searchComplete();
            return;
        }
        onGetPoiListener.getPoiList(poiList);
        if (!response.hasNext()) {
            onGetPoiListener.searchComplete();
        }
    }

    /**
     * After reporting, keyword and paging are cleared so a retry starts at page 1.
     */
    @Override
    public void onError(Throwable e) {
        Log.d(TAG, "onError: " + e.toString());
        onGetPoiListener.searchError(e.toString());
        clearHelper();
    }

    @Override
    public void onComplete() {

    }
}
