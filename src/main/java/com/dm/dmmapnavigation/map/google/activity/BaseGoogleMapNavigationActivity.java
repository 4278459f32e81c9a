/*
 * Base activity for Google map navigation screens: it builds a terrain MapView in code, tracks the
 * device with fused location updates, and speaks the current street name. Each fix, whether from
 * the periodic callback or the one-off last known location, goes through calLocationResult. That
 * method geocodes on a new thread and posts the street back to the main thread, where it is stored
 * in curBroadcastText and spoken. The lifecycle methods forward to the MapView, which needs those
 * calls to work.
 */
package com.dm.dmmapnavigation.map.google.activity;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.NonNull;

import com.dm.dmmapnavigation.tts.SpeakerManager;
import com.dm.dmmapnavigation.tts.TtsLevel;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public abstract class BaseGoogleMapNavigationActivity extends Activity implements OnMapReadyCallback, OnSuccessListener<Location> {

    //地图
    MapView mapView;
    //地图控制器
    GoogleMap mMap;

    //定位
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    //当前广播文本
    public String curBroadcastText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any content view is set, which is why it comes right after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GoogleMapOptions options = new GoogleMapOptions();
        options.mapType(GoogleMap.MAP_TYPE_TERRAIN);
        options.zoomControlsEnabled(false);//隐藏缩放控件
        options.scrollGesturesEnabled(true);//允许滑动手势
        options.useViewLifecycleInFragment(true);//视图生命周期好使
        options.compassEnabled(true);//允许指南针 指南针只有在地图旋转-倾斜后才会显示
        mapView = new MapView(this, options);
        mapView.onCreate(savedInstanceState);
        //等待地图加载完成后的回调
        mapView.getMapAsync(this);
        //启动定位
        startLocation();
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // A non-null client means updates are already registered, so a second call does not add a
        // duplicate listener.
        if (null != fusedLocationClient) {
            return;
        }
        initAMapLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        if (null != fusedLocationClient) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
            // Clearing the client lets a later startLocation register again.
            fusedLocationClient = null;
        }
    }

    /**
     * 初始化定位
     */
    private void initAMapLocation() {
        //初始化定位
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationRequest = getGoogleMapLocationOption();
        // Updates are delivered on the main looper; calLocationResult moves the geocoding off it.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        // The cached last fix, if there is one, arrives once through onSuccess, so the map can be
        // centred before the first periodic update.
        fusedLocationClient.getLastLocation().addOnSuccessListener(this);
    }

    /**
     * 设置定位参数
     *
     * @return
     */
    private LocationRequest getGoogleMapLocationOption() {
        // Asks for high-accuracy fixes about every 3000 ms and lets the provider batch them for up
        // to 15 seconds before delivery.
        return new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 3000).setMaxUpdateDelayMillis(15 * 1000).build();
    }

    /**
     * 定位监听
     */
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(@NonNull LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }

        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            super.onLocationResult(locationResult);
            calLocationResult(locationResult);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Updates are removed first so that no further fixes start geocoding threads while the
        // activity is torn down.
        stopLocation();
        if (null != mMap) {
            mMap.stopAnimation();
        }
        mapView.onDestroy();
    }

    /**
     * Synchronized on the activity, so fixes from onSuccess and from the update callback are
     * handed off one at a time, while the geocoding itself runs on the new thread.
     */
    public synchronized void calLocationResult(LocationResult locationResult) {
        Location location = locationResult.getLastLocation();
        if (null == location) {
            return;
        }

        // A fix with either coordinate exactly 0 is skipped; for example, a point at latitude 0.0
        // is never geocoded. Every fix that passes starts its own thread.
        if (location.getLatitude() != 0 && location.getLongitude() != 0) {
            //根据经纬度获取街道名并播报
            new Thread(() -> getAddressFromLocation(location.getLatitude(), location.getLongitude())).start();
        }
    }

    //从经纬度到地址
    private void getAddressFromLocation(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this);
        try {
            // This Geocoder call blocks and may hit the network, so it runs on its own thread. It
            // asks for at most 1 result.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (null == addresses || addresses.isEmpty()) {
                return;
            }
            Address address = addresses.get(0);
            // Addresses without a street name produce no speech and leave curBroadcastText
            // unchanged.
            String streetName = address.getThoroughfare();
            if (TextUtils.isEmpty(streetName)) {
                return;
            }
            // The text is stored and spoken on the main thread, so curBroadcastText is only
            // written there.
            runOnUiThread(() -> {
                curBroadcastText = streetName;
                SpeakerManager.getInstance().speak(TtsLevel.NAVIGATION, streetName);
            });
        } catch (IOException e) {
            // A geocoder failure is only logged, and nothing is spoken for that fix.
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Location location) {
        //没有缓存的位置时为null
        if (null == location) {
            return;
        }
        //获取第一次的位置 移动视觉
        LocationResult locationResult = LocationResult.create(Collections.singletonList(location));
        // If the map is not ready yet, the camera stays put for this first fix.
        if (null != mMap) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17));
        }
        calLocationResult(locationResult);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        //地图开启
        this.mMap = googleMap;
        // These settings are applied after the options from onCreate, so the compass and zoom
        // choices here take effect.
        UiSettings uiSettings = mMap.getUiSettings();
        //是否允许在底下显示打开其他地图app
        uiSettings.setMapToolbarEnabled(true);
        //是否显示定位控件
        uiSettings.setMyLocationButtonEnabled(false);
        //是否显示指南针 指南针只有在地图旋转-倾斜后才会显示
        uiSettings.setCompassEnabled(false);
        //是否显示放大-缩小控件
        uiSettings.setZoomControlsEnabled(false);
        //缩放手势是否允许
        uiSettings.setZoomGesturesEnabled(false);
        //用于显示当前定位标志，小蓝点
        mMap.setMyLocationEnabled(true);
    }
}
