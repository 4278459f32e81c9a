/*
 * Drives the search screen, its history, the Nearby tab, the places-nearby screen and the place
 * detail screen through real clicks under Robolectric, with the Host helpers starting the app on a
 * chosen map engine, opening recorded intents and reading adapter rows. Each test reaches its
 * screen the way a user would: a click records an intent, and that intent is then opened as the
 * activity under test, so both the launch and the screen are covered. The server is started once
 * for the class, while every test first runs newProcess and then the permission and location
 * grant.
 */
package com.dm.dmmapnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.db.model.DMCollectPoiDBHelper;
import com.dm.dmmapnavigation.db.model.DMPoiDBHelper;
import com.dm.dmmapnavigation.map.entity.SearchTag;
import com.dm.dmmapnavigation.ui.activity.NearbyPoiActivity;
import com.dm.dmmapnavigation.ui.activity.PoiDetailActivity;
import com.dm.dmmapnavigation.ui.activity.PoiSearchActivity;
import com.dm.dmmapnavigation.ui.activity.RoutePlanActivity;
import com.dm.dmmapnavigation.ui.entity.KeyValueItem;
import com.dm.dmmapnavigation.ui.fragment.MyLocationFragment;
import com.dm.dmmapnavigation.ui.fragment.NearbyPoiFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Search with its history, the Nearby tab, the places-nearby screen and place detail, from the
 * screens that open them, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Called once before any test in the class; its return value is not kept here, so only what
     * the call sets up matters.
     */
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Before
    public void setUpDevice() throws Exception {
        Host.newProcess();
        Host.grantPermissionsAndGps();
    }

    /**
     * Clicks search on the main screen and opens the activity from the intent that click recorded;
     * getNextStartedActivity removes that intent from the queue, so a second call without another
     * click would not see it.
     */
    private static PoiSearchActivity openSearch(MainActivity main) {
        main.findViewById(R.id.btn_search).performClick();
        return Host.open(PoiSearchActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Types the keyword and submits, then waits on a condition that holds at once; callers that
     * need results wait again on their own row count.
     */
    private static void search(PoiSearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.autoCompleteView)).setText(keyword);
        screen.findViewById(R.id.btn_submit).performClick();
        Host.waitFor(() -> true);
    }

    /**
     * Checks the distances never decrease from one row to the next; equal distances pass, so 70,
     * 180, 180, 700 is accepted. An empty list fails first, so the loop cannot pass with nothing
     * to compare.
     */
    private static void assertNearestFirst(List<DMPoi> pois) {
        assertFalse(pois.isEmpty());
        for (int i = 1; i < pois.size(); i++) {
            assertTrue(pois.get(i - 1).getDistance() <= pois.get(i).getDistance());
        }
    }

    /**
     * Presses the positive button of the dialog shown last; the cast fails if that dialog is not
     * an AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
    }

    @Test
    public void keywordSearchShowsPlacesNearestFirstOnBothEngines() {
        // Runs the same checks for every value of the engine enum, so an added engine is covered
        // without changing the test.
        for (AppLocalData.MAP_ENGINE_VALUE engine : AppLocalData.MAP_ENGINE_VALUE.values()) {
            PoiSearchActivity screen = openSearch(Host.startOn(engine));
            search(screen, "명동");
            RecyclerView list = Host.list(screen.getWindow().getDecorView());
            // The engine name is the failure message, so a failing run names its engine; six rows
            // are expected for this keyword, polled because results arrive after the submit.
            assertTrue(engine.name(), Host.waitFor(() -> Host.rows(list).size() == 6));
            assertNearestFirst(Host.rows(list));

            // A keyword with no match must leave the list empty, which also shows the six earlier
            // rows are replaced rather than kept.
            search(screen, "없는장소");
            Host.waitFor(() -> true);
            // The list is looked up again instead of reusing the earlier reference, since the
            // screen may show a different RecyclerView after the new search.
            assertTrue(Host.rows(Host.list(screen.getWindow().getDecorView())).isEmpty());
        }
    }

    @Test
    public void searchPagesOnAndKeepsItsHistoryNewestFirst() {
        PoiSearchActivity screen = openSearch(Host.startOn(AppLocalData.MAP_ENGINE_VALUE.NAVER));
        TextView header = screen.findViewById(R.id.text);
        assertEquals(screen.getString(R.string.history_empty), header.getText().toString());
        // An empty keyword must leave the empty-history header unchanged, so an empty submit adds
        // nothing to history.
        search(screen, "");
        assertEquals(screen.getString(R.string.history_empty), ((TextView) screen.findViewById(R.id.text)).getText().toString());

        search(screen, "명동");
        RecyclerView results = Host.list(screen.getWindow().getDecorView());
        assertTrue(Host.waitFor(() -> Host.rows(results).size() == 6));
        // Scrolling to the end asks for the next page, which ends the search without repeating rows.
        results.scrollToPosition(6);
        Host.waitFor(() -> true);
        assertEquals(6, Host.rows(results).size());
        // Keeps the first two rows to check history order later; tapping row 0 opens route
        // planning and row 1's more button opens detail, and both taps put the place into history.
        DMPoi first = Host.<DMPoi>rows(results).get(0), second = Host.<DMPoi>rows(results).get(1);
        Host.tapRow(results, 0, R.id.item_poi, false);
        assertEquals(RoutePlanActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Moves the clock a millisecond between the two taps so the two history entries do not
        // share a time and newest-first order is defined.
        Host.nextMillisecond();
        Host.tapRow(results, 1, R.id.btn_more, false);
        assertEquals(PoiDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ((EditText) screen.findViewById(R.id.autoCompleteView)).setText("");
        // With the keyword cleared the screen shows history again, read from the list now on
        // screen.
        RecyclerView history = Host.list(screen.getWindow().getDecorView());
        List<String> names = new ArrayList<>();
        for (DMPoi poi : Host.<DMPoi>rows(history)) {
            names.add(poi.getName());
        }
        // Newest first: the detail tap on the second row came last, so its name precedes the first
        // row's.
        assertEquals(List.of(second.getName(), first.getName()), names);

        // The tap on row 0 with true leads to a confirm dialog that deletes that entry; after it
        // one row remains in the list and in DMPoiDBHelper.
        Host.tapRow(history, 0, R.id.item_poi, true);
        confirm();
        assertEquals(1, Host.rows(history).size());
        assertEquals(1, DMPoiDBHelper.getInstance().getAllItems().size());
        // With one entry left, index 1 is the item_kv row below it, and its confirm removes every
        // remaining entry from the table.
        Host.tapRow(history, 1, R.id.item_kv, false);
        confirm();
        assertTrue(DMPoiDBHelper.getInstance().getAllItems().isEmpty());
        assertTrue(Host.rows(Host.list(screen.getWindow().getDecorView())).isEmpty());
        // The header is checked for null before the cast, since the view may not be in place when
        // polling starts.
        assertTrue(Host.waitFor(() -> screen.findViewById(R.id.text) != null
                && screen.getString(R.string.history_empty).equals(((TextView) screen.findViewById(R.id.text)).getText().toString())));
    }

    @Test
    public void nearbyTabListsPlacesOnNaverAndCategoriesOnGoogle() {
        MainActivity naver = Host.startOn(AppLocalData.MAP_ENGINE_VALUE.NAVER);
        naver.findViewById(R.id.btn_nearby).performClick();
        RecyclerView places = Host.list(Host.fragment(naver, NearbyPoiFragment.class).getContentView());
        // The Naver tab expects twelve places, sorted nearest first.
        assertTrue(Host.waitFor(() -> Host.rows(places).size() == 12));
        assertNearestFirst(Host.rows(places));

        MainActivity google = Host.startOn(AppLocalData.MAP_ENGINE_VALUE.GOOGLE);
        google.findViewById(R.id.btn_nearby).performClick();
        Host.waitFor(() -> true);
        NearbyPoiFragment tab = Host.fragment(google, NearbyPoiFragment.class);
        RecyclerView categories = Host.list(tab.getContentView());
        // The Google category list has one row fewer than SearchTag has values, so one tag is not
        // offered as a row.
        assertEquals(SearchTag.values().length - 1, Host.rows(categories).size());
        // BANK's enum index is used as its row index, which holds only if the left-out tag comes
        // after BANK in declaration order; the next assertion checks exactly that.
        int bank = new ArrayList<>(List.of(SearchTag.values())).indexOf(SearchTag.BANK);
        assertEquals(SearchTag.BANK.getItem(), Host.<KeyValueItem>rows(categories).get(bank).getContent());
        // Tapping the category replaces the tab's list with that category's places, here a single
        // bank, and back restores the category rows in the same tab.
        Host.tapRow(categories, bank, 0, false);
        RecyclerView banks = Host.list(tab.getContentView());
        assertTrue(Host.waitFor(() -> Host.rows(banks).size() == 1));
        assertEquals("신한은행 명동", Host.<DMPoi>rows(banks).get(0).getName());
        google.onBackPressed();
        assertEquals(SearchTag.values().length - 1, Host.rows(Host.list(tab.getContentView())).size());
    }

    @Test
    public void placesNearbyScreenOpensFromHomeAndFromAPlace() {
        MainActivity main = Host.startOn(AppLocalData.MAP_ENGINE_VALUE.NAVER);
        // This nearby button is the one inside MyLocationFragment, not the tab button on the main
        // screen used in the previous test.
        Host.fragment(main, MyLocationFragment.class).getContentView().findViewById(R.id.btn_nearby).performClick();
        NearbyPoiActivity nearby = Host.open(NearbyPoiActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = Host.list(nearby.getWindow().getDecorView());
        assertTrue(Host.waitFor(() -> Host.rows(list).size() == 12));
        assertNearestFirst(Host.rows(list));

        // Row 1's more button opens detail for the second place; detail rows are found by their
        // text, so the nearby action is located with indexOf rather than a fixed position.
        Host.tapRow(list, 1, R.id.btn_more, false);
        PoiDetailActivity detail = Host.open(PoiDetailActivity.class, shadowOf(nearby).getNextStartedActivity());
        RecyclerView rows = Host.list(detail.getWindow().getDecorView());
        Host.tapRow(rows, indexOf(rows, detail.getString(R.string.search_nearby)), 0, false);
        NearbyPoiActivity around = Host.open(NearbyPoiActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView aroundList = Host.list(around.getWindow().getDecorView());
        // Only a non-empty, nearest-first list is required here, since the test fixes no count
        // around another place.
        assertTrue(Host.waitFor(() -> !Host.rows(aroundList).isEmpty()));
        assertNearestFirst(Host.rows(aroundList));
    }

    /**
     * Linear scan for the first row whose content equals the given text; returns -1 when none
     * matches, which callers use to assert that an action row is absent.
     */
    private static int indexOf(RecyclerView rows, String content) {
        List<KeyValueItem> items = Host.rows(rows);
        for (int i = 0; i < items.size(); i++) {
            if (content.equals(items.get(i).getContent())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void placeDetailShowsThePlaceAndDoesEachAction() {
        MainActivity main = Host.startOn(AppLocalData.MAP_ENGINE_VALUE.NAVER);
        PoiSearchActivity screen = openSearch(main);
        search(screen, "명동교자");
        RecyclerView results = Host.list(screen.getWindow().getDecorView());
        assertTrue(Host.waitFor(() -> Host.rows(results).size() == 1));
        // The full name yields a single result, which becomes the place shown in detail.
        DMPoi poi = Host.<DMPoi>rows(results).get(0);
        // A place as a search that gives its phone and review page hands it on.
        poi.setPhoneNum("02-776-5348");
        poi.setTalkaboutUrl("https://example.org/review");
        // Opens detail straight from the intent compressData builds from the search screen, the
        // current location and the edited place, so the phone and review rows appear without the
        // server providing them.
        Activity detail = Host.open(PoiDetailActivity.class, PoiDetailActivity.compressData(screen, main.getLocation(), poi));
        RecyclerView rows = Host.list(detail.getWindow().getDecorView());
        // Row 0 holds the place itself: its name as content and a description ending in a comma
        // and then the address.
        KeyValueItem base = Host.<KeyValueItem>rows(rows).get(0);
        assertEquals("명동교자", base.getContent());
        assertTrue(base.getDescription(), base.getDescription().endsWith(",서울 중구 명동10길 29"));

        // Action rows are matched by label plus value, so the dial row is make_phone followed by
        // the number; its tap must start ACTION_DIAL with a tel: URI built from that number.
        Host.tapRow(rows, indexOf(rows, detail.getString(R.string.make_phone) + "02-776-5348"), 0, false);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02-776-5348", dial.getDataString());
        Host.tapRow(rows, indexOf(rows, detail.getString(R.string.talk_about) + "https://example.org/review"), 0, false);
        assertEquals("https://example.org/review", shadowOf(detail).getNextStartedActivity().getDataString());

        // Saving stores the place under its uid, after which a row labelled cancel_collection is
        // present, and tapping it removes the place so the lookup returns null.
        Host.tapRow(rows, indexOf(rows, detail.getString(R.string.collection)), 0, false);
        assertEquals("명동교자", DMCollectPoiDBHelper.getInstance().findItemByUid(poi.getUid()).getName());
        Host.tapRow(rows, indexOf(rows, detail.getString(R.string.cancel_collection)), 0, false);
        assertNull(DMCollectPoiDBHelper.getInstance().findItemByUid(poi.getUid()));

        // Share starts a chooser, so the sent text is read from the wrapped EXTRA_INTENT; it must
        // carry a map link with the place's latitude and longitude.
        Host.tapRow(rows, indexOf(rows, detail.getString(R.string.share)), 0, false);
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("nmap://place?lat=" + poi.getLat() + "&lng=" + poi.getLon()));
        Host.tapRow(rows, indexOf(rows, detail.getString(R.string.route_plan)), 0, false);
        assertEquals(RoutePlanActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Walking navigation is offered within 3000 m only.
        assertTrue(indexOf(rows, detail.getString(R.string.begin_walk_nav)) > 0);
        // At 3500 m, over the 3000 m limit, a fresh detail screen must not list the walking row;
        // the earlier > 0 check also shows the row never sits at index 0, which holds the place.
        poi.setDistance(3500);
        Activity far = Host.open(PoiDetailActivity.class, PoiDetailActivity.compressData(screen, main.getLocation(), poi));
        assertEquals(-1, indexOf(Host.list(far.getWindow().getDecorView()), detail.getString(R.string.begin_walk_nav)));
    }
}
