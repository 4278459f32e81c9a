/*
 * Route data shared by a whole route and by its steps; DMRouteLine and DMRouteStep both extend it.
 * It carries the map and route type codes, cost, duration, distance, display time, named start and
 * end points, and nested lists of path coordinates. Being a BaseListItem, it can be shown in
 * lists, and it is Serializable so it can be passed whole. Setters store values as given, with no
 * checks.
 */
package com.dm.dmmapnavigation.map.entity;

import com.dm.dmmapnavigation.ui.base.BaseListItem;
import com.google.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

public class DMRouteItem extends BaseListItem implements Serializable {
    /**
     * DBEntityConvert writes this into the type column of stored routes and tags rebuilt endpoints
     * with it.
     */
    private int mapType;    //地图类型
    /**
     * Stored as the lineType column when a route is saved.
     */
    private int dataType;       //路线类型

    private float price;           //价格
    private long duration;          //出行时长
    private double distance;   // 路程
    private String time; //总时间
    private String enterName; //起点名
    /**
     * DBEntityConvert reads its coordinates directly when saving a route, so it must be set before
     * a line is converted.
     */
    private DMLatLng enter;     //起点经纬度
    private String exitName;  //终点名
    private DMLatLng exit; //终点经纬度
    /**
     * The outer list groups separate coordinate runs; routes rebuilt from stored columns leave
     * this null.
     */
    private List<List<LatLng>> points;  //路线点集合

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public String getExitName() {
        return exitName;
    }

    public void setExitName(String exitName) {
        this.exitName = exitName;
    }

    public DMLatLng getEnter() {
        return enter;
    }

    public void setEnter(DMLatLng enter) {
        this.enter = enter;
    }

    public DMLatLng getExit() {
        return exit;
    }

    public void setExit(DMLatLng exit) {
        this.exit = exit;
    }

    public List<List<LatLng>> getPoints() {
        return points;
    }

    public void setPoints(List<List<LatLng>> points) {
        this.points = points;
    }
}
