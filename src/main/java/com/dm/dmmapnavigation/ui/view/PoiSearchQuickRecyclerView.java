/*
 * Runs paged POI searches through a search helper built by MapHelperBuilder, adds the results to
 * the base list, and reports each outcome to the UI handler as a status code. searchPoi or
 * searchPoiNearby builds the query, records its type and fetches the first page, and loadNext
 * fetches further pages for that recorded type. The helper calls back getPoiList, searchComplete
 * or searchError. The last two reset the type to NONE_TYPE, so paging after them reports an error
 * until a new search starts.
 */
package com.dm.dmmapnavigation.ui.view;

import android.content.Context;
import android.os.Handler;

import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.base.BasePoiSearchHelper;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.entity.SearchType;
import com.dm.dmmapnavigation.map.factory.MapHelperBuilder;
import com.dm.dmmapnavigation.map.infer.OnGetPoiListener;
import com.dm.dmmapnavigation.ui.adapter.DMPoiQuickAdapter;
import com.dm.dmmapnavigation.ui.base.BaseMyQuickRecyclerView;
import com.dm.dmmapnavigation.ui.tool.UiHandlerDataCompressUtil;

import java.util.List;

public class PoiSearchQuickRecyclerView extends BaseMyQuickRecyclerView<DMPoi, DMPoiQuickAdapter> implements OnGetPoiListener {

    /**
     * Status codes wrapped into messages for uiHandler. getPoiList sends LOAD_NONE for an empty
     * page and LOAD_DATA otherwise.
     */
    public static final int LOAD_DATA = 1;
    public static final int LOAD_COMPLETE = 2;
    public static final int LOAD_NONE = 3;
    public static final int LOAD_ERROR = 4;

    private BasePoiSearchHelper poiSearchHelper;
    /** NONE_TYPE until a search runs, so paging a list that no search filled reports an error. */
    private SearchType curSearchType = SearchType.NONE_TYPE;

    public PoiSearchQuickRecyclerView(Context context, Handler handler) {
        super(context, handler);
        onResume();
    }

    /**
     * Replaces the helper with a new one from MapHelperBuilder and registers this view as its
     * listener. The constructor calls this, so a helper exists before any search or paging call.
     */
    public void onResume() {
        poiSearchHelper = MapHelperBuilder.createPoiSearchHelper(context, this);
    }

    @Override
    protected void initQuickAdapter() {
        baseQuickAdapter = new DMPoiQuickAdapter();
    }

    @Override
    public void loadNext() {
        // Continues the recorded search kind. NONE_TYPE, which holds before any search and after
        // completion or an error, falls to default and reports an error.
        switch (curSearchType) {
            case POI_CITY:
                poiSearchHelper.searchCity();
                break;

            case POI_NEARBY:
                poiSearchHelper.searchNearBy();
                break;

            default:
                searchError("no default type");
                break;
        }
    }

    public void searchPoi(DMLocation location, String keyWord, SearchType searchType) {
        this.curSearchType = searchType;
        switch (searchType) {
            case POI_CITY:
                poiSearchHelper.buildCitySearch(location, keyWord);
                poiSearchHelper.searchCity();
                break;

            case POI_NEARBY:
                poiSearchHelper.buildNearbySearch(location, keyWord);
                poiSearchHelper.searchNearBy();
                break;

            default:
                searchError("no default type");
                break;
        }
    }

    public void searchPoiNearby(DMLocation location, DMPoi poi) {
        this.curSearchType = SearchType.POI_NEARBY;
        poiSearchHelper.searchPoiNearby(location, poi);
        poiSearchHelper.searchNearBy();
    }

    public void clearSearch(){
        poiSearchHelper.clearSearchCity();
    }

    @Override
    public void getPoi(DMPoi poi) {

    }

    @Override
    public void getPoiList(List<DMPoi> poiList) {
        // The page is appended even when it is empty. A status message is sent only if a handler
        // was supplied.
        addDataList(poiList);
        if (uiHandler != null) {
            int loadStatus = poiList.size() == 0 ? LOAD_NONE : LOAD_DATA;
            uiHandler.sendMessage(UiHandlerDataCompressUtil.parseMessage(loadStatus));
        }
    }

    @Override
    public void searchComplete() {
        loadComplete();
        this.curSearchType = SearchType.NONE_TYPE;
        if (uiHandler != null) {
            uiHandler.sendMessage(UiHandlerDataCompressUtil.parseMessage(LOAD_COMPLETE));
        }
    }

    @Override
    public void searchError(String errorMsg) {
        loadError();
        this.curSearchType = SearchType.NONE_TYPE;
        if (uiHandler != null) {
            uiHandler.sendMessage(UiHandlerDataCompressUtil.parseMessage(LOAD_ERROR));
        }
    }
}
