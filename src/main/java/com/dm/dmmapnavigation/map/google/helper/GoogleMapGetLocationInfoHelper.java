/*
 * Supplies the current location for the Google engine. Fused location fixes reach
 * onLocationResult, which writes coordinates, speed and accuracy into one shared DMLocation. The
 * address is then taken from a cached copy when the fix is within 20 m of the last geocoded point.
 * Otherwise a reverse geocoding request runs on an IO thread, and its answer reaches onNext on the
 * main thread, which fills the address fields and refreshes the cache. The last known fix enters
 * the same path through onSuccess. Callers read the shared object through getLocation and call
 * destroy to stop updates and drop the pending request.
 */
package com.dm.dmmapnavigation.map.google.helper;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.map.entity.DMLatLng;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.google.tool.GoogleMapUtils;
import com.dm.dmmapnavigation.map.infer.GetLocationInfoHelper;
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
import com.google.maps.GeoApiContext;
import com.google.maps.GeocodingApi;
import com.google.maps.model.AddressComponent;
import com.google.maps.model.AddressComponentType;
import com.google.maps.model.GeocodingResult;
import com.google.maps.model.LatLng;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

/**
 * Location source on fused location updates, with reverse geocoding through the Geocoding API
 * cached by distance.
 */
public class GoogleMapGetLocationInfoHelper extends LocationCallback implements GetLocationInfoHelper, OnSuccessListener<Location>, Observer<GeocodingResult> {
    private static final String TAG = "GoogleMapGetLocationInfoHelper";
    private final Context context;
    private final GeoApiContext client = GoogleMapUtils.newGeoApiContext();
    /**
     * Handed out by getLocation and updated in place, so anyone holding the reference sees each
     * new fix and address.
     */
    private DMLocation location;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Copy of the location at the last point sent for geocoding, or of its answer; it is the
     * centre of the 20 m reuse radius and is null before the first fix and after a failed request.
     */
    private DMLocation lastPoi;
    private Disposable disposable;

    /**
     * If Play services are unavailable only a dialog is shown; location and the client stay null.
     */
    private GoogleMapGetLocationInfoHelper(Context context) {
        this.context = context;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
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
            location.setMapType(AppLocalData.MAP_ENGINE_VALUE.GOOGLE.ordinal());
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
            // Updates arrive on the main looper, the same thread that geocoding answers are
            // observed on, so onLocationResult and onNext do not interleave.
            fusedLocationClient.requestLocationUpdates(getGoogleMapLocationOption(), this, Looper.getMainLooper());
            // The cached last fix, if any, goes through onSuccess so the location can be filled
            // before the first periodic update.
            fusedLocationClient.getLastLocation().addOnSuccessListener(this);
            fusedLocationClient.flushLocations();
        }
    }

    private LocationRequest getGoogleMapLocationOption() {
        // High accuracy every 3000 ms. The 15000 ms maximum delay lets the provider batch fixes,
        // so one LocationResult may carry several, and onLocationResult keeps only the last.
        return new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 3000)
                .setMaxUpdateDelayMillis(15000)
                .build();
    }

    public static GoogleMapGetLocationInfoHelper newInstance(Context context) {
        return new GoogleMapGetLocationInfoHelper(context);
    }

    /**
     * Returns the live shared object rather than a copy, so its fields can change between reads as
     * fixes and answers arrive.
     */
    @Override
    public synchronized DMLocation getLocation() {
        return location;
    }

    /**
     * The client is nulled after its updates are removed, so a second call skips it; only the most
     * recent geocoding subscription is disposed.
     */
    @Override
    public void destroy() {
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(this);
            fusedLocationClient = null;
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public synchronized void onLocationResult(LocationResult locationResult) {
        Location lastLocation = locationResult.getLastLocation();
        // A missing fix, or a zero latitude or longitude, is ignored.
        if (lastLocation == null || lastLocation.getLatitude() == 0 || lastLocation.getLongitude() == 0) {
            return;
        }
        LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        // Coordinates, speed and accuracy change on every accepted fix, before it is decided
        // whether the address needs a new lookup.
        location.setLocation(new DMLatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        location.setSpeed(lastLocation.getSpeed());
        location.setAccuracy(lastLocation.getAccuracy());
        // Within 20 m of the last geocoded point the cached address is reused.
        if (lastPoi != null && GoogleMapUtils.getDistance(latLng,
                new LatLng(lastPoi.getLocation().getLatitude(), lastPoi.getLocation().getLongitude())) < 20) {
            // Example: a fix 12 m from the cached point copies the cached city, province,
            // district, address and name with no network call, while a fix 25 m away falls through
            // to a new request.
            location.setCity(lastPoi.getCity());
            location.setProvince(lastPoi.getProvince());
            location.setDistrict(lastPoi.getDistrict());
            location.setAddress(lastPoi.getAddress());
            location.setPoiName(lastPoi.getPoiName());
            location.setStatus(context.getString(R.string.string_gps_fine));
            return;
        }
        // The new point is recorded before the request, with the address known so far, so fixes
        // meanwhile within 20 m keep it and wait for the answer.
        lastPoi = JSON.parseObject(JSON.toJSONString(location), DMLocation.class);
        // await blocks on the IO thread and the answer is observed on the main thread; an empty
        // result completes without onNext, leaving the address from before the request.
        Observable.<GeocodingResult>create(emitter -> {
            GeocodingResult[] results = GeocodingApi.reverseGeocode(client, latLng)
                    .language(context.getString(R.string.google_map_language_zh)).await();
            if (results != null && results.length > 0) {
                emitter.onNext(results[0]);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

    /**
     * Walks components in order and returns the long name of the first one tagged with the given
     * type, or null when none is, so a result without a locality leaves the city null.
     */
    private static String findComponent(GeocodingResult result, AddressComponentType type) {
        for (AddressComponent component : result.addressComponents) {
            for (AddressComponentType componentType : component.types) {
                if (componentType == type) {
                    return component.longName;
                }
            }
        }
        return null;
    }

    /**
     * The first address component, the most precise one, serves as both address and POI name.
     */
    @Override
    public synchronized void onNext(GeocodingResult result) {
        // Uses the formatted address when the result has no components.
        String featureName = result.addressComponents.length > 0 ? result.addressComponents[0].longName : result.formattedAddress;
        location.setCity(findComponent(result, AddressComponentType.LOCALITY));
        location.setProvince(findComponent(result, AddressComponentType.ADMINISTRATIVE_AREA_LEVEL_1));
        location.setDistrict(findComponent(result, AddressComponentType.SUBLOCALITY));
        location.setAddress(featureName);
        location.setPoiName(featureName);
        location.setStatus(context.getString(R.string.string_gps_fine));
        // The JSON round trip makes a deep copy, so later fixes written into location leave the
        // cache untouched; it is centred on whatever coordinate the shared object holds now.
        lastPoi = JSON.parseObject(JSON.toJSONString(location), DMLocation.class);
    }

    /**
     * Wraps the last known fix in a one-element LocationResult so it gets the same filtering,
     * caching and geocoding as regular updates; a null last location is ignored.
     */
    @Override
    public void onSuccess(Location location) {
        if (location != null) {
            onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }
    }

    /**
     * Each new request replaces the stored subscription, so destroy reaches only the latest one.
     */
    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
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
