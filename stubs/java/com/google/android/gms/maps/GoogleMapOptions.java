/*
 * Plain stand-in for the Google Maps Android SDK of Play services (a map renderer, not rebuilt
 * here): the map view is a plain View and the GoogleMap it hands over keeps what it is told.
 */
package com.google.android.gms.maps;

/**
 * Options are ignored here, unlike the SDK.
 */
public class GoogleMapOptions {
    public GoogleMapOptions mapType(int mapType) {
        return this;
    }

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions scrollGesturesEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions useViewLifecycleInFragment(boolean enabled) {
        return this;
    }

    public GoogleMapOptions compassEnabled(boolean enabled) {
        return this;
    }
}
