/*
 * Keeps one frequently used route with the same fields as the saved-route record: end names and
 * coordinates, map engine code, route type, route JSON and creation time, plus a single city.
 * Being a DBFlow BaseModel gives it the inherited persistence methods, and Serializable lets a
 * record be put into an Intent or Bundle. Each property is a plain getter and setter without
 * checks.
 */
package com.dm.dmmapnavigation.db.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;

/**
 * 常用路线
 */
public class DMCommonRoute extends BaseModel implements Serializable {
    /**
     * 主键id
     */
    private long id;
    /**
     * 起点名称
     */
    private String enterName;
    /**
     * 终点名称
     */
    private String exitName;
    /**
     * 起点纬度
     */
    private double enterLat;
    /**
     * 起点经度
     */
    private double enterLon;
    /**
     * 终点纬度
     */
    private double exitLat;
    /**
     * 终点经度
     */
    private double exitLon;
    /**
     * 地图引擎
     */
    private int type;
    /**
     * 路线JSON
     */
    private String jsonData;
    /**
     * 路线类型
     */
    private int lineType;
    /**
     * 创建时间
     */
    private long createDate;
    /**
     * 城市
     */
    private String city;

    /**
     * Public and empty so the record can be instantiated first and filled through setters; until
     * then coordinates read 0.0 and strings read null.
     */
    public DMCommonRoute() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public double getEnterLat() {
        return enterLat;
    }

    public void setEnterLat(double enterLat) {
        this.enterLat = enterLat;
    }

    public double getEnterLon() {
        return enterLon;
    }

    public void setEnterLon(double enterLon) {
        this.enterLon = enterLon;
    }

    public double getExitLat() {
        return exitLat;
    }

    public void setExitLat(double exitLat) {
        this.exitLat = exitLat;
    }

    public double getExitLon() {
        return exitLon;
    }

    public void setExitLon(double exitLon) {
        this.exitLon = exitLon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJsonData() {
        return jsonData;
    }

    /**
     * Stored as given; nothing in this class parses or validates the route JSON.
     */
    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getCity() {
        return city;
    }

    /**
     * Only one city is kept here, whereas the saved and history route records name theirs as the
     * departure city.
     */
    public void setCity(String city) {
        this.city = city;
    }
}
