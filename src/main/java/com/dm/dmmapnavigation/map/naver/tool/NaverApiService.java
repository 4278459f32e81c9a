/*
 * Runs map web lookups for reverse geocoding, keyword and nearby place search, and walking or
 * driving routes, and hands turn-by-turn navigation to an installed map app. Each public query
 * method builds its URL or query string on the caller's thread. Inside an RxJava Observable it
 * then calls the blocking request helper on the io scheduler and parses the JSON with fastjson
 * into Address, DMPoi or DMRouteLine objects. It delivers at most one result to the observer on
 * the Android main thread, and any exception during the request or parsing goes to onError. route
 * passes each option's route array to parseRouteItem, and navigateToDestination calls
 * checkInstallNaver before launching the app.
 */
package com.dm.dmmapnavigation.map.naver.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.application.DMMapApplication;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.entity.DMRouteLine;
import com.dm.dmmapnavigation.map.entity.DMRouteStep;
import com.dm.dmmapnavigation.map.entity.QueryResponse;
import com.dm.dmmapnavigation.map.entity.RouteType;
import com.dm.dmmapnavigation.map.tool.DMPoiUtil;
import com.dm.dmmapnavigation.ui.tool.DialogUtil;
import com.dm.dmmapnavigation.ui.tool.ToastUtil;
import com.google.maps.model.LatLng;
import com.google.maps.model.TravelMode;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds only static members; calls share nothing but the constants below, so they can run
 * concurrently.
 */
public class NaverApiService {

    /**
     * Tag for the URL and response-body logging in request; geoRequest logs its result under a
     * separate tag.
     */
    private static final String TAG = "NaverApiService";
    /**
     * Sent with APP_ID as gateway headers by request on every call, including the map-site
     * searches that pass a referer.
     */
    public final static String APP_KEY = "YOUR_NAVER_CLIENT_SECRET";
    private static final String APP_ID = "YOUR_NAVER_CLIENT_ID";
    /**
     * Base for the API paths below; the "naver.api.url" system property overrides the default,
     * read once when the class loads.
     */
    private static final String DOMAIN = System.getProperty("naver.api.url", "https://naveropenapi.apigw.ntruss.com");
    /**
     * 根据地址检索坐标
     */
    public static final String GEOCODE = "/map-geocode/v2/geocode";
    /**
     * 通过经纬度坐标获取所属行政区域信息
     */
    public static final String GC = "/map-reversegeocode/v2/gc";
    /**
     * Used by route for every travel mode; walking and bicycling differ from driving only in the
     * option parameter.
     */
    public static final String ROUTE = "/map-direction/v1/driving";
    private static final boolean test = false;

    /**
     * Passed by the three map-site searches; a non-empty referer also makes request treat the
     * query as the complete URL instead of appending it to DOMAIN.
     */
    private static final String SEARCH_REFERER = "https://map.naver.com/p/search/Bundang-gu?c=15.00,0,0,0,dh";
    /**
     * Like DOMAIN, the "naver.map.url" system property can replace this at class load.
     */
    private static final String MAP_DOMAIN = System.getProperty("naver.map.url", "https://map.naver.com");
    /**
     * MessageFormat template: {0} is the encoded query, {1} longitude and {2} latitude joined by
     * an encoded semicolon (%3B), and {3} the page number.
     */
    private static final String SEARCH_NEARBY_BY_QUERY_DOMAIN = MAP_DOMAIN + "/p/api/search/allSearch?query={0}&type=all&searchCoord={1}%3B{2}&page={3}";
    /**
     * limit -> 개수
     * offset -> 시작 위치
     */
    private static final String SEARCH_NEARBY_DOMAIN = MAP_DOMAIN + "/p/api/smart-around/places?searchCoord={0}%3B{1}&limit=30&offset={2}";
    /**
     * {0} is the encoded query, {1} latitude and {2} longitude; latitude comes first here, unlike
     * in the two nearby templates.
     */
    private static final String SEARCH_DOMAIN = MAP_DOMAIN + "/p/api/search/instant-search?query={0}&coords={1},{2}";
    /**
     * 请求超时时间
     */
    private static final long timeout = 300;

    /**
     * 逆地址请求（地址检索，定位逆地址、查询具体地址信息）
     *
     * @param lat
     * @param lon
     */
    public static void geoRequest(double lat, double lon, Observer<Address> observer) {
        // Longitude goes first: lat 37.5 and lon 127.0 give "127.0,37.5", which the encoding below
        // turns into "127.0%2C37.5".
        String coord = lon + "," + lat;
        String sourceCRS = "EPSG:4326";
        String orders = "addr";
        try {
            /**
             * 将URL 编码为x-www-form-urlencoded format。 encode(String url, String enc)
             * 此方法的参数有两个：第一个表示需要编码的内容，第二个表示指定的编码字符集（如：UTF-8等）；该方法返回经过编码后的字符串
             */
            coord = URLEncoder.encode(coord, "UTF-8");
            orders = URLEncoder.encode(orders, "UTF-8");
            // "EPSG:4326" becomes "EPSG%3A4326". UTF-8 is a charset every Java platform must
            // support, so the catch only logs.
            sourceCRS = URLEncoder.encode(sourceCRS, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Built once before subscription and captured by the lambda; output=json is what lets
        // fastjson parse the reply below.
        String params = "coords=" + coord + "&sourcecrs=" + sourceCRS + "&output=json&orders=" + orders;

        // subscribeOn(Schedulers.io()) moves the blocking network call in request off the main
        // thread; observeOn brings the result back to it.
        Observable.<Address>create(emitter -> {
            try {
                String responseJson = request(GC, params);
                Log.d("NaverMapGetLocationInfoHelper", "当前逆地理编码结果为：" + responseJson);
                JSONObject jsonObject = JSONObject.parseObject(responseJson);
                JSONObject status = jsonObject.getJSONObject("status");
                // getInteger returns an Integer that is unboxed here, so a missing status object
                // or code throws and the catch turns it into onError.
                int statusCode = status.getInteger("code");
                if (statusCode != 0) {
                    throw new Exception("request failed");
                }
                JSONArray results = jsonObject.getJSONArray("results");
                // An empty results array fails the call instead of emitting an Address with no
                // region data.
                if (results.isEmpty()) {
                    throw new Exception("request failed");
                }
                JSONObject address = results.getJSONObject(0);
                // Each level tolerates a missing parent, so an absent region or area object leaves
                // the matching Address field null instead of throwing.
                JSONObject region = address == null ? null : address.getJSONObject("region");
                JSONObject area1 = region == null ? null : region.getJSONObject("area1");
                JSONObject area2 = region == null ? null : region.getJSONObject("area2");
                JSONObject area3 = region == null ? null : region.getJSONObject("area3");
                JSONObject area4 = region == null ? null : region.getJSONObject("area4");

                String area4Name = area4 == null ? null : area4.getString("name");
                JSONObject landData = address == null ? null : address.getJSONObject("land");
                // area4 没有名称时使用 addition0
                if (TextUtils.isEmpty(area4Name)) {
                    // First fallback when area4 has no name is land.addition0.value; for example,
                    // an empty area4 name and an addition0 value of "X" give area4Name "X".
                    JSONObject addition0 = landData == null ? null : landData.getJSONObject("addition0");
                    if (addition0 == null) {
                        area4Name = null;
                    } else {
                        area4Name = addition0.getString("value");
                    }
                }
                // Locale.KOREAN only tags the Address; the latitude and longitude set next are the
                // caller's inputs, not coordinates returned by the service.
                Address addressResult = new Address(Locale.KOREAN);
                addressResult.setLatitude(lat);
                addressResult.setLongitude(lon);
                addressResult.setAdminArea(area1 == null ? null : area1.getString("name"));
                addressResult.setLocality(area2 == null ? null : area2.getString("name"));
                addressResult.setSubLocality(area3 == null ? null : area3.getString("name"));
                // Second fallback reuses the area3 (sub-locality) name, so the feature name and
                // thoroughfare are null only when area4, addition0 and area3 all give nothing.
                if (TextUtils.isEmpty(area4Name)) {
                    area4Name = addressResult.getSubLocality();
                }
                addressResult.setFeatureName(area4Name);
                addressResult.setThoroughfare(area4Name);

                emitter.onNext(addressResult);
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//在主线程接收结果
                .subscribe(observer);
    }

    /**
     * geocode 근처 검색
     */
    public static void searchByKeyword(double lat, double lon, String keyword, int page, Observer<QueryResponse<DMPoi>> observer) {
        // The comma is pre-encoded as %2C because params is never passed through an encoder;
        // longitude comes before latitude.
        String coord = lon + "%2C" + lat;
        // URLEncoder.encode without a charset uses the platform default encoding; count=20 matches
        // the pageSize of 20 set on the response below.
        String params = "query=" + URLEncoder.encode(keyword) + "&coordinate=" + coord + "&page=" + page + "&language=kor&count=" + 20;
        Observable.<QueryResponse<DMPoi>>create(emitter -> {
            try {
                // No referer is passed, so request fetches DOMAIN + GEOCODE + "?" + params.
                String responseJson = request(GEOCODE, params);
                JSONObject jsonObject = JSONObject.parseObject(responseJson);
                String status = jsonObject.getString("status");
                // Success here is the string status "OK", unlike the numeric status code that
                // geoRequest checks.
                if (!"OK".equals(status)) {
                    throw new Exception("request failed");
                }
                JSONObject metaInfo = jsonObject.getJSONObject("meta");
                JSONArray addressArray = jsonObject.getJSONArray("address");
                if (addressArray.isEmpty()) {
                    throw new Exception("request failed");
                }
                // A missing meta gives a total of 0; page and pageSize come from the caller's
                // argument and the fixed count, not from the reply.
                int total = metaInfo == null ? 0 : metaInfo.getInteger("totalCount");
                QueryResponse response = new QueryResponse();
                response.setTotal(total);
                response.setPage(page);
                response.setPageSize(20);
                List<DMPoi> items = new ArrayList<>();
                for (JSONObject address : addressArray.toJavaList(JSONObject.class)) {
                    DMPoi dmPoi = new DMPoi();
                    String addr = address.getString("roadAddress");
                    String xStr = address.getString("x");
                    String yStr = address.getString("y");
                    // getDoubleValue yields 0 when distance is absent; unlike the map-site
                    // searches, this value is stored without scaling.
                    double distance = address.getDoubleValue("distance");
                    // 주소 정보
                    JSONArray addressElementArray = address.getJSONArray("addressElements");
                    if (addressElementArray != null && !addressElementArray.isEmpty()) {
                        for (JSONObject addressElement : addressElementArray.toJavaList(JSONObject.class)) {
                            String addrKey = addressElement.getString("types");
                            String addrValue = addressElement.getString("longName");
                            if (TextUtils.isEmpty(addrValue)) {
                                continue;
                            }
                            // Types not listed in the switch keep -1.
                            int addrKeyCode = -1;
                            switch (addrKey) {
                                case "SIDO":
                                    addrKeyCode = 0;
                                    break;
                                case "SIGUGUN":
                                    addrKeyCode = 1;
                                    break;
                                case "DONGMYUN":
                                    addrKeyCode = 2;
                                    break;
                                case "RI":
                                    addrKeyCode = 3;
                                    break;
                                case "ROAD_NAME":
                                    addrKeyCode = 4;
                                    break;
                                case "BUILDING_NAME":
                                    addrKeyCode = 5;
                                    break;
                                case "ZONE_CODE":
                                    addrKeyCode = 6;
                                    break;
                                case "IS_ROAD_ADDRESS":
                                    addrKeyCode = 7;
                                    break;
                                case "BUILDING_CODE":
                                    addrKeyCode = 8;
                                    break;
                                case "APARTMENT":
                                    addrKeyCode = 9;
                                    break;
                            }
                            // Only SIDO elements (code 0) set the name; every other type is
                            // skipped. When several SIDO elements occur, the last one wins, and
                            // with none the name stays unset.
                            if (addrKeyCode != 0) {
                                continue;
                            }
                            dmPoi.setName(addrValue);
                        }
                    }
                    dmPoi.setMapType(AppLocalData.MAP_ENGINE_VALUE.NAVER.ordinal());
                    // Double.parseDouble throws on a missing or non-numeric x or y, which fails
                    // the whole page through onError instead of skipping that entry.
                    dmPoi.setLat(Double.parseDouble(yStr));
                    dmPoi.setLon(Double.parseDouble(xStr));
                    dmPoi.setDistance(distance);
                    // Entries from this search carry no place id, so every uid is the fixed "0".
                    dmPoi.setUid("0");
                    dmPoi.setAddr(addr);
                    items.add(dmPoi);
                }
                response.setItems(items);
                emitter.onNext(response);
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * POI 근처 검색
     */
    public static void searchByPoi(double lat, double lon, String keyword, int page, Observer<QueryResponse<DMPoi>> observer) {
        // The coordinates go in as strings, which MessageFormat neither rounds nor groups.
        String searchUrl = MessageFormat.format(SEARCH_DOMAIN, URLEncoder.encode(keyword), String.valueOf(lat), String.valueOf(lon));
        Observable.<QueryResponse<DMPoi>>create(emitter -> {
            try {
                // The referer puts request into full-URL mode, so GEOCODE is ignored and searchUrl
                // is fetched as it stands against MAP_DOMAIN.
                String responseJson = request(GEOCODE, searchUrl, SEARCH_REFERER);
                JSONObject jsonObject = JSONObject.parseObject(responseJson);
                JSONObject metaInfo = jsonObject.getJSONObject("meta");
                // A missing meta, or an empty "all" array below, fails the call instead of
                // emitting an empty page.
                if (metaInfo == null) {
                    throw new Exception("request failed");
                }
                JSONArray jsonArray = jsonObject.getJSONArray("all");
                if (jsonArray.isEmpty()) {
                    throw new Exception("request failed");
                }

                // No total is set on this response, and pageSize 10 is fixed rather than read from
                // the reply.
                QueryResponse response = new QueryResponse();
                response.setPage(page);
                response.setPageSize(10);
                List<DMPoi> items = new ArrayList<>();
                for (JSONObject item : jsonArray.toJavaList(JSONObject.class)) {
                    JSONObject place = item.getJSONObject("place");
                    // Entries in "all" without a place object are skipped, so items can be shorter
                    // than the array and can even be empty.
                    if (place == null) {
                        continue;
                    }
                    DMPoi dmPoi = new DMPoi();
                    String addr = place.getString("roadAddress");
                    String xStr = place.getString("x");
                    String yStr = place.getString("y");
                    dmPoi.setName(place.getString("title"));
                    dmPoi.setMapType(AppLocalData.MAP_ENGINE_VALUE.NAVER.ordinal());
                    dmPoi.setLat(Double.parseDouble(yStr));
                    dmPoi.setLon(Double.parseDouble(xStr));
                    // 거리 km
                    double distance = place.getDoubleValue("dist") * 1000;
                    dmPoi.setDistance(distance);
                    // uid is the service's place id, unlike the fixed "0" of searchByKeyword.
                    dmPoi.setUid(place.getString("id"));
                    dmPoi.setAddr(addr);
                    items.add(dmPoi);
                }
                response.setItems(items);
                emitter.onNext(response);
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 주변 검색
     *
     * @param lat
     * @param lon
     * @param page 페이지
     */
    public static void nearby(double lat, double lon, int page, Observer<QueryResponse<DMPoi>> observer) {
        // offset = (page - 1) * 30 lines up with limit=30 in the template: page 1 gives offset 0
        // and page 3 gives 60. Longitude is passed before latitude.
        String searchUrl = MessageFormat.format(SEARCH_NEARBY_DOMAIN, String.valueOf(lon), String.valueOf(lat), String.valueOf(((page - 1) * 30)));
        Observable.<QueryResponse<DMPoi>>create(emitter -> {
            try {
                // Full-URL request through the referer, as in searchByPoi.
                String responseJson = request(GEOCODE, searchUrl, SEARCH_REFERER);
                JSONObject jsonObject = JSONObject.parseObject(responseJson);
                JSONObject results = jsonObject.getJSONObject("result");
                JSONObject metaInfo = results == null ? null : results.getJSONObject("meta");
                // Created before the checks so that the early returns below can emit it empty.
                QueryResponse response = new QueryResponse<>();
                // Unlike the other searches, a missing meta is not an error. The observer gets a
                // QueryResponse with no items, page, size or total set, followed by completion; an
                // empty list below is handled the same way.
                if (metaInfo == null) {
                    emitter.onNext(response);
                    emitter.onComplete();
                    return;
                }
                JSONArray listArray = results.getJSONArray("list");
                if (listArray.isEmpty()) {
                    emitter.onNext(response);
                    emitter.onComplete();
                    return;
                }

                // getIntValue gives 0 when totalCount is absent.
                int total = metaInfo.getIntValue("totalCount");
                response.setPage(page);
                response.setPageSize(30);
                response.setTotal(total);

                List<DMPoi> items = new ArrayList<>();
                for (JSONObject place : listArray.toJavaList(JSONObject.class)) {
                    DMPoi dmPoi = new DMPoi();
                    String addr = place.getString("roadAddress");
                    String xStr = place.getString("x");
                    String yStr = place.getString("y");
                    dmPoi.setName(place.getString("name"));
                    dmPoi.setMapType(AppLocalData.MAP_ENGINE_VALUE.NAVER.ordinal());
                    dmPoi.setLat(Double.parseDouble(yStr));
                    dmPoi.setLon(Double.parseDouble(xStr));
                    // 거리 km
                    double distance = place.getDoubleValue("distance") * 1000;
                    dmPoi.setDistance(distance);
                    dmPoi.setUid(place.getString("id"));
                    dmPoi.setAddr(addr);

                    // 비고
                    dmPoi.setRemark(place.getString("description"));
                    // 가격
                    dmPoi.setPrice(place.getDouble("averagePrice"));
                    // 태그
                    dmPoi.setTag(place.getString("labelTheme"));
                    // Remark, price and tag are filled only by this search; fastjson's getDouble
                    // returns null rather than 0 when averagePrice is absent.
                    items.add(dmPoi);
                }
                response.setItems(items);
                emitter.onNext(response);
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 주변 검색 검색어 이용
     *
     * @param poiName
     * @param lat     lat
     * @param lon     lon
     * @param page    페이지
     */
    public static void nearbyBySearch(String poiName, double lat, double lon, int page, Observer<QueryResponse<DMPoi>> observer) {
        // page is passed as an int, so MessageFormat formats it as a number in the default locale,
        // and 1234 would become "1,234" with grouping. The coordinates are strings and pass
        // through unchanged; longitude comes before latitude.
        String searchUrl = MessageFormat.format(SEARCH_NEARBY_BY_QUERY_DOMAIN, URLEncoder.encode(poiName), String.valueOf(lon), String.valueOf(lat), page);
        Observable.<QueryResponse<DMPoi>>create(emitter -> {
            try {

                // Full-URL request through the referer; GEOCODE is not used.
                String responseJson = request(GEOCODE, searchUrl, SEARCH_REFERER);
                JSONObject jsonObject = JSONObject.parseObject(responseJson);
                JSONObject resultInfo = jsonObject.getJSONObject("result");
                // In this response the metadata key is metaInfo, not meta as in the other
                // searches.
                JSONObject metaInfo = resultInfo == null ? null : resultInfo.getJSONObject("metaInfo");
                // A missing result, metaInfo or place object fails the call.
                if (metaInfo == null) {
                    throw new Exception("request failed");
                }
                JSONObject placeResult = resultInfo.getJSONObject("place");
                if (placeResult == null) {
                    throw new Exception("request failed");
                }
                QueryResponse response = new QueryResponse();
                // The total comes from the place section, not from metaInfo.
                int total = placeResult.getIntValue("totalCount");
                response.setPage(page);
                response.setPageSize(10);
                response.setTotal(total);

                JSONArray listArray = placeResult.getJSONArray("list");
                // An empty list fails with an error, even though page and total were already set
                // on the response that is then discarded.
                if (listArray.isEmpty()) {
                    throw new Exception("request failed");
                }
                List<DMPoi> items = new ArrayList<>();
                for (JSONObject place : listArray.toJavaList(JSONObject.class)) {
                    DMPoi dmPoi = new DMPoi();
                    String addr = place.getString("roadAddress");
                    String xStr = place.getString("x");
                    String yStr = place.getString("y");
                    dmPoi.setName(place.getString("name"));
                    dmPoi.setMapType(AppLocalData.MAP_ENGINE_VALUE.NAVER.ordinal());
                    dmPoi.setLat(Double.parseDouble(yStr));
                    dmPoi.setLon(Double.parseDouble(xStr));
                    // 거리 km
                    double distance = place.getDoubleValue("distance") * 1000;
                    dmPoi.setDistance(distance);
                    dmPoi.setUid(place.getString("id"));
                    dmPoi.setAddr(addr);

                    // 비고
                    dmPoi.setRemark(place.getString("menuInfo"));
                    // 전화번호
                    dmPoi.setPhoneNum(place.getString("tel"));
                    // This search fills the remark from menuInfo and the phone number from tel,
                    // where nearby uses description, price and tag.
                    items.add(dmPoi);
                }
                response.setItems(items);
                emitter.onNext(response);
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Takes the destination first, then the origin. One call returns routes grouped by option key.
     * Every group present is flattened into one list in the fixed order traavoidcaronly,
     * tracomfort, traoptimal, trafast, whatever order the option string lists them in.
     */
    public static void route(LatLng end, LatLng start, TravelMode mode, Observer<List<DMRouteLine>> observer) {

        // Longitude first with a pre-encoded comma: a start at lat 37.5, lng 127.0 becomes
        // "127.0%2C37.5".
        String startStr = start.lng + "%2C" + start.lat;
        String endStr = end.lng + "%2C" + end.lat;
        // traoptimal -> 권장 경로
        // traavoidtoll -> 유료 도로 제외
        // traavoidcaronly -> 승용차 전용 도로 제외
        String option = mode == TravelMode.WALKING || mode == TravelMode.BICYCLING ? "traavoidcaronly" : "trafast%3atraoptimal%3atracomfort";
        String params = "start=" + startStr + "&goal=" + endStr + "&option=" + option + "&lang=ko";
        Observable.<List<DMRouteLine>>create(emitter -> {
            try {
                // Two-argument request, so the URL is DOMAIN + ROUTE + "?" + params.
                String responseJson = request(ROUTE, params);
                JSONObject jsonObject = JSONObject.parseObject(responseJson);
                // getIntValue returns 0 when code is absent, so a missing code counts as success.
                // A non-zero code turns the service's message into the exception text passed to
                // onError.
                int statusCode = jsonObject.getIntValue("code");
                if (statusCode != 0) {
                    throw new Exception(jsonObject.getString("message"));
                }
                JSONObject routeObject = jsonObject.getJSONObject("route");
                if (routeObject == null) {
                    throw new Exception("request failed");
                }
                List<DMRouteLine> list = new ArrayList<>();
                // Each block runs only for a key present in the reply; parseRouteItem already
                // returns an empty list for an empty array, so the isEmpty checks only skip a
                // no-op addAll.
                if (routeObject.containsKey("traavoidcaronly")) {
                    // 승용차 전용 도로 제외
                    JSONArray array = routeObject.getJSONArray("traavoidcaronly");
                    List<DMRouteLine> routeLines = parseRouteItem(mode, array);
                    if (!routeLines.isEmpty()) {
                        list.addAll(routeLines);
                    }
                }
                if (routeObject.containsKey("tracomfort")) {
                    JSONArray array = routeObject.getJSONArray("tracomfort");
                    List<DMRouteLine> routeLines = parseRouteItem(mode, array);
                    if (!routeLines.isEmpty()) {
                        list.addAll(routeLines);
                    }
                }
                if (routeObject.containsKey("traoptimal")) {
                    // 권장 경로
                    JSONArray array = routeObject.getJSONArray("traoptimal");
                    List<DMRouteLine> routeLines = parseRouteItem(mode, array);
                    if (!routeLines.isEmpty()) {
                        list.addAll(routeLines);
                    }
                }
                if (routeObject.containsKey("trafast")) {
                    // 빠른 경로
                    JSONArray array = routeObject.getJSONArray("trafast");
                    List<DMRouteLine> routeLines = parseRouteItem(mode, array);
                    if (!routeLines.isEmpty()) {
                        list.addAll(routeLines);
                    }
                }
                // An empty list is emitted as a normal result when none of the four keys appears.
                emitter.onNext(list);
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);


    }

    /**
     * Turns each route object of one option into a DMRouteLine, with one DMRouteStep per guide
     * entry, and returns them in array order.
     */
    private static List<DMRouteLine> parseRouteItem(TravelMode mode, JSONArray array) {
        List<DMRouteLine> list = new ArrayList<>();
        if (array.isEmpty()) {
            return list;
        }

        List<JSONObject> routeArray = array.toJavaList(JSONObject.class);
        for (JSONObject routeItem : routeArray) {

            JSONArray guideArray = routeItem.getJSONArray("guide");
            // Routes with no guide entries are dropped, so every returned line has at least one
            // step.
            if (guideArray.isEmpty()) {
                continue;
            }

            DMRouteLine line = new DMRouteLine();
            // DRIVING maps to LINE_DRIVING and TRANSIT to LINE_BUS; every other mode, BICYCLING
            // included, maps to LINE_WALK.
            switch (mode) {
                case DRIVING:
                    line.setDataType(RouteType.LINE_DRIVING.ordinal());
                    break;
                case TRANSIT:
                    line.setDataType(RouteType.LINE_BUS.ordinal());
                    break;
                default:
                    // 默认
                    line.setDataType(RouteType.LINE_WALK.ordinal());
                    break;
            }
            line.setMapType(AppLocalData.MAP_ENGINE_VALUE.NAVER.ordinal());

            List<DMRouteStep> steps = new ArrayList<>();
            List<JSONObject> guideList = guideArray.toJavaList(JSONObject.class);
            for (JSONObject guide : guideList) {
                DMRouteStep step = new DMRouteStep();
                step.setMapType(AppLocalData.MAP_ENGINE_VALUE.NAVER.ordinal());
                // The default label serves DRIVING and TRANSIT, while WALKING and BICYCLING
                // replace it. Any other mode keeps the default label and leaves the step data type
                // unset.
                String travelModeStr = DMMapApplication.application.getString(R.string.string_parse_route_xs);
                switch (mode) {
                    case DRIVING:
                        step.setDataType(RouteType.STEP_DRIVING.ordinal());
                        break;
                    case TRANSIT:
                        step.setDataType(RouteType.STEP_BUS.ordinal());
                        break;
                    case WALKING:
                        travelModeStr = DMMapApplication.application.getString(R.string.string_parse_route_bx);
                        step.setDataType(RouteType.STEP_WALK.ordinal());
                        break;
                    case BICYCLING:
                        travelModeStr = DMMapApplication.application.getString(R.string.string_parse_route_qx);
                        step.setDataType(RouteType.STEP_BIKE.ordinal());
                        break;
                }
                // Distance is stored as given; duration is divided by 1000 with integer division,
                // so 65900 becomes 65.
                step.setDistance(guide.getDoubleValue("distance"));
                step.setDuration(guide.getIntValue("duration") / 1000);
                step.setContent(guide.getString("instructions"));
                // Fills the format resource with the mode label, the formatted distance and the
                // formatted duration; Locale.CHINA fixes how format renders numbers, whatever the
                // device locale.
                step.setDescription(String.format(Locale.CHINA, DMMapApplication.application.getString(R.string.string_parse_route_dy_format), travelModeStr, DMPoiUtil.formatDistance(step.getDistance()), DMPoiUtil.formatDuration((int) step.getDuration())));
                steps.add(step);
            }
            // Without a summary, the line's distance, duration and price keep whatever values
            // DMRouteLine starts with, and the summary text below still formats them.
            JSONObject summary = routeItem.getJSONObject("summary");
            StringBuilder summaryStr = new StringBuilder();
            if (summary != null) {
                double distance = summary.getDoubleValue("distance");
                line.setDistance(distance);
                // Same integer division as the steps; a missing tollFare gives a price of 0.
                int duration = summary.getIntValue("duration") / 1000;
                line.setDuration(duration);
                int price = summary.getIntValue("tollFare");
                line.setPrice(price);
            }
            // The count is the number of guide entries; 12 guides give "12" followed by the
            // resource suffix.
            String stepCountStr = steps.size() + DMMapApplication.application.getString(R.string.string_route_lk);
            // Summary order: formatted duration, a resource separator, the step count, another
            // resource string, then the formatted distance.
            summaryStr.append(DMPoiUtil.formatDuration((int) line.getDuration())).append(DMMapApplication.application.getString(R.string.string_route_s_gong)).append(stepCountStr).append(DMMapApplication.application.getString(R.string.string_route_s_qc)).append(DMPoiUtil.formatDistance(line.getDistance()));
            JSONArray sectionArray = routeItem.getJSONArray("section");
            StringBuilder sub = new StringBuilder();
            if (!sectionArray.isEmpty()) {
                List<JSONObject> sectionList = sectionArray.toJavaList(JSONObject.class);
                // Section names are joined with commas and the trailing comma is removed
                // afterwards; sections "A" and "B" yield "A,B".
                for (JSONObject section : sectionList) {
                    String name = section.getString("name");
                    sub.append(name).append(",");
                }
                if (sub.length() > 0) {
                    sub.deleteCharAt(sub.length() - 1);
                }
            }
            // The section part, after its own resource prefix, is added only when at least one
            // section contributed text.
            if (sub.length() > 0) {
                summaryStr.append(DMMapApplication.application.getString(R.string.string_route_s_tj)).append(sub);
            }
            line.setContent(summaryStr.toString());
            line.setSteps(steps);
            list.add(line);
        }
        return list;
    }


    /**
     * API 요청
     *
     * @param path  주소
     * @param query 파라미터
     * @throws Exception
     */
    private static String request(String path, String query) throws Exception {
        // The two-argument form always passes a null referer, so the URL is built from DOMAIN and
        // path.
        return request(path, query, null);
    }

    /**
     * API 요청 (referer 가 있으면 query 를 전체 URL 로 사용)
     *
     * @param path  주소
     * @param query 파라미터
     * @throws Exception
     */
    private static String request(String path, String query, String referer) throws Exception {
        // Each call builds a fresh OkHttpClient, so no connection pool is shared between calls.
        // The 300 s connect, read and write timeouts cap how long the io thread can block.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);

        // Both gateway key headers go on every request, including the full-URL map-site searches.
        Request.Builder okHttpBuilder = new Request.Builder()
                .header("x-ncp-apigw-api-key-id", APP_ID)
                .header("x-ncp-apigw-api-key", APP_KEY)
                .get();

        if (!TextUtils.isEmpty(referer)) {
            okHttpBuilder.header("referer", referer);
        }
        // Same condition as the check above, negated: with a referer, query is already the full
        // URL and path is ignored; without one, query becomes DOMAIN + path + "?" + query.
        if (TextUtils.isEmpty(referer)) {
            query = DOMAIN + path + "?" + query;
        }

        Log.d(TAG, "request: " + query);
        Request request = okHttpBuilder.url(query)
                .build();
        // execute() blocks the calling thread until a response or a timeout, which is why every
        // caller runs it inside an Observable on Schedulers.io().
        Response response = builder.build().newCall(request).execute();

        // A non-2xx response is closed to release its connection before throwing; the exception
        // text does not carry the HTTP code.
        if (!response.isSuccessful()) {
            response.close();
            throw new Exception("request failed");
        }
        // string() reads the whole body into memory and closes it; requireNonNull turns a missing
        // body into a NullPointerException that callers pass to onError.
        String result = Objects.requireNonNull(response.body()).string();
        Log.d(TAG, "request: " + result);
        return result;
    }


    /**
     * 请求前先检查是否已安装naver应用
     *
     * @return 是否安装naver
     */
    public static boolean checkInstallNaver(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = "com.nhn.android.nmap";
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; it returns
            // normally when the package is installed.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On absence, shows an OK/Cancel dialog in which OK opens the store listing for the
            // package and Cancel dismisses it. The method returns false at once, without waiting
            // for the choice.
            DialogUtil.okCancelDialogBuilder(context,
                    "",
                    context.getString(R.string.naver_install_tips),
                    (dialog, which) -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.nhn.android.nmap"))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    },
                    (dialog, which) -> dialog.dismiss()).show();
            return false;
        }
    }


    /**
     * 路线导航
     *
     * @param activity 上下文
     * @param start    起点
     * @param end      终点
     */
    public static void navigateToDestination(Context activity, DMPoi start, DMPoi end, int routeType) {
        // Returns without navigating when the app is missing; checkInstallNaver has already shown
        // the install prompt.
        if (!checkInstallNaver(activity)) {
            return;
        }


        String sn = "&sname=" + activity.getString(R.string.start_poi);

        // routeType is a RouteType ordinal; a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        RouteType type = RouteType.values()[routeType];
        // Walking is the default for LINE_WALK and for any type the switch does not list, such as
        // the step types.
        String param = "route/walk";
        switch (type) {
            case LINE_DRIVING:
                param = "route/car";
                break;
            case LINE_BUS:
                param = "route/pub";
                break;
            case LINE_BIKE:
                param = "route/bicycle";
                break;
        }
        String endName = end.getName();
        // A null or empty destination name is replaced with a resource label.
        if (TextUtils.isEmpty(end.getName())) {
            endName = activity.getString(R.string.end_poi);
        }
        String uri = "nmap://" + param + "?dlat=" + end.getLat() + "&dlng=" + end.getLon()
                + "&dname=" + URLEncoder.encode(endName) + sn + "&appname=" + activity.getPackageName();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage limits resolution to that app, so no other handler of the nmap scheme can be
        // chosen.
        intent.setPackage("com.nhn.android.nmap");

        // When no activity resolves, a toast with a resource message is shown instead of starting
        // anything.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.google_maps_no_install));
        }
    }

    /**
     * Accepts a point when at least one coordinate is 0.01 or more away from 0; a point with both
     * within 0.01 of 0, such as 0,0, is rejected.
     */
    private static boolean checkLatLonPoint(LatLng latLng) {
        // Math.abs(NaN) < 0.01 is false, so a NaN coordinate passes once the result is negated.
        return latLng != null && (!(Math.abs(latLng.lng) < 0.01) || !(Math.abs(latLng.lat) < 0.01));
    }


}
