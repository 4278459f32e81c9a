/*
 * Names the POI search and route planning modes, with NONE_TYPE for none.
 */
package com.dm.dmmapnavigation.map.entity;

/**
 * poi 检索种类
 */
public enum SearchType {

    POI_NEARBY, POI_CITY, POI_AREA, POI_LOCATION, ROUTE_WALK, ROUTE_BUS, ROUTE_DRIVING, ROUTE_BIKE, NONE_TYPE,
}
