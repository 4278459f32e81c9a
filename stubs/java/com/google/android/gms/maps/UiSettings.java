/*
 * Plain stand-in for the Google Maps Android SDK of Play services (a map renderer, not rebuilt
 * here): the map view is a plain View and the GoogleMap it hands over keeps what it is told.
 */
package com.google.android.gms.maps;

/**
 * Ignored here, unlike the SDK.
 */
public class UiSettings {
    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
