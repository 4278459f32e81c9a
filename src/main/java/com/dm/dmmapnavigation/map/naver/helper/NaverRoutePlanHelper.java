/*
 * Plans a route between two POIs through the Naver API and hands the listener numbered route
 * items. searchRoute cancels any pending request, stores the endpoints and maps the search type to
 * a travel mode, and the answer arrives in onNext as route lines. onNext labels each line with the
 * endpoints and departure city, keeps those passing checkRoute and numbers them. Empty answers and
 * failures reach the listener's onError instead.
 */
package com.dm.dmmapnavigation.map.naver.helper;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.DMMapApplication;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.entity.DMLatLng;
import com.dm.dmmapnavigation.map.entity.DMRouteItem;
import com.dm.dmmapnavigation.map.entity.DMRouteLine;
import com.dm.dmmapnavigation.map.entity.SearchType;
import com.dm.dmmapnavigation.map.infer.OnGetRouteLineListener;
import com.dm.dmmapnavigation.map.infer.RoutePlanHelper;
import com.dm.dmmapnavigation.map.naver.tool.NaverApiService;
import com.dm.dmmapnavigation.map.tool.CommonUtil;
import com.dm.dmmapnavigation.ui.tool.CommonUtils;
import com.google.maps.model.LatLng;
import com.google.maps.model.TravelMode;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NaverRoutePlanHelper implements RoutePlanHelper, Observer<List<DMRouteLine>> {
    private final static String TAG = "NaverRoutePlanHelper";
    /**
     * Every callback checks it for null, so answers arriving after deleteListener are dropped.
     */
    private OnGetRouteLineListener onGetRouteLineListener;
    /**
     * Endpoints of the latest search; onNext reads them to label the lines it receives.
     */
    private DMPoi departPoi;
    private DMPoi arrivePoi;
    /**
     * Latest subscription, set in onSubscribe and disposed by the next searchRoute.
     */
    private Disposable disposable;

    private NaverRoutePlanHelper() {
    }

    public static NaverRoutePlanHelper newInstance(){
        return new NaverRoutePlanHelper();
    }

    /**
     * The pre argument is not used. ROUTE_BUS maps to transit, ROUTE_DRIVING to driving, and any
     * other type to walking.
     */
    @Override
    public void searchRoute(DMPoi departPoi, DMPoi arrivePoi, SearchType searchType, String pre) {
        // An earlier search still waiting is dropped, so its answer is not labelled with these
        // endpoints.
        if (disposable != null) {
            disposable.dispose();
        }
        // Without network nothing is requested; the failure reaches onError on the main thread,
        // after the caller has shown its progress.
        if (!CommonUtils.isNetworkAvailable(DMMapApplication.application)) {
            Observable.<List<DMRouteLine>>error(new Exception("no network")).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
            return;
        }
        this.departPoi = departPoi;
        this.arrivePoi = arrivePoi;
        LatLng origin = new LatLng(departPoi.getLat(),departPoi.getLon());
        LatLng destination = new LatLng(arrivePoi.getLat(),arrivePoi.getLon());
        TravelMode travelMode;
        switch (searchType){
            case ROUTE_BUS:
                travelMode = TravelMode.TRANSIT;
                break;
            case ROUTE_DRIVING:
                travelMode = TravelMode.DRIVING;
                break;
            default:
                travelMode = TravelMode.WALKING;
                break;
        }
        NaverApiService.route(destination, origin, travelMode, this);

    }

    @Override
    public void registerListener(OnGetRouteLineListener onGetRouteLineListener) {
        this.onGetRouteLineListener = onGetRouteLineListener;
    }

    @Override
    public void deleteListener() {
        onGetRouteLineListener = null;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }


    /**
     * A null or empty list reports the alert_nomorepoiinfo resource id as the error code, with the
     * data-empty message.
     */
    @Override
    public void onNext(List<DMRouteLine> routeLines) {
        Log.d(TAG, "onNext: " + JSON.toJSONString(routeLines));
        if (routeLines == null || routeLines.isEmpty()) {
            if (onGetRouteLineListener != null) {
                onGetRouteLineListener.onError(R.string.alert_nomorepoiinfo,DMMapApplication.application.getString(R.string.string_data_empty));
            }
            return;
        }
        List<DMRouteItem> routeItemList = new ArrayList<>();
        String enterName = departPoi.getName();
        String exitName = arrivePoi.getName();
        DMLatLng enterLatLng = new DMLatLng(departPoi.getLat(),departPoi.getLon());
        DMLatLng exitLatLng = new DMLatLng(arrivePoi.getLat(),arrivePoi.getLon());
        String city = departPoi.getCity();
        // Counts only lines that pass checkRoute, so numbering has no gaps: if the first and third
        // lines pass, they become 1 and 2.
        int i = 1;
        // Every line, kept or dropped, is stamped with the stored endpoints and departure city.
        for (DMRouteLine routeLine : routeLines) {
            routeLine.setEnterName(enterName);
            routeLine.setEnter(enterLatLng);
            routeLine.setExitName(exitName);
            routeLine.setExit(exitLatLng);
            routeLine.setDepartCity(city);
            if (CommonUtil.checkRoute(routeLine)) {
                String content =routeLine.getContent();
                // The number and the original content go through the format resource with a fixed
                // locale, so the digits do not follow the device locale.
                content = String.format(Locale.CHINA, DMMapApplication.application.getString(R.string.string_route_plan_content_format), i, content);
                routeLine.setContent(content);
                routeItemList.add(routeLine);
                i = i + 1;
            }
        }
        // The list is delivered even when empty, which happens when no line passed checkRoute.
        if (onGetRouteLineListener != null) {
            onGetRouteLineListener.onGetRouteLine(routeItemList);
        }

    }

    /**
     * Every failure, including the no-network case, becomes code 2005 with the data-empty message;
     * the throwable itself is not passed on.
     */
    @Override
    public void onError(Throwable e) {
        if (onGetRouteLineListener != null) {
            onGetRouteLineListener.onError(2005, DMMapApplication.application.getString(R.string.string_data_empty));
        }
    }

    @Override
    public void onComplete() {

    }
}
