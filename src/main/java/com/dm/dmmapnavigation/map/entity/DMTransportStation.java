/*
 * Describes one stop on a transit line with its coordinate, name, address and uid; being
 * Serializable, a whole line with its stops can be passed as one object.
 */
package com.dm.dmmapnavigation.map.entity;

import java.io.Serializable;

/**
 * 线路上的站点
 */
public class DMTransportStation implements Serializable {
    /**
     * Null until set, so readers must check it before taking its latitude or longitude.
     */
    private DMLatLng latLng;
    private String name;
    private String address;
    private String uid;

    public DMTransportStation() {
    }

    public DMLatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(DMLatLng latLng) {
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
