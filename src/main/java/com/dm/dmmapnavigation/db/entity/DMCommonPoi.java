/*
 * Keeps one frequently used place: a database id, a uid string, a name, a nickname, latitude and
 * longitude, the map engine code and a creation time. As a DBFlow BaseModel it inherits the
 * model's persistence methods. As a Serializable it can be passed whole between components. Every
 * property is a plain getter and setter with no checks.
 */
package com.dm.dmmapnavigation.db.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;

/**
 * 常用地点
 */
public class DMCommonPoi extends BaseModel implements Serializable {
    /**
     * 主键id
     */
    private long id;
    /**
     * 唯一uid
     */
    private String uid;
    /**
     * 名称
     */
    private String name;
    /**
     * 昵称
     */
    private String nick;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 地图引擎
     */
    private int type;
    /**
     * 创建时间
     */
    private long createDate;

    /**
     * Empty public constructor so the object can be built before its fields are set; until then
     * uid, name and nick are null and the numbers are 0.
     */
    public DMCommonPoi() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
