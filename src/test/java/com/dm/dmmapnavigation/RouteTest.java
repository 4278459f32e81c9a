/*
 * Drives the screens that plan, show, save and hand off routes, starting each test from a fresh
 * process state with permissions and GPS granted. startOn picks the engine and waits until the
 * home screen has a place. Each following screen is built from the intent the previous one
 * started, using Host.open. plan waits for the plan screen's first rows, and first clicks a mode
 * button and waits until that mode's line leads the list. Assertions read list rows, the DB
 * helpers, spoken text, toasts, dialogs and hand-off intents. Map apps are installed as packages
 * with a link scheme when a test needs the hand-off to succeed.
 */
package com.dm.dmmapnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.db.entity.DMHistoryRoute;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.db.model.DMCollectRouteDBHelper;
import com.dm.dmmapnavigation.db.model.DMCommonDBHelper;
import com.dm.dmmapnavigation.db.model.DMHistoryRouteDBHelper;
import com.dm.dmmapnavigation.db.model.DMPoiDBHelper;
import com.dm.dmmapnavigation.db.tool.DBEntityConvert;
import com.dm.dmmapnavigation.map.entity.DMRouteItem;
import com.dm.dmmapnavigation.map.entity.DMRouteLine;
import com.dm.dmmapnavigation.map.entity.RouteType;
import com.dm.dmmapnavigation.ui.activity.CommonSettingActivity;
import com.dm.dmmapnavigation.ui.activity.ItemSelectActivity;
import com.dm.dmmapnavigation.ui.activity.RouteDetailActivity;
import com.dm.dmmapnavigation.ui.activity.RouteManagerActivity;
import com.dm.dmmapnavigation.ui.activity.RoutePlanActivity;
import com.dm.dmmapnavigation.ui.entity.KeyValueItem;
import com.dm.dmmapnavigation.ui.fragment.MyLocationFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Route planning and detail, the hand-off to the map apps, saved and history routes, and the common
 * place, from the screens that open them, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    /**
     * These are the package names installed with Host.installApp and expected as the hand-off
     * intent's package.
     */
    private static final String NAVER_MAP = "com.nhn.android.nmap", GOOGLE_MAPS = "com.google.android.apps.maps";

    @BeforeClass
    public static void startServer() {
        // The server is started once for the class and shared by every test.
        Host.server();
    }

    @Before
    public void setUpDevice() throws Exception {
        // The singletons are cleared first so nothing keeps a previous test's context or
        // preferences; permissions and GPS follow, before any startOn.
        Host.newProcess();
        Host.grantPermissionsAndGps();
    }

    /**
     * The name doubles as the uid, so two places built with the same name share a uid.
     */
    private static DMPoi place(String name, double lat, double lon) {
        DMPoi poi = new DMPoi();
        poi.setUid(name);
        poi.setName(name);
        poi.setLat(lat);
        poi.setLon(lon);
        return poi;
    }

    /**
     * CITY_HALL lies within walking range of Host's point, and GANGNAM is far beyond it; the tests
     * rely on this when they check which mode is selected first.
     */
    private static final DMPoi CITY_HALL = place("서울시청", 37.5663, 126.9779), GANGNAM = place("강남역 카페", 37.4980, 127.0280);

    private static RoutePlanActivity plan(MainActivity main, DMPoi arrive) {
        // compressRouteData builds the plan intent from main, the destination and main's current
        // location; Host.open throws if the intent does not name RoutePlanActivity.
        RoutePlanActivity screen = Host.open(RoutePlanActivity.class, RoutePlanActivity.compressRouteData(main, arrive, main.getLocation()));
        assertTrue(Host.waitFor(() -> !Host.rows(routes(screen)).isEmpty()));
        return screen;
    }

    private static RecyclerView routes(Activity screen) {
        // The route list is looked up inside the search_content view.
        return Host.list(screen.findViewById(R.id.search_content));
    }

    private static boolean selected(Activity screen, int button) {
        // The selection is read from the button's background color; a background that is not a
        // ColorDrawable would throw ClassCastException here.
        return ((ColorDrawable) screen.findViewById(button).getBackground()).getColor() == screen.getColor(R.color.FragmentBtnBackgroundSelected);
    }

    /** The line the plan screen shows first, once a mode has been asked for. */
    private static DMRouteLine first(RoutePlanActivity screen, int button, RouteType expected) {
        screen.findViewById(button).performClick();
        // The wait checks the first row's type rather than a non-empty list, since the list
        // already holds rows from the earlier mode.
        assertTrue(Host.waitFor(() -> Host.<DMRouteItem>rows(routes(screen)).get(0).getDataType() == expected.ordinal()));
        assertTrue(selected(screen, button));
        DMRouteLine line = Host.<DMRouteLine>rows(routes(screen)).get(0);
        assertFalse(line.getContent().isEmpty());
        return line;
    }

    @Test
    public void routesArePlannedInEachModeOnBothEnginesTheFirstByDistance() {
        for (AppLocalData.MAP_ENGINE_VALUE engine : AppLocalData.MAP_ENGINE_VALUE.values()) {
            // Each engine gets a new startOn, which stores the engine and starts the app again
            // from the splash.
            MainActivity main = Host.startOn(engine);
            RoutePlanActivity near = plan(main, CITY_HALL);
            assertTrue(engine.name(), selected(near, R.id.btn_route_type_walk));
            // The start field shows the name of the place found for Host's point.
            assertEquals("명동2가", ((TextView) near.findViewById(R.id.text_route_line_start)).getText().toString());
            first(near, R.id.btn_route_type_bus, RouteType.LINE_BUS);
            first(near, R.id.btn_route_type_drive, RouteType.LINE_DRIVING);
            DMRouteLine walk = first(near, R.id.btn_route_type_walk, RouteType.LINE_WALK);
            // The walking line ends at the destination, to within 1e-6 degrees of latitude.
            assertEquals(CITY_HALL.getLat(), walk.getExit().getLatitude(), 1e-6);

            RoutePlanActivity far = plan(main, GANGNAM);
            // The far destination opens with transit selected, not walking.
            assertTrue(engine.name(), selected(far, R.id.btn_route_type_bus));
        }
    }

    @Test
    public void anEndPointChosenFromHistoryPlansAgainAndAFailedSearchIsSpoken() {
        MainActivity main = Host.startOn(AppLocalData.MAP_ENGINE_VALUE.NAVER);
        // CITY_HALL is stored before planning so it appears among the stored places when the end
        // field is emptied.
        DMPoiDBHelper.getInstance().insertItem(CITY_HALL);
        RoutePlanActivity screen = plan(main, GANGNAM);
        EditText end = screen.findViewById(R.id.text_route_line_end);
        // With the end field focused and empty, the search_content list shows stored places, and
        // CITY_HALL is first.
        end.requestFocus();
        end.setText("");
        RecyclerView history = Host.list(screen.findViewById(R.id.search_content));
        assertEquals("서울시청", Host.<DMPoi>rows(history).get(0).getName());
        // A name typed into the field is searched for.
        end.setText("명동교자");
        assertTrue(Host.waitFor(() -> !Host.rows(history).isEmpty() && "명동교자".equals(Host.<DMPoi>rows(history).get(0).getName())));
        end.setText("");
        // Tapping the row's item_poi view copies its name into the end field and plans again to
        // that place.
        Host.tapRow(history, 0, R.id.item_poi, false);
        assertEquals("서울시청", end.getText().toString());
        // The wait needs an adapter, rows, and a first line whose exit latitude is exactly
        // CITY_HALL's, so it does not pass on the earlier Gangnam plan.
        assertTrue(Host.waitFor(() -> routes(screen).getAdapter() != null && !Host.rows(routes(screen)).isEmpty()
                && Host.<DMRouteLine>rows(routes(screen)).get(0).getExit().getLatitude() == CITY_HALL.getLat()));
        assertTrue(selected(screen, R.id.btn_route_type_walk));

        // A trip to where the user stands: the server refuses it and the app says so.
        RoutePlanActivity nowhere = Host.open(RoutePlanActivity.class,
                RoutePlanActivity.compressRouteData(main, place("here", Host.LAT, Host.LON), main.getLocation()));
        // The expected text is the app's own string resource, matched against everything the
        // speech engine was given.
        String empty = nowhere.getString(R.string.string_data_empty);
        assertTrue(Host.waitFor(() -> Host.spoken().contains(empty)));
    }

    @Test
    public void routeDetailShowsStepsSavesSharesAndNavigates() {
        // The map app is installed before startOn, so the hand-off in this test finds it.
        Host.installApp(NAVER_MAP, "nmap");
        MainActivity main = Host.startOn(AppLocalData.MAP_ENGINE_VALUE.NAVER);
        RoutePlanActivity screen = plan(main, CITY_HALL);
        DMRouteLine line = Host.<DMRouteLine>rows(routes(screen)).get(0);
        // A viewId of 0 taps the whole row view.
        Host.tapRow(routes(screen), 0, 0, false);
        Activity detail = Host.open(RouteDetailActivity.class, shadowOf(screen).getNextStartedActivity());
        // The detail list holds one row per step of the line that was tapped.
        assertEquals(line.getSteps().size(), Host.rows(Host.list(detail.findViewById(R.id.layout_frame))).size());

        detail.findViewById(R.id.btn_collect).performClick();
        // After one save the collect button is hidden and exactly one route is stored.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_collect).getVisibility());
        assertEquals(1, DMCollectRouteDBHelper.getInstance().getAllItems().size());
        // One looper pass between clicks, after which ButterKnife takes the next bound click.
        Host.waitFor(() -> true);
        detail.findViewById(R.id.btn_share).performClick();
        // The share goes out as a chooser; the text is read from the inner intent held in
        // EXTRA_INTENT.
        String text = shadowOf(detail).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("nmap://route/walk?slat=" + line.getEnter().getLatitude()));
        Host.waitFor(() -> true);

        // Navigation asks for confirmation first; pressing the dialog's positive button starts the
        // hand-off.
        detail.findViewById(R.id.btn_navigation).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
        Intent navigation = shadowOf(detail).getNextStartedActivity();
        assertEquals(NAVER_MAP, navigation.getPackage());
        // The hand-off link is a walking route whose query begins with the destination latitude.
        assertTrue(navigation.getDataString(), navigation.getDataString().startsWith("nmap://route/walk?dlat=" + CITY_HALL.getLat()));
        // The hand-off also writes a history row with the destination's name and the walking type.
        DMHistoryRoute trip = DMHistoryRouteDBHelper.getInstance().getAllItems().get(0);
        assertEquals("서울시청", trip.getExitName());
        assertEquals(RouteType.LINE_WALK.ordinal(), trip.getLineType());
    }

    @Test
    public void handOffNeedsTheMapAppAndATripOfFifteenMetres() {
        MainActivity main = Host.startOn(AppLocalData.MAP_ENGINE_VALUE.NAVER);
        com.dm.dmmapnavigation.ui.tool.FirstCheckTool.closeAccessNavigation(main);
        // Naver Map is not installed in this test, so the hand-off shows a dialog with
        // naver_install_tips instead of starting anything.
        com.dm.dmmapnavigation.map.tool.CommonUtil.startNavigationByDMPoi(main, CITY_HALL, main.getLocation());
        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.naver_install_tips), ((TextView) install.findViewById(android.R.id.message)).getText().toString());

        // The engine setting is changed without restarting, and the next hand-off uses Google.
        AppLocalData.setAppLocationData(AppLocalData.SETTING.MAP_ENGINE, AppLocalData.MAP_ENGINE_VALUE.GOOGLE.ordinal());
        com.dm.dmmapnavigation.map.tool.CommonUtil.startNavigationByDMPoi(main, CITY_HALL, main.getLocation());
        assertEquals(main.getString(R.string.google_maps_no_install), ShadowToast.getTextOfLatestToast());
        // Once an app with the google.navigation scheme is installed, the same call starts it.
        Host.installApp(GOOGLE_MAPS, "google.navigation");
        com.dm.dmmapnavigation.map.tool.CommonUtil.startNavigationByDMPoi(main, CITY_HALL, main.getLocation());
        Intent navigation = shadowOf(main).getNextStartedActivity();
        assertEquals(GOOGLE_MAPS, navigation.getPackage());
        // The link carries the destination's latitude and longitude, with mode=w for walking.
        assertEquals("google.navigation:q=" + CITY_HALL.getLat() + "," + CITY_HALL.getLon() + "&mode=w", navigation.getDataString());

        int trips = DMHistoryRouteDBHelper.getInstance().getAllItems().size();
        // A step of 0.0001 degrees of latitude is about 11 m (0.0001 × 111 km), under the 15 m
        // limit, so the call only shows a toast.
        com.dm.dmmapnavigation.map.tool.CommonUtil.startNavigationByDMPoi(main, place("next door", Host.LAT + 0.0001, Host.LON), main.getLocation());
        assertEquals(main.getString(R.string.string_walk_nav_distance_short_tips), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumed the Google intent above, so null means nothing new was
        // started, and the history count is unchanged.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(trips, DMHistoryRouteDBHelper.getInstance().getAllItems().size());
    }

    @Test
    public void savedAndHistoryRoutesOpenAndDelete() {
        Host.installApp(NAVER_MAP, "nmap");
        MainActivity main = Host.startOn(AppLocalData.MAP_ENGINE_VALUE.NAVER);
        com.dm.dmmapnavigation.ui.tool.FirstCheckTool.closeAccessNavigation(main);
        com.dm.dmmapnavigation.map.tool.CommonUtil.startNavigationByDMPoi(main, CITY_HALL, main.getLocation());
        // The clock moves on a millisecond, so the two trips get different creation times and the
        // list order is fixed: the Gangnam trip, made last, is row 0.
        Host.nextMillisecond();
        com.dm.dmmapnavigation.map.tool.CommonUtil.startNavigationByDMPoi(main, GANGNAM, main.getLocation());
        // The two hand-off intents are dropped, so the next read is the manager screen that the
        // home button starts.
        shadowOf(main).clearNextStartedActivities();
        View home = Host.fragment(main, MyLocationFragment.class).getContentView();
        home.findViewById(R.id.btn_chose_history_route).performClick();
        Activity history = Host.open(RouteManagerActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = Host.list(history.getWindow().getDecorView());
        // A row reads as the start place's name, a dash, and the destination's name.
        assertEquals("명동2가 - 강남역 카페", Host.<KeyValueItem>rows(list).get(0).getContent());
        // A history route made a common route comes back as a line with its endpoints.
        DMHistoryRoute route = DMHistoryRouteDBHelper.getInstance().getAllItems().get(0);
        // Converting history to common and common to a line keeps the exit latitude to within
        // 1e-9.
        DMRouteLine common = DBEntityConvert.commonRoute2routeLine(DBEntityConvert.historyRoute2CommonRoute(route));
        assertEquals(route.getExitLat(), common.getExit().getLatitude(), 1e-9);
        // Row 1 is the City Hall trip; tapping it hands off again to that destination.
        Host.tapRow(list, 1, 0, false);
        assertTrue(shadowOf(history).getNextStartedActivity().getDataString().startsWith("nmap://route/walk?dlat=" + CITY_HALL.getLat()));
        // A long press on row 0 followed by confirming deletes that one route, which leaves one.
        Host.tapRow(list, 0, 0, true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
        assertEquals(1, DMHistoryRouteDBHelper.getInstance().getAllItems().size());
        // With one route left, row 1 is past the data, so this taps the footer's item_kv;
        // confirming clears every history route and closes the screen.
        Host.tapRow(list, 1, R.id.item_kv, false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
        assertTrue(DMHistoryRouteDBHelper.getInstance().getAllItems().isEmpty());
        assertTrue(history.isFinishing());

        // A saved transit route plans again.
        RoutePlanActivity far = plan(main, GANGNAM);
        // The far plan's first line is transit; opening it and collecting it stores a saved
        // transit route.
        Host.tapRow(routes(far), 0, 0, false);
        Activity detail = Host.open(RouteDetailActivity.class, shadowOf(far).getNextStartedActivity());
        detail.findViewById(R.id.btn_collect).performClick();
        Host.waitFor(() -> true);
        home.findViewById(R.id.btn_chose_collect_route).performClick();
        Activity saved = Host.open(RouteManagerActivity.class, shadowOf(main).getNextStartedActivity());
        // Tapping the saved route starts the plan screen, not a map-app hand-off.
        Host.tapRow(Host.list(saved.getWindow().getDecorView()), 0, 0, false);
        assertEquals(RoutePlanActivity.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCommonPlaceIsSetInSettingsShownAtHomeAndUsed() {
        Host.installApp(NAVER_MAP, "nmap");
        // CITY_HALL is stored before the app starts, so it is among the choices the picker lists.
        DMPoiDBHelper.getInstance().insertItem(CITY_HALL);
        MainActivity main = Host.startOn(AppLocalData.MAP_ENGINE_VALUE.NAVER);
        com.dm.dmmapnavigation.ui.tool.FirstCheckTool.closeAccessNavigation(main);
        View home = Host.fragment(main, MyLocationFragment.class).getContentView();
        TextView common = home.findViewById(R.id.btn_common_use_poi1);
        // Before a common place is chosen, the button shows its default label.
        assertEquals(main.getString(R.string.btn_common_use_poi1), common.getText().toString());

        common.performClick();
        Intent settingIntent = shadowOf(main).getNextStartedActivity();
        CommonSettingActivity setting = Host.open(CommonSettingActivity.class, settingIntent);
        // The setting screen starts the picker at once, and its intent is read here.
        Intent pickIntent = shadowOf(setting).getNextStartedActivity();
        ItemSelectActivity pick = Host.open(ItemSelectActivity.class, pickIntent);
        RecyclerView choices = Host.list(pick.getWindow().getDecorView());
        List<KeyValueItem> items = Host.rows(choices);
        // The choice's index is found by its content rather than assumed.
        int cityHall = -1;
        for (int i = 0; i < items.size(); i++) {
            if ("서울시청".equals(items.get(i).getContent())) {
                cityHall = i;
            }
        }
        Host.tapRow(choices, cityHall, 0, false);
        // The pick's result is handed to the setting screen with receiveResult, which stores the
        // place and finishes that screen; its result code is then handed to main in the same way.
        shadowOf(setting).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("서울시청", DMCommonDBHelper.getInstance().getDMCommonPoi().getName());
        assertTrue(setting.isFinishing());
        shadowOf(main).receiveResult(settingIntent, shadowOf(setting).getResultCode(), null);
        // The home button now shows the chosen place's name.
        assertEquals("서울시청", common.getText().toString());

        common.performClick();
        Host.waitFor(() -> true);
        // Tapping the set common place hands off a walking route to City Hall.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("nmap://route/walk?dlat=" + CITY_HALL.getLat()));

        // Hidden from the settings' first row, the home buttons go.
        CommonSettingActivity again = Host.open(CommonSettingActivity.class, CommonSettingActivity.compressData(main, main.getLocation()));
        // Tapping the settings' first row turns COMMON_VISIBLE off.
        Host.tapRow(Host.list(again.getWindow().getDecorView()), 0, 0, false);
        assertFalse(AppLocalData.getBooleanSetting(AppLocalData.SETTING.COMMON_VISIBLE));
        // main.onPause and the fragment's onResume are called directly, so the home tab reads the
        // setting again and hides the button.
        main.onPause();
        Host.fragment(main, MyLocationFragment.class).onResume();
        assertEquals(View.GONE, common.getVisibility());
        // A second tap turns the setting back on, and after the fragment resumes the buttons show
        // again.
        Host.tapRow(Host.list(again.getWindow().getDecorView()), 0, 0, false);
        Host.fragment(main, MyLocationFragment.class).onResume();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_common_use_poi2).getVisibility());
    }
}
