package com.dm.dmmapnavigation.ui.view;

import android.content.Context;
import android.os.Handler;

import com.dm.dmmapnavigation.db.entity.DMCollectPoi;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.ui.adapter.CollectPoiQuickAdapter;
import com.dm.dmmapnavigation.ui.base.BaseMyQuickRecyclerView;

/**
 * List of collected POIs whose adapter is built with the location passed to the constructor.
 */
public class CollectPoiQuickRecyclerView extends BaseMyQuickRecyclerView<DMCollectPoi, CollectPoiQuickAdapter> {

    private DMLocation location;

    public CollectPoiQuickRecyclerView(Context context, Handler handler, DMLocation location) {
        super(context, handler);
        this.location = location;
        baseQuickAdapter.setLocation(location);
    }

    @Override
    protected void initQuickAdapter() {
        // Called from the base constructor, so location has not been assigned yet; the
        // constructor hands it to the adapter afterwards.
        baseQuickAdapter = new CollectPoiQuickAdapter(location);
    }
}
