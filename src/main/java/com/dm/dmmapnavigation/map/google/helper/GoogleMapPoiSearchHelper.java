/*
 * Runs Google Places searches on an io thread and hands the parsed places to the listener on the
 * main thread. A city search sends a text query within 50000 m of the stored location. A nearby
 * search either lists places within 1000 m or ranks them by distance, with the keyword as the type
 * filter. The helper is itself the observer of every list request, so onNext stores the latest
 * response, and its next page token decides whether the next search call fetches another page or
 * reports completion. Place details by id use a separate one-shot stream that shares the same
 * onError.
 */
package com.dm.dmmapnavigation.map.google.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.base.BasePoiSearchHelper;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.google.tool.GoogleMapEntityParser;
import com.dm.dmmapnavigation.map.google.tool.GoogleMapUtils;
import com.dm.dmmapnavigation.map.infer.OnGetPoiListener;
import com.dm.dmmapnavigation.map.tool.CommonUtil;
import com.google.maps.GeoApiContext;
import com.google.maps.NearbySearchRequest;
import com.google.maps.PendingResult;
import com.google.maps.PlacesApi;
import com.google.maps.model.LatLng;
import com.google.maps.model.PlacesSearchResponse;
import com.google.maps.model.PlacesSearchResult;
import com.google.maps.model.RankBy;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Places search: text search, nearby search by '|'-joined place types and place details.
 * The next page token of the last response is the paging cursor.
 */
public class GoogleMapPoiSearchHelper extends BasePoiSearchHelper implements Observer<PlacesSearchResponse> {
    private final static String TAG = GoogleMapPoiSearchHelper.class.getName();
    /**
     * One API context per helper, used by every request it sends.
     */
    private final GeoApiContext client = GoogleMapUtils.newGeoApiContext();
    /**
     * Set only when a base build call accepts it; searchPoiNearby sets it to null, so searchNearBy
     * falls back to the plain radius query.
     */
    private String keyword;
    /**
     * The last page received. While it is non-null, searchCity and searchNearBy never send a first
     * query again: they follow its token or report completion until clearHelper or clearSearchCity
     * resets it.
     */
    private PlacesSearchResponse response;

    public GoogleMapPoiSearchHelper(Context context, OnGetPoiListener onGetPoiListener) {
        super(context, onGetPoiListener);
    }

    @Override
    public void clearHelper() {
        response = null;
        keyword = null;
    }

    @Override
    public boolean buildCitySearch(DMLocation point, String keyword) {
        // The base class decides whether the search can be built; the keyword is stored only on
        // success, so a rejected call keeps the previous one.
        boolean pre = super.buildCitySearch(point, keyword);
        if (pre) {
            this.keyword = keyword;
        }
        return pre;
    }

    @Override
    public boolean buildNearbySearch(DMLocation point, String keyword) {
        boolean pre = super.buildNearbySearch(point, keyword);
        if (pre) {
            this.keyword = keyword;
        }
        return pre;
    }

    @Override
    public boolean searchPoiNearby(DMLocation point, DMPoi poi) {
        // Searches every kind of place around the location, as the Naver helper does.
        boolean pre = super.searchPoiNearby(point, poi);
        if (pre) {
            // A null keyword makes searchNearBy build the 1000 m radius query instead of the
            // type-filtered one.
            this.keyword = null;
        }
        return pre;
    }

    private LatLng getLatLng() {
        // Reads the location held by the base class, so that location must be set before a request
        // is built or a distance is computed.
        return new LatLng(location.getLocation().getLatitude(), location.getLocation().getLongitude());
    }

    private String getLanguage() {
        return context.getString(R.string.google_map_language_zh);
    }

    /**
     * With a stored page token the next page is asked for; a finished search (no token) completes.
     */
    private boolean hasNextPage() {
        // An empty token counts the same as no token.
        return response != null && !TextUtils.isEmpty(response.nextPageToken);
    }

    @Override
    public boolean searchCity() {
        if (!CommonUtil.checkLocation(location)) {
            return false;
        }
        // A stored response without a token means the last page was already delivered, so the
        // listener is told the search is over and nothing is sent.
        if (response != null && !hasNextPage()) {
            onGetPoiListener.searchComplete();
            return true;
        }
        // A next page needs only the token; a first page sends the keyword, a 50000 m radius
        // around the location and the language.
        request(hasNextPage() ? PlacesApi.textSearchNextPage(client, response.nextPageToken)
                : PlacesApi.textSearchQuery(client, keyword, getLatLng()).radius(50000).language(getLanguage()));
        return true;
    }

    @Override
    public boolean searchNearBy() {
        if (!CommonUtil.checkLocation(location)) {
            return false;
        }
        if (response != null && !hasNextPage()) {
            onGetPoiListener.searchComplete();
            return true;
        }
        if (hasNextPage()) {
            request(PlacesApi.nearbySearchNextPage(client, response.nextPageToken));
            return true;
        }
        // This is the first nearby page, because no response is stored.
        NearbySearchRequest request = PlacesApi.nearbySearchQuery(client, getLatLng()).language(getLanguage());
        // The keyword is a '|'-joined list of place types; without one, places within 1000 m.
        if (TextUtils.isEmpty(keyword)) {
            request.radius(1000);
        } else {
            // With distance ranking no radius is set, since the Places API does not accept both
            // together.
            request.rankby(RankBy.DISTANCE).custom("type", keyword);
        }
        request(request);
        return true;
    }

    @Override
    public boolean searchPoiByUid(DMLocation point, String uid) {
        if (!super.searchPoiByUid(point, uid)) {
            return false;
        }
        // The details are fetched and parsed on an io thread, and the distance is set there too;
        // the listener gets the place on the main thread. A failure goes to onError, which also
        // clears the paging state.
        Observable.<DMPoi>create(emitter -> {
            DMPoi poi = GoogleMapEntityParser.parsePoiItem(PlacesApi.placeDetails(client, uid).language(getLanguage()).await());
            setDistance(poi);
            emitter.onNext(poi);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(poi -> onGetPoiListener.getPoi(poi), this::onError);
        return true;
    }

    @Override
    public void clearSearchCity() {
        // Only the page cursor is dropped and the keyword stays, so the next searchCity sends the
        // same query again from the first page.
        response = null;
    }

    private void request(PendingResult<PlacesSearchResponse> request) {
        // await blocks, so the call runs on an io scheduler; the result is observed on the main
        // thread with this helper as the observer.
        Observable.<PlacesSearchResponse>create(emitter -> {
            emitter.onNext(request.await());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

    private void setDistance(DMPoi poi) {
        // Distance from the current location to the parsed coordinates, as computed by
        // GoogleMapUtils.
        poi.setDistance(GoogleMapUtils.getDistance(getLatLng(), new LatLng(poi.getLat(), poi.getLon())));
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(PlacesSearchResponse response) {
        // Stored before parsing, so hasNextPage below and the next search call both see this
        // page's token.
        this.response = response;
        List<DMPoi> poiList = new ArrayList<>();
        if (response.results != null) {
            for (PlacesSearchResult result : response.results) {
                DMPoi poi = GoogleMapEntityParser.parsePoiItem(result);
                setDistance(poi);
                poiList.add(poi);
            }
        }
        // An empty page ends the search at once, even if a token came with it, and getPoiList is
        // not called.
        if (poiList.isEmpty()) {
            onGetPoiListener.searchComplete();
            return;
        }
        onGetPoiListener.getPoiList(poiList);
        // When a token is present the search is not completed; the caller asks for the next page
        // by calling searchCity or searchNearBy again.
        if (!hasNextPage()) {
            onGetPoiListener.searchComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.d(TAG, "onError: " + e.toString());
        onGetPoiListener.searchError(e.toString());
        // Both the cursor and the keyword are cleared, so a retry must build the search again.
        clearHelper();
    }

    @Override
    public void onComplete() {

    }
}
