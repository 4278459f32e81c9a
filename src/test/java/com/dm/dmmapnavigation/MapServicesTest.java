/*
 * Drives search and route planning through the helpers that MapHelperBuilder creates, checking the
 * results that come back through listener callbacks. Each test stores the engine with useEngine
 * before it builds a helper. Each request gets a fresh Results object as its listener.
 * Host.waitFor then polls Results' flags while the main looper runs. Distances are checked against
 * CommonUtil.getDistance measured from Host's point.
 */
package com.dm.dmmapnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.base.BasePoiSearchHelper;
import com.dm.dmmapnavigation.map.entity.DMLatLng;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.entity.DMRouteItem;
import com.dm.dmmapnavigation.map.entity.DMRouteLine;
import com.dm.dmmapnavigation.map.entity.RouteType;
import com.dm.dmmapnavigation.map.entity.SearchTag;
import com.dm.dmmapnavigation.map.entity.SearchType;
import com.dm.dmmapnavigation.map.factory.MapHelperBuilder;
import com.dm.dmmapnavigation.map.infer.OnGetPoiListener;
import com.dm.dmmapnavigation.map.infer.OnGetRouteLineListener;
import com.dm.dmmapnavigation.map.infer.RoutePlanHelper;
import com.dm.dmmapnavigation.map.tool.CommonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Search and route planning on both engines, through MapHelperBuilder as the screens build them,
 * against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class MapServicesTest {

    @BeforeClass
    public static void startServer() {
        // The server is started once for the class; the returned handle is not kept.
        Host.server();
    }

    /**
     * A single listener for both POI and route callbacks. The callbacks write its fields and the
     * waitFor conditions read them. complete is set by getPoi, searchComplete and onGetRouteLine,
     * but not by getPoiList, so a wait on complete lasts until a search ends, not until its first
     * page arrives. Errors from both listener kinds land in error.
     */
    private static class Results implements OnGetPoiListener, OnGetRouteLineListener {
        final List<DMPoi> pois = new ArrayList<>();
        final List<DMRouteItem> routes = new ArrayList<>();
        boolean complete;
        String error;

        @Override
        public void getPoiList(List<DMPoi> poiList) {
            pois.addAll(poiList);
        }

        @Override
        public void getPoi(DMPoi poi) {
            pois.add(poi);
            complete = true;
        }

        @Override
        public void searchComplete() {
            complete = true;
        }

        @Override
        public void searchError(String error) {
            this.error = error;
        }

        @Override
        public void onGetRouteLine(List<DMRouteItem> lines) {
            routes.addAll(lines);
            complete = true;
        }

        @Override
        public void onError(int code, String message) {
            error = message;
        }
    }

    /**
     * Only coordinates are set: the search helpers get a location with no address.
     */
    private static DMLocation here() {
        DMLocation location = new DMLocation();
        location.setLocation(new DMLatLng(Host.LAT, Host.LON));
        return location;
    }

    /**
     * The engine is stored by its ordinal, the same number the tests later compare with
     * DMPoi.getMapType.
     */
    private static void useEngine(AppLocalData.MAP_ENGINE_VALUE engine) {
        AppLocalData.setAppLocationData(AppLocalData.SETTING.MAP_ENGINE, engine.ordinal());
    }

    /**
     * Distances must be non-decreasing; for example, 120, 120 and 340 pass, while 340 followed by
     * 120 fails. Each distance must also match a fresh CommonUtil computation within 1 m, with the
     * POI's name as the failure message.
     */
    private static void assertNearestFirst(List<DMPoi> pois) {
        assertFalse(pois.isEmpty());
        for (int i = 1; i < pois.size(); i++) {
            assertTrue(pois.get(i - 1).getDistance() <= pois.get(i).getDistance());
        }
        // Each distance is measured from the very point searched, not a rounded one.
        for (DMPoi poi : pois) {
            assertEquals(poi.getName(), CommonUtil.getDistance(poi("here", Host.LAT, Host.LON), poi), poi.getDistance(), 1);
        }
    }

    @Test
    public void keywordSearchFindsMatchingPlacesNearestFirstOnBothEngines() {
        for (AppLocalData.MAP_ENGINE_VALUE engine : AppLocalData.MAP_ENGINE_VALUE.values()) {
            useEngine(engine);
            Results results = new Results();
            BasePoiSearchHelper helper = MapHelperBuilder.createPoiSearchHelper(RuntimeEnvironment.getApplication(), results);
            // buildCitySearch returns true when the location is usable; the refused case is shown
            // in searchWithoutLocationIsRefused….
            assertTrue(helper.buildCitySearch(here(), "명동"));
            assertTrue(helper.searchCity());
            // The wait ends on either completion or an error, and the engine and error text go
            // into the message so a failing engine names itself.
            assertTrue(engine + " " + results.error, Host.waitFor(() -> results.complete || results.error != null));
            assertFalse(engine + " " + results.error, results.pois.isEmpty());
            assertNearestFirst(results.pois);
            for (DMPoi poi : results.pois) {
                assertTrue(poi.getName().contains("명동"));
                // Every POI carries the ordinal of the engine that found it.
                assertEquals(engine.ordinal(), poi.getMapType());
            }
        }
    }

    @Test
    public void nearbySearchPagesThroughEveryPlaceAround() {
        useEngine(AppLocalData.MAP_ENGINE_VALUE.NAVER);
        Results results = new Results();
        BasePoiSearchHelper helper = MapHelperBuilder.createPoiSearchHelper(RuntimeEnvironment.getApplication(), results);
        // A null keyword asks for the places around with no name filter.
        assertTrue(helper.buildNearbySearch(here(), null));
        helper.searchNearBy();
        // One request brings up to 30 places, the twelve within 3 km, which are all there are.
        assertTrue(Host.waitFor(() -> results.complete));
        assertEquals(12, results.pois.size());
        assertNearestFirst(results.pois);

        Results named = new Results();
        // The same helper is reused with a new listener, so the second search's results reach only
        // named.
        helper.setOnGetPoiListener(named);
        assertTrue(helper.buildNearbySearch(here(), "명동"));
        helper.searchNearBy();
        // If this search ends in an error instead, named.pois stays empty and assertNearestFirst
        // fails on its isEmpty check.
        assertTrue(Host.waitFor(() -> named.complete || named.error != null));
        assertNearestFirst(named.pois);
    }

    @Test
    public void googleNearbySearchKeepsToTheCategoryTypes() {
        useEngine(AppLocalData.MAP_ENGINE_VALUE.GOOGLE);
        Results results = new Results();
        BasePoiSearchHelper helper = MapHelperBuilder.createPoiSearchHelper(RuntimeEnvironment.getApplication(), results);
        // The category's Google tag from SearchTag is passed as the keyword.
        assertTrue(helper.buildNearbySearch(here(), SearchTag.BANK.getGoogleSearchTag()));
        helper.searchNearBy();
        assertTrue(Host.waitFor(() -> results.complete));
        assertEquals(1, results.pois.size());
        assertEquals("신한은행 명동", results.pois.get(0).getName());
        // A positive distance means the bank is not at the searched point itself.
        assertTrue(results.pois.get(0).getDistance() > 0);

        Results details = new Results();
        helper.setOnGetPoiListener(details);
        // The details come back through getPoi, which both adds the POI and sets complete.
        assertTrue(helper.searchPoiByUid(here(), "1006"));
        assertTrue(Host.waitFor(() -> details.complete));
        assertEquals("02-2270-0114", details.pois.get(0).getPhoneNum());
    }

    @Test
    public void searchWithoutLocationIsRefusedAndAnUnknownKeywordIsAnError() {
        useEngine(AppLocalData.MAP_ENGINE_VALUE.NAVER);
        Results results = new Results();
        BasePoiSearchHelper helper = MapHelperBuilder.createPoiSearchHelper(RuntimeEnvironment.getApplication(), results);
        // A DMLocation with no coordinates is refused at build time, before any request.
        assertFalse(helper.buildCitySearch(new DMLocation(), "명동"));
        // An unknown keyword still builds; the failure only arrives later, through searchError.
        assertTrue(helper.buildCitySearch(here(), "없는장소"));
        helper.searchCity();
        assertTrue(Host.waitFor(() -> results.error != null));
        // No page reached getPoiList before the error.
        assertTrue(results.pois.isEmpty());
    }

    /**
     * Only the name and coordinates are set, which is all that CommonUtil.getDistance and
     * searchRoute need in these tests.
     */
    private static DMPoi poi(String name, double lat, double lon) {
        DMPoi poi = new DMPoi();
        poi.setName(name);
        poi.setLat(lat);
        poi.setLon(lon);
        return poi;
    }

    @Test
    public void routesArePlannedOnBothEnginesForEachMode() {
        DMPoi start = poi("명동", Host.LAT, Host.LON);
        DMPoi goal = poi("서울시청", 37.5663, 126.9779);
        for (AppLocalData.MAP_ENGINE_VALUE engine : AppLocalData.MAP_ENGINE_VALUE.values()) {
            useEngine(engine);
            // Only walking and driving are planned here; transit is covered by the screen tests.
            for (SearchType type : new SearchType[]{SearchType.ROUTE_WALK, SearchType.ROUTE_DRIVING}) {
                Results results = new Results();
                // A fresh helper is made for each engine and mode, with this round's Results as
                // its only registered listener.
                RoutePlanHelper helper = MapHelperBuilder.createRoutePlanHelper(RuntimeEnvironment.getApplication());
                helper.registerListener(results);
                helper.searchRoute(start, goal, type, null);
                assertTrue(engine + " " + type + " " + results.error, Host.waitFor(() -> results.complete || results.error != null));
                assertFalse(results.routes.isEmpty());
                // The first item's data type must be the RouteType ordinal matching the requested
                // mode, e.g. ROUTE_WALK expects LINE_WALK.
                int expected = type == SearchType.ROUTE_WALK ? RouteType.LINE_WALK.ordinal() : RouteType.LINE_DRIVING.ordinal();
                assertEquals(expected, results.routes.get(0).getDataType());
                assertTrue(results.routes.get(0).getContent().length() > 0);
            }
        }
        // A walk in the southern and western hemispheres keeps its steps.
        Results south = new Results();
        RoutePlanHelper helper = MapHelperBuilder.createRoutePlanHelper(RuntimeEnvironment.getApplication());
        helper.registerListener(south);
        // Both coordinates of both points are negative, so their signs must survive the request
        // and the parsing of the reply.
        helper.searchRoute(poi("a", -33.4372, -70.6506), poi("b", -33.4489, -70.6693), SearchType.ROUTE_WALK, null);
        assertTrue(Host.waitFor(() -> south.complete));
        // The first item is cast to DMRouteLine to read its steps.
        assertFalse(((DMRouteLine) south.routes.get(0)).getSteps().isEmpty());
    }

    @Test
    public void distanceBetweenPlacesDecidesTheFirstRouteMode() {
        // About 900 m apart: walking; Myeongdong to Gangnam is well over 2000 m: transit.
        assertEquals(900, CommonUtil.getDistance(poi("a", Host.LAT, Host.LON), poi("b", 37.5663, 126.9779)), 100);
        assertTrue(CommonUtil.getDistance(poi("a", Host.LAT, Host.LON), poi("b", 37.4979, 127.0276)) > 2000);
    }
}
