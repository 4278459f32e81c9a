/*
 * Lists route items through the shared base. The hasWalkRoute flag passed to the base constructor
 * is read back from the base's field to build the matching RouteItemQuickAdapter.
 */
package com.dm.dmmapnavigation.ui.view;

import android.content.Context;
import android.os.Handler;

import com.dm.dmmapnavigation.map.entity.DMRouteItem;
import com.dm.dmmapnavigation.ui.adapter.RouteItemQuickAdapter;
import com.dm.dmmapnavigation.ui.base.BaseMyQuickRecyclerView;

public class RouteItemQuickRecyclerView<T extends DMRouteItem> extends BaseMyQuickRecyclerView<T, RouteItemQuickAdapter<T>> {

    public RouteItemQuickRecyclerView(Context context, Handler handler, boolean hasWalkRoute) {
        super(context, handler, hasWalkRoute);
    }

    @Override
    protected void initQuickAdapter() {
        baseQuickAdapter = new RouteItemQuickAdapter<>(hasWalkRoute);
    }
}
