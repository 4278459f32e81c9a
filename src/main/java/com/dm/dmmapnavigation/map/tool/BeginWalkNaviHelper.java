/*
 * Launches navigation between two points through a short-lived builder: getInstance returns a new
 * helper, from and to set the endpoints, and startNavi runs the flow. Both endpoints must be set
 * before startNavi. On the path that can show a usage tip, navigation waits for the user to
 * confirm. After that, the network is checked, both points are converted, very short trips are
 * refused with a toast, a history row may be written, and control passes to the Google or Naver
 * launcher depending on the selected map engine.
 */
package com.dm.dmmapnavigation.map.tool;

import android.app.Activity;

import com.dm.dmmapnavigation.MainActivity;
import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.application.DMMapApplication;
import com.dm.dmmapnavigation.db.entity.DMHistoryRoute;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.db.model.DMHistoryRouteDBHelper;
import com.dm.dmmapnavigation.map.entity.RouteType;
import com.dm.dmmapnavigation.map.factory.MapHelperBuilder;
import com.dm.dmmapnavigation.map.google.tool.GoogleMapUtils;
import com.dm.dmmapnavigation.map.naver.tool.NaverApiService;
import com.dm.dmmapnavigation.ui.tool.CommonUtils;
import com.dm.dmmapnavigation.ui.tool.DialogUtil;
import com.dm.dmmapnavigation.ui.tool.FirstCheckTool;
import com.dm.dmmapnavigation.ui.tool.ToastUtil;
import com.google.maps.model.LatLng;

/**
 * 该类是用来开启导航界面。
 */

public class BeginWalkNaviHelper {

    private DMPoi enter;
    private DMPoi exit;
    private Activity context;

    private BeginWalkNaviHelper(Activity context) {
        this.context = context;
    }

    /**
     * Returns a fresh object on every call, so endpoints never carry over between navigations.
     */
    public static BeginWalkNaviHelper getInstance(Activity context) {

        return new BeginWalkNaviHelper(context);
    }

    public BeginWalkNaviHelper from(DMPoi enter) {
        this.enter = enter;

        return this;
    }

    public BeginWalkNaviHelper to(DMPoi exit) {
        this.exit = exit;

        return this;
    }

    /**
     * Defaults the route type to the walking ordinal.
     */
    public void startNavi(boolean insertHistoryRoute) {
        startNavi(insertHistoryRoute, RouteType.LINE_WALK.ordinal());
    }

    public void startNavi(boolean insertHistoryRoute, int dataType) {
        // When the tip is due, navigation starts only from the OK button. Cancel just dismisses
        // the dialog, and nothing is launched.
        if (FirstCheckTool.showAccessNavigation(context)) {
            DialogUtil.okCancelDialogBuilder(context, context.getString(R.string.navigation_use_tips), context.getString(R.string.nav_use_tips),
                    (dialog, which) -> {
                        FirstCheckTool.closeAccessNavigation(context);
                        startNavigation(insertHistoryRoute, dataType);
                        dialog.dismiss();
                    }, (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
        } else {
            startNavigation(insertHistoryRoute, dataType);
        }
    }

    private void startNavigation(boolean insertHistoryRoute, int dataType) {
        if (!CommonUtils.isNetworkAvailable(DMMapApplication.application)) {
            return;
        }
        // Both endpoints are replaced by their converted form before the distance check and the
        // history insert, so both of those use the converted coordinates.
        enter = DMPoiUtil.convertLatLng(context, enter);
        exit = DMPoiUtil.convertLatLng(context, exit);

        // Refuses trips whose distance from GoogleMapUtils.getDistance is below 15. Such trips
        // write no history and launch nothing.
        if (GoogleMapUtils.getDistance(new LatLng(enter.getLat(), enter.getLon()), new LatLng(exit.getLat(), exit.getLon())) < 15) {
            ToastUtil.showToast(context, context.getString(R.string.string_walk_nav_distance_short_tips));
            return;
        }
        if(insertHistoryRoute) {
            insertHistoryRoute();
        }

        // Flag is cleared before control leaves for the external navigation screen.
        MainActivity.isOnMainActivity = false;
        // Only the GOOGLE ordinal selects Google; every other engine value goes to Naver. Google
        // receives the mode mapped by RouteType.toGoogleIntentMode, while Naver receives the raw
        // dataType.
        if(MapHelperBuilder.getMapEngineType() == AppLocalData.MAP_ENGINE_VALUE.GOOGLE.ordinal()){
            GoogleMapUtils.navigateToDestination(context, enter, exit, RouteType.toGoogleIntentMode(dataType));
        }else{
            NaverApiService.navigateToDestination(context, enter, exit, dataType);
        }
    }

    /**
     * Copies the converted endpoints into a history row. Only the start point carries a city.
     */
    private void insertHistoryRoute() {
        DMHistoryRoute route  = new DMHistoryRoute();
        // Always recorded as a walking route, whatever dataType was requested, as the RouteType
        // ordinal that the other routes store and the route manager reads.
        route.setLineType(RouteType.LINE_WALK.ordinal());
        route.setEnterName(enter.getName());
        route.setEnterLon(enter.getLon());
        route.setEnterLat(enter.getLat());
        route.setStartCity(enter.getCity());

        route.setExitName(exit.getName());
        route.setExitLon(exit.getLon());
        route.setExitLat(exit.getLat());

        DMHistoryRouteDBHelper.getInstance().insertItem(route);
    }
}
