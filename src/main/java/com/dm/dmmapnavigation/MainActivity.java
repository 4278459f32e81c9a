/*
 * Hosts the app's three tabs (current location, nearby places and settings) as fragments added
 * once into one container and switched by hide and show, with curFragment naming the shown one. It
 * also keeps a location helper for the current map engine, rebuilt on resume when the engine type
 * changes. It reads the orientation sensor and turns heading changes into spoken direction words
 * through a delayed runnable on the main looper. A phone-state listener silences speech during
 * calls and resumes it afterwards. onCreate starts the notification service and registers the
 * sensor and phone listeners, and onDestroy removes the fragments and undoes each of these
 * registrations.
 */
package com.dm.dmmapnavigation;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.factory.MapHelperBuilder;
import com.dm.dmmapnavigation.map.infer.GetLocationInfoHelper;
import com.dm.dmmapnavigation.map.tool.CommonUtil;
import com.dm.dmmapnavigation.service.KeepNotificationService;
import com.dm.dmmapnavigation.tts.SpeakerManager;
import com.dm.dmmapnavigation.tts.TtsLevel;
import com.dm.dmmapnavigation.ui.fragment.MyLocationFragment;
import com.dm.dmmapnavigation.ui.fragment.NearbyPoiFragment;
import com.dm.dmmapnavigation.ui.fragment.SettingFragment;
import com.dm.dmmapnavigation.ui.tool.FirstCheckTool;
import com.dm.dmmapnavigation.ui.tool.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends AppCompatActivity implements SensorEventListener {

    /**
     * Same object as this; handed to the fragments, the location helper, and the toast and alert
     * tools as their context.
     */
    private MainActivity mainContext;

    @BindView(R.id.layout_content)
    FrameLayout layoutContent;
    @BindView(R.id.btn_location)
    TextView btnLocation;
    @BindView(R.id.btn_nearby)
    TextView btnNearby;
    @BindView(R.id.btn_settings)
    TextView btnSettings;

    /**
     * Set on each resume and cleared only in onDestroy, not in onPause, so it stays true while the
     * activity sits in the background after its first resume.
     */
    public static boolean isOnMainActivity = false;

    private MyLocationFragment myLocationFragment;
    private NearbyPoiFragment nearbyPoiFragment;
    private SettingFragment settingFragment;

    /**
     * Time of the last back press that showed the exit toast; because it starts at 0, the first
     * press always shows the toast.
     */
    private long exitTime = 0;//简单地防退出手势

    private int curFragment;//0 - myLocation 1 - nearby 2 - settings

    private GetLocationInfoHelper locationInfoHelper;
    /**
     * A single listener instance, so onDestroy can pass the same object with LISTEN_NONE to stop
     * call-state callbacks.
     */
    private final PhoneCallListener phoneCallListener = new PhoneCallListener();
    /**
     * Holds -1 until resetHelper first records an engine type; a new helper is built whenever the
     * reported type differs from this value.
     */
    private int usingMapType = -1;
    /**
     * When true, the next back press returns to the location tab instead of counting toward exit,
     * and onBackPressed clears it.
     */
    private boolean needBackToLocationFragment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored from a saved state: initFragment adds the three tabs anew, so
        // a recreated activity holds each once.
        super.onCreate(null);
        setContentView(R.layout.activity_new_main);
        ButterKnife.bind(this);
        setTitle(getString(R.string.app_name));
        mainContext = MainActivity.this;
        //启动常驻通知栏
        startService(new Intent(this,KeepNotificationService.class));
        // Registered here and released in onDestroy, so call-state callbacks run for the whole
        // life of the activity, not only while it is visible.
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tm.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
        initDirectionSensor();
        //fragment
        initFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnMainActivity = true;
        // Picks up a map engine change made while the activity was in the background; returns at
        // once if the type is unchanged.
        resetHelper();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        // commitAllowingStateLoss is used because onDestroy can run after state has been saved,
        // when a plain commit would throw.
        getSupportFragmentManager().beginTransaction()
                .remove(myLocationFragment)
                .remove(nearbyPoiFragment)
                .remove(settingFragment)
                .commitAllowingStateLoss();
        // Drops any pending direction announcement so that it cannot speak after the activity is
        // gone.
        broadcastDirectionHandler.removeCallbacks(broadcastDirectionRunnable);
        sensorManager.unregisterListener(this);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
        if (locationInfoHelper != null) {
            locationInfoHelper.destroy();
        }
        isOnMainActivity = false;
        stopService(new Intent(this,KeepNotificationService.class));
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code with RESULT_OK closes the activity; any other result for it is
        // ignored, and other codes go to the default handling.
        if (requestCode == 738) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press on the nearby tab that the fragment consumes by resetting itself goes no
        // further; on the other tabs the hidden nearby list does not hold the back press.
        if(curFragment == 1 && nearbyPoiFragment.reset()) return;

        if (needBackToLocationFragment) {
            needBackToLocationFragment = false;
            curFragment = 0;
            resetFragment();
            return;
        }

        // Exit needs two presses within 5000 ms: after a toast at time T, a press at T+3000
        // finishes, while a press at T+6000 shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 5000) {
            ToastUtil.showToast(mainContext, getString(R.string.double_click_exit_app));
            exitTime = System.currentTimeMillis();
        } else {
            // Reports RESULT_OK to any activity that started this one for a result.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Speech is silenced while a call rings or is active; when the line returns to idle, speech
     * resumes and the first-launch tip is offered.
     */
    public class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: // 来电
                case TelephonyManager.CALL_STATE_OFFHOOK: // 通话中
                    SpeakerManager.getInstance().shutUp();
                    break;
                case TelephonyManager.CALL_STATE_IDLE: // 电话结束
                    SpeakerManager.getInstance().resume();
                    showFirstAlert();
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }

    }

    //=====================方向传感器=================================

    private Handler broadcastDirectionHandler = new Handler(Looper.getMainLooper());
    /**
     * Speaks the latest direction text when direction speech is enabled. A pending warning request
     * raises just that one announcement to WARNING and is then cleared, so later runs use
     * DIRECTION. If nothing is spoken, isWarning stays set for the next run.
     */
    private Runnable broadcastDirectionRunnable = new Runnable() {
        @Override
        public void run() {
            if (curDirectionStr != null && AppLocalData.getBooleanSetting(AppLocalData.SETTING.DIRECTION_ENABLE)) {
                TtsLevel level = TtsLevel.DIRECTION;
                if(isWarning){
                    level = TtsLevel.WARNING;
                    isWarning = false;
                }
                SpeakerManager.getInstance().speak(level, curDirectionStr);
            }
        }
    };


    private SensorManager sensorManager;
    /**
     * Heading last accepted, in degrees, starting at 0; new readings are measured against it.
     */
    private float lastCurDirection;
    /**
     * Text last scheduled for speech, used to skip repeating the same words.
     */
    private String lastDirectionStr;
    /**
     * Text for the latest accepted heading. It is null until the first reading passes the
     * threshold, which keeps the runnable silent before then.
     */
    private String curDirectionStr;

    /**
     * Readings arrive at UI rate in onSensorChanged; without a SensorManager, no direction text is
     * ever produced.
     */
    private void initDirectionSensor() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null)
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * The old helper is destroyed before the new one is created, so two helpers are never live at
     * the same time.
     */
    public void resetHelper() {
        int mapType = MapHelperBuilder.getMapEngineType();

        if (usingMapType == mapType)
            return;

        usingMapType = mapType;

        if (locationInfoHelper != null) {
            locationInfoHelper.destroy();
            locationInfoHelper = null;
        }

        locationInfoHelper = MapHelperBuilder.createGetLocationHelper(mainContext);
    }

    /**
     * Returns null until a helper exists. When the location has no place name of its own and the
     * location fragment has a named nearby POI, its name and uid are written onto the returned
     * location; a name the helper found stands, so the place label follows the device.
     */
    public DMLocation getLocation() {
        if (locationInfoHelper == null)
            return null;
        DMLocation location = locationInfoHelper.getLocation();
        if (myLocationFragment != null && myLocationFragment.getNearbyPoi() != null
                && !TextUtils.isEmpty(myLocationFragment.getNearbyPoi().getName())
                && TextUtils.isEmpty(location.getPoiName())) {
            DMPoi poi = myLocationFragment.getNearbyPoi();

            location.setPoiName(poi.getName());
            location.setUid(poi.getUid());
        }
        return location;
    }

    /**
     * Each fragment receives this activity through registerMainContext before any transaction adds
     * it.
     */
    private void initFragment() {

        myLocationFragment = new MyLocationFragment();
        myLocationFragment.registerMainContext(mainContext);

        nearbyPoiFragment = new NearbyPoiFragment();
        nearbyPoiFragment.registerMainContext(mainContext);

        settingFragment = new SettingFragment();
        settingFragment.registerMainContext(mainContext);

        initContentLayout();
    }


    /**
     * All three fragments are added at once and only hidden or shown afterwards, so switching tabs
     * does not recreate them; resetFragment then applies the selected tab in a second transaction.
     */
    private void initContentLayout() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_content, myLocationFragment, MyLocationFragment.FRAGMENT_TAG)
                .add(R.id.layout_content, nearbyPoiFragment, NearbyPoiFragment.FRAGMENT_TAG)
                .add(R.id.layout_content, settingFragment, SettingFragment.FRAGMENT_TAG)
                .hide(settingFragment)
                .hide(nearbyPoiFragment)
                .show(myLocationFragment)
                .commit();

        curFragment = 0;
        resetFragment();
    }

    /**
     * Called on a map engine switch: it rebuilds the helper, then runs the location and nearby
     * fragments' onResume directly, leaving the settings fragment alone.
     */
    public void resetMapType() {//地图类型被切换
        resetHelper();
        myLocationFragment.onResume();
        nearbyPoiFragment.onResume();
    }


    /**
     * Marks every button unselected and hides every fragment, then selects and shows only the one
     * named by curFragment; a value outside 0 to 2 leaves all of them hidden. Content views are
     * set GONE or VISIBLE alongside the transaction and are skipped while still null, before a
     * fragment has built its view.
     */
    private void resetFragment() {
        btnLocation.setBackgroundResource(R.color.FragmentBtnBackground);
        btnNearby.setBackgroundResource(R.color.FragmentBtnBackground);
        btnSettings.setBackgroundResource(R.color.FragmentBtnBackground);

        if(myLocationFragment.getContentView() != null)
            myLocationFragment.getContentView().setVisibility(View.GONE);
        if(nearbyPoiFragment.getContentView() != null)
            nearbyPoiFragment.getContentView().setVisibility(View.GONE);
        if(settingFragment.getContentView() != null)
            settingFragment.getContentView().setVisibility(View.GONE);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(myLocationFragment)
                .hide(nearbyPoiFragment)
                .hide(settingFragment);
        if (curFragment == 0) {
            btnLocation.setBackgroundResource(R.color.FragmentBtnBackgroundSelected);
            transaction.show(myLocationFragment);
            setTitle(getString(R.string.app_name));
            if(myLocationFragment.getContentView() != null)
                myLocationFragment.getContentView().setVisibility(View.VISIBLE);
        } else if (curFragment == 1) {
            btnNearby.setBackgroundResource(R.color.FragmentBtnBackgroundSelected);
            transaction.show(nearbyPoiFragment);
            setTitle(getString(R.string.nearby));
            if(nearbyPoiFragment.getContentView() != null)
                nearbyPoiFragment.getContentView().setVisibility(View.VISIBLE);
        } else if (curFragment == 2) {
            btnSettings.setBackgroundResource(R.color.FragmentBtnBackgroundSelected);
            transaction.show(settingFragment);
            setTitle(getString(R.string.settings));
            if(settingFragment.getContentView() != null)
                settingFragment.getContentView().setVisibility(View.VISIBLE);
        }
        transaction.commit();
    }

    /**
     * Any of the three buttons re-applies its tab, even when that tab is already shown.
     */
    @OnClick({R.id.btn_location, R.id.btn_nearby, R.id.btn_settings})
    public void onViewClicked(View view) {
        boolean show = false;
        switch (view.getId()) {
            case R.id.btn_location:
                curFragment = 0;
                show = true;
                break;
            case R.id.btn_nearby:
                curFragment = 1;
                show = true;
                break;
            case R.id.btn_settings:
                curFragment = 2;
                show = true;
                break;
        }
        if (show) {
            resetFragment();
        }

        // Runs on every click, so any tab switch, including re-tapping the nearby tab, resets the
        // nearby fragment.
        nearbyPoiFragment.reset();

        // Speed 10 and pitch 2 are applied again on every tab click.
        SpeakerManager.getInstance().setTtsSpeed(10);
        SpeakerManager.getInstance().setTtsPitch(2);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor, values[0] is the azimuth in degrees.
        float direction = event.values[0];

        // Changes of 0.2 degrees or less are ignored: from 90.0, a reading of 90.15 is dropped,
        // while 90.3 is accepted and becomes the new reference. Because the comparison is against
        // the last accepted value, slow drift still triggers once it adds up past 0.2.
        if (Math.abs(direction - lastCurDirection) > 0.2) {
            lastCurDirection = direction;
            // The heading is cast to int before translating, so 90.9 is treated as 90. The words
            // are front/back/left/right or compass ones, as the DIRECTION_AB setting says.
            curDirectionStr = CommonUtil.translateDes((int) lastCurDirection,
                    AppLocalData.getBooleanSetting(AppLocalData.SETTING.DIRECTION_AB), true);
            // Only changed text, while speech is enabled, schedules an announcement. Cancelling
            // the pending runnable first means that turning through several words within 500 ms
            // speaks only the last one. While speech is off, lastDirectionStr is not updated.
            if (!curDirectionStr.equals(lastDirectionStr) && AppLocalData.getBooleanSetting(AppLocalData.SETTING.DIRECTION_ENABLE)) {
                lastDirectionStr = curDirectionStr;
                broadcastDirectionHandler.removeCallbacks(broadcastDirectionRunnable);
                broadcastDirectionHandler.postDelayed(broadcastDirectionRunnable, 500);
            }
            // The fragment receives every accepted heading, even when direction speech is off.
            if (myLocationFragment != null)
                myLocationFragment.onGetDirection(lastCurDirection);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    boolean isWarning = false;
    /**
     * Cancels any delayed announcement and posts one that runs without the 500 ms delay, at
     * WARNING level.
     */
    public void speakDirection(){
        isWarning = true;
        broadcastDirectionHandler.removeCallbacks(broadcastDirectionRunnable);
        broadcastDirectionHandler.post(broadcastDirectionRunnable);
    }

    /**
     * Called only when a call returns to idle; the alert appears only while FirstCheckTool still
     * reports a first launch.
     */
    private void showFirstAlert() {
        if (FirstCheckTool.isFirstOpenApp(mainContext)) {
            FirstCheckTool.showAlertInfo(mainContext, getString(R.string.enter_app_tips));
        }
    }



}
