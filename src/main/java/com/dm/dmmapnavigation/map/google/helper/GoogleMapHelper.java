/*
 * Wraps a Google MapView for display. The constructor builds the view with terrain style, no zoom
 * buttons and a compass. onCreate starts the view and asks for the GoogleMap asynchronously, and
 * the other lifecycle calls are forwarded to the view. Once onMapReady stores the map, the
 * my-location layer is turned on and the camera jumps to the last known fix; before that, the
 * camera and layer methods do nothing.
 */
package com.dm.dmmapnavigation.map.google.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dm.dmmapnavigation.map.base.BaseMapHelper;
import com.dm.dmmapnavigation.map.entity.DMLatLng;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;

/**
 * Google MapView wrapper; the camera follows the location at street level.
 */
public class GoogleMapHelper extends BaseMapHelper implements OnMapReadyCallback {
    private static final String TAG = "GoogleMapHelper";
    private final MapView mapView;
    /**
     * Null until onMapReady, so every method that uses it checks first.
     */
    private GoogleMap mMap;

    public GoogleMapHelper(Context context) {
        super(context);
        mapView = new MapView(context, getGoogleMapLocationOption());
    }

    private GoogleMapOptions getGoogleMapLocationOption() {
        GoogleMapOptions options = new GoogleMapOptions();
        options.mapType(GoogleMap.MAP_TYPE_TERRAIN);
        options.zoomControlsEnabled(false);
        options.scrollGesturesEnabled(true);
        options.useViewLifecycleInFragment(true);
        options.compassEnabled(true);
        return options;
    }

    @Override
    public View onCreate(Bundle savedInstanceState) {
        // MapView needs its onCreate, with the host's saved state, before getMapAsync or any other
        // use.
        mapView.onCreate(savedInstanceState);
        // The map arrives asynchronously in onMapReady; until then camera calls are skipped.
        mapView.getMapAsync(this);
        return mapView;
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        if (mMap != null) {
            mMap.stopAnimation();
        }
        mapView.onDestroy();
    }

    @Override
    @SuppressLint("MissingPermission")
    public void setLocationLayer(boolean clicked) {
        // Whatever clicked is, the layer is turned on once the map exists; the location permission
        // must already be granted, since the lint check is suppressed.
        if (mMap != null) {
            mMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void updateLocationData(DMLocation info, int direction) {
        if (info == null) {
            return;
        }
        DMLatLng latLng = info.getLocation();
        if (latLng == null || mMap == null) {
            return;
        }
        // Moves at once, without animation, to zoom 17; the direction argument does not rotate the
        // camera.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.getLatitude(), latLng.getLongitude()), 17));
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
        Log.v(TAG, "GoogleMapHelper: onMapReady:");
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setCompassEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        // Called here because calls made before the map was ready found mMap null and did nothing.
        setLocationLayer(true);

        // A separate fused client, apart from the location helper, sets only the first camera
        // position; later moves come through updateLocationData.
        FusedLocationProviderClient mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(location -> {
            if (location != null) {
                // With no cached fix the camera stays at the map's default until
                // updateLocationData supplies a location.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17));
            }
        });
    }
}
