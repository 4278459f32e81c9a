/*
 * Runs the launcher splash (NewFlushActivity), MainActivity and KeepNotificationService under
 * Robolectric, against the server and device kept by Host. One test follows the splash's update
 * dialogs through to an install intent, and another follows them to an install error dialog.
 * Others cover denied permissions leading to the app's settings page, a double back press, speech
 * held during a call and queued by level, and the service's notification. setUpDevice runs before
 * each test and builds the app process again, starts the providers and moves to Host.LAT/Host.LON.
 * Tests that need the main shell first call Host.grantPermissionsAndGps.
 */
package com.dm.dmmapnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.dm.dmmapnavigation.service.KeepNotificationService;
import com.dm.dmmapnavigation.tts.SpeakerManager;
import com.dm.dmmapnavigation.tts.TtsLevel;
import com.dm.dmmapnavigation.ui.activity.NewFlushActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Random;

/**
 * The splash's update and permission paths, the main shell's back, call and first-run tip, and the
 * notification service, from the launcher as the app runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Runs once before any test, so the server exists before setUpDevice first calls it; the
     * returned value is not used here.
     */
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Before
    public void setUpDevice() throws Exception {
        // Sets the server's APK to null with version 0 before the process is rebuilt, so an APK
        // set by an earlier test is not offered to this one.
        Host.server().setApk(null, 0, false);
        Host.newProcess();
        Host.startProviders();
        Host.moveTo(Host.LAT, Host.LON);
    }

    /**
     * Polls until the latest dialog is showing and is a different object from after, then returns
     * it; null accepts the first one shown. Each step in a dialog chain passes the dialog it just
     * clicked, so the same dialog is never returned twice. The test fails if the wait gives false.
     */
    private static AlertDialog nextDialog(AlertDialog after) {
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != after && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // Reads the platform's message TextView, which holds the text an AlertDialog was given as
        // its message; a dialog without that view gives null and then a NullPointerException.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void updateFromTheSplashDownloadsChecksAndHandsTheApkToTheInstaller() throws Exception {
        Host.grantPermissionsAndGps();
        // Bytes whose MD5 begins with a zero digit.
        byte[] bytes = new byte[120_000];
        // The fixed seed 1 gives the same 120,000 bytes on every run, and so the same checksum.
        new Random(1).nextBytes(bytes);
        Path apk = File.createTempFile("update", ".apk").toPath();
        Files.write(apk, bytes);
        // Version 11 is what appears in the first dialog as "version 11".
        Host.server().setApk(apk, 11, false);

        NewFlushActivity splash = Robolectric.buildActivity(NewFlushActivity.class).setup().get();
        AlertDialog update = nextDialog(null);
        assertEquals("version 11", message(update));
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the update opens a second dialog, the no-Wi-Fi warning, and its positive
        // button starts the download.
        AlertDialog noWifi = nextDialog(update);
        assertEquals(splash.getString(R.string.alert_content_download_with_no_wifi), message(noWifi));
        noWifi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Application app = RuntimeEnvironment.getApplication();
        // The install intent is recorded only after the download ends, so the test polls for it
        // rather than reading it at once.
        assertTrue(Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK reaches the installer as a content URI under this FileProvider authority, not as
        // a file path.
        assertEquals("com.dm.dmmapnavigation.kc.fileProvider", install.getData().getAuthority());
        NumberProgressBar progress = splash.findViewById(R.id.number_progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The progress bar is left visible at 100 once the download is done.
        assertEquals(100, progress.getProgress());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aCorruptDownloadGivesTheInstallErrorDialog() throws Exception {
        Host.grantPermissionsAndGps();
        Path apk = File.createTempFile("update", ".apk").toPath();
        Files.write(apk, new byte[4000]);
        Host.server().setApk(apk, 11, false);
        NewFlushActivity splash = Robolectric.buildActivity(NewFlushActivity.class).setup().get();
        AlertDialog update = nextDialog(null);
        // The server now serves other bytes of the same size than the MD5 it announced.
        byte[] other = new byte[4000];
        // One changed byte keeps the length at 4000, so only the announced checksum can tell the
        // two files apart.
        other[0] = 1;
        Files.write(apk, other);
        // The update dialog is already showing, so it keeps the first announcement while the
        // download fetches these new bytes.
        Host.server().setApk(apk, 11, false);
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog noWifi = nextDialog(update);
        noWifi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog error = nextDialog(noWifi);
        assertEquals(splash.getString(R.string.alert_content_error_install), message(error));
        // A checksum mismatch means no installer activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void refusedPermissionsLeadToTheAppSettings() {
        NewFlushActivity splash = Robolectric.buildActivity(NewFlushActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        // Gives PERMISSION_DENIED for every permission in the request, so none is granted.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AlertDialog dialog = nextDialog(null);
        assertEquals(splash.getString(R.string.alert_content_set_permissions), message(dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.waitFor(() -> true);
        Intent settings = shadowOf(splash).getNextStartedActivity();
        // The started-activity queue can hold permission-request intents ahead of the settings
        // intent, so those are skipped first.
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(settings.getAction())) {
            settings = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app, named by a package: URI.
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
    }

    @Test
    public void backTwiceWithinFiveSecondsLeavesTheMainShell() {
        Host.grantPermissionsAndGps();
        MainActivity main = Host.startMain();
        // The first press only shows the exit toast and leaves the activity running; the second
        // press finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.double_click_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aCallHoldsSpeechAndTheFirstRunTipIsSpokenOnce() throws Exception {
        Host.grantPermissionsAndGps();
        MainActivity main = Host.startMain();
        String tip = main.getString(R.string.enter_app_tips);
        Host.waitFor(() -> Host.spoken().contains(tip));
        // Exactly one occurrence: the first-run tip is spoken once.
        assertEquals(1, Collections.frequency(Host.spoken(), tip));

        TelephonyManager telephony = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // While the phone rings, a WARNING text is held back and not spoken.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        SpeakerManager.getInstance().speak(TtsLevel.WARNING, "通话后再说");
        Host.waitFor(() -> true);
        assertFalse(Host.spoken().contains("通话后再说"));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(Host.waitFor(() -> Host.spoken().contains("通话后再说")));
        // Ending the call speaks the held text but does not repeat the first-run tip.
        assertEquals(1, Collections.frequency(Host.spoken(), tip));

        // While one text plays, later ones wait and the most urgent goes next.
        int before = Host.spoken().size();
        SpeakerManager.getInstance().speak(TtsLevel.POI, "一");
        SpeakerManager.getInstance().speak(TtsLevel.ANGLE, "二");
        SpeakerManager.getInstance().speak(TtsLevel.WARNING, "三");
        assertTrue(Host.waitFor(() -> Host.spoken().contains("二")));
        // 一 (POI) starts at once. 二 (ANGLE) and then 三 (WARNING) queue behind it, yet the expected
        // order is 一, 三, 二.
        assertEquals(java.util.List.of("一", "三", "二"), Host.spoken().subList(before, before + 3));
    }

    @Test
    public void theNotificationStaysWhileTheMainShellRuns() {
        Host.grantPermissionsAndGps();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric only records a startService intent, so the test builds the service itself
        // from that recorded intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeepNotificationService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1 stand for a first plain start.
        ServiceController<KeepNotificationService> service = Robolectric.buildService(KeepNotificationService.class, started).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starting the service posts exactly one notification, which carries the keep-working
        // text.
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(app.getString(R.string.keep_service_background_working),
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        // Recreated, as after a rotation, the shell holds each of its three tabs once.
        main.recreate();
        // Exactly 3 fragments after recreate() means the tabs the framework restores are not added
        // a second time.
        assertEquals(3, main.get().getSupportFragmentManager().getFragments().size());

        main.pause().stop().destroy();
        // Destroying the main shell stops the same service component it started.
        assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        service.destroy();
        // The notification is removed once the service is destroyed.
        assertEquals(0, shadowOf(notifications).size());
    }
}
