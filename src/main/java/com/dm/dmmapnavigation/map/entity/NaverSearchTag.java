/*
 * Fixed set of place categories for NAVER searches. Each constant pairs a string resource id,
 * resolved for display, with a constant tag string that is returned unchanged.
 */
package com.dm.dmmapnavigation.map.entity;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.DMMapApplication;

/***
 * NAVER 支持的查询
 */
public enum NaverSearchTag {
    restaurant(R.string.search_string_restaurant, "음식점"),
    cafe(R.string.search_string_cafe, "카페"),
    pension(R.string.search_string_pension, "펜션"),
    emergency(R.string.search_string_emergency, "응급진료"),
    coupon(R.string.search_string_coupon, "쿠폰"),
    nOrder(R.string.search_string_n_order, "N주문"),
    mart(R.string.search_string_mart, "마트"),
    hairShop(R.string.search_string_hair_shop, "헤어샵"),
    hotel(R.string.search_string_hotel, "호텔"),
    camping(R.string.search_string_camping, "캠핑장"),
    motel(R.string.search_string_motel, "모텔"),
    gasStation(R.string.search_string_gas_station,"주유소"),
    parking(R.string.search_string_parking,"주차장"),
    pharmacy(R.string.search_string_pharmacy,"약국"),
    bank(R.string.search_string_bank,"은행"),
    hospital(R.string.search_string_hospital,"병원");

    private int itemId;
    private String tag;

    NaverSearchTag(int itemId, String tag) {
        this.itemId = itemId;
        this.tag = tag;
    }

    /**
     * Resolves the resource on each call through the application's current resources, so the text
     * follows the active locale. It reads the static DMMapApplication.application field, so it
     * only works once that field has been set.
     */
    public String getItem() {
        return DMMapApplication.application.getString(itemId);
    }

    public String getTag() {
        return tag;
    }
}
