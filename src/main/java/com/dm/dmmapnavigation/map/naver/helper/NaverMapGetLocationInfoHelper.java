/*
 * Tracks the device with Google Play fused location and fills in address fields by Naver reverse
 * geocoding. If Play services are unusable, the constructor only builds a notice and sets up
 * nothing else. Otherwise periodic fixes and the last known fix both pass through
 * onLocationResult. That method updates one shared DMLocation and either copies the address from
 * the cached lastPoi snapshot or starts a geocode request, which is answered in onNext or onError.
 */
package com.dm.dmmapnavigation.map.naver.helper;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.map.entity.DMLatLng;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.google.tool.GoogleMapUtils;
import com.dm.dmmapnavigation.map.infer.GetLocationInfoHelper;
import com.dm.dmmapnavigation.map.naver.tool.NaverApiService;
import com.dm.dmmapnavigation.ui.tool.DialogUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.maps.model.LatLng;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collections;

public class NaverMapGetLocationInfoHelper extends LocationCallback implements GetLocationInfoHelper, OnSuccessListener<Location>, Observer<Address> {
    private static final String TAG = "NaverMapGetLocationInfoHelper";
    private final Context context;
    /**
     * The one DMLocation handed out by getLocation; each fix mutates it in place, and it stays
     * null when Play services were unavailable.
     */
    private DMLocation location;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Independent snapshot of location, taken when a geocode request starts and retaken when it
     * answers; its coordinates are the center of the distance check.
     */
    private DMLocation lastPoi;
    /**
     * Latest geocode subscription, set in onSubscribe and disposed by destroy.
     */
    private Disposable disposable;


    private NaverMapGetLocationInfoHelper(Context context) {
        this.context = context;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // Without usable Play services, no updates are requested and location stays null, so
        // getLocation returns null.
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                DialogUtil.singleButtonDialogBuilder(context, "", context.getString(R.string.alert_content_google_play),
                        context.getString(R.string.confirm), (dialogInterface, i) -> dialogInterface.dismiss());
            } else {
                DialogUtil.singleButtonDialogBuilder(context, "", context.getString(R.string.alert_content_google_support),
                        context.getString(R.string.confirm), (dialogInterface, i) -> dialogInterface.dismiss());
            }
        } else {
            location = new DMLocation();
            location.setMapType(AppLocalData.MAP_ENGINE_VALUE.NAVER.ordinal());
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
            LocationRequest locationRequest = getGoogleMapLocationOption();
            // The main looper makes every fix arrive on the UI thread.
            fusedLocationClient.requestLocationUpdates(locationRequest,this, Looper.getMainLooper());
            // The last known fix goes through the same path, so a position can exist before the
            // first periodic update.
            fusedLocationClient.getLastLocation().addOnSuccessListener(this);
            startLocation();
        }
    }

    /**
     * Asks for high-accuracy fixes every 3000 ms; a 15000 ms maximum delay lets the provider batch
     * up to about five fixes (15000 / 3000) per delivery.
     */
    private LocationRequest getGoogleMapLocationOption() {
        return new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 3000)
                .setMaxUpdateDelayMillis(15000)
                .build();
    }


    public static NaverMapGetLocationInfoHelper newInstance(Context context) {
        return new NaverMapGetLocationInfoHelper(context);
    }

    /**
     * Asks the provider to deliver batched fixes now instead of after the maximum delay.
     */
    private void startLocation() {
        if (fusedLocationClient != null) {
            fusedLocationClient.flushLocations();
        }
    }

    /**
     * Unregisters this callback and drops the client, so repeated calls do nothing and updates
     * cannot resume.
     */
    private void stopLocation() {
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(this);
            fusedLocationClient = null;
        }
    }

    /**
     * Returns the live shared object, not a copy; it uses the same lock as onLocationResult.
     */
    @Override
    public synchronized DMLocation getLocation() {
        return location;
    }

    /**
     * Stops updates, then cancels the pending geocode request so that a late answer no longer
     * writes into location.
     */
    @Override
    public void destroy() {
        stopLocation();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public synchronized void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        Location lastLocation = locationResult.getLastLocation();
        if (lastLocation == null) {
            return;
        }
        // Both coordinates must be non-zero, so a fix at (37.5, 0.0) is ignored entirely.
        if (lastLocation.getLatitude() != 0 && lastLocation.getLongitude() != 0) {
            location.setLocation(new DMLatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
            location.setSpeed(lastLocation.getSpeed());
            location.setAccuracy(lastLocation.getAccuracy());

            //设置缓存
            if (lastPoi != null) {
                //通过距离控制在固定范围内不去频繁请求网络
                double distance = GoogleMapUtils.getDistance(new LatLng(lastLocation.getLatitude(),
                        lastLocation.getLongitude()), new LatLng(lastPoi.getLocation().getLatitude(), lastPoi.getLocation().getLongitude()));
                // Below 20, the cached address is reused and nothing is sent: a fix 12 from
                // lastPoi keeps its address, while one 35 away starts a request.
                if (distance < 20) {
                    location.setCity(lastPoi.getCity());
                    location.setProvince(lastPoi.getProvince());
                    location.setDistrict(lastPoi.getDistrict());
                    location.setAddress(lastPoi.getAddress());
                    location.setPoiName(lastPoi.getPoiName());
                    location.setStatus(this.context.getString(R.string.string_gps_fine));
                } else {
                    // The new point is recorded before the request, with the address known so far,
                    // so fixes arriving meanwhile within 20 m keep it and do not trigger another
                    // request.
                    lastPoi = JSON.parseObject(JSON.toJSONString(location), DMLocation.class);
                    NaverApiService.geoRequest(lastLocation.getLatitude(), lastLocation.getLongitude(), this);
                }
            } else {
                // First accepted fix: nothing is cached yet. The JSON round trip builds a separate
                // object, so later writes to location leave lastPoi unchanged.
                lastPoi = JSON.parseObject(JSON.toJSONString(location), DMLocation.class);
                NaverApiService.geoRequest(lastLocation.getLatitude(), lastLocation.getLongitude(), this);
            }
        }
    }


    private void getAddressFromLocation(Address address) {
        location.setCity(address.getLocality());
        location.setProvince(address.getAdminArea());
        location.setDistrict(address.getSubLocality());
        location.setAddress(address.getFeatureName());
        location.setPoiName(address.getFeatureName());
        location.setStatus(this.context.getString(R.string.string_gps_fine));
    }


    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    /**
     * Wraps the last known fix in a LocationResult so it gets the same zero check and cache as
     * periodic fixes.
     */
    @Override
    public void onSuccess(Location location) {
        onLocationResult(LocationResult.create(Collections.singletonList(location)));
    }

    @Override
    public void onNext(Address address) {
        getAddressFromLocation(address);
        // The new snapshot carries the address plus location's current coordinates, which may have
        // moved since the request, so the cache center shifts to them.
        lastPoi = JSON.parseObject(JSON.toJSONString(location), DMLocation.class);
    }

    @Override
    public void onError(Throwable e) {
        // Forgets the point, so the next fix asks again instead of reusing an empty address.
        lastPoi = null;
    }

    @Override
    public void onComplete() {

    }
}
