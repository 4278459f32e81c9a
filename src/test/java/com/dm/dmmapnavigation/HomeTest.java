/*
 * Exercises the home tab on each map engine under Robolectric. It covers the place label and its
 * speech at the fixed location and about 1.7 km away, the map camera following the device, the
 * walk info switch, sharing the location as an engine-specific link, the nearby list ordered by
 * distance, and saving the current place only once. Each test starts from a new process with
 * permissions and GPS granted, and the local server started once per class supplies the places.
 */
package com.dm.dmmapnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.widget.TextView;

import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.db.model.DMCollectPoiDBHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Where am I, share it, what is around and save it, from the home tab on both map engines.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /** Gwanghwamun, about 1.7 km from Host's Myeongdong. */
    private static final double FAR_LAT = 37.5725, FAR_LON = 126.9769;

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Before
    public void setUpDevice() throws Exception {
        Host.newProcess();
        Host.grantPermissionsAndGps();
    }

    private static double[] mapCamera(MainActivity main) {
        // Searches MyLocationFragment's whole view tree for a map view of either engine and reads
        // its camera target through getMapAsync. The callback fills the array later, so the wait
        // must run before returning. If no map view is found, both values stay 0.
        android.view.View content = Host.fragment(main, com.dm.dmmapnavigation.ui.fragment.MyLocationFragment.class).getContentView();
        double[] target = new double[2];
        for (android.view.View view : descendants(content)) {
            if (view instanceof com.naver.maps.map.MapView) {
                ((com.naver.maps.map.MapView) view).getMapAsync(map -> {
                    target[0] = map.getCameraTarget().latitude;
                    target[1] = map.getCameraTarget().longitude;
                });
            } else if (view instanceof com.google.android.gms.maps.MapView) {
                ((com.google.android.gms.maps.MapView) view).getMapAsync(map -> {
                    target[0] = map.getCameraTarget().latitude;
                    target[1] = map.getCameraTarget().longitude;
                });
            }
        }
        Host.waitFor(() -> true);
        return target;
    }

    private static java.util.List<android.view.View> descendants(android.view.View view) {
        // A depth-first list with the view itself first, followed by every descendant of each
        // child in order.
        java.util.List<android.view.View> all = new java.util.ArrayList<>(Collections.singletonList(view));
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.addAll(descendants(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    @Test
    public void whereAmIShowsSpeaksAndFollowsTheDeviceOnBothEngines() {
        // Both engines run in enum order, and each pass ends back at the home location, so the
        // next engine starts from the same place.
        for (AppLocalData.MAP_ENGINE_VALUE engine : AppLocalData.MAP_ENGINE_VALUE.values()) {
            MainActivity main = Host.startOn(engine);
            TextView place = main.findViewById(R.id.text_poi);
            assertEquals(engine.name(), "명동2가", place.getText().toString());
            assertTrue(Host.spoken().contains("명동2가"));

            Host.moveTo(FAR_LAT, FAR_LON);
            // The address arrives asynchronously, so the test waits on it; time then passes before
            // the label is checked.
            assertTrue(Host.waitFor(() -> "광화문".equals(main.getLocation().getAddress())));
            Host.passTime(20);
            assertEquals("광화문", place.getText().toString());
            main.onSensorChanged(SensorEventBuilder.newBuilder()
                    .setSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(new float[]{45, 0, 0}).build());
            double[] camera = mapCamera(main);
            // The camera must sit within 1e-6 degrees of the new position.
            assertEquals(FAR_LAT, camera[0], 1e-6);
            assertEquals(FAR_LON, camera[1], 1e-6);

            // Within 20 m the place is kept without asking the server again.
            Host.moveTo(FAR_LAT + 0.0001, FAR_LON);
            // 0.0001 degrees of latitude is roughly 11 m, inside that distance, so the address is
            // read at once without waiting.
            assertEquals("광화문", main.getLocation().getAddress());

            if (engine == AppLocalData.MAP_ENGINE_VALUE.GOOGLE) {
                // Tapping the label speaks it again, once the speech engine's five second repeat
                // window (on the wall clock) has passed.
                int spokenBefore = Collections.frequency(Host.spoken(), "광화문");
                try {
                    Thread.sleep(5100);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                place.performClick();
                // Exactly one more utterance of the name shows that the tap spoke it once.
                assertTrue(Host.waitFor(() -> Collections.frequency(Host.spoken(), "광화문") == spokenBefore + 1));
            }
            Host.moveTo(Host.LAT, Host.LON);
        }
    }

    @Test
    public void thePlaceIsNotSpokenWhileWalkInfoIsOff() {
        // Walk info is off before start: the label still shows the place, but the place is not
        // spoken.
        AppLocalData.setAppLocationData(AppLocalData.SETTING.AUTO_SEARCH_NEARBY_POI_ENABLE, false);
        MainActivity main = Host.startOn(AppLocalData.MAP_ENGINE_VALUE.NAVER);
        assertEquals("명동2가", ((TextView) main.findViewById(R.id.text_poi)).getText().toString());
        assertFalse(Host.spoken().contains("명동2가"));

        // Switched on, the place is spoken; switched off, the app says so.
        android.view.View walkInfo = main.findViewById(R.id.btn_walk_info_switch);
        walkInfo.performClick();
        // Switching it on speaks the place.
        assertTrue(Host.waitFor(() -> Host.spoken().contains("명동2가")));
        Host.waitFor(() -> true);
        walkInfo.performClick();
        // The second tap turns it off again and shows the closed toast.
        assertEquals(main.getString(R.string.closed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareMyLocationSendsTheEngineLinkWithTheAddress() {
        // The first start uses the Naver engine, set directly in the settings.
        AppLocalData.setAppLocationData(AppLocalData.SETTING.MAP_ENGINE, AppLocalData.MAP_ENGINE_VALUE.NAVER.ordinal());
        MainActivity early = Host.startMain();
        // Tapped right after startMain, the button shows the loading toast instead of sharing.
        early.findViewById(R.id.btn_my_location).performClick();
        assertEquals(early.getString(R.string.loading_search_current_poi), ShadowToast.getTextOfLatestToast());
        Host.waitFor(() -> true);

        // The expected links are indexed by engine ordinal: Naver's nmap scheme, then a Google
        // Maps search URL with the comma encoded as %2C.
        String[] links = {"nmap://map?lat=" + Host.LAT + "&lng=" + Host.LON, "https://www.google.com/maps/search/?api=1&query=" + Host.LAT + "%2C" + Host.LON};
        for (AppLocalData.MAP_ENGINE_VALUE engine : AppLocalData.MAP_ENGINE_VALUE.values()) {
            MainActivity main = Host.startOn(engine);
            main.findViewById(R.id.btn_my_location).performClick();
            Intent chooser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The shared text sits in the chooser's EXTRA_INTENT; it must start with the address
            // and contain the engine's link.
            String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.startsWith("명동2가"));
            assertTrue(text, text.contains(links[engine.ordinal()]));
        }
    }

    @Test
    public void whatIsAroundListsThePlacesNearestFirst() {
        for (AppLocalData.MAP_ENGINE_VALUE engine : AppLocalData.MAP_ENGINE_VALUE.values()) {
            MainActivity main = Host.startOn(engine);
            // The toast record is reset so that the wait below sees only this engine's toast.
            ShadowToast.reset();
            main.findViewById(R.id.btn_broadcast_nearby).performClick();
            assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
            // The nearby names come as one toast joined by the full-width comma, and more than one
            // name is required.
            String[] names = ShadowToast.getTextOfLatestToast().split("，");
            assertTrue(engine.name(), names.length > 1);
            double last = 0;
            for (String name : names) {
                double distance = distanceToPlace(name);
                // Each name must be no nearer to Host's location than the one before it.
                assertTrue(name, distance >= last);
                last = distance;
            }
        }
    }

    /** Metres from Host's location to the named place of the local server's list. */
    private static double distanceToPlace(String name) {
        // The file is read from LocalServer's resources and parsed with fastjson; the names are
        // matched exactly.
        try (java.io.InputStream in = com.dm.dmmapnavigation.server.LocalServer.class.getResourceAsStream("places.json")) {
            for (Object item : com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getJSONArray("places")) {
                com.alibaba.fastjson.JSONObject place = (com.alibaba.fastjson.JSONObject) item;
                if (place.getString("name").equals(name)) {
                    float[] metres = new float[1];
                    // distanceBetween writes the straight-line metres into the array's first slot.
                    android.location.Location.distanceBetween(Host.LAT, Host.LON, place.getDoubleValue("lat"), place.getDoubleValue("lon"), metres);
                    return metres[0];
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // This is reached only when no place in the file has that name, and it fails the test with
        // that name.
        throw new AssertionError(name);
    }

    @Test
    public void theCurrentPlaceIsSavedOnce() {
        MainActivity main = Host.startOn(AppLocalData.MAP_ENGINE_VALUE.NAVER);
        // The first tap saves the place and shows success. The second finds it already saved, so
        // exactly one row remains, named 명동2가.
        main.findViewById(R.id.btn_collect_location).performClick();
        assertEquals(main.getString(R.string.collection_success), ShadowToast.getTextOfLatestToast());
        Host.waitFor(() -> true);
        main.findViewById(R.id.btn_collect_location).performClick();
        assertEquals(main.getString(R.string.aleary_collection_current_position), ShadowToast.getTextOfLatestToast());
        assertEquals(1, DMCollectPoiDBHelper.getInstance().getAllItems().size());
        assertEquals("명동2가", DMCollectPoiDBHelper.getInstance().getAllItems().get(0).getName());
    }
}
