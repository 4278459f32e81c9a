/*
 * Process-wide singleton that forwards orientation sensor readings to one listener. from must
 * supply a Context before start or onDestroy, since both use the SensorManager it fetches.
 */
package com.dm.dmmapnavigation.map.tool;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class DMSensorHelper implements SensorEventListener {

    private static DMSensorHelper helper;
    private SensorManager sensorManager;

    private OnOrientationChangeListener listener;

    private DMSensorHelper() {
    }

    public static DMSensorHelper getInstance() {
        if (helper == null) {
            helper = new DMSensorHelper();
        }
        return helper;
    }

    /**
     * Only the first Context's SensorManager is kept; later calls change nothing.
     */
    public void from(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
    }

    public void start(OnOrientationChangeListener listener) {
        // Unregistering first keeps this object from being registered twice and drops the previous
        // listener. A null listener skips this step.
        if (listener != null) {
            onDestroy();
        }
        this.listener = listener;
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    public void onDestroy() {
        sensorManager.unregisterListener(this);
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the legacy orientation sensor, values[0] is the azimuth in degrees around the
        // vertical axis.
        float orientation = event.values[0];
        if (listener != null) {
            listener.onOrientationChangeListener(orientation);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnOrientationChangeListener {
        void onOrientationChangeListener(float orientation);
    }
}
