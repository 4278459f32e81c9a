/*
 * Callback contract for forward and reverse geocoding, delivered as one coordinate or a list of
 * POIs.
 */
package com.dm.dmmapnavigation.map.infer;

import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.entity.DMLatLng;

import java.util.List;

public interface OnGetGeoResultListener {

    void onGeo(DMLatLng latLng);

    void onReverseGeo(List<DMPoi> regeocodeResultList);
}
