/*
 * Plain stand-in for the Naver Maps Android SDK (a map renderer, not rebuilt here): the map view is a
 * plain View and the NaverMap it hands over keeps what it is told.
 */
package com.naver.maps.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MapView extends View {
    private final NaverMap naverMap = new NaverMap();

    /**
     * Ignores options and draws no tiles, unlike the SDK.
     */
    public MapView(Context context, NaverMapOptions options) {
        super(context);
        setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD0));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(naverMap));
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
