/*
 * Converts between live map objects (locations, POIs, route lines) and the stored POI and route
 * records. Route-to-record conversions copy the endpoint names, coordinates, city and type codes
 * into columns; the collect and common conversions also store the whole line as fastjson text. The
 * reverse conversions first parse that JSON and, if that fails, rebuild a bare line from the
 * columns. History records carry no JSON, so a line that passes through one keeps only its
 * endpoints, names, city and types, and loses its steps and points.
 */
package com.dm.dmmapnavigation.db.tool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dm.dmmapnavigation.db.entity.DMCollectPoi;
import com.dm.dmmapnavigation.db.entity.DMCollectRoute;
import com.dm.dmmapnavigation.db.entity.DMCommonPoi;
import com.dm.dmmapnavigation.db.entity.DMCommonRoute;
import com.dm.dmmapnavigation.db.entity.DMHistoryRoute;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.entity.DMLatLng;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.entity.DMRouteLine;
import com.dm.dmmapnavigation.map.tool.CommonUtil;

/***
 * 各个实体间转换
 */
public class DBEntityConvert {
    /**
     * Returns null when CommonUtil.checkLocation rejects the location, so callers must handle
     * null; otherwise it copies the address parts and the coordinates of the location's inner
     * point.
     */
    public static DMPoi location2Poi(DMLocation location) {
        if (!CommonUtil.checkLocation(location)) return null;
        DMPoi poi = new DMPoi();
        poi.setMapType(location.getMapType());
        poi.setName(location.getPoiName());
        poi.setUid(location.getUid());
        poi.setCity(location.getCity());
        poi.setProvince(location.getProvince());
        poi.setDistrict(location.getDistrict());
        poi.setAddr(location.getAddress());
        poi.setLat(location.getLocation().getLatitude());
        poi.setLon(location.getLocation().getLongitude());
        return poi;
    }

    /**
     * Nick and name both start as the location's POI name, and the location's map type becomes the
     * common POI's type.
     */
    public static DMCommonPoi location2CommonPoi(DMLocation location) {
        if (!CommonUtil.checkLocation(location)) return null;
        DMCommonPoi poi = new DMCommonPoi();
        poi.setType(location.getMapType());
        poi.setNick(location.getPoiName());
        poi.setName(location.getPoiName());
        poi.setUid(location.getUid());
        poi.setLatitude(location.getLocation().getLatitude());
        poi.setLongitude(location.getLocation().getLongitude());
        return poi;
    }

    /**
     * There is no null check, so a null argument throws NullPointerException. Besides identity and
     * address, the descriptive extras (tag, remark, phone, hours, price, stars, tips, distance)
     * are carried over.
     */
    public static DMPoi collectPoi2Poi(DMCollectPoi collectPoi) {
        DMPoi poi = new DMPoi();
        poi.setMapType(collectPoi.getMapType());
        poi.setUid(collectPoi.getUid());
        poi.setTag(collectPoi.getTag());
        poi.setName(collectPoi.getName());
        poi.setCity(collectPoi.getCity());
        poi.setAddr(collectPoi.getAddr());
        poi.setRemark(collectPoi.getRemark());
        poi.setDistrict(collectPoi.getDistrict());
        poi.setProvince(collectPoi.getProvince());
        poi.setPhoneNum(collectPoi.getPhoneNum());
        poi.setShopHour(collectPoi.getShopHour());
        poi.setTalkaboutUrl(collectPoi.getTalkaboutUrl());
        poi.setLat(collectPoi.getLat());
        poi.setLon(collectPoi.getLon());
        poi.setTips(collectPoi.isTips());
        poi.setPrice(collectPoi.getPrice());
        poi.setStars(collectPoi.getStars());
        poi.setDistance(collectPoi.getDistance());
        return poi;
    }

    /**
     * Delegates entirely to the DMCollectPoi constructor, so field mapping in this direction is
     * defined there.
     */
    public static DMCollectPoi poi2CollectPoi(DMPoi poi) {
        return new DMCollectPoi(poi);
    }

    /**
     * Both enter and exit must be non-null, or reading their coordinates throws
     * NullPointerException. The columns hold what lists and queries need, while jsonData keeps the
     * full line, including steps, for collectLine2routeLine.
     */
    public static DMCollectRoute routeLine2CollectRoute(DMRouteLine line) {
        DMCollectRoute collectRoute = new DMCollectRoute();
        collectRoute.setType(line.getMapType());
        collectRoute.setLineType(line.getDataType());
        collectRoute.setStartCity(line.getDepartCity());
        collectRoute.setEnterName(line.getEnterName());
        collectRoute.setEnterLat(line.getEnter().getLatitude());
        collectRoute.setEnterLon(line.getEnter().getLongitude());
        collectRoute.setExitName(line.getExitName());
        collectRoute.setExitLat(line.getExit().getLatitude());
        collectRoute.setExitLon(line.getExit().getLongitude());
        // fastjson serializes through the bean getters, so the text holds the inherited
        // DMRouteItem fields as well as departCity and steps.
        collectRoute.setJsonData(JSON.toJSONString(line));
        return collectRoute;
    }

    /**
     * Restores the full line from jsonData when it parses; the catch path yields only what the
     * columns hold.
     */
    public static DMRouteLine collectLine2routeLine(DMCollectRoute collectRoute) {
        DMRouteLine line;
        try {
            line = JSONObject.parseObject(collectRoute.getJsonData(), DMRouteLine.class);
        } catch (Exception e) {
            // In the fallback, steps, points, price, duration and distance stay at their defaults
            // because no column holds them.
            line = new DMRouteLine();
            line.setMapType(collectRoute.getType());
            line.setDataType(collectRoute.getLineType());
            line.setDepartCity(collectRoute.getStartCity());
            line.setEnterName(collectRoute.getEnterName());
            // Each rebuilt endpoint is tagged with the record's map type, matching the type of the
            // line itself.
            DMLatLng enter = new DMLatLng(collectRoute.getEnterLat(), collectRoute.getEnterLon());
            enter.setMapType(collectRoute.getType());
            line.setEnter(enter);
            line.setExitName(collectRoute.getExitName());
            DMLatLng exit = new DMLatLng(collectRoute.getExitLat(), collectRoute.getExitLon());
            exit.setMapType(collectRoute.getType());
            line.setExit(exit);
        }
        return line;
    }

    //poi转commonPoi
    public static DMCommonPoi poi2CommonPoi(DMPoi poi) {
        // Nick starts out equal to the POI name, as in location2CommonPoi.
        DMCommonPoi commonPoi = new DMCommonPoi();
        commonPoi.setType(poi.getMapType());
        commonPoi.setUid(poi.getUid());
        commonPoi.setNick(poi.getName());
        commonPoi.setName(poi.getName());
        commonPoi.setLatitude(poi.getLat());
        commonPoi.setLongitude(poi.getLon());
        return commonPoi;
    }

    //collectPoi转commonPoi
    public static DMCommonPoi collectPoi2CommonPoi(DMCollectPoi collectPoi) {
        // Unlike poi2CommonPoi and location2CommonPoi, this leaves nick unset and copies only
        // coordinates, name, uid and type.
        DMCommonPoi commonPoi = new DMCommonPoi();
        commonPoi.setLatitude(collectPoi.getLat());
        commonPoi.setLongitude(collectPoi.getLon());
        commonPoi.setName(collectPoi.getName());
        commonPoi.setUid(collectPoi.getUid());
        commonPoi.setType(collectPoi.getMapType());
        return commonPoi;
    }

    /**
     * Only type, uid, name and coordinates come back; nick has no counterpart in DMPoi, and
     * address fields stay empty.
     */
    public static DMPoi commonPoi2Poi(DMCommonPoi commonPoi) {
        DMPoi poi = new DMPoi();
        poi.setMapType(commonPoi.getType());
        poi.setUid(commonPoi.getUid());
        poi.setName(commonPoi.getName());
        poi.setLat(commonPoi.getLatitude());
        poi.setLon(commonPoi.getLongitude());
        return poi;
    }

    /**
     * Mirrors routeLine2CollectRoute, except that the departure city goes into the record's city
     * field; null endpoints throw the same way.
     */
    public static DMCommonRoute routeLine2CommonRoute(DMRouteLine line) {
        DMCommonRoute commonRoute = new DMCommonRoute();
        commonRoute.setType(line.getMapType());
        commonRoute.setLineType(line.getDataType());
        commonRoute.setCity(line.getDepartCity());
        commonRoute.setEnterName(line.getEnterName());
        commonRoute.setEnterLat(line.getEnter().getLatitude());
        commonRoute.setEnterLon(line.getEnter().getLongitude());
        commonRoute.setExitName(line.getExitName());
        commonRoute.setExitLat(line.getExit().getLatitude());
        commonRoute.setExitLon(line.getExit().getLongitude());
        commonRoute.setJsonData(JSON.toJSONString(line));
        return commonRoute;
    }

    /**
     * Same fallback as collectLine2routeLine. On a parse exception, or with no jsonData as a
     * common route made from a history route has, only the column fields are restored.
     */
    public static DMRouteLine commonRoute2routeLine(DMCommonRoute commonRoute) {
        DMRouteLine line;
        try {
            line = JSONObject.parseObject(commonRoute.getJsonData(), DMRouteLine.class);
            // Throwing here sends a null parse result into the same catch block, so both cases
            // share one fallback.
            if (line == null) {
                throw new IllegalArgumentException("no json data");
            }
        } catch (Exception e) {
            line = new DMRouteLine();
            line.setMapType(commonRoute.getType());
            line.setDataType(commonRoute.getLineType());
            line.setDepartCity(commonRoute.getCity());
            line.setEnterName(commonRoute.getEnterName());
            DMLatLng enter = new DMLatLng(commonRoute.getEnterLat(), commonRoute.getEnterLon());
            enter.setMapType(commonRoute.getType());
            line.setEnter(enter);
            line.setExitName(commonRoute.getExitName());
            DMLatLng exit = new DMLatLng(commonRoute.getExitLat(), commonRoute.getExitLon());
            exit.setMapType(commonRoute.getType());
            line.setExit(exit);
        }
        return line;
    }

    /**
     * Stores columns only and no JSON, so steps and route points are dropped; null endpoints throw
     * NullPointerException.
     */
    public static DMHistoryRoute routeLine2historyRoute(DMRouteLine line) {
        DMHistoryRoute historyRoute = new DMHistoryRoute();
        historyRoute.setType(line.getMapType());
        historyRoute.setLineType(line.getDataType());
        historyRoute.setStartCity(line.getDepartCity());
        historyRoute.setEnterName(line.getEnterName());
        historyRoute.setEnterLat(line.getEnter().getLatitude());
        historyRoute.setEnterLon(line.getEnter().getLongitude());
        historyRoute.setExitName(line.getExitName());
        historyRoute.setExitLat(line.getExit().getLatitude());
        historyRoute.setExitLon(line.getExit().getLongitude());
        return historyRoute;
    }

    /**
     * Always rebuilds from columns, because a history record has no JSON to parse; each endpoint
     * gets the record's type as its map type.
     */
    public static DMRouteLine historyRoute2routeLine(DMHistoryRoute historyRoute) {
        DMRouteLine line = new DMRouteLine();
        line.setMapType(historyRoute.getType());
        line.setDataType(historyRoute.getLineType());
        line.setDepartCity(historyRoute.getStartCity());
        line.setEnterName(historyRoute.getEnterName());
        DMLatLng enter = new DMLatLng(historyRoute.getEnterLat(), historyRoute.getEnterLon());
        enter.setMapType(historyRoute.getType());
        line.setEnter(enter);
        line.setExitName(historyRoute.getExitName());
        line.setEnterName(historyRoute.getEnterName());
        DMLatLng exit = new DMLatLng(historyRoute.getExitLat(), historyRoute.getExitLon());
        exit.setMapType(historyRoute.getType());
        line.setExit(exit);
        return line;
    }

    /**
     * jsonData stays unset, so commonRoute2routeLine on the result takes its fallback path.
     */
    public static DMCommonRoute historyRoute2CommonRoute(DMHistoryRoute historyRoute) {
        // The start city becomes city and the line and map type codes are kept, so the result can
        // be turned back into a bare line.
        DMCommonRoute commonRoute = new DMCommonRoute();
        commonRoute.setEnterName(historyRoute.getEnterName());
        commonRoute.setEnterLat(historyRoute.getEnterLat());
        commonRoute.setEnterLon(historyRoute.getEnterLon());
        commonRoute.setExitName(historyRoute.getExitName());
        commonRoute.setExitLat(historyRoute.getExitLat());
        commonRoute.setExitLon(historyRoute.getExitLon());
        commonRoute.setLineType(historyRoute.getLineType());
        commonRoute.setType(historyRoute.getType());
        commonRoute.setCity(historyRoute.getStartCity());
        return commonRoute;
    }

    /**
     * Unlike the history variant, this copies jsonData, so commonRoute2routeLine on the result can
     * restore the full line with its steps.
     */
    public static DMCommonRoute collectRoute2CommonRoute(DMCollectRoute collectRoute) {
        DMCommonRoute commonRoute = new DMCommonRoute();
        commonRoute.setEnterName(collectRoute.getEnterName());
        commonRoute.setEnterLat(collectRoute.getEnterLat());
        commonRoute.setEnterLon(collectRoute.getEnterLon());
        commonRoute.setExitName(collectRoute.getExitName());
        commonRoute.setExitLat(collectRoute.getExitLat());
        commonRoute.setExitLon(collectRoute.getExitLon());
        commonRoute.setLineType(collectRoute.getLineType());
        commonRoute.setType(collectRoute.getType());
        commonRoute.setJsonData(collectRoute.getJsonData());
        commonRoute.setCity(collectRoute.getStartCity());
        return commonRoute;
    }
}
