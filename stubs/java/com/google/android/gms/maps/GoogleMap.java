/*
 * Plain stand-in for the Google Maps Android SDK of Play services (a map renderer, not rebuilt
 * here): the map view is a plain View and the GoogleMap it hands over keeps what it is told.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class GoogleMap {
    public static final int MAP_TYPE_TERRAIN = 3;
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget;
    private boolean myLocationEnabled;

    public void stopAnimation() {
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Never throws; the SDK demands location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }
}
