/*
 * Local replacement for the servers the app talks to and that can't be had here: Naver's open API
 * (reverse geocode, directions) and map web search, Google's web services (directions, places,
 * geocoding) and the app's update and feedback servers. One HTTP server on 127.0.0.1, run in
 * process by the tests and the start; every answer is computed from the request over the place
 * list beside this file (places.json).
 */
package com.dm.dmmapnavigation.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalServer {
    private static LocalServer instance;

    private final HttpServer server;
    private final JSONArray areas;
    private final JSONArray places;
    /** The texts the feedback endpoint accepted. */
    public final List<String> feedback = new CopyOnWriteArrayList<>();
    private byte[] apk;
    private int apkVersionCode;
    private boolean apkForceUpdate;

    private LocalServer() throws IOException {
        try (InputStream in = LocalServer.class.getResourceAsStream("places.json")) {
            JSONObject data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            areas = data.getJSONArray("areas");
            places = data.getJSONArray("places");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server once and points the app's settings at it.
     */
    public static synchronized LocalServer start() throws IOException {
        if (instance == null) {
            instance = new LocalServer();
            String base = instance.getBaseUrl();
            System.setProperty("naver.api.url", base);
            System.setProperty("naver.map.url", base);
            System.setProperty("google.maps.url", base);
            // No handler reads a key parameter, so any key or none gets an answer, whereas
            // Google's web services answer REQUEST_DENIED to a request without a valid key.
            System.setProperty("google.maps.key", "AIzaLocalServerKey");
            System.setProperty("update.url", base + "/market/checkupdatev2.do");
            System.setProperty("feedback.url", base + "/api/feedback.do");
        }
        return instance;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Serves this file as the newest version; null serves none.
     */
    public void setApk(Path file, int versionCode, boolean forceUpdate) throws IOException {
        apk = file == null ? null : Files.readAllBytes(file);
        apkVersionCode = versionCode;
        apkForceUpdate = forceUpdate;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Request headers other than Range are never read, so calls without Naver's client id
            // and secret headers are served too, whereas Naver's API gateway refuses them.
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                query.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (path.startsWith("/download/")) {
                download(exchange);
                return;
            }
            Object answer;
            switch (path) {
                case "/map-reversegeocode/v2/gc": answer = naverReverseGeocode(query); break;
                case "/map-direction/v1/driving": answer = naverDirections(query); break;
                case "/p/api/search/instant-search": answer = naverInstantSearch(query); break;
                case "/p/api/smart-around/places": answer = naverSmartAround(query); break;
                case "/p/api/search/allSearch": answer = naverAllSearch(query); break;
                case "/maps/api/directions/json": answer = googleDirections(query); break;
                case "/maps/api/place/textsearch/json": answer = googlePlaces(query, false); break;
                case "/maps/api/place/nearbysearch/json": answer = googlePlaces(query, true); break;
                case "/maps/api/place/details/json": answer = googleDetails(query); break;
                case "/maps/api/geocode/json": answer = googleReverseGeocode(query); break;
                case "/market/checkupdatev2.do": answer = checkUpdate(); break;
                case "/api/feedback.do": answer = feedback(query); break;
                default:
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            // A missing or unparsable parameter comes back as a plain-text 400 carrying the
            // exception text, whereas Google's services answer such a request with JSON whose
            // status is INVALID_REQUEST.
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> result = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return result;
    }

    /** lat,lon or lon,lat pairs as the endpoints write them. */
    private static double[] pair(String text, String separator, boolean lonFirst) {
        String[] parts = text.split(separator);
        double a = Double.parseDouble(parts[0].trim());
        double b = Double.parseDouble(parts[1].trim());
        return lonFirst ? new double[]{b, a} : new double[]{a, b};
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private JSONObject nearestArea(double lat, double lon) {
        JSONObject best = null;
        for (JSONObject area : areas.toJavaList(JSONObject.class)) {
            if (best == null || distance(lat, lon, area.getDoubleValue("lat"), area.getDoubleValue("lon"))
                    < distance(lat, lon, best.getDoubleValue("lat"), best.getDoubleValue("lon"))) {
                best = area;
            }
        }
        return best;
    }

    /** Places matching the keyword (name or category; null matches all) nearest first, with their distance. */
    private List<JSONObject> near(double lat, double lon, String keyword, String types) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject place : places.toJavaList(JSONObject.class)) {
            boolean match = keyword == null || keyword.isEmpty()
                    || place.getString("name").contains(keyword) || place.getString("category").contains(keyword);
            if (types != null) {
                match = false;
                for (String type : types.split("\\|")) {
                    match |= ("|" + place.getString("types") + "|").contains("|" + type + "|");
                }
            }
            if (match) {
                JSONObject copy = new JSONObject(place);
                copy.put("meters", distance(lat, lon, place.getDoubleValue("lat"), place.getDoubleValue("lon")));
                result.add(copy);
            }
        }
        result.sort(Comparator.comparingDouble(place -> place.getDoubleValue("meters")));
        return result;
    }

    private static <T> List<T> page(List<T> list, int offset, int limit) {
        return list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()));
    }

    private static JSONObject named(String name) {
        return new JSONObject().fluentPut("name", name);
    }

    private Object naverReverseGeocode(Map<String, String> query) {
        double[] latLon = pair(query.get("coords"), ",", true);
        if ("EPSG:3857".equalsIgnoreCase(query.get("sourcecrs"))) {
            // Web Mercator metres, as that system reads them, turned into degrees.
            latLon = new double[]{Math.toDegrees(Math.atan(Math.sinh(latLon[0] / 6378137))), Math.toDegrees(latLon[1] / 6378137)};
        }
        JSONObject area = nearestArea(latLon[0], latLon[1]);
        if (distance(latLon[0], latLon[1], area.getDoubleValue("lat"), area.getDoubleValue("lon")) > 50000) {
            // No address region serves a point this far from every known area.
            return new JSONObject().fluentPut("status", new JSONObject().fluentPut("code", 3).fluentPut("name", "no results"));
        }
        JSONObject region = new JSONObject().fluentPut("area1", named(area.getString("area1")))
                .fluentPut("area2", named(area.getString("area2"))).fluentPut("area3", named(area.getString("area3")))
                .fluentPut("area4", named(area.getString("area4")));
        JSONObject result = new JSONObject().fluentPut("region", region);
        if (area.containsKey("land")) {
            result.put("land", new JSONObject().fluentPut("addition0", new JSONObject().fluentPut("value", area.getString("land"))));
        }
        return new JSONObject().fluentPut("status", new JSONObject().fluentPut("code", 0))
                .fluentPut("results", new JSONArray().fluentAdd(result));
    }

    /** The compass word of the bearing from one point to another. */
    private static String heading(double lat1, double lon1, double lat2, double lon2) {
        double bearing = Math.toDegrees(Math.atan2((lon2 - lon1) * Math.cos(Math.toRadians(lat1)), lat2 - lat1));
        String[] words = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};
        return words[(int) Math.round(((bearing + 360) % 360) / 45) % 8];
    }

    /** A route of two legs: along the first street to the turn, then on to the goal. */
    private List<double[]> legs(double[] start, double[] goal) {
        // The turn sits at the goal's latitude and the start's longitude, so a route is an L of
        // one north-south leg and one east-west leg rather than a path along roads; for start
        // 37.50,127.00 and goal 37.51,127.02 the turn is 37.51,127.00.
        double[] turn = {goal[0], start[1]};
        List<double[]> legs = new ArrayList<>();
        legs.add(new double[]{start[0], start[1], turn[0], turn[1]});
        legs.add(new double[]{turn[0], turn[1], goal[0], goal[1]});
        return legs;
    }

    private Object naverDirections(Map<String, String> query) {
        double[] start = pair(query.get("start"), ",", true);
        double[] goal = pair(query.get("goal"), ",", true);
        if (distance(start[0], start[1], goal[0], goal[1]) < 1) {
            // The Directions API refuses a trip whose start and goal are one place.
            return new JSONObject().fluentPut("code", 1).fluentPut("message", "출발지와 도착지가 동일합니다.");
        }
        // Every option key in the colon-split list receives the same route, and no path
        // coordinates are given, unlike Naver's directions, which work out each option on its own
        // and return the path points.
        boolean walking = query.get("option").contains("traavoidcaronly");
        double speed = walking ? 1.2 : 8.0;
        JSONObject route = new JSONObject();
        for (String option : query.get("option").split(":")) {
            JSONArray guides = new JSONArray();
            double total = 0;
            for (double[] leg : legs(start, goal)) {
                double meters = distance(leg[0], leg[1], leg[2], leg[3]);
                total += meters;
                guides.add(new JSONObject().fluentPut("distance", Math.round(meters))
                        .fluentPut("duration", Math.round(meters / speed * 1000))
                        .fluentPut("instructions", "Head " + heading(leg[0], leg[1], leg[2], leg[3])));
            }
            JSONObject summary = new JSONObject().fluentPut("distance", Math.round(total))
                    .fluentPut("duration", Math.round(total / speed * 1000)).fluentPut("tollFare", 0);
            JSONArray sections = new JSONArray().fluentAdd(named(nearestArea(start[0], start[1]).getString("area3")));
            route.put(option, new JSONArray().fluentAdd(new JSONObject().fluentPut("summary", summary)
                    .fluentPut("guide", guides).fluentPut("section", sections)));
        }
        return new JSONObject().fluentPut("code", 0).fluentPut("message", "ok").fluentPut("route", route);
    }

    private static JSONObject naverPlace(JSONObject place) {
        return new JSONObject().fluentPut("id", place.getString("id")).fluentPut("name", place.getString("name"))
                .fluentPut("x", String.valueOf(place.getDoubleValue("lon"))).fluentPut("y", String.valueOf(place.getDoubleValue("lat")))
                .fluentPut("distance", place.getDoubleValue("meters") / 1000).fluentPut("roadAddress", place.getString("address"))
                .fluentPut("description", place.getString("category")).fluentPut("averagePrice", place.getDoubleValue("price"))
                .fluentPut("labelTheme", place.getString("category")).fluentPut("menuInfo", place.getString("category"))
                .fluentPut("tel", place.getString("phone"));
    }

    private Object naverInstantSearch(Map<String, String> query) {
        double[] latLon = pair(query.get("coords"), ",", false);
        JSONArray all = new JSONArray();
        for (JSONObject place : near(latLon[0], latLon[1], query.get("query"), null)) {
            JSONObject item = naverPlace(place);
            item.put("title", place.getString("name"));
            item.put("dist", place.getDoubleValue("meters") / 1000);
            all.add(new JSONObject().fluentPut("place", item));
        }
        return new JSONObject().fluentPut("meta", new JSONObject().fluentPut("query", query.get("query"))).fluentPut("all", all);
    }

    private Object naverSmartAround(Map<String, String> query) {
        double[] latLon = pair(query.get("searchCoord"), ";", true);
        List<JSONObject> found = near(latLon[0], latLon[1], null, null);
        found.removeIf(place -> place.getDoubleValue("meters") > 3000);
        JSONArray list = new JSONArray();
        for (JSONObject place : page(found, Integer.parseInt(query.get("offset")), Integer.parseInt(query.get("limit")))) {
            list.add(naverPlace(place));
        }
        return new JSONObject().fluentPut("result", new JSONObject().fluentPut("meta", new JSONObject().fluentPut("totalCount", found.size()))
                .fluentPut("list", list));
    }

    private Object naverAllSearch(Map<String, String> query) {
        double[] latLon = pair(query.get("searchCoord"), ";", true);
        List<JSONObject> found = near(latLon[0], latLon[1], query.get("query"), null);
        JSONArray list = new JSONArray();
        for (JSONObject place : page(found, (Integer.parseInt(query.get("page")) - 1) * 10, 10)) {
            list.add(naverPlace(place));
        }
        JSONObject place = new JSONObject().fluentPut("totalCount", found.size()).fluentPut("list", list);
        return new JSONObject().fluentPut("result", new JSONObject().fluentPut("metaInfo", new JSONObject()).fluentPut("place", place));
    }

    private static JSONObject latLng(double lat, double lng) {
        return new JSONObject().fluentPut("lat", lat).fluentPut("lng", lng);
    }

    private static JSONObject value(long value) {
        return new JSONObject().fluentPut("value", value).fluentPut("text", String.valueOf(value));
    }

    private Object googleDirections(Map<String, String> query) {
        double[] start = pair(query.get("origin"), ",", false);
        double[] goal = pair(query.get("destination"), ",", false);
        String mode = query.getOrDefault("mode", "driving").toUpperCase();
        // Durations come from fixed speeds of 1.2, 5.0 or 8.0 metres a second over the L-shaped
        // legs, and the route carries no overview_polyline and transit steps no transit_details,
        // both of which Google's Directions API returns.
        double speed = "WALKING".equals(mode) ? 1.2 : "TRANSIT".equals(mode) ? 5.0 : 8.0;
        JSONArray steps = new JSONArray();
        double total = 0;
        for (double[] leg : legs(start, goal)) {
            double meters = distance(leg[0], leg[1], leg[2], leg[3]);
            total += meters;
            steps.add(new JSONObject().fluentPut("start_location", latLng(leg[0], leg[1]))
                    .fluentPut("end_location", latLng(leg[2], leg[3])).fluentPut("travel_mode", mode)
                    .fluentPut("distance", value(Math.round(meters))).fluentPut("duration", value(Math.round(meters / speed)))
                    .fluentPut("html_instructions", "Head <b>" + heading(leg[0], leg[1], leg[2], leg[3]) + "</b>"));
        }
        JSONObject leg = new JSONObject().fluentPut("distance", value(Math.round(total)))
                .fluentPut("duration", value(Math.round(total / speed))).fluentPut("steps", steps)
                .fluentPut("start_location", latLng(start[0], start[1])).fluentPut("end_location", latLng(goal[0], goal[1]));
        JSONObject route = new JSONObject().fluentPut("summary", nearestArea(start[0], start[1]).getString("area3"))
                .fluentPut("legs", new JSONArray().fluentAdd(leg));
        return new JSONObject().fluentPut("status", "OK").fluentPut("routes", new JSONArray().fluentAdd(route));
    }

    private static JSONObject googlePlace(JSONObject place) {
        // business_status is written in lower case here, while Google's Places API gives
        // OPERATIONAL in capitals.
        return new JSONObject().fluentPut("place_id", place.getString("id")).fluentPut("name", place.getString("name"))
                .fluentPut("rating", place.getDoubleValue("rating")).fluentPut("vicinity", place.getString("address"))
                .fluentPut("formatted_address", place.getString("address"))
                .fluentPut("formatted_phone_number", place.getString("phone"))
                .fluentPut("geometry", new JSONObject().fluentPut("location", latLng(place.getDoubleValue("lat"), place.getDoubleValue("lon"))))
                .fluentPut("business_status", "operational");
    }

    /**
     * Text search by name or category, nearby search by '|'-joined types (all places within the
     * radius without types); 20 a page, the next page token holds the search and its offset.
     */
    private Object googlePlaces(Map<String, String> query, boolean nearby) {
        // The token is the earlier query itself, Base64-encoded, and works at once with no limit
        // on pages, whereas Google's tokens are opaque, become valid only after a short delay and
        // stop after 60 results.
        if (query.containsKey("pagetoken")) {
            query.putAll(parse(new String(Base64.getUrlDecoder().decode(query.get("pagetoken")), StandardCharsets.UTF_8)));
        }
        double[] latLon = pair(query.get("location"), ",", false);
        List<JSONObject> found = nearby ? near(latLon[0], latLon[1], null, query.get("type"))
                : near(latLon[0], latLon[1], query.get("query"), null);
        // The radius is optional here and has no upper bound, whereas Google's nearby search
        // requires it unless rankby=distance is given.
        if (nearby && query.containsKey("radius")) {
            double radius = Double.parseDouble(query.get("radius"));
            found.removeIf(place -> place.getDoubleValue("meters") > radius);
        }
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        JSONArray results = new JSONArray();
        for (JSONObject place : page(found, offset, 20)) {
            results.add(googlePlace(place));
        }
        JSONObject answer = new JSONObject().fluentPut("status", results.isEmpty() ? "ZERO_RESULTS" : "OK").fluentPut("results", results);
        if (offset + 20 < found.size()) {
            query.remove("pagetoken");
            query.put("offset", String.valueOf(offset + 20));
            StringBuilder token = new StringBuilder();
            query.forEach((key, value) -> token.append(key).append('=').append(java.net.URLEncoder.encode(value, StandardCharsets.UTF_8)).append('&'));
            answer.put("next_page_token", Base64.getUrlEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8)));
        }
        return answer;
    }

    private Object googleDetails(Map<String, String> query) {
        for (JSONObject place : places.toJavaList(JSONObject.class)) {
            // Only the placeid parameter is read, so a request naming the place with place_id, as
            // Google documents it, gets NOT_FOUND.
            if (place.getString("id").equals(query.get("placeid"))) {
                return new JSONObject().fluentPut("status", "OK").fluentPut("result", googlePlace(place));
            }
        }
        return new JSONObject().fluentPut("status", "NOT_FOUND");
    }

    private static JSONObject component(String name, String... types) {
        return new JSONObject().fluentPut("long_name", name).fluentPut("short_name", name)
                .fluentPut("types", JSON.toJSON(types));
    }

    private Object googleReverseGeocode(Map<String, String> query) {
        double[] latLon = pair(query.get("latlng"), ",", false);
        // One result is returned for the nearest area however far away it lies, whereas Google
        // returns several results from most to least precise, or ZERO_RESULTS.
        JSONObject area = nearestArea(latLon[0], latLon[1]);
        String feature = area.getString("area4").isEmpty() ? area.getString("land") : area.getString("area4");
        JSONArray components = new JSONArray()
                .fluentAdd(component(feature, "sublocality_level_2", "political"))
                .fluentAdd(component(area.getString("area3"), "sublocality", "sublocality_level_1", "political"))
                .fluentAdd(component(area.getString("area2"), "locality", "political"))
                .fluentAdd(component(area.getString("area1"), "administrative_area_level_1", "political"));
        JSONObject result = new JSONObject().fluentPut("address_components", components)
                .fluentPut("formatted_address", area.getString("area1") + " " + area.getString("area2") + " " + area.getString("area3") + " " + feature)
                .fluentPut("geometry", new JSONObject().fluentPut("location", latLng(area.getDoubleValue("lat"), area.getDoubleValue("lon"))));
        return new JSONObject().fluentPut("status", "OK").fluentPut("results", new JSONArray().fluentAdd(result));
    }

    private Object checkUpdate() {
        if (apk == null) {
            return new JSONObject().fluentPut("success", false);
        }
        String md5;
        try {
            md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        JSONObject apkEntity = new JSONObject().fluentPut("versioncode", apkVersionCode).fluentPut("size", apk.length)
                .fluentPut("introduction", "version " + apkVersionCode).fluentPut("fileMD5", md5)
                .fluentPut("versionname", "V" + apkVersionCode).fluentPut("forceUpdate", apkForceUpdate)
                .fluentPut("mirror", getBaseUrl()).fluentPut("filePath", "/download/app.apk");
        return new JSONObject().fluentPut("success", true).fluentPut("apk", apkEntity);
    }

    /** Serves the APK, a byte range of it when one is asked for. */
    private void download(HttpExchange exchange) throws IOException {
        if (apk == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null) {
            send(exchange, 200, "application/vnd.android.package-archive", apk);
            return;
        }
        // Only the bytes=from-to and bytes=from- forms are read; a suffix range such as
        // bytes=-500, which HTTP allows, fails to parse and gets a 400, and a start past the end
        // also gets a 400 rather than the 416 that HTTP calls for.
        String[] bounds = range.replace("bytes=", "").split("-", -1);
        int from = Integer.parseInt(bounds[0]);
        int to = bounds[1].isEmpty() ? apk.length - 1 : Math.min(Integer.parseInt(bounds[1]), apk.length - 1);
        ByteArrayOutputStream part = new ByteArrayOutputStream();
        part.write(apk, from, to - from + 1);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(exchange, 206, "application/vnd.android.package-archive", part.toByteArray());
    }

    private Object feedback(Map<String, String> query) {
        String text = query.getOrDefault("feedback", "");
        if (text.trim().isEmpty()) {
            return new JSONObject().fluentPut("code", 400).fluentPut("result", "empty feedback");
        }
        if (text.length() > 500) {
            return new JSONObject().fluentPut("code", 400).fluentPut("result", "feedback over 500 characters");
        }
        feedback.add(text);
        return new JSONObject().fluentPut("code", 200).fluentPut("result", "ok");
    }
}
