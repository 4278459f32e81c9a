/*
 * Describes one transit line: its name, first and last departure times as text, fare, list of
 * stations and map type. It is Serializable, so serializing it also needs a Serializable list
 * holding Serializable stations, which DMTransportStation is.
 */
package com.dm.dmmapnavigation.map.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 公交线路
 */
public class DMTransportLine implements Serializable {
    private String name;
    /**
     * 首班车时间
     */
    private String startTime;
    /**
     * 末班车时间
     */
    private String endTime;
    /**
     * 票价
     */
    private double price;
    /**
     * The setter stores the given list itself without copying, so later changes to that list show
     * through this line; null until set.
     */
    private List<DMTransportStation> stationList;
    private int mapType;

    public DMTransportLine() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public List<DMTransportStation> getStationList() {
        return stationList;
    }

    public void setStationList(List<DMTransportStation> stationList) {
        this.stationList = stationList;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }
}
