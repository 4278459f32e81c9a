/*
 * Plain stand-in for the Google Maps Android SDK of Play services (a map renderer, not rebuilt
 * here): the map view is a plain View and the GoogleMap it hands over keeps what it is told.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MapView extends View {
    private final GoogleMap googleMap = new GoogleMap();

    /**
     * Ignores options and draws no tiles, unlike the SDK.
     */
    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(googleMap));
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
