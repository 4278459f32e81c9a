/*
 * Plain stand-in for the Naver Maps Android SDK (a map renderer, not rebuilt here): the map view is a
 * plain View and the NaverMap it hands over keeps what it is told.
 */
package com.naver.maps.geometry;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
