/*
 * Drives the app end to end under Robolectric. A local server, started once per class, answers the
 * app's network calls, and before each test Host gives a fresh process with permissions and GPS
 * granted at a fixed location. The tests cover the launch into the main screen, the splash
 * screen's network and GPS dialogs, spoken direction and the home switches, the settings list
 * leading into feedback, saved places in the database, and the update check against an apk the
 * server holds. A last pass opens every screen and formats a distance in each language.
 * Host.waitFor returns whether its condition came true.
 */
package com.dm.dmmapnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.db.entity.DMCollectPoi;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.db.model.DMCollectPoiDBHelper;
import com.dm.dmmapnavigation.map.tool.CommonUtil;
import com.dm.dmmapnavigation.server.LocalServer;
import com.dm.dmmapnavigation.service.KeepNotificationService;
import com.dm.dmmapnavigation.ui.activity.FeedbackActivity;
import com.dm.dmmapnavigation.ui.activity.NewFlushActivity;
import com.dm.dmmapnavigation.ui.tool.AppVersionUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The app from the launcher on, through the app's own screens, against the local server and the
 * host's part played by Host.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @BeforeClass
    public static void startServer() {
        // Calling server() here creates the shared server before any test; setUpDevice then only
        // resets what it serves.
        Host.server();
    }

    @Before
    public void setUpDevice() throws Exception {
        // Clears any apk a previous test registered, so the server offers no package unless a test
        // sets one.
        Host.server().setApk(null, 0, false);
        // A new process, granted permissions and GPS, and the fixed home location give every test
        // the same starting device.
        Host.newProcess();
        Host.grantPermissionsAndGps();
        Host.moveTo(Host.LAT, Host.LON);
    }

    @Test
    public void startRunsIntoTheMainShellShowingAndSpeakingThePlace() {
        MainActivity main = Host.startMain();
        // Launch must start KeepNotificationService as the next started service.
        assertEquals(KeepNotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getComponent().getClassName());
        // Moving again after start makes a location arrive; the wait covers both the fix and its
        // place name.
        Host.moveTo(Host.LAT, Host.LON);
        assertTrue(Host.waitFor(() -> main.getLocation() != null && main.getLocation().getPoiName() != null));
        // Time is advanced so that the label update and the speech have run before the checks.
        Host.passTime(20);
        TextView place = main.findViewById(R.id.text_poi);
        // At Host.LAT/LON the place reads 명동2가, which must appear both on the label and among the
        // spoken texts.
        assertEquals("명동2가", place.getText().toString());
        assertTrue(Host.spoken().contains("명동2가"));

        // Tapping nearby must retitle the screen, give the button the selected colour, and show
        // NearbyPoiFragment while hiding MyLocationFragment.
        main.findViewById(R.id.btn_nearby).performClick();
        Host.waitFor(() -> true);
        assertEquals(main.getString(R.string.nearby), main.getTitle().toString());
        assertEquals(main.getColor(R.color.FragmentBtnBackgroundSelected),
                ((ColorDrawable) main.findViewById(R.id.btn_nearby).getBackground()).getColor());
        assertFalse(Host.fragment(main, com.dm.dmmapnavigation.ui.fragment.NearbyPoiFragment.class).isHidden());
        assertTrue(Host.fragment(main, com.dm.dmmapnavigation.ui.fragment.MyLocationFragment.class).isHidden());
    }

    @Test
    public void noNetworkAtStartShowsTheDialog() {
        // With no active network the splash screen must show the network error dialog and start no
        // other activity.
        shadowOf(((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE))).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(NewFlushActivity.class).setup().get();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.alert_content_error_net),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The negative button finishes the splash screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.waitFor(() -> true);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gpsOffAtStartLeadsToTheLocationSettings() {
        // Both location and the GPS provider are switched off, so the splash screen asks the user
        // to turn GPS on.
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).setLocationEnabled(false);
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        Activity splash = Robolectric.buildActivity(NewFlushActivity.class).setup().get();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.alert_content_set_gps), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Here the negative button opens the system location source settings instead of closing
        // the app.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.waitFor(() -> true);
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    public void directionIsSpokenInTheWordsTheSettingAsks() {
        MainActivity main = Host.startMain();
        Sensor sensor = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // Direction speech is switched on before the loop, so every sensor event is expected to be
        // spoken.
        AppLocalData.setAppLocationData(AppLocalData.SETTING.DIRECTION_ENABLE, true);
        float heading = 10;
        // Each pass adds 90 to the heading: 100 with frontBackWords false, then 190 with it true.
        // The last spoken text must equal translateDes for that heading and wording.
        for (boolean frontBackWords : new boolean[]{false, true}) {
            AppLocalData.setAppLocationData(AppLocalData.SETTING.DIRECTION_AB, frontBackWords);
            heading += 90;
            // For an orientation sensor the first value is the heading in degrees.
            main.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{heading, 0, 0}).build());
            Host.passTime(1);
            List<String> spoken = Host.spoken();
            assertEquals(CommonUtil.translateDes((int) heading, frontBackWords, true), spoken.get(spoken.size() - 1));
        }

        // The home switch turns it off: a new heading is not spoken; on again, the heading is
        // spoken at once.
        main.findViewById(R.id.btn_direction_switch).performClick();
        // The switch writes DIRECTION_ENABLE false.
        assertFalse(AppLocalData.getBooleanSetting(AppLocalData.SETTING.DIRECTION_ENABLE));
        int before = Host.spoken().size();
        // heading is still 190 after the loop, so this event carries 280.
        main.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{heading + 90, 0, 0}).build());
        Host.passTime(1);
        // An unchanged spoken count shows that 280 was not spoken while direction speech was off.
        assertEquals(before, Host.spoken().size());
        main.findViewById(R.id.btn_direction_switch).performClick();
        assertTrue(AppLocalData.getBooleanSetting(AppLocalData.SETTING.DIRECTION_ENABLE));
        Host.waitFor(() -> true);
        // Turning it on speaks 280 without a new sensor event, in frontBackWords wording, because
        // the loop left that setting true.
        assertEquals(CommonUtil.translateDes((int) heading + 90, true, true), Host.spoken().get(Host.spoken().size() - 1));
    }

    @Test
    public void roadAngleSwitchTurnsItsSettingOffAndOn() {
        MainActivity main = Host.startMain();
        TextView roadAngle = main.findViewById(R.id.btn_road_angle_switch);
        // The check starts from the current value, so it holds whatever default the setting has.
        boolean before = AppLocalData.getBooleanSetting(AppLocalData.SETTING.ROUTE_DEFLECTION_ENABLE);
        String label = roadAngle.getText().toString();
        roadAngle.performClick();
        assertEquals(!before, AppLocalData.getBooleanSetting(AppLocalData.SETTING.ROUTE_DEFLECTION_ENABLE));
        // The button's label must change along with the state.
        assertNotEquals(label, roadAngle.getText().toString());
    }

    @Test
    public void feedbackRowOpensFeedbackWhichIsSentOrRefusedWhenEmpty() {
        MainActivity main = Host.startMain();
        main.findViewById(R.id.btn_settings).performClick();
        Host.waitFor(() -> true);
        RecyclerView settings = null;
        // The settings list is found inside SettingFragment's view; the loop leaves it null if
        // that fragment is missing.
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.dm.dmmapnavigation.ui.fragment.SettingFragment) {
                settings = fragment.getView().findViewById(R.id.recycler_content);
            }
        }
        // The row index is FEEDBACK's position among SETTING's values, so this relies on the rows
        // following the enum's declaration order.
        int row = java.util.Arrays.asList(AppLocalData.SETTING.values()).indexOf(AppLocalData.SETTING.FEEDBACK);
        RecyclerView list = settings;
        list.scrollToPosition(row);
        // The row is scrolled into view and then waited for, so its view holder is bound before
        // the click.
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Host.waitFor(() -> true);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
        // First an empty text, which must be refused with a toast after the confirmation; then a
        // real text, which the server must receive.
        for (String text : new String[]{"", "路线播报很好用"}) {
            ((EditText) feedback.findViewById(R.id.editText)).setText(text);
            feedback.findViewById(R.id.btn_submit).performClick();
            Host.waitFor(() -> true);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Host.waitFor(() -> true);
            if (text.isEmpty()) {
                assertEquals(feedback.getString(R.string.feedback_input_content_empty), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        }
        LocalServer server = Host.server();
        // Feedback arrives at the server asynchronously, so the check polls the server's received
        // feedback.
        assertTrue(Host.waitFor(() -> server.feedback.contains("路线播报很好用")));
    }

    @Test
    public void savedPlacesKeepOneRowPerPlaceNewestFirst() {
        DMCollectPoiDBHelper helper = DMCollectPoiDBHelper.getInstance();
        // The uids a, b, a are inserted in that order: the second a must replace its row rather
        // than add a third, and each insert must return a positive id.
        for (String uid : new String[]{"a", "b", "a"}) {
            DMPoi poi = new DMPoi();
            poi.setUid(uid);
            poi.setName("place " + uid);
            // The clock moves on between inserts, so every row gets a distinct later time and the
            // newest-first order has no ties.
            Host.nextMillisecond();
            assertTrue(helper.insertItem(new DMCollectPoi(poi)).getId() > 0);
        }
        List<DMCollectPoi> all = helper.getAllItems();
        // Two rows remain, and a, saved last, comes first.
        assertEquals(2, all.size());
        assertEquals("a", all.get(0).getUid());
        assertNotNull(helper.findItemByUid("b"));
        // Deleting b removes it by uid, and deleteAllItem empties the table.
        assertTrue(helper.deleteItem(helper.findItemByUid("b")));
        assertNull(helper.findItemByUid("b"));
        helper.deleteAllItem();
        assertTrue(helper.getAllItems().isEmpty());
    }

    @Test
    public void updateCheckOffersTheNewerVersionTheServerHolds() throws Exception {
        // A five-byte temporary file is registered with the server as the package to offer.
        File apk = File.createTempFile("app", ".apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3, 4, 5});
        Host.server().setApk(apk.toPath(), 11, false);
        AppVersionUtil versionUtil = AppVersionUtil.getInstance();
        // The listener callbacks run later, so a one-slot array records which outcome fired.
        final String[] outcome = new String[1];
        versionUtil.setOnCheckAppVersionListener(new AppVersionUtil.OnCheckAppVersionListener() {
            @Override
            public void onError() {
                outcome[0] = "error";
            }

            @Override
            public void onUpdate() {
                outcome[0] = "update";
            }

            @Override
            public void onNormal() {
                outcome[0] = "normal";
            }
        });
        versionUtil.checkVersion();
        // The wait ends when any callback has fired, and that callback must be onUpdate.
        assertTrue(Host.waitFor(() -> outcome[0] != null));
        assertEquals("update", outcome[0]);
        // The download URL is the server base followed by /download/app.apk, and the offered MD5
        // must equal the MD5 computed over the file itself.
        assertEquals(Host.server().getBaseUrl() + "/download/app.apk", versionUtil.getUpdateDownloadUrl());
        assertEquals(versionUtil.getFileMD5(apk), versionUtil.getUpdateMD5());
    }

    @Test
    public void everyScreenAndTabBindsItsViewsAndFormatsRenderInEachLanguage() {
        // This smoke pass runs on the Naver engine.
        MainActivity main = Host.startOn(AppLocalData.MAP_ENGINE_VALUE.NAVER);
        // Each home tab must have created its view: MyLocationFragment shows text_poi, and the
        // other two show recycler_content.
        for (Class<? extends androidx.fragment.app.Fragment> tab : List.of(com.dm.dmmapnavigation.ui.fragment.MyLocationFragment.class,
                com.dm.dmmapnavigation.ui.fragment.NearbyPoiFragment.class, com.dm.dmmapnavigation.ui.fragment.SettingFragment.class)) {
            assertNotNull(tab.getName(), Host.fragment(main, tab).getView().findViewById(
                    tab == com.dm.dmmapnavigation.ui.fragment.MyLocationFragment.class ? R.id.text_poi : R.id.recycler_content));
        }
        // Sample data is built around the current location: a place, a line with a uid and the
        // line tag, a saved place, a history trip and a one-step route. This gives the screens
        // that read the database or their extras something to show.
        com.dm.dmmapnavigation.map.entity.DMLocation here = main.getLocation();
        DMPoi poi = new DMPoi(here);
        DMPoi line = new DMPoi(here);
        line.setUid("bus-150");
        line.setTag(main.getString(R.string.line));
        DMCollectPoiDBHelper.getInstance().insertItem(new DMCollectPoi(poi));
        com.dm.dmmapnavigation.db.entity.DMHistoryRoute trip = new com.dm.dmmapnavigation.db.entity.DMHistoryRoute();
        trip.setEnterName("a");
        trip.setExitName("b");
        com.dm.dmmapnavigation.db.model.DMHistoryRouteDBHelper.getInstance().insertItem(trip);
        com.dm.dmmapnavigation.map.entity.DMRouteLine route = new com.dm.dmmapnavigation.map.entity.DMRouteLine();
        route.setSteps(new java.util.ArrayList<>(List.of(new com.dm.dmmapnavigation.map.entity.DMRouteStep())));
        // A LinkedHashMap keeps the screens in the listed order; each value is a view the opened
        // screen must contain.
        java.util.Map<Intent, Integer> screens = new java.util.LinkedHashMap<>();
        screens.put(new Intent(main, NewFlushActivity.class), R.id.number_progress_bar);
        screens.put(new Intent(main, com.dm.dmmapnavigation.ui.activity.AppAboutActivity.class), R.id.recycler_content);
        screens.put(new Intent(main, FeedbackActivity.class), R.id.editText);
        // The static compressData helpers build each screen's launch Intent with its extras.
        screens.put(com.dm.dmmapnavigation.ui.activity.CollectPoiManagerActivity.compressData(main, here), R.id.recycler_content);
        screens.put(com.dm.dmmapnavigation.ui.activity.CommonSettingActivity.compressData(main, here), R.id.recycler_content);
        screens.put(com.dm.dmmapnavigation.ui.activity.ItemSelectActivity.compressData(main,
                List.of(new com.dm.dmmapnavigation.ui.entity.KeyValueItem())), R.id.recycler_content);
        screens.put(com.dm.dmmapnavigation.ui.activity.NearbyPoiActivity.compressData(main, here), R.id.recycler_content);
        screens.put(com.dm.dmmapnavigation.ui.activity.PoiDetailActivity.compressData(main, here, poi), R.id.recycler_content);
        screens.put(com.dm.dmmapnavigation.ui.activity.PoiSearchActivity.compressData(main, here), R.id.autoCompleteView);
        screens.put(com.dm.dmmapnavigation.ui.activity.RouteDetailActivity.compressData(main, route), R.id.btn_collect);
        screens.put(com.dm.dmmapnavigation.ui.activity.RouteManagerActivity.compressData(main,
                com.dm.dmmapnavigation.ui.activity.RouteManagerActivity.DATA_TYPE_HISTORY, here), R.id.recycler_content);
        screens.put(com.dm.dmmapnavigation.ui.activity.RoutePlanActivity.compressRouteData(main, poi, here), R.id.btn_route_type_walk);
        screens.put(com.dm.dmmapnavigation.ui.activity.TransportLineDetailActivity.compressData(main, line, here), R.id.layout_frame);
        for (java.util.Map.Entry<Intent, Integer> screen : screens.entrySet()) {
            // Each screen is built and set up from its own Intent. It must not finish itself, and
            // it must contain its listed view; the short class name labels any failure.
            Activity activity = Robolectric.buildActivity(classOf(screen.getKey()), screen.getKey()).setup().get();
            String name = screen.getKey().getComponent().getShortClassName();
            assertFalse(name, activity.isFinishing());
            assertNotNull(name, activity.findViewById(screen.getValue()));
        }

        // The expected texts for 1500 m are indexed by LANGUAGE_VALUE ordinal, so this array must
        // follow that enum's order.
        String[] distances = {"1.5公里", "1.5킬로미터", "1.5 kilometres"};
        for (AppLocalData.LANGUAGE_VALUE language : AppLocalData.LANGUAGE_VALUE.values()) {
            AppLocalData.setAppLocationData(AppLocalData.SETTING.LOCAL_SETTING, language.getValue());
            // An activity is created under each new language setting before the distance is
            // formatted.
            Robolectric.buildActivity(FeedbackActivity.class).setup();
            // 1500 m must format as 1.5 followed by that language's kilometre word.
            assertEquals(distances[language.ordinal()], com.dm.dmmapnavigation.map.tool.DMPoiUtil.formatDistance(1500));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
