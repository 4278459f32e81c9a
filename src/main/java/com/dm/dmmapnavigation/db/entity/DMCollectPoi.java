/*
 * Row model for a saved favourite place, persisted by DMCollectPoi_Table in the DMCollectPoi
 * table. It can be created empty, for the adapter to fill from a cursor, or copied from a DMPoi,
 * and converted back with toDMPoi. The adapter binds and loads each column only through these
 * getters and setters.
 */
package com.dm.dmmapnavigation.db.entity;

import com.dm.dmmapnavigation.db.tool.DBEntityConvert;
import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;

/**
 * 收藏的点，与DMPoi同列，存于DMCollectPoi表
 */
public class DMCollectPoi extends BaseModel implements Serializable {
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
     * Needed by DMCollectPoi_Table.newInstance, which creates an empty object for loadFromCursor
     * to fill.
     */
    public DMCollectPoi() {
    }

    /**
     * Copies every column but id and createDate, so the saved row gets its own id and time.
     */
    public DMCollectPoi(DMPoi poi) {
        this.uid = poi.getUid();
        this.name = poi.getName();
        this.province = poi.getProvince();
        this.city = poi.getCity();
        this.district = poi.getDistrict();
        this.addr = poi.getAddr();
        this.phoneNum = poi.getPhoneNum();
        this.shopHour = poi.getShopHour();
        this.remark = poi.getRemark();
        this.tag = poi.getTag();
        this.lat = poi.getLat();
        this.lon = poi.getLon();
        this.mapType = poi.getMapType();
        this.distance = poi.getDistance();
        this.stars = poi.getStars();
        this.price = poi.getPrice();
        this.isTips = poi.isTips();
        this.talkaboutUrl = poi.getTalkaboutUrl();
    }

    /**
     * Delegates the reverse mapping to DBEntityConvert.collectPoi2Poi.
     */
    public DMPoi toDMPoi() {
        return DBEntityConvert.collectPoi2Poi(this);
    }

    /**
     * 0 until the row is inserted; DMCollectPoi_Table.updateAutoIncrement then stores the
     * generated key here, and exists treats 0 or less as not saved.
     */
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
     * The uid column is UNIQUE ON CONFLICT FAIL, so inserting a second favourite with the same uid
     * fails instead of adding a duplicate.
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

    /**
     * Stored in a REAL column, as is lon.
     */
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

    /**
     * The DMPoi constructor leaves this at 0, so a caller that wants a creation time must set it
     * before saving.
     */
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

    /**
     * Stored as INTEGER 1 or 0; a missing or NULL column loads as false.
     */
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
