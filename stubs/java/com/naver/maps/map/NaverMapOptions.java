/*
 * Plain stand-in for the Naver Maps Android SDK (a map renderer, not rebuilt here): the map view is a
 * plain View and the NaverMap it hands over keeps what it is told.
 */
package com.naver.maps.map;

/**
 * Options are ignored, unlike Naver.
 */
public class NaverMapOptions {
    public NaverMapOptions mapType(NaverMap.MapType mapType) {
        return this;
    }

    public NaverMapOptions compassEnabled(boolean enabled) {
        return this;
    }

    public NaverMapOptions locationButtonEnabled(boolean enabled) {
        return this;
    }
}
