/*
 * Shares a place, a point or a planned route as plain text with a Google Maps link through the
 * system chooser. Each share method builds its text from a caption, a fixed tag string and a link,
 * then starts an ACTION_SEND chooser from the context last passed to getInstance. shareLocation
 * and shareRouteLine do nothing when there is no network, while sharePoi does not check.
 */
package com.dm.dmmapnavigation.map.google.helper;

import android.content.Context;
import android.content.Intent;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.DMMapApplication;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.entity.DMLatLng;
import com.dm.dmmapnavigation.map.entity.DMRouteLine;
import com.dm.dmmapnavigation.map.entity.RouteType;
import com.dm.dmmapnavigation.map.infer.ShareHelper;
import com.dm.dmmapnavigation.ui.tool.CommonUtils;

public class GoogleShareHelper implements ShareHelper {
    private Context context;
    private static GoogleShareHelper helper;
    /**
     * Overwritten by every share call and read only within that same call, to build the shared
     * text.
     */
    private String shareContent;
    private GoogleShareHelper(Context context){
        this.context=context;
    }
    /**
     * Lazy singleton without synchronization. Each call hands in the context that shares next, so
     * no earlier, possibly destroyed, Activity starts the chooser.
     */
    public static GoogleShareHelper getInstance(Context context){
        if(helper==null)
            helper=new GoogleShareHelper(context);
        helper.context=context;
        return helper;
    }
    @Override
    public void shareLocation(DMLatLng shareLocation, String shareContent) {
        if(!CommonUtils.isNetworkAvailable(DMMapApplication.application)){
            return;
        }
        this.shareContent=shareContent;
        String baseUrl="https://www.google.com/maps/search/?api=1&query=";
        // %2C is the URL-encoded comma that separates latitude from longitude in the query.
        String locationLink=baseUrl+shareLocation.getLatitude()+"%2C"+shareLocation.getLongitude();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // replaceAll turns each pair of adjacent Chinese full stops anywhere in the text into one.
        // A run of three full stops becomes two, because the pairs do not overlap.
        shareIntent.putExtra(Intent.EXTRA_TEXT,(this.shareContent+context.getString(R.string.string_share_content_tag)+locationLink).replaceAll("。。","。"));
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.string_share_title_tag)));
    }

    @Override
    public void sharePoi(DMPoi shareMarker) {
        this.shareContent=shareMarker.getName()+":"+shareMarker.getAddr();
        String baseUrl="https://www.google.com/maps/search/?api=1&query=";
        // The POI's uid goes into query_place_id next to its coordinates.
        String locationLink=baseUrl+shareMarker.getLat()+"%2C"+shareMarker.getLon()+"&query_place_id="+shareMarker.getUid();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT,(this.shareContent+context.getString(R.string.string_share_content_tag)+locationLink).replaceAll("。。","。"));
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.string_share_title_tag)));
    }

    @Override
    public void shareRouteLine(DMRouteLine lineItem) {
        if(!CommonUtils.isNetworkAvailable(DMMapApplication.application)){
            return;
        }
        DMLatLng shareStart=lineItem.getEnter();
        DMLatLng shareEnd=lineItem.getExit();
        String lineType;
        String trType;
        // The line's data type, as set in GoogleRoutePlanHelper.onNext, picks both the caption
        // prefix and the travelmode parameter, and any other value is treated as walking.
        if(lineItem.getDataType()==RouteType.LINE_DRIVING.ordinal()){
            lineType=context.getString(R.string.string_share_line_driving);
            trType="driving";
        }else if(lineItem.getDataType()==RouteType.LINE_BUS.ordinal()){
            lineType=context.getString(R.string.string_share_line_bus);
            trType="transit";
        }else{
            lineType=context.getString(R.string.string_share_line_walking);
            trType="walking";
        }
        this.shareContent=lineType+lineItem.getContent();
        String baseUrl="https://www.google.com/maps/dir/?api=1&origin=";
        // Directions link that runs from the line's enter point to its exit point with the chosen
        // travel mode.
        String locationLink=baseUrl+shareStart.getLatitude()+"%2C"+shareStart.getLongitude()+"&destination="+shareEnd.getLatitude()+"%2C"+shareEnd.getLongitude()+"&travelmode="+trType;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT,(this.shareContent+context.getString(R.string.string_share_content_tag)+locationLink).replaceAll("。。","。"));
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.string_share_title_tag)));
    }
}
