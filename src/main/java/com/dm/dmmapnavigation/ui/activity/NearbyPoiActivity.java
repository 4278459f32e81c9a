/*
 * Lists places around a location and hands a tapped place to the shared click handling in
 * UiHandlerDataCompressUtil. The Intent carries the centre location and an optional destination
 * place. Without a destination a plain nearby search runs; with one, searchPoiNearby is called
 * with both. compressData returns null for a location that fails CommonUtil.checkLocation, and
 * initRecyclerView closes the activity in the same case.
 */
package com.dm.dmmapnavigation.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.entity.SearchTag;
import com.dm.dmmapnavigation.map.entity.SearchType;
import com.dm.dmmapnavigation.map.tool.CommonUtil;
import com.dm.dmmapnavigation.ui.base.BaseSimpleListActivity;
import com.dm.dmmapnavigation.ui.tool.UiHandlerDataCompressUtil;
import com.dm.dmmapnavigation.ui.view.PoiSearchQuickRecyclerView;

import java.io.Serializable;

public class NearbyPoiActivity extends BaseSimpleListActivity<PoiSearchQuickRecyclerView> {

    private static final String DATA_KEY_LOCATION = "DATA_KEY_LOCATION";
    private static final String DATA_KEY_DEST_POI = "DATA_KEY_DEST_POI";

    private DMLocation location;

    private DMPoi destPoi;

    @Override
    protected void setActivityTitle() {
        setTitle(R.string.desc_activity_nearby);
    }

    @Override
    protected void initRecyclerView() {
        Object locationObj = getIntent().getSerializableExtra(DATA_KEY_LOCATION);
        if (locationObj instanceof DMLocation){
            location = (DMLocation) locationObj;
        }
        // The activity finishes before the list view is created, and the early return keeps the
        // rest of the method from using the invalid location.
        if (!CommonUtil.checkLocation(location)){
            finish();
            return;
        }
        recyclerView = new PoiSearchQuickRecyclerView(context, uiHandler);
        //处理导航过程中搜索当前路径周边的情况
        Object destPoiObj = getIntent().getSerializableExtra(DATA_KEY_DEST_POI);
        if (destPoiObj instanceof DMPoi){
            destPoi = (DMPoi) destPoiObj;
        }
        if (destPoi == null){
            // A search tag is supplied only when the location's map type is the Google engine; for
            // any other engine null is passed.
            recyclerView.searchPoi(location,
                    (location.getMapType() == AppLocalData.MAP_ENGINE_VALUE.GOOGLE.ordinal()) ? SearchTag.NEARBY.getGoogleSearchTag() : null,
                    SearchType.POI_NEARBY);
        }else{
            recyclerView.searchPoiNearby(location,destPoi);
        }

    }

    @Override
    protected void onItemClick(Serializable obj, int viewId, int position, int type) {
        // A long press is ignored.
        if (type == UiHandlerDataCompressUtil.KEY_TYPE_CLICK_LONG){
            //仅支持在“列表项内容”区域处理用户点击事件
            return;
        }
        if (obj instanceof DMPoi){
            DMPoi poi = (DMPoi) obj;
            // The tapped place is handed on with the centre location and the id of the tapped
            // view.
            UiHandlerDataCompressUtil.onDMPoiClick(context, location, poi, viewId);
        }
    }

    /**
     * 收集Intent传参信息
     *
     * @param context Context
     * @param location 当前定位
     * @return Intent
     */
    public static Intent compressData(Context context, DMLocation location){
        // Shorthand for a plain nearby search with no destination.
        return compressData(context ,null ,location);
    }

    /**
     * 收集Intent传参信息
     *
     * @param context Context
     * @param poi 路径点信息
     * @param location 目标周边中心点
     * @return Intent
     */
    public static Intent compressData(Context context, DMPoi poi, DMLocation location){
        // Callers must handle a null result when the location is invalid. The destination extra is
        // added only when poi is non-null, so that initRecyclerView then runs the plain search.
        if (CommonUtil.checkLocation(location)){
            Intent intent = new Intent(context, NearbyPoiActivity.class);
            intent.putExtra(DATA_KEY_LOCATION, location);
            if (poi != null){
                intent.putExtra(DATA_KEY_DEST_POI, poi);
            }
            return intent;
        }
        return null;
    }

}
