/*
 * Covers saved places, the settings tab, the about screen's update check and download, and
 * feedback, each reached by clicks under Robolectric and checked through started intents, dialogs,
 * toasts, the database helpers and AppLocalData. Before each test the server's apk is cleared with
 * setApk(null, 0, false), then newProcess, the providers and the grants run, so within this class
 * only the update test offers a newer version. The private helpers seed saved places, press dialog
 * confirmations, and find or read settings rows by their SETTING value rather than by position.
 */
package com.dm.dmmapnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.db.entity.DMCollectPoi;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.db.model.DMCollectPoiDBHelper;
import com.dm.dmmapnavigation.ui.activity.AppAboutActivity;
import com.dm.dmmapnavigation.ui.activity.CollectPoiManagerActivity;
import com.dm.dmmapnavigation.ui.activity.CommonSettingActivity;
import com.dm.dmmapnavigation.ui.activity.FeedbackActivity;
import com.dm.dmmapnavigation.ui.activity.NewFlushActivity;
import com.dm.dmmapnavigation.ui.activity.PoiDetailActivity;
import com.dm.dmmapnavigation.ui.activity.RoutePlanActivity;
import com.dm.dmmapnavigation.ui.entity.SettingItem;
import com.dm.dmmapnavigation.ui.fragment.MyLocationFragment;
import com.dm.dmmapnavigation.ui.fragment.NearbyPoiFragment;
import com.dm.dmmapnavigation.ui.fragment.SettingFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Saved places, the settings tab, about with its update, and feedback, from the screens that open
 * them, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Before
    public void setUpDevice() throws Exception {
        // Clears any apk before each test, so what the update test sets does not carry into the
        // next test.
        Host.server().setApk(null, 0, false);
        Host.newProcess();
        Host.startProviders();
        Host.grantPermissionsAndGps();
    }

    /**
     * Builds and stores a saved place whose address, city and position are fixed; only uid, name
     * and distance vary. The clock moves a millisecond before each insert so places saved one
     * after another get distinct times, which the newest-first list depends on.
     */
    private static DMCollectPoi saved(String uid, String name, double distance) {
        DMPoi poi = new DMPoi();
        poi.setUid(uid);
        poi.setName(name);
        poi.setAddr("서울 중구");
        poi.setCity("종로구");
        poi.setDistance(distance);
        poi.setLat(37.5625);
        poi.setLon(126.9856);
        Host.nextMillisecond();
        return DMCollectPoiDBHelper.getInstance().insertItem(new DMCollectPoi(poi));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
    }

    @Test
    public void savedPlacesListNewestFirstOpenAndDelete() {
        // Saved in this order, the last place, at 700 m, must head the list, so order follows save
        // time and not distance.
        saved("1001", "명동교자", 180);
        saved("1002", "명동 카페", 70);
        saved("1003", "롯데호텔 서울", 700);
        MainActivity main = Host.startOn(AppLocalData.MAP_ENGINE_VALUE.NAVER);
        Host.fragment(main, MyLocationFragment.class).getContentView().findViewById(R.id.btn_chose_collect_poi).performClick();
        Activity screen = Host.open(CollectPoiManagerActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = Host.list(screen.getWindow().getDecorView());
        assertEquals("롯데호텔 서울", Host.<DMCollectPoi>rows(list).get(0).getName());
        // Row 0 is tapped before its address text is read; that text is formatDistance(700), a
        // full-width comma, then city and address with no separator.
        Host.tapRow(list, 0, 0, false);
        // A place in another city than the user's names it.
        assertEquals(com.dm.dmmapnavigation.map.tool.DMPoiUtil.formatDistance(700) + "，종로구서울 중구",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_addr_poi)).getText().toString());

        Host.tapRow(list, 0, R.id.item_poi, false);
        assertEquals(RoutePlanActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Host.tapRow(list, 0, R.id.btn_more, false);
        assertEquals(PoiDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Deleting row 1 through its confirm leaves two places in both the database and the list.
        Host.tapRow(list, 1, R.id.item_poi, true);
        confirm();
        assertEquals(2, DMCollectPoiDBHelper.getInstance().getAllItems().size());
        assertEquals(2, Host.rows(list).size());
        // With two places left, index 2 is the item_kv row after them; its confirm removes every
        // place, and with none left the screen finishes.
        Host.tapRow(list, 2, R.id.item_kv, false);
        confirm();
        assertTrue(DMCollectPoiDBHelper.getInstance().getAllItems().isEmpty());
        assertTrue(screen.isFinishing());
    }

    /**
     * Opens the settings tab and waits before looking up the fragment whose list it returns.
     */
    private static RecyclerView settings(MainActivity main) {
        main.findViewById(R.id.btn_settings).performClick();
        Host.waitFor(() -> true);
        return Host.list(Host.fragment(main, SettingFragment.class).getContentView());
    }

    /**
     * Finds a row by its SETTING so tests do not depend on row order; a setting with no row fails
     * the test with an AssertionError naming it.
     */
    private static int row(RecyclerView list, AppLocalData.SETTING setting) {
        List<SettingItem> items = Host.rows(list);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSettingItem() == setting) {
                return i;
            }
        }
        throw new AssertionError(setting);
    }

    /**
     * Rebinds all rows so the shown text reflects the latest stored value, then polls until the
     * row has a view holder, since one may be absent right after notifyDataSetChanged.
     */
    private static String shownValue(RecyclerView list, AppLocalData.SETTING setting) {
        int position = row(list, setting);
        list.getAdapter().notifyDataSetChanged();
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_text_value)).getText().toString();
    }

    @Test
    public void settingsRowsShowTheirValuesAndChangeThem() {
        MainActivity main = Host.startOn(AppLocalData.MAP_ENGINE_VALUE.NAVER);
        RecyclerView list = settings(main);
        AppLocalData.SETTING engine = AppLocalData.SETTING.MAP_ENGINE;
        assertEquals(AppLocalData.MAP_ENGINE_VALUE.NAVER.getStr(), shownValue(list, engine));
        // Tapping the engine row moves from NAVER to GOOGLE, announces the new engine through the
        // map_engine_str format and sets the location's map type to the GOOGLE ordinal.
        Host.tapRow(list, row(list, engine), R.id.item_kv, false);
        assertEquals(AppLocalData.MAP_ENGINE_VALUE.GOOGLE.getStr(), shownValue(list, engine));
        assertTrue(Host.spoken().contains(String.format(main.getString(R.string.map_engine_str), AppLocalData.MAP_ENGINE_VALUE.GOOGLE.getStr())));
        assertTrue(Host.waitFor(() -> main.getLocation().getMapType() == AppLocalData.MAP_ENGINE_VALUE.GOOGLE.ordinal()));
        // After the switch the Nearby tab shows the category list, one row fewer than SearchTag
        // has values.
        assertEquals(com.dm.dmmapnavigation.map.entity.SearchTag.values().length - 1,
                Host.rows(Host.list(Host.fragment(main, NearbyPoiFragment.class).getContentView())).size());

        // Both value rows open a choice dialog; clicking item 2 stores index 2 and the dialog is
        // no longer showing.
        for (AppLocalData.SETTING valueRow : new AppLocalData.SETTING[]{AppLocalData.SETTING.ROUTE_DISTANCE_VALUE, AppLocalData.SETTING.ROUTE_DEFLECTION_VALUE}) {
            Host.tapRow(list, row(list, valueRow), R.id.item_kv, false);
            AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(choices.getListView()).performItemClick(2);
            Host.waitFor(() -> true);
            assertEquals(2, AppLocalData.getIntegerSetting(valueRow));
            assertFalse(choices.isShowing());
        }
        // The shown text is the label for index 2 from DISTANCE_VALUE, so the stored index maps
        // back to its display string.
        assertEquals(AppLocalData.DISTANCE_VALUE.findItemByIndex(2).getValueStr(), shownValue(list, AppLocalData.SETTING.ROUTE_DISTANCE_VALUE));

        // The direction row flips a boolean; the label check uses the old value, so if it was true
        // the row now shows string_d_n_x_b, otherwise string_q_h_z_y.
        boolean frontBack = AppLocalData.getBooleanSetting(AppLocalData.SETTING.DIRECTION_AB);
        Host.tapRow(list, row(list, AppLocalData.SETTING.DIRECTION_AB), R.id.item_kv, false);
        assertEquals(!frontBack, AppLocalData.getBooleanSetting(AppLocalData.SETTING.DIRECTION_AB));
        assertEquals(main.getString(frontBack ? R.string.string_d_n_x_b : R.string.string_q_h_z_y), shownValue(list, AppLocalData.SETTING.DIRECTION_AB));

        // The remaining rows only start activities: the system TTS settings action, then the
        // common settings screen and the about screen.
        Host.tapRow(list, row(list, AppLocalData.SETTING.TTS_SETTING), R.id.item_kv, false);
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        Host.tapRow(list, row(list, AppLocalData.SETTING.COMMON_ITEM), R.id.item_kv, false);
        assertEquals(CommonSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Host.tapRow(list, row(list, AppLocalData.SETTING.APP_ABOUT), R.id.item_kv, false);
        assertEquals(AppAboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageIsStoredAndTheAppRestartsSpeakingIt() {
        MainActivity main = Host.startOn(AppLocalData.MAP_ENGINE_VALUE.NAVER);
        RecyclerView list = settings(main);
        Host.tapRow(list, row(list, AppLocalData.SETTING.LOCAL_SETTING), R.id.item_kv, false);
        // The language is picked by the ENGLISH ordinal as the list position, so the dialog lists
        // languages in enum order, while the stored setting is the enum's value.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(AppLocalData.LANGUAGE_VALUE.ENGLISH.ordinal());
        Host.waitFor(() -> true);
        assertEquals(AppLocalData.LANGUAGE_VALUE.ENGLISH.getValue(), AppLocalData.getIntegerSetting(AppLocalData.SETTING.LOCAL_SETTING));
        // Confirming restarts the app: the intent is started from the application, targets
        // NewFlushActivity and carries FLAG_ACTIVITY_CLEAR_TASK.
        confirm();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewFlushActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // A new main screen uses the stored language, so string resources resolve in English.
        MainActivity english = Host.startMain();
        assertEquals("Settings", english.getString(R.string.settings));
        // With DIRECTION_AB false, an orientation event with heading 180 must, after
        // Host.passTime(1), be spoken with the word south.
        AppLocalData.setAppLocationData(AppLocalData.SETTING.DIRECTION_AB, false);
        english.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(new float[]{180, 0, 0}).build());
        Host.passTime(1);
        assertTrue(Host.spoken().toString(), Host.spoken().contains("south"));
    }

    @Test
    public void aboutChecksForUpdatesAndDownloadsTheNewVersion() throws Exception {
        // Before any apk is set, checking reports through a toast that the current version is the
        // newest.
        AppAboutActivity about = Robolectric.buildActivity(AppAboutActivity.class).setup().get();
        RecyclerView list = Host.list(about.getWindow().getDecorView());
        Host.tapRow(list, 0, 0, false);
        assertTrue(Host.waitFor(() -> about.getString(R.string.current_has_new_version).equals(ShadowToast.getTextOfLatestToast())));

        // The fixed seed gives the same 50,000 bytes on every run, and the temporary file holds
        // them as the apk to download.
        byte[] bytes = new byte[50_000];
        new java.util.Random(3).nextBytes(bytes);
        Path apk = File.createTempFile("update", ".apk").toPath();
        Files.write(apk, bytes);
        // Offers the file as version 12 with the last argument true; the dialog then shows that
        // version and hides its cancel button, so only ok is offered.
        Host.server().setApk(apk, 12, true);
        Host.waitFor(() -> true);
        Host.tapRow(list, 0, 0, false);
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("version 12", ((TextView) update.findViewById(R.id.update_content)).getText().toString());
        assertEquals(View.GONE, update.findViewById(R.id.btn_cancel).getVisibility());
        // Ok downloads the file and starts an install intent with the package-archive type; the
        // bar then shows 100 and the about screen is finishing.
        update.findViewById(R.id.btn_ok).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(100, ((NumberProgressBar) update.findViewById(R.id.number_progress_bar)).getProgress());
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackAsksBeforeLeavingAndShowsTheServerAnswer() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText text = feedback.findViewById(R.id.editText);
        // Text of only spaces still passes the submit and its confirm, and the toast that follows
        // reads empty feedback.
        text.setText("    ");
        feedback.findViewById(R.id.btn_submit).performClick();
        Host.waitFor(() -> true);
        confirm();
        assertTrue(Host.waitFor(() -> "empty feedback".equals(ShadowToast.getTextOfLatestToast())));

        // With text entered, back asks before leaving with feedback_input_content_tips, and its
        // negative button keeps the screen open.
        text.setText("야간에도 잘 들려요");
        feedback.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(feedback.getString(R.string.feedback_input_content_tips), ((TextView) leave.findViewById(android.R.id.message)).getText().toString());
        leave.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.waitFor(() -> true);
        assertFalse(feedback.isFinishing());

        // Submitting real text shows a second dialog with feedback_report_ok, told apart from the
        // leave dialog by identity; its negative button then finishes the screen.
        feedback.findViewById(R.id.btn_submit).performClick();
        Host.waitFor(() -> true);
        confirm();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != leave && ShadowDialog.getLatestDialog().isShowing()
                && feedback.getString(R.string.feedback_report_ok).equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.waitFor(() -> true);
        assertTrue(feedback.isFinishing());
    }
}
