package com.dm.dmmapnavigation.map.google.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.ui.tool.ToastUtil;
import com.google.maps.GeoApiContext;
import com.google.maps.model.LatLng;

public class GoogleMapUtils {
    // The web services client, on the base URL of the settings when one is given
    public static GeoApiContext newGeoApiContext(){
        GeoApiContext.Builder builder=new GeoApiContext.Builder().apiKey(BuildConfig.API_KEY);
        if(BuildConfig.BASE_URL!=null){
            builder.baseUrlOverride(BuildConfig.BASE_URL);
        }
        return builder.build();
    }
    // Great-circle distance in meters (spherical law of cosines)
    public static double getDistance(LatLng latLng1,LatLng latLng2){
        double radLat1=latLng1.lat*0.017453292519943295;
        double radLat2=latLng2.lat*0.017453292519943295;
        double radLng1=latLng1.lng*0.017453292519943295;
        double radLng2=latLng2.lng*0.017453292519943295;
        // Rounding can push the acos argument just above 1 for identical points, so it is capped
        // at 1, where acos gives 0.
        double s=Math.acos(Math.min(1,Math.sin(radLat1)*Math.sin(radLat2)+Math.cos(radLat1)*Math.cos(radLat2)*Math.cos(radLng2-radLng1)));
        s=s*6371.0;
        s=s*1000.0;
        return s;
    }
    public static void navigateToDestination(Context context, DMPoi start, DMPoi end, String travelMode){
        // Only the destination and mode go into the URI; the start is unused, because Google Maps
        // starts from the current position.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + end.getLat() + "," + end.getLon() + "&mode=" + travelMode);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        // Without this check, startActivity would throw when Google Maps is not installed.
        if(mapIntent.resolveActivity(context.getPackageManager())!=null){
            context.startActivity(mapIntent);
        }else{
            ToastUtil.showToast(context,context.getString(R.string.google_maps_no_install));
        }
    }
}
