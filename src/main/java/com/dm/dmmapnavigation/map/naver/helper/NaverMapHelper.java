/*
 * Hosts a Naver MapView and configures the map once it is ready. onCreate forwards saved state to
 * the view and requests the NaverMap asynchronously; until onMapReady stores it, setLocationLayer
 * and updateLocationData do nothing. onMapReady sets night mode and gestures, attaches a fused
 * location source and moves to the last known position. The other lifecycle calls go straight to
 * the view.
 */
package com.dm.dmmapnavigation.map.naver.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dm.dmmapnavigation.map.base.BaseMapHelper;
import com.dm.dmmapnavigation.map.entity.DMLatLng;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.LocationTrackingMode;
import com.naver.maps.map.MapView;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.NaverMapOptions;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.UiSettings;
import com.naver.maps.map.util.FusedLocationSource;

public class NaverMapHelper extends BaseMapHelper implements OnMapReadyCallback {
    private static final String TAG = "NaverMapHelper";
    private final MapView mapView;
    /**
     * Null until onMapReady; every method other than the ready callback checks it first.
     */
    private NaverMap mMap;

    /**
     * The context must be an Activity, since it is cast for FusedLocationSource; 1000 is the
     * source's permission request code.
     */
    public NaverMapHelper(Context context) {
        super(context);
        mapView = new MapView(context, getNaverMapOptions());
        locationSource =new FusedLocationSource((Activity) context,1000);
    }

    private FusedLocationSource locationSource;

    private void resetMapView() {
        Log.v(TAG, "NaverMapHelper: resetMapView:");
        mapView.getMapAsync(this);
    }

    /**
     * Options applied at view creation: basic map, compass and location button, which onMapReady
     * sets again through UiSettings.
     */
    private NaverMapOptions getNaverMapOptions() {
        NaverMapOptions options = new NaverMapOptions();
        options.mapType(NaverMap.MapType.Basic);
        options.compassEnabled(true);
        options.locationButtonEnabled(true);
        return options;
    }

    @Override
    public View onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        resetMapView();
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
        mapView.onDestroy();
    }


    /**
     * Ignores clicked: once the map exists, each call turns the building layer group off.
     */
    @Override
    public void setLocationLayer(boolean clicked) {
        if (mMap != null) {
            mMap.setLayerGroupEnabled(NaverMap.LAYER_GROUP_BUILDING, false);
        }
    }

    /**
     * Ignores direction, and null info or null coordinates return early. Otherwise the camera
     * eases to the point over 300 ms and tracking switches to Face mode.
     */
    @Override
    public void updateLocationData(DMLocation info, int direction) {
        if (info == null) {
            return;
        }
        DMLatLng latLng = info.getLocation();
        if (latLng == null) {
            return;
        }
        double longitude = latLng.getLongitude();
        double latitude = latLng.getLatitude();

        if (mMap != null) {
            @SuppressLint("RestrictedApi")

            CameraUpdate cameraUpdate = CameraUpdate.scrollTo(new LatLng(latitude, longitude))
                    .animate(CameraAnimation.Easing, 300);
            mMap.moveCamera(cameraUpdate);
            mMap.setLocationTrackingMode(LocationTrackingMode.Face);
        }
    }

    /**
     * Stores the map, then configures it, with tilt gestures off and logo clicks disabled.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(NaverMap naverMap) {
        this.mMap = naverMap;
        Log.v(TAG, "NaverMapHelper: onMapReady:");
        setLocationLayer(true);
        mMap.setNightModeEnabled(true);
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setLocationButtonEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setLogoClickEnabled(false);


        locationSource.setCompassEnabled(true);
        // Attaching the source gives the tracking mode set on each camera move a position to
        // follow.
        mMap.setLocationSource(locationSource);


        FusedLocationProviderClient mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        // A null result, when no fix is known yet, leaves the camera where it is.
        mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(location -> {
            if (location != null) {
                // 移动到最后已知位置
                @SuppressLint("RestrictedApi")
                CameraUpdate cameraUpdate = CameraUpdate.scrollTo(new LatLng(location.getLatitude(),location.getLongitude()))
                        .animate(CameraAnimation.Easing, 300);
                mMap.moveCamera(cameraUpdate);
                mMap.setLocationTrackingMode(LocationTrackingMode.Face);
            }
        });
    }


}
