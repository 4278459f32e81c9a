/*
 * Callback contract for POI searches: result pages, a single POI, completion, or an error message.
 */
package com.dm.dmmapnavigation.map.infer;

import com.dm.dmmapnavigation.db.entity.DMPoi;

import java.util.List;

public interface OnGetPoiListener {

    void getPoiList(List<DMPoi> poiList);

    void getPoi(DMPoi poi);

    void searchComplete();

    void searchError(String error);
}
