/*
 * Converts Google web service results into the app's entities: places become DMPoi, and a
 * directions route becomes a DMRouteLine with its steps. The route parser uses only the route's
 * first leg and drops steps whose ends fail checkLatLonPoint. Each kept step becomes a DMRouteStep
 * through parseBusWalkItem, and the line's summary text is built from the leg's totals. Every
 * object produced is tagged with the GOOGLE map engine ordinal.
 */
package com.dm.dmmapnavigation.map.google.tool;

import android.text.Html;
import android.text.TextUtils;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.application.DMMapApplication;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.entity.DMLatLng;
import com.dm.dmmapnavigation.map.entity.DMRouteLine;
import com.dm.dmmapnavigation.map.entity.DMRouteStep;
import com.dm.dmmapnavigation.map.entity.RouteType;
import com.dm.dmmapnavigation.map.tool.DMPoiUtil;
import com.google.maps.model.DirectionsLeg;
import com.google.maps.model.DirectionsRoute;
import com.google.maps.model.DirectionsStep;
import com.google.maps.model.EncodedPolyline;
import com.google.maps.model.LatLng;
import com.google.maps.model.PlaceDetails;
import com.google.maps.model.PlacesSearchResult;
import com.google.maps.model.TravelMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoogleMapEntityParser {
    /**
     * Maps a nearby-search result. The address comes from vicinity, and the rating is kept in the
     * remark as its string form.
     */
    public static DMPoi parsePoiItem(PlacesSearchResult poiItem){
        DMPoi result=new DMPoi();
        result.setMapType(AppLocalData.MAP_ENGINE_VALUE.GOOGLE.ordinal());
        result.setUid(poiItem.placeId);
        result.setName(poiItem.name);
        result.setRemark(String.valueOf(poiItem.rating));
        result.setAddr(poiItem.vicinity);
        // Without geometry, the coordinates are left as the new DMPoi has them.
        LatLng poiLatLng=poiItem.geometry==null?null:poiItem.geometry.location;
        if(poiLatLng!=null){
            result.setLat(poiLatLng.lat);
            result.setLon(poiLatLng.lng);
        }
        String status;
        // Only the exact string "operational" selects R.string.operational. A null or any other
        // status gives the un_operational text, which is stored as shop hours.
        if("operational".equals(poiItem.businessStatus)){
            status= DMMapApplication.application.getString(R.string.operational);
        }else{
            status= DMMapApplication.application.getString(R.string.un_operational);
        }
        result.setShopHour(status);
        return result;
    }

    /**
     * Same mapping for a place details answer, with the formatted phone number added.
     */
    public static DMPoi parsePoiItem(PlaceDetails poiItem) {
        DMPoi result=new DMPoi();
        result.setMapType(AppLocalData.MAP_ENGINE_VALUE.GOOGLE.ordinal());
        result.setUid(poiItem.placeId);
        result.setName(poiItem.name);
        result.setAddr(poiItem.vicinity);
        result.setPhoneNum(poiItem.formattedPhoneNumber);
        result.setRemark(String.valueOf(poiItem.rating));
        LatLng poiLatLng=poiItem.geometry==null?null:poiItem.geometry.location;
        if(poiLatLng!=null){
            result.setLat(poiLatLng.lat);
            result.setLon(poiLatLng.lng);
        }
        String status;
        if("operational".equals(poiItem.businessStatus)){
            status= DMMapApplication.application.getString(R.string.operational);
        }else{
            status= DMMapApplication.application.getString(R.string.un_operational);
        }
        result.setShopHour(status);
        return result;
    }

    public static DMRouteLine parseBusPath(DirectionsRoute directionsRoute) {
        DMRouteLine result=new DMRouteLine();
        result.setMapType(AppLocalData.MAP_ENGINE_VALUE.GOOGLE.ordinal());
        DirectionsLeg[]directionsLegs=directionsRoute.legs;
        // A route without legs yields a line with only the map type set.
        if(directionsLegs==null||directionsLegs.length==0)
            return result;
        // Distance, duration and steps come from the first leg alone, and the price is fixed at 0.
        DirectionsLeg directionsLeg=directionsLegs[0];
        result.setDistance(directionsLeg.distance.inMeters);
        result.setDuration(directionsLeg.duration.inSeconds);
        result.setPrice(0);
        List<DMRouteStep> steps=new ArrayList<>();
        List<List<LatLng>> points=new ArrayList<>();
        // A step with a missing start or end, or one near (0,0), is left out of both the step list
        // and the drawn points.
        for(DirectionsStep directionsStep:directionsLeg.steps){
            if(!checkLatLonPoint(directionsStep.endLocation)||!checkLatLonPoint(directionsStep.startLocation)){
                continue;
            }
            steps.add(parseBusWalkItem(directionsStep));
            EncodedPolyline polyline=directionsStep.polyline;
            if(polyline!=null){
                // Adds one decoded point list for each kept step that has a polyline, so points
                // can hold fewer entries than steps.
                points.add(polyline.decodePath());
            }
        }
        String busLineName;
        // Uses the number of kept steps: 5 kept out of 6 gives 5 followed by string_route_lk.
        busLineName= steps.size()+DMMapApplication.application.getString(R.string.string_route_lk);
        StringBuilder contentStringBuild=new StringBuilder();
        result.setSteps(steps);
        // The content joins the formatted leg duration, string_route_s_gong, the step-count text,
        // string_route_s_qc and the formatted distance. The duration is cast from long to int for
        // formatDuration.
        contentStringBuild.append(DMPoiUtil.formatDuration((int) directionsLeg.duration.inSeconds))
                .append(DMMapApplication.application.getString(R.string.string_route_s_gong))
                .append(busLineName)
                .append(DMMapApplication.application.getString(R.string.string_route_s_qc))
                .append(DMPoiUtil.formatDistance(directionsLeg.distance.inMeters));
        String summary=directionsRoute.summary;
        // The route summary is appended after string_route_s_tj only when it is non-empty.
        if(!TextUtils.isEmpty(summary)){
            contentStringBuild.append(DMMapApplication.application.getString(R.string.string_route_s_tj))
                    .append(summary);
        }
        result.setContent(contentStringBuild.toString());
        result.setPoints(points);
        return result;
    }
    private static DMRouteStep parseBusWalkItem(DirectionsStep directionsStep) {
        DMRouteStep resultItem=new DMRouteStep();
        resultItem.setMapType(AppLocalData.MAP_ENGINE_VALUE.GOOGLE.ordinal());
        TravelMode travelMode=directionsStep.travelMode;
        String msg=DMMapApplication.application.getString(R.string.string_parse_route_xs);
        // TRANSIT, DRIVING and any unlisted mode keep the default string_parse_route_xs text, and
        // an unlisted mode also leaves the step's data type unset.
        switch(travelMode){
            case TRANSIT:
                resultItem.setDataType(RouteType.STEP_BUS.ordinal());
                break;
            case DRIVING:
                resultItem.setDataType(RouteType.STEP_DRIVING.ordinal());
                break;
            case BICYCLING:
                msg=DMMapApplication.application.getString(R.string.string_parse_route_qx);
                resultItem.setDataType(RouteType.STEP_BIKE.ordinal());
                break;
            case WALKING:
                msg=DMMapApplication.application.getString(R.string.string_parse_route_bx);
                resultItem.setDataType(RouteType.STEP_WALK.ordinal());
                break;
        }
        DMLatLng enter=new DMLatLng(directionsStep.startLocation.lat,directionsStep.startLocation.lng);
        DMLatLng exit=new DMLatLng(directionsStep.endLocation.lat,directionsStep.endLocation.lng);
        resultItem.setEnter(enter);
        resultItem.setExit(exit);
        resultItem.setDistance(directionsStep.distance.inMeters);
        resultItem.setDuration(directionsStep.duration.inSeconds);
        // Html.fromHtml reduces the HTML instructions to plain text.
        resultItem.setContent(Html.fromHtml(directionsStep.htmlInstructions).toString());
        // The description fills string_parse_route_dy_format with the mode text, then the step's
        // formatted distance, then its formatted duration.
        String detail=String.format(Locale.CHINA, DMMapApplication.application.getString(R.string.string_parse_route_dy_format),msg,DMPoiUtil.formatDistance(directionsStep.distance.inMeters),DMPoiUtil.formatDuration((int)directionsStep.duration.inSeconds));
        resultItem.setDescription(detail);
        return resultItem;
    }
    private static boolean checkLatLonPoint(LatLng point){
        // A point is rejected only if both latitude and longitude are within 0.01 of 0, so
        // southern or western points such as (-33.9, -70.6) are kept.
        return point!=null&&!(Math.abs(point.lng)<0.01&&Math.abs(point.lat)<0.01);
    }
}
