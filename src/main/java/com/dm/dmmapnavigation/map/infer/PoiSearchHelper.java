/*
 * Contract for POI search: a build call stores location and keyword, a search call runs it, and
 * results go to the OnGetPoiListener set here.
 */
package com.dm.dmmapnavigation.map.infer;

import com.dm.dmmapnavigation.map.entity.DMLocation;

public interface PoiSearchHelper {

    void clearHelper();

    boolean searchPoiByUid(DMLocation location, String uid);

    boolean buildCitySearch(DMLocation point, String keyword);

    boolean buildNearbySearch(DMLocation point, String keyword);

    boolean searchCity();

    boolean searchNearBy();

    boolean searchLocalPoi(DMLocation location);

    void setOnGetPoiListener(OnGetPoiListener listener);

    void clearSearchCity();

}
