/*
 * Callback contract for city POI results, completion, and failure without details.
 */
package com.dm.dmmapnavigation.map.infer;

import com.dm.dmmapnavigation.db.entity.DMPoi;

import java.util.List;

public interface OnGetPoiResultListener {

    void onGetPoiCityResult(List<DMPoi> poiList);

    void onComplete();

    void onError();
}
