/*
 * Callback contract for bus line lookups: results arrive as POI lists or transport lines, and
 * failures through onError.
 */
package com.dm.dmmapnavigation.map.infer;

import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.entity.DMTransportLine;

import java.util.List;

public interface OnGetBusLineInfoListener {
    void getBusLineList(List<DMPoi> poiList);

    void getTransportLineList(List<DMTransportLine> transportLineList);

    void onError();
}
