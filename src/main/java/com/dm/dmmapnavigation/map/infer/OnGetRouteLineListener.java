/*
 * Callback contract for route planning: route items, or an error code with a message.
 */
package com.dm.dmmapnavigation.map.infer;

import com.dm.dmmapnavigation.map.entity.DMRouteItem;

import java.util.List;

public interface OnGetRouteLineListener {
    void onGetRouteLine(List<DMRouteItem> routeItemList);

    void onError(int code, String errorMsg);
}
