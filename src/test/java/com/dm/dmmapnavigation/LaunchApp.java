/*
 * Runs one launch of the app, start to finish, as a single JUnit test that can also be run from
 * main. The class-level startServer runs once before launch. launch then sets the engine, grants
 * permissions and gives a GPS fix, because the splash needs them. It resolves the launcher
 * activity through the package manager and builds it. Next it reads the activity the splash
 * started from the application's shadow and builds MainActivity from that intent. Finally it
 * clicks through the tabs, and save draws each screen to a PNG between steps.
 */
package com.dm.dmmapnavigation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Starts the app as its users do, under Robolectric: launches the manifest's LAUNCHER activity and
 * lets the app's own flow run into MainActivity; saves a screenshot of each screen it reached under
 * target/ and prints what the app spoke and the place its home tab shows. Not a surefire test.
 * The map engine is Naver, or Google with -Dengine=google.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @BeforeClass
    public static void startServer() {
        // Host.server() starts the local server for the whole class, and its base URL is printed
        // for the run's log.
        System.out.println("Local server: " + Host.server().getBaseUrl());
    }

    @Test
    public void launch() throws Exception {
        // equalsIgnoreCase is called on the constant, so a missing property (null) is simply false
        // and the stored engine setting is left as it is.
        if ("google".equalsIgnoreCase(System.getProperty("engine"))) {
            com.dm.dmmapnavigation.application.AppLocalData.setAppLocationData(
                    com.dm.dmmapnavigation.application.AppLocalData.SETTING.MAP_ENGINE,
                    com.dm.dmmapnavigation.application.AppLocalData.MAP_ENGINE_VALUE.GOOGLE.ordinal());
        }
        // Permissions, GPS and a first fix are set before any activity is built, so the device
        // already has a location when the splash first asks.
        Host.grantPermissionsAndGps();
        Host.moveTo(Host.LAT, Host.LON);
        // The intent is limited to the app's own package, so only activities its manifest declares
        // can match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first match is taken; if nothing matched, get(0) throws before any activity starts.
        String launcher = found.get(0).activityInfo.name;
        System.out.println("Launching " + launcher);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launcher);
        // setClassName makes the intent explicit so that it names the launcher. setup() then runs
        // create, start and resume.
        Activity splash = Robolectric.buildActivity(launcherClass, main.setClassName(RuntimeEnvironment.getApplication(), launcher)).setup().get();
        save(splash, "splash");
        // The wait's result is ignored here; the null check below turns a timeout into an
        // AssertionError that names the launcher.
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("the app stayed on " + launcher);
        }
        System.out.println("Splash started " + next.getComponent().getClassName());
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity mainActivity = controller.get();
        TextView place = mainActivity.findViewById(R.id.text_poi);
        // The fix is given again now that MainActivity has been set up; the wait then runs until
        // its location carries a POI name.
        Host.moveTo(Host.LAT, Host.LON);
        Host.waitFor(() -> mainActivity.getLocation() != null && mainActivity.getLocation().getPoiName() != null);
        // The home tab polls the location every 20 s.
        Host.passTime(20);
        save(mainActivity, "main-home");
        mainActivity.findViewById(R.id.btn_nearby).performClick();
        // A condition that is never true makes waitFor use all 200 rounds, about 10 s of sleeps
        // with the looper idled each time, before the nearby screenshot is taken.
        Host.waitFor(() -> false);
        save(mainActivity, "main-nearby");
        mainActivity.findViewById(R.id.btn_settings).performClick();
        // An always-true condition gives exactly one looper pass and one speech-engine check.
        Host.waitFor(() -> true);
        save(mainActivity, "main-settings");
        System.out.println("Home tab shows: " + place.getText());
        System.out.println("The app spoke: " + Host.spoken());
        controller.pause().stop().destroy();
    }

    private static void save(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Math.max(1, …) keeps the size at least 1x1, since createBitmap rejects a zero width or
        // height, as an unlaid-out decor view would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the process's working directory.
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot " + out.getPath());
    }

    public static void main(String[] args) {
        // JUnitCore runs the class without a build tool; the process exits with 0 when every test
        // passed and 1 otherwise, after printing each failure's header and trace.
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTestHeader());
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
