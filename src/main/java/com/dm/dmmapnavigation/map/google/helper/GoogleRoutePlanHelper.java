/*
 * Plans routes between two points with the Google Directions web service and passes them to a
 * registered listener as app route lines. searchRoute disposes any earlier pending search, stores
 * both endpoints, builds a request whose travel mode follows the search type, and runs it on an io
 * thread. The helper is itself the RxJava observer: onSubscribe keeps the disposable for the next
 * search to cancel, and onNext or onError then run on the main thread. onNext reads the endpoints
 * and mode stored for the search, so the lines it builds carry the points of the most recent
 * search.
 */
package com.dm.dmmapnavigation.map.google.helper;

import android.util.Log;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.DMMapApplication;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.entity.DMLatLng;
import com.dm.dmmapnavigation.map.entity.DMRouteItem;
import com.dm.dmmapnavigation.map.entity.DMRouteLine;
import com.dm.dmmapnavigation.map.entity.RouteType;
import com.dm.dmmapnavigation.map.entity.SearchType;
import com.dm.dmmapnavigation.map.google.tool.GoogleMapEntityParser;
import com.dm.dmmapnavigation.map.google.tool.GoogleMapUtils;
import com.dm.dmmapnavigation.map.infer.OnGetRouteLineListener;
import com.dm.dmmapnavigation.map.infer.RoutePlanHelper;
import com.dm.dmmapnavigation.map.tool.CommonUtil;
import com.dm.dmmapnavigation.ui.tool.CommonUtils;
import com.google.maps.DirectionsApiRequest;
import com.google.maps.GeoApiContext;
import com.google.maps.model.DirectionsLeg;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.DirectionsRoute;
import com.google.maps.model.LatLng;
import com.google.maps.model.TravelMode;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoogleRoutePlanHelper implements RoutePlanHelper, Observer<DirectionsResult> {
    private static final String TAG="GoogleRoutePlanHelper";
    private final GeoApiContext client;
    private OnGetRouteLineListener onGetRouteLineListener;
    private DMPoi departPoi;
    private DMPoi arrivePoi;
    /**
     * Set on the io thread just before the result is emitted and read by onNext, so it holds the
     * mode of the request that produced the answer being handled.
     */
    private TravelMode routeType;
    /**
     * Subscription of the latest search, replaced in onSubscribe and disposed by the next
     * searchRoute.
     */
    private Disposable disposable;
    /**
     * Each instance builds its own web service client, and newInstance is the only way to create
     * one.
     */
    private GoogleRoutePlanHelper(){
        client=GoogleMapUtils.newGeoApiContext();
    }
    public static GoogleRoutePlanHelper newInstance(){
        return new GoogleRoutePlanHelper();
    }
    /**
     * Only one listener is kept, so registering again replaces it; after deleteListener, results
     * and errors are dropped without notice.
     */
    @Override
    public void registerListener(OnGetRouteLineListener listener) {
        onGetRouteLineListener=listener;
    }

    @Override
    public void deleteListener() {
        onGetRouteLineListener=null;
    }

    @Override
    public void searchRoute(DMPoi departPoi, DMPoi arrivePoi, SearchType routePlanType, String strategy) {
        // An earlier search still waiting is dropped, so its answer is not labelled with these
        // endpoints.
        if(disposable!=null){
            disposable.dispose();
        }
        // Without a network no request is sent; the failure reaches onError on the main thread,
        // after the caller has shown its progress.
        if(!CommonUtils.isNetworkAvailable(DMMapApplication.application)){
            Observable.<DirectionsResult>error(new Exception("no network")).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
            return;
        }
        // Kept in fields because onNext reads names, coordinates and city from them.
        this.departPoi=departPoi;
        this.arrivePoi=arrivePoi;
        DirectionsApiRequest request=new DirectionsApiRequest(client);
        LatLng departLatLng=new LatLng(departPoi.getLat(),departPoi.getLon());
        LatLng arriveLatLng=new LatLng(arrivePoi.getLat(),arrivePoi.getLon());
        request.origin(departLatLng);
        request.destination(arriveLatLng);
        Log.d(TAG,"searchRoute: "+departPoi.getLat()+","+departPoi.getLon()+"-"+arrivePoi.getLat()+","+arrivePoi.getLon());
        request.language(DMMapApplication.application.getString(R.string.google_map_language_zh));
        TravelMode travelMode;
        // Bus searches map to TRANSIT with departure time now, driving searches to DRIVING, and
        // every other search type falls back to WALKING.
        switch(routePlanType){
            case ROUTE_BUS:
                travelMode=TravelMode.TRANSIT;
                request.departureTimeNow();
                break;
            case ROUTE_DRIVING:
                travelMode=TravelMode.DRIVING;
                break;
            default:
                travelMode=TravelMode.WALKING;
                break;
        }
        request.mode(travelMode);
        // The lambda below may capture only effectively final locals, and travelMode is assigned
        // in several branches, so a final copy is taken.
        TravelMode finalTravelMode = travelMode;
        Observable<DirectionsResult> observable=Observable.create(emitter -> {
            try{
                // await blocks the io thread until the service answers or throws, and any
                // exception is turned into onError.
                DirectionsResult result=request.await();
                // The mode is kept with the result so onNext can set the line type without the
                // request.
                routeType= finalTravelMode;
                emitter.onNext(result);
                request.cancel();
            }catch(Exception e){
                e.printStackTrace();
                emitter.onError(e);
            }
            emitter.onComplete();
        });
        // The request and its disposal run on io threads, while the callbacks, and with them the
        // listener, run on the main thread.
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable=d;
    }

    @Override
    public void onNext(DirectionsResult directionsResult) {
        DirectionsRoute[]routes=directionsResult.routes;
        // An answer with no routes is reported through onError with R.string.alert_nomorepoiinfo
        // as the code, not as an empty list.
        if(routes==null||routes.length==0){
            if(onGetRouteLineListener!=null)
                onGetRouteLineListener.onError(R.string.alert_nomorepoiinfo,DMMapApplication.application.getString(R.string.string_data_empty));
            return;
        }
        TravelMode travelMode=routeType;
        List<DMRouteItem> result=new ArrayList<>();
        String departName=departPoi.getName();
        String arriveName=arrivePoi.getName();
        DMLatLng enter=new DMLatLng(departPoi.getLat(),departPoi.getLon());
        DMLatLng exit=new DMLatLng(arrivePoi.getLat(),arrivePoi.getLon());
        String city=departPoi.getCity();
        // Counts only the routes that pass CommonUtil.checkRoute. With three routes where the
        // second fails the check, the listed lines are numbered 1 and 2.
        int index=1;
        for(DirectionsRoute route:routes){
            DirectionsLeg[]legs=route.legs;
            // Routes without legs are skipped before parsing, since parseBusPath reads only the
            // first leg.
            if(legs==null||legs.length==0)
                continue;
            DMRouteLine busLine= GoogleMapEntityParser.parseBusPath(route);
            busLine.setEnterName(departName);
            busLine.setEnter(enter);
            busLine.setExitName(arriveName);
            busLine.setExit(exit);
            busLine.setDepartCity(city);
            if(CommonUtil.checkRoute(busLine)){
                busLine.setContent(String.format(Locale.CHINA,DMMapApplication.application.getString(R.string.string_route_plan_content_format),index++,busLine.getContent()));
                // The line type follows the mode of the request, not of the individual steps:
                // DRIVING, TRANSIT, and walk for any other mode.
                switch(travelMode){
                    case DRIVING:
                        busLine.setDataType(RouteType.LINE_DRIVING.ordinal());
                        break;
                    case TRANSIT:
                        busLine.setDataType(RouteType.LINE_BUS.ordinal());
                        break;
                    default:
                        busLine.setDataType(RouteType.LINE_WALK.ordinal());
                        break;
                }
                result.add(busLine);
            }
        }
        // If every route is skipped or fails the check, the listener still receives a list, and
        // that list is empty.
        if(onGetRouteLineListener!=null)
            onGetRouteLineListener.onGetRouteLine(result);
    }

    @Override
    public void onError(Throwable e) {
        // Every failure, including the no-network case, reaches the listener with the fixed code
        // 2005 and the same empty-data message.
        if(onGetRouteLineListener!=null)
            onGetRouteLineListener.onError(2005,
                    DMMapApplication.application.getString(R.string.string_data_empty));
    }

    @Override
    public void onComplete() {

    }
}
