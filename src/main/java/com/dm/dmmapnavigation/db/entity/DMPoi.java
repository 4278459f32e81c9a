/*
 * Describes one place with name, uid, province, city, district, address, phone, opening hours,
 * remark, tag, coordinates, map type, distance, rating, price and two display extras. Besides the
 * empty constructor, a second one turns a DMLocation into a place. It copies only the name, uid,
 * area, address, coordinates and map type, so phone, hours, tag, distance, stars, price and the
 * tips flag keep their defaults. As a DBFlow BaseModel and Serializable it can be persisted and
 * passed between components. The remaining members are plain getters and setters.
 */
package com.dm.dmmapnavigation.db.entity;

import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;

/**
 * 数据库点表的实体，地图引擎返回的点与历史搜索记录
 */
public class DMPoi extends BaseModel implements Serializable {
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
     * 省
     */
    private String province;
    /**
     * 城市
     */
    private String city;
    /**
     * 区县
     */
    private String district;
    /**
     * 地址
     */
    private String addr;
    /**
     * 电话
     */
    private String phoneNum;
    /**
     * 营业时间
     */
    private String shopHour;
    /**
     * 备注
     */
    private String remark;
    /**
     * 标签
     */
    private String tag;
    /**
     * 纬度
     */
    private double lat;
    /**
     * 经度
     */
    private double lon;
    /**
     * 坐标系
     */
    private int mapType;
    /**
     * 创建时间
     */
    private long createDate;
    /**
     * 距离
     */
    private double distance;
    /**
     * 星级
     */
    private double stars;
    /**
     * 价格
     */
    private double price;
    /**
     * 是否是tips
     */
    private boolean isTips;
    /**
     * 口碑链接地址
     */
    private String talkaboutUrl;

    /**
     * Empty constructor for DBFlow and deserializers; every field stays at its default until set.
     */
    public DMPoi() {
    }

    /**
     * Wraps the current location as a POI, with the fields DBEntityConvert.location2Poi copies. A
     * location without uid gets an empty one, so comparing uids never meets null.
     */
    public DMPoi(DMLocation location) {
        // The location's engine ordinal goes into mapType, for example the GOOGLE ordinal that the
        // Google location helper sets.
        this.mapType = location.getMapType();
        // The display name may still be null, since the Google location helper sets it only after
        // a geocoding answer or a cached one.
        this.name = location.getPoiName();
        this.uid = location.getUid() == null ? "" : location.getUid();
        // Province, city and district are copied as they are and can be null for the same reason
        // as the name.
        this.city = location.getCity();
        this.province = location.getProvince();
        this.district = location.getDistrict();
        this.addr = location.getAddress();
        // Throws NullPointerException when the location has no coordinate yet, so pass only a
        // location that has received at least one fix.
        this.lat = location.getLocation().getLatitude();
        this.lon = location.getLocation().getLongitude();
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

    /**
     * Accepts null, unlike the location constructor, which turns a null uid into an empty string.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getShopHour() {
        return shopHour;
    }

    public void setShopHour(String shopHour) {
        this.shopHour = shopHour;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getStars() {
        return stars;
    }

    public void setStars(double stars) {
        this.stars = stars;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isTips() {
        return isTips;
    }

    public void setTips(boolean isTips) {
        this.isTips = isTips;
    }

    public String getTalkaboutUrl() {
        return talkaboutUrl;
    }

    public void setTalkaboutUrl(String talkaboutUrl) {
        this.talkaboutUrl = talkaboutUrl;
    }
}
