/*
 * Gives each searchable place category one enum value that carries a display-string resource and
 * the category text each map search backend expects. Callers pick a constant and read the tag for
 * the engine in use, while getItem turns the resource id into the label shown to the user. AMap
 * and Google tags separate alternatives with "|", and Baidu tags use "$".
 */
package com.dm.dmmapnavigation.map.entity;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.DMMapApplication;

/**
 * 将地图中不同检索标签统一
 */
public enum SearchTag {


    /**
     * Arguments come in the order resource id, AMap tag, Baidu tag, Google tag, so for FOOD the
     * AMap tag is "餐饮服务" and the Baidu tag is "美食". A Google type may sit under more than one
     * constant, such as beauty_salon in MASSAGE and HAIRDRESSING.
     */
    FOOD(R.string.search_string_food, "餐饮服务", "美食", "restaurant|cafe|bakery"),//餐饮
    MARKET(R.string.search_string_market, "购物服务", "购物", "store|clothing_store|book_store|supermarket|electronics_store|furniture_store|jewelry_store|hardware_store|electrician"),//购物
    MASSAGE(R.string.search_sting_massage, "按摩|足疗|推拿", "按摩$推拿$足疗", "beauty_salon"),//按摩足疗

    BUS(R.string.search_string_bus, "公交车站|地铁站|轻轨站|长途汽车站|火车站|机场相关|班车站|港口码头", "公交车站$地铁站$火车站$长途汽车站$飞机场", "bus_station|light_rail_station|subway_station|train_station|taxi_stand|transit_station"),//交通
    HOTEL(R.string.search_string_hotel, "酒店|宾馆|旅馆|旅店|旅社", "酒店", "lodging"),//酒店
    BANK(R.string.search_string_bank, "银行|ATM", "银行$ATM", "bank|atm"),//银行

    HOSPITAL(R.string.search_string_hospital, "医疗保健服务", "医疗", "hospital|drugstore|pharmacy|dentist|doctor|physiotherapist"),//医院
    KTV(R.string.search_string_ktv, "KTV", "KTV", "night_club"),//KTV
    HAIRDRESSING(R.string.search_string_hairdressing, "美容|美发", "丽人", "hair_care|beauty_salon"),//美容美发

    SNACK(R.string.search_string_snack, "中餐厅|外国餐厅|快餐", "中餐厅$外国餐厅$小吃快餐店", "meal_delivery|meal_takeaway"),//快餐
    MAINTENANCE(R.string.search_string_maintenance, "维修站点", "维修点", "car_repair|electrician|plumber|locksmith|roofing_contractor"),//维修点
    COMPANY(R.string.search_string_company, "公司企业", "公司企业", "real_estate_agency|insurance_agency|lawyer|moving_company"),//公司企业

    SCHOOL(R.string.search_string_scholl, "学校", "教育培训", "primary_school|secondary_school|school|university"),//学校
    SCENIC(R.string.search_string_scenic, "风景名胜", "旅游景点", "tourist_attraction|museum|aquarium|zoo|park|cemetery|church|hindu_temple|mosque|synagogue"),//旅游景点
    SHOP(R.string.search_string_shop, "商场", "商场", "shopping_mall"),//商场

    /**
     * NEARBY joins many categories in one tag, so a single search under it covers the groups
     * listed separately above and several more.
     */
    NEARBY(R.string.search_string_nearby, "餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施|汽车服务|汽车销售|汽车维修|摩托车服务", "美食$休闲娱乐$生活服务$购物$酒店$交通设施$金融$公司企业$医疗$教育培训", "restaurant|store|bakery|cafe|night_club|movie_theater|park|lodging|bus_station|light_rail_station|subway_station|train_station|bank|atm|hospital|school");//附近

    private int itemId;
    //百度地图的搜索标签
    private String baiduSearchTag;
    //高德地图的搜索标签
    private String aMapSearchTag;
    //google搜索标签
    private String googleSearchTag;


    /**
     * Leaves googleSearchTag null, so getGoogleSearchTag returns null for any constant built this
     * way.
     */
    SearchTag(int itemId, String aMapSearchTag, String baiduSearchTag) {
        this.itemId = itemId;
        this.aMapSearchTag = aMapSearchTag;
        this.baiduSearchTag = baiduSearchTag;
    }

    SearchTag(int itemId, String aMapSearchTag, String baiduSearchTag, String googleSearchTag) {
        this.itemId = itemId;
        this.aMapSearchTag = aMapSearchTag;
        this.baiduSearchTag = baiduSearchTag;
        this.googleSearchTag = googleSearchTag;
    }

    public String getItem() {
        // Reads the static application field on every call, so that field must be set first, and
        // the label follows the current resource language.
        return DMMapApplication.application.getString(itemId);
    }

    public String getBaiduSearchTag() {
        return baiduSearchTag;
    }

    public String getAMapSearchTag() {
        return aMapSearchTag;
    }

    public String getGoogleSearchTag() {
        return googleSearchTag;
    }
}
