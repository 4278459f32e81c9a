package com.dm.dmmapnavigation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import com.dm.dmmapnavigation.server.LocalServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for the tests and the start: the local server, the permissions the app
 * asks for, GPS on and a location given to the device; and waits for the app's own work.
 */
public final class Host {
    /** Myeongdong, Seoul. */
    public static final double LAT = 37.5610, LON = 126.9862;

    private Host() {
    }

    public static LocalServer server() {
        try {
            return LocalServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void grantPermissionsAndGps() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the app asks for before any screen starts, so its runtime checks
        // pass without a permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.CALL_PHONE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location must be on as a whole and for the GPS provider, because moveTo only sends
        // GPS_PROVIDER fixes.
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Makes the default locale available to the shadow speech engine, so the app can set that
        // language on it.
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.getDefault());
    }

    /**
     * The phone's part before the app runs: it creates the content providers the manifest declares,
     * and its storage has room for downloads and stays where the app's process first found it.
     */
    public static void startProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the directory the app already stored in AppVersionUtil.rootDir, so external storage
        // points where the app expects its files.
        java.io.File storage = new java.io.File(org.robolectric.util.ReflectionHelpers.<String>getStaticField(
                com.dm.dmmapnavigation.ui.tool.AppVersionUtil.class, "rootDir"));
        storage.mkdirs();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // Reports 1 << 20 = 1,048,576 blocks for "/", with 1 << 19 = 524,288 of them free and
        // available, so free-space checks before a download pass.
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        for (android.content.pm.ProviderInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            // Builds each provider with its manifest ProviderInfo; a declared name that is not a
            // ContentProvider fails in asSubclass.
            org.robolectric.Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(android.content.ContentProvider.class)).create(info);
        }
    }

    /** Installs a phone app that opens links of this scheme, such as a map app. */
    public static void installApp(String packageName, String scheme) {
        android.content.pm.PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        shadowOf(packageManager).installPackage(info);
        // The activity is always named packageName + ".Main"; only its intent filter matters to
        // the app.
        android.content.ComponentName activity = new android.content.ComponentName(packageName, packageName + ".Main");
        shadowOf(packageManager).addActivityIfNotPresent(activity);
        android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW);
        // Implicit startActivity calls add CATEGORY_DEFAULT, so without it the filter would never
        // match.
        filter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(packageManager).addIntentFilterForActivity(activity, filter);
    }

    /** Gives the device a GPS fix. */
    public static void moveTo(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // A 5 m accuracy, with the wall time and elapsed-realtime stamps below, makes a complete
        // fix that LocationManager accepts.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
        // Idles the main looper so listeners registered there receive the fix before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new app process: the app's singletons that keep the first context or preferences they were
     * given start empty, and clicks are taken, as they are when the phone starts the app.
     */
    public static void newProcess() throws Exception {
        // Each pair is a class and its static field; nulling it makes the next use build the
        // singleton again with the current context.
        String[][] singletons = {{"com.dm.dmmapnavigation.map.naver.helper.NaverShareHelper", "helper"},
                {"com.dm.dmmapnavigation.map.google.helper.GoogleShareHelper", "helper"},
                {"com.dm.dmmapnavigation.ui.tool.FirstCheckTool", "sp"}, {"com.dm.dmmapnavigation.ui.tool.ToastUtil", "curToast"}};
        for (String[] singleton : singletons) {
            java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // ButterKnife takes clicks again once the main looper has run after the last one.
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /** Starts the app from its launcher activity and follows it into the main shell. */
    public static MainActivity startMain() {
        android.app.Activity splash = org.robolectric.Robolectric.buildActivity(com.dm.dmmapnavigation.ui.activity.NewFlushActivity.class).setup().get();
        // Waits for the splash's own delay, up to waitFor's limit of 200 rounds.
        if (!waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null)) {
            throw new IllegalStateException("the splash did not go on");
        }
        // getNextStartedActivity consumes the intent that the peek above only looked at.
        return org.robolectric.Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** Starts the app on this map engine at Host's location, once its place is known. */
    public static MainActivity startOn(com.dm.dmmapnavigation.application.AppLocalData.MAP_ENGINE_VALUE engine) {
        // The engine is stored before MainActivity is built, so it is read on creation.
        com.dm.dmmapnavigation.application.AppLocalData.setAppLocationData(com.dm.dmmapnavigation.application.AppLocalData.SETTING.MAP_ENGINE, engine.ordinal());
        MainActivity main = startMain();
        moveTo(LAT, LON);
        // Waits for an address as well as a fix, because screens opened later read the address.
        if (!waitFor(() -> main.getLocation() != null && main.getLocation().getAddress() != null)) {
            throw new IllegalStateException("no place found");
        }
        // The home tab polls the location every 20 s; one full period lets it show the place.
        passTime(20);
        return main;
    }

    /** Builds and shows the activity the app asked to start with this intent. */
    public static <T extends android.app.Activity> T open(Class<T> type, android.content.Intent intent) {
        // Only an explicit intent naming exactly this class is opened; a null intent fails with
        // the class name in the message.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new IllegalStateException("not started: " + type.getName() + " but " + intent);
        }
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list a screen or view shows, and its rows once the app has filled them. */
    public static androidx.recyclerview.widget.RecyclerView list(android.view.View root) {
        return root.findViewById(R.id.recycler_content);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> rows(androidx.recyclerview.widget.RecyclerView list) {
        // The adapter must be a BaseQuickAdapter; a wrong T only fails when a row is used.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /**
     * Taps (or long-presses) the view with this id in the list's row for data index `row`; a row
     * past the data is the footer.
     */
    public static void tapRow(androidx.recyclerview.widget.RecyclerView list, int row, int viewId, boolean longPress) {
        // Data index to adapter position: with one header, row 0 is position 1.
        int position = row + ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        // Off-screen rows have no view holder, so the list scrolls first and waits for layout.
        list.scrollToPosition(position);
        if (!waitFor(() -> list.findViewHolderForAdapterPosition(position) != null)) {
            throw new IllegalStateException("no row " + row);
        }
        android.view.View itemView = list.findViewHolderForAdapterPosition(position).itemView;
        // A viewId of 0 taps the whole row.
        android.view.View view = viewId == 0 ? itemView : itemView.findViewById(viewId);
        if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
        // Runs one round of the looper and speech engine so that work posted by the click is done.
        waitFor(() -> true);
    }

    /** The main shell's tab fragment of this type. */
    public static <T extends androidx.fragment.app.Fragment> T fragment(MainActivity main, Class<T> type) {
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails with the type's name when no tab fragment of that type is attached.
        throw new IllegalStateException(type.getName());
    }

    /**
     * Remembers which engine was already reported ready, so each new instance gets onInit(SUCCESS)
     * only once.
     */
    private static TextToSpeech readyEngine;

    /** The phone's speech engine: it reports ready once the app has created it. */
    public static void runSpeechEngine() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null && tts != readyEngine) {
            readyEngine = tts;
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
    }

    /**
     * Runs the main looper and the speech engine until the condition holds (the app's network work
     * is on other threads).
     */
    public static boolean waitFor(BooleanSupplier condition) {
        // At most 200 rounds of 50 ms, about 10 s; returns false rather than throwing when time
        // runs out.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            runSpeechEngine();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // Sleeping gives the app's background threads time to post their results to the
                // main looper.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** Waits for the wall clock to move on, so rows saved one after another get their own creation times. */
    public static void nextMillisecond() {
        long now = System.currentTimeMillis();
        // Spins at most about one millisecond.
        while (System.currentTimeMillis() == now) {
            Thread.onSpinWait();
        }
    }

    /** Lets the given seconds pass on the main looper's clock. */
    public static void passTime(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
    }

    /** Everything the app's speech engine was given, in order. */
    public static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Returns a copy, so later speech does not change it; the list is empty before the app
        // creates an engine.
        return tts == null ? new ArrayList<>() : new ArrayList<>(shadowOf(tts).getSpokenTextList());
    }
}
