/*
 * Contract for route planning between two POIs by search type; results reach the listener given to
 * registerListener until deleteListener.
 */
package com.dm.dmmapnavigation.map.infer;

import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.entity.SearchType;

public interface RoutePlanHelper  {

    void searchRoute(final DMPoi departPoi, final DMPoi arrivePoi,
                     final SearchType searchType, String pre);

    void registerListener(OnGetRouteLineListener onGetRouteLineListener);

    void deleteListener();

}
