/*
 * Contract for a map whose view onCreate returns; the host forwards resume, pause and destroy to
 * it and pushes location fixes in.
 */
package com.dm.dmmapnavigation.map.infer;

import android.os.Bundle;
import android.view.View;

import com.dm.dmmapnavigation.map.entity.DMLocation;

public interface MapBuilder {

    View onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void setLocationLayer(boolean clicked);

    void updateLocationData(DMLocation info, int direction);
}
