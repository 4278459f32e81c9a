/*
 * Shows one transit line's name, service hours, price and stations, and opens a station's detail
 * screen when one is tapped. compressData packs the current location and the line POI into an
 * Intent, and initialize reads them back and closes the screen if either is invalid. Line data
 * arrives through getTransportLineList, which keeps the first line and builds the header and
 * station rows in initLineDetail. A short click on a station searches its UID through
 * poiSearchHelper, and the getPoi callback then starts PoiDetailActivity for the result.
 */
package com.dm.dmmapnavigation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.base.BasePoiSearchHelper;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.entity.DMTransportLine;
import com.dm.dmmapnavigation.map.entity.DMTransportStation;
import com.dm.dmmapnavigation.map.factory.MapHelperBuilder;
import com.dm.dmmapnavigation.map.infer.OnGetBusLineInfoListener;
import com.dm.dmmapnavigation.map.infer.OnGetPoiListener;
import com.dm.dmmapnavigation.map.tool.CommonUtil;
import com.dm.dmmapnavigation.map.tool.DMPoiUtil;
import com.dm.dmmapnavigation.ui.base.BaseSimpleListActivity;
import com.dm.dmmapnavigation.ui.entity.KeyValueItem;
import com.dm.dmmapnavigation.ui.tool.CommonUtils;
import com.dm.dmmapnavigation.ui.tool.UiHandlerDataCompressUtil;
import com.dm.dmmapnavigation.ui.tool.ViewBuilderUtil;
import com.dm.dmmapnavigation.ui.view.KeyValueQuickRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TransportLineDetailActivity
        extends BaseSimpleListActivity<KeyValueQuickRecyclerView<TransportLineDetailActivity.StationItem>>
        implements OnGetBusLineInfoListener, OnGetPoiListener {

    /**
     * Extra keys shared by compressData, which writes them, and initialize, which reads them back.
     */
    private static final String INTENT_KEY_LOCATION = "INTENT_KEY_LOCATION";

    private static final String INTENT_KEY_TRANSPORT_LINE_POI = "INTENT_KEY_TRANSPORT_LINE_POI";

    /**
     * Current position from the intent; it is the search origin for station lookups and the
     * reference point for station distances.
     */
    private DMLocation location;

    private DMPoi linePoi;

    /**
     * Set only in getTransportLineList, so initLineDetail and getStationList must run after that
     * callback has delivered a line.
     */
    private DMTransportLine transportLine;

    private BasePoiSearchHelper poiSearchHelper;

    @Override
    protected void setActivityTitle() {
        setTitle(getString(R.string.transport_line_menu));
    }

    @Override
    protected void initRecyclerView() {
        // initialize runs right after the list view is built, so intent data and the search helper
        // are ready before any list callback.
        recyclerView = new KeyValueQuickRecyclerView<>(context, uiHandler);
        initialize();
    }

    private void initialize() {
        // The instanceof test rejects both a missing extra (null) and an extra of another type,
        // leaving the field null.
        Serializable poiData = getIntent().getSerializableExtra(INTENT_KEY_TRANSPORT_LINE_POI);
        if (poiData instanceof DMPoi) {
            linePoi = (DMPoi) poiData;
        }

        Serializable locationData = getIntent().getSerializableExtra(INTENT_KEY_LOCATION);
        if (locationData instanceof DMLocation) {
            location = (DMLocation) locationData;
        }

        // A location that fails CommonUtil.checkLocation, or a POI that checkLinePoi rejects,
        // closes the screen.
        if (!CommonUtil.checkLocation(location) || !checkLinePoi(linePoi)) {
            finish();
        }

        poiSearchHelper = MapHelperBuilder.createPoiSearchHelper(context, this);
    }

    private void initLineDetail() {
        ViewBuilderUtil util = new ViewBuilderUtil(context, R.layout.item_setting_text_kv, uiHandler);

        util.setViewText(R.id.item_text_key, transportLine.getName());

        // Parts are joined by two spaces only when something precedes them, e.g. first time
        // "06:00" and last time "22:00" give first-car text, "06:00", two spaces, last-car text,
        // "22:00"; with no parts the description view is hidden.
        StringBuilder desc = new StringBuilder();
        if (!TextUtils.isEmpty(transportLine.getStartTime())) {
            desc.append(getString(R.string.transport_first_car));
            desc.append(transportLine.getStartTime());
        }

        if (!TextUtils.isEmpty(transportLine.getEndTime())) {
            if (!desc.toString().isEmpty()) {
                desc.append("  ");
            }
            desc.append(getString(R.string.transport_end_car));
            desc.append(transportLine.getEndTime());
        }

        // Any nonzero price, negative included, is shown; zero means no price text.
        if (Math.abs(transportLine.getPrice()) > 0) {
            if (!desc.toString().isEmpty()) {
                desc.append("  ");
            }
            desc.append(
                    String.format(Locale.CHINA, getString(R.string.transport_format_price), transportLine.getPrice()));
        }

        util.setViewText(R.id.item_text_desc, desc.toString());
        util.setViewVisible(R.id.item_text_desc, !desc.toString().isEmpty());

        // Clearing first keeps a repeated line callback from stacking a second header.
        recyclerView.clearHeader();
        recyclerView.setHeader(util.getContentView());

        recyclerView.setDataList(getStationList());
        recyclerView.closeLoad();
    }

    @Override
    protected void onItemClick(Serializable itemData, int viewId, int position, int type) {
        if (itemData instanceof StationItem) {
            StationItem stationItem = (StationItem) itemData;

            // Only a click starts a station search; a long press on a station row does nothing.
            if (type == UiHandlerDataCompressUtil.KEY_TYPE_CLICK_SHORT) {

                DMPoi stationPoi = stationItem.getStationPoi();
                // The station UID is searched from the current location; the result comes back
                // asynchronously in getPoi.
                poiSearchHelper.searchPoiByUid(location, stationPoi.getUid());
            }
        }
    }

    @Override
    public void getBusLineList(List<DMPoi> poiList) {

    }

    @Override
    public void getTransportLineList(List<DMTransportLine> lineList) {
        // A null or empty result is handled like a failure and closes the screen.
        if (CommonUtils.listIsEmpty(lineList)) {
            onError();
            return;
        }

        // Only the first line is shown even when several are returned.
        transportLine = lineList.get(0);
        initLineDetail();
    }

    @Override
    public void onError() {
        finish();
    }

    @Override
    public void getPoi(DMPoi poi) {
        // compressData returns null when it rejects its input; the tap then has no visible effect.
        Intent poiDetailIntent = PoiDetailActivity.compressData(context, location, poi);
        if (poiDetailIntent == null) {
            return;
        }
        startActivity(poiDetailIntent);
    }

    @Override
    public void getPoiList(List<DMPoi> poiList) {

    }

    @Override
    public void searchComplete() {

    }

    @Override
    public void searchError(String status) {

    }

    private List<StationItem> getStationList() {
        // The current location is copied into a DMPoi so CommonUtil.getDistance can compare it
        // with each station POI.
        DMPoi locationPoi = new DMPoi();
        locationPoi.setMapType(location.getMapType());
        locationPoi.setCity(location.getCity());
        locationPoi.setUid(location.getUid());
        locationPoi.setName(location.getPoiName());
        locationPoi.setLat(location.getLocation().getLatitude());
        locationPoi.setLon(location.getLocation().getLongitude());

        List<StationItem> stationItems = new ArrayList<>();
        List<DMTransportStation> stationList = transportLine.getStationList();
        // A line without stations yields an empty list rather than null, so the list view still
        // gets valid data.
        if (stationList == null || stationList.isEmpty()) {
            return stationItems;
        }
        for (DMTransportStation station : stationList) {
            stationItems.add(new StationItem(parseStationItem(station), locationPoi));
        }

        return stationItems;
    }

    /**
     * Row for one station whose text is the station name, a full-width comma, then the formatted
     * distance from the current location; tips and description are hidden so only that line shows.
     */
    class StationItem extends KeyValueItem implements Serializable {

        private DMPoi stationPoi;

        StationItem(DMPoi stationPoi, DMPoi currentPoi) {
            this.stationPoi = stationPoi;
            setContent(stationPoi.getName() + "，" + DMPoiUtil
                    .formatDistance(CommonUtil.getDistance(currentPoi, stationPoi)));
            setHideTips(true);
            setHideDescription(true);
        }

        DMPoi getStationPoi() {
            return stationPoi;
        }
    }

    /**
     * The map type comes from the line, not the station, so every station POI carries the line's
     * map type.
     */
    private DMPoi parseStationItem(DMTransportStation station) {
        DMPoi item = new DMPoi();
        item.setMapType(transportLine.getMapType());
        item.setLat(station.getLatLng().getLatitude());
        item.setLon(station.getLatLng().getLongitude());
        item.setName(station.getName());
        item.setAddr(station.getAddress());
        item.setUid(station.getUid());
        return item;
    }

    /**
     * A line POI needs a non-empty UID and a non-empty tag that contains the literal marker text;
     * anything else is rejected.
     */
    private boolean checkLinePoi(DMPoi linePoi) {
        return linePoi != null && !TextUtils.isEmpty(linePoi.getUid()) && !TextUtils.isEmpty(linePoi.getTag()) && linePoi
                .getTag().contains("线路");
    }

    /**
     * Returns null for an invalid location; the line POI is not checked here but later in
     * initialize.
     */
    public static Intent compressData(Context context, DMPoi linePoi, DMLocation location) {
        if (!CommonUtil.checkLocation(location)) {
            return null;
        }
        Intent intent = new Intent(context, TransportLineDetailActivity.class);
        intent.putExtra(INTENT_KEY_LOCATION, location);
        intent.putExtra(INTENT_KEY_TRANSPORT_LINE_POI, linePoi);
        return intent;
    }
}
