/*
 * Contract for sharing a point with its name, a POI, or a planned route line.
 */
package com.dm.dmmapnavigation.map.infer;

import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.entity.DMLatLng;
import com.dm.dmmapnavigation.map.entity.DMRouteLine;

public interface ShareHelper {

    void shareLocation(DMLatLng latLng, String poiName);

    void sharePoi(DMPoi poi);

    void shareRouteLine(DMRouteLine routeLine);
}
