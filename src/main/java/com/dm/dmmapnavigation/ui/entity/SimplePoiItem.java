/*
 * List row built from a history POI, a favourite POI, the current location or nothing, keeping the
 * source object for later retrieval. For history and favourite POIs the description is formatted
 * from distance and address, and every constructor hides the tip.
 */
package com.dm.dmmapnavigation.ui.entity;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.DMMapApplication;
import com.dm.dmmapnavigation.db.entity.DMCollectPoi;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.db.tool.DBEntityConvert;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.tool.DMPoiUtil;

import java.io.Serializable;

public class SimplePoiItem extends KeyValueItem implements Serializable {

    /**
     * historyPoi
     */
    private DMPoi historyPoi;

    /**
     * collectPoi
     */
    private DMCollectPoi collectPoi;

    /**
     * Placeholder row with only the not-selected text; no source is stored, so both getters return
     * null.
     */
    public SimplePoiItem() {
        setContent(DMMapApplication.application.getString(R.string.not_check));
        setHideTips(true);
        setHideDescription(true);
    }

    public SimplePoiItem(DMLocation location) {
        setContent(DMMapApplication.application.getString(R.string.mine_current_position));
        setHideTips(true);
        setHideDescription(true);
        // The location is converted into a DMPoi, so the current-position row is retrieved through
        // getHistoryPoi like a history row.
        this.historyPoi = DBEntityConvert.location2Poi(location);
    }

    public SimplePoiItem(DMPoi historyPoi) {
        this.historyPoi = historyPoi;
        setContent(historyPoi.getName());
        StringBuilder stringBuilder = new StringBuilder();
        // A non-null tag marks the POI as a shop; shops never get the distance prefix.
        boolean isShop = historyPoi.getTag() != null;
        if (!isShop && historyPoi.getDistance() > 0) {
            stringBuilder.append(DMPoiUtil.formatDistance(historyPoi.getDistance()))
                    .append("，");
        }
        // A description appears only for a non-shop with a positive distance: distance 0 leaves
        // the builder empty and hides it, while distance 500 gives the formatted distance, a
        // full-width comma, then the address, or just the comma when the address is null.
        if (stringBuilder.toString().isEmpty()) {
            setHideDescription(true);
        } else {
            setDescription(stringBuilder.append((isShop ? historyPoi.getShopHour() : historyPoi.getAddr()) == null ? "" : (isShop ? historyPoi.getShopHour() : historyPoi.getAddr())).toString());
        }
        setHideTips(true);
    }

    /**
     * Mirrors the DMPoi constructor for a favourite; only collectPoi is set, so getHistoryPoi
     * returns null.
     */
    public SimplePoiItem(DMCollectPoi collectPoi) {
        this.collectPoi = collectPoi;
        setContent(collectPoi.getName());
        StringBuilder stringBuilder = new StringBuilder();
        boolean isShop = collectPoi.getTag() != null;
        if (!isShop && collectPoi.getDistance() > 0) {
            stringBuilder.append(DMPoiUtil.formatDistance(collectPoi.getDistance()))
                    .append("，");
        }
        if (stringBuilder.toString().isEmpty()) {
            setHideDescription(true);
        } else {
            setDescription(stringBuilder.append((isShop ? collectPoi.getShopHour() : collectPoi.getAddr()) == null ? "" : (isShop ? collectPoi.getShopHour() : collectPoi.getAddr())).toString());
        }
        setHideTips(true);
    }

    public DMPoi getHistoryPoi() {
        return historyPoi;
    }

    public DMCollectPoi getCollectPoi() {
        return collectPoi;
    }
}
