/*
 * Plain stand-in for the Naver Maps Android SDK (a map renderer, not rebuilt here): the map view is a
 * plain View and the NaverMap it hands over keeps what it is told.
 */
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

import java.util.HashMap;
import java.util.Map;

public class NaverMap {
    public static final String LAYER_GROUP_BUILDING = "building";

    public enum MapType {Basic}

    private final UiSettings uiSettings = new UiSettings();
    private final Map<String, Boolean> layerGroups = new HashMap<>();
    private boolean nightModeEnabled;
    private LocationSource locationSource;
    private LocationTrackingMode locationTrackingMode;
    private LatLng cameraTarget;

    public void setLayerGroupEnabled(String group, boolean enabled) {
        layerGroups.put(group, enabled);
    }

    public void setNightModeEnabled(boolean enabled) {
        nightModeEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public void setLocationTrackingMode(LocationTrackingMode mode) {
        locationTrackingMode = mode;
    }
}
