/*
 * Holds a latitude and longitude in degrees together with a map type code, and is Serializable so
 * it can travel inside other location records.
 */
package com.dm.dmmapnavigation.map.entity;

import java.io.Serializable;

/**
 * 经纬度坐标（WGS84，度）
 */
public class DMLatLng implements Serializable {
    private double latitude;
    private double longitude;
    /**
     * The two-argument constructor does not set it, so it stays 0 unless setMapType is called.
     */
    private int mapType;

    public DMLatLng() {
    }

    public DMLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }
}
