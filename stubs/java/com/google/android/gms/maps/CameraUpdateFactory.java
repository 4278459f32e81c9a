/*
 * Plain stand-in for the Google Maps Android SDK of Play services (a map renderer, not rebuilt
 * here): the map view is a plain View and the GoogleMap it hands over keeps what it is told.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
    /**
     * Zoom is ignored here, unlike the Maps SDK.
     */
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target);
    }
}
