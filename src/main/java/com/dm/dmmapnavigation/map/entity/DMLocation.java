/*
 * Carries one location snapshot: a coordinate, speed, accuracy, the reverse-geocoded area and
 * address, a display name, a status text and a uid. Location helpers fill it piece by piece,
 * coordinates first and address later, so at any moment a field may still be null or 0. The Google
 * helper copies it through fastjson, which relies on the public no-argument constructor and the
 * getter and setter pairs.
 */
package com.dm.dmmapnavigation.map.entity;

import java.io.Serializable;

/**
 * 当前位置：坐标与逆地理编码得到的地址
 */
public class DMLocation implements Serializable {
    /**
     * 地图引擎
     */
    private int mapType;
    /**
     * 坐标
     */
    private DMLatLng location;
    /**
     * Filled from android.location.Location, where speed is in metres per second and accuracy is a
     * radius in metres.
     */
    private float speed;
    private float accuracy;
    private String city;
    private String province;
    private String district;
    private String address;
    /**
     * 显示与播报的地点名称
     */
    private String poiName;
    /**
     * 定位状态
     */
    private String status;
    /**
     * Can be null; the DMPoi constructor replaces null with an empty string.
     */
    private String uid;

    public DMLocation() {
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public DMLatLng getLocation() {
        return location;
    }

    public void setLocation(DMLatLng location) {
        this.location = location;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
