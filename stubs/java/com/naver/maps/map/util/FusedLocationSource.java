/*
 * Plain stand-in for the Naver Maps Android SDK (a map renderer, not rebuilt here): the map view is a
 * plain View and the NaverMap it hands over keeps what it is told.
 */
package com.naver.maps.map.util;

import android.app.Activity;

import com.naver.maps.map.LocationSource;

/**
 * No fixes here, unlike Naver.
 */
public class FusedLocationSource implements LocationSource {
    public FusedLocationSource(Activity activity, int permissionRequestCode) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
