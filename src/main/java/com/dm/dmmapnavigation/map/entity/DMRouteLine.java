/*
 * A complete route: the DMRouteItem summary plus a departure city and its top-level steps. It is
 * the object that DBEntityConvert serializes to JSON and restores for collected and common routes.
 */
package com.dm.dmmapnavigation.map.entity;

import java.io.Serializable;
import java.util.List;

public class DMRouteLine extends DMRouteItem implements Serializable {
    /**
     * Saved as startCity or city in stored route records.
     */
    private String departCity; //起点城市

    //一级item step列表
    private List<DMRouteStep> steps;

    public String getDepartCity() {
        return departCity;
    }

    public void setDepartCity(String departCity) {
        this.departCity = departCity;
    }

    public List<DMRouteStep> getSteps() {
        return steps;
    }

    public void setSteps(List<DMRouteStep> steps) {
        this.steps = steps;
    }

    /**
     * Only delegates to the superclass, so list content handling is unchanged.
     */
    @Override
    public void setContent(String content) {
        super.setContent(content);
    }
}
