/*
 * One step of a route, itself a DMRouteItem so it carries its own endpoints, timing and type.
 * Steps form a tree through detail and otherWay, and a transit step can also hold a transport line
 * and a count of stations passed.
 */
package com.dm.dmmapnavigation.map.entity;

import java.io.Serializable;
import java.util.List;

public class DMRouteStep extends DMRouteItem implements Serializable {
    private int direction;    //路口转向
    private String transferName; //中转站名字
    /**
     * Sub-steps shown under this step, using the same type, so nesting can go to any depth.
     */
    private List<DMRouteStep> detail; //详情
    /**
     * Alternative steps that could replace this one.
     */
    private List<DMRouteStep> otherWay; //备选线路
    /**
     * Hides the inherited points field; no accessor is declared for it, so the inherited getPoints
     * and setPoints reach the superclass list, not this one.
     */
    private List<DMLatLng> points;

    private DMTransportLine transportLine;
    private int visitStationNum;//经过站点数量


    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public List<DMRouteStep> getDetail() {
        return detail;
    }

    public void setDetail(List<DMRouteStep> detail) {
        this.detail = detail;
    }

    public List<DMRouteStep> getOtherWay() {
        return otherWay;
    }

    public void setOtherWay(List<DMRouteStep> otherWay) {
        this.otherWay = otherWay;
    }

    public DMTransportLine getTransportLine() {
        return transportLine;
    }

    public void setTransportLine(DMTransportLine transportLine) {
        this.transportLine = transportLine;
    }

    public int getVisitStationNum() {
        return visitStationNum;
    }

    public void setVisitStationNum(int visitStationNum) {
        this.visitStationNum = visitStationNum;
    }
}
