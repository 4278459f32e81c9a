/*
 * Plans a route between a departure and an arrival POI and lets the user replace either end by
 * searching places. Callers build the launch Intent with the static compress methods. initialize
 * reads it back, fills in a missing departure from the current location and starts a search whose
 * mode depends on distance. Results arrive through OnGetRoutePlan, which fills the route list and
 * marks the mode button. Focusing a text field swaps the shared frame to the POI list, and picking
 * a POI in onItemClick replaces the end recorded in curEditType and searches again.
 */
package com.dm.dmmapnavigation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.db.entity.DMCollectRoute;
import com.dm.dmmapnavigation.db.entity.DMHistoryRoute;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.db.model.DMPoiDBHelper;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.entity.DMRouteItem;
import com.dm.dmmapnavigation.map.entity.DMRouteLine;
import com.dm.dmmapnavigation.map.entity.RouteType;
import com.dm.dmmapnavigation.map.entity.SearchType;
import com.dm.dmmapnavigation.map.factory.MapHelperBuilder;
import com.dm.dmmapnavigation.map.infer.OnGetRouteLineListener;
import com.dm.dmmapnavigation.map.infer.RoutePlanHelper;
import com.dm.dmmapnavigation.map.tool.CommonUtil;
import com.dm.dmmapnavigation.tts.SpeakerManager;
import com.dm.dmmapnavigation.tts.TtsLevel;
import com.dm.dmmapnavigation.ui.base.BaseUiHandlerActivity;
import com.dm.dmmapnavigation.ui.tool.DialogUtil;
import com.dm.dmmapnavigation.ui.view.PoiSearchQuickRecyclerView;
import com.dm.dmmapnavigation.ui.view.RouteItemQuickRecyclerView;

import java.io.Serializable;
import java.util.List;

public class RoutePlanActivity extends BaseUiHandlerActivity {

    /**
     * Intent extra keys written by compressRouteData and read back in initialize; both sides must
     * use the same key.
     */
    private final static String DATA_KEY_DEPART = "DATA_KEY_DEPART";
    private final static String DATA_KEY_ARRIVE = "DATA_KEY_ARRIVE";
    private final static String DATA_KEY_LOCATION = "DATA_KEY_LOCATION";
    /**
     * Message code sent to dialogBuilderHandler; handleMessage ignores the code and always shows
     * the progress dialog.
     */
    private final static int SHOW_DIALOG_PROGRESS = 0;

    @BindView(R.id.text_route_line_start)
    AutoCompleteTextView textRouteDepart;
    @BindView(R.id.content_route_start)
    LinearLayout contentRouteStart;
    @BindView(R.id.text_route_line_end)
    AutoCompleteTextView textRouteArrive;
    @BindView(R.id.content_route_end)
    LinearLayout contentRouteEnd;
    @BindView(R.id.btn_change_back)
    LinearLayout btnChangeBack;
    @BindView(R.id.btn_route_type_walk)
    TextView btnRouteTypeWalk;
    @BindView(R.id.btn_route_type_bus)
    TextView btnRouteTypeBus;
    @BindView(R.id.btn_route_type_drive)
    TextView btnRouteTypeDrive;
    @BindView(R.id.search_content)
    FrameLayout frameLayout;

    /**
     * Mode of the route list on screen, taken from the first result item in OnGetRoutePlan;
     * resetRouteTypeButton reads it to mark the matching button.
     */
    private SearchType routeSearchType;
    private RoutePlanHelper routePlanHelper;
    /**
     * Which content view currently fills frameLayout; showView compares against it to skip
     * redundant swaps.
     */
    private ShowViewType curShowViewType;
    /**
     * Endpoint field the user last typed into, set by MyTextWatcher; onItemClick uses it to decide
     * whether a picked POI replaces depart or arrive.
     */
    private SelectEdit curEditType;
    private PoiSearchQuickRecyclerView poiSearchView;
    private RouteItemQuickRecyclerView<DMRouteItem> routeItemView;
    /**
     * One watcher per field, kept as fields so the same instances can be removed and re-added
     * around programmatic setText calls.
     */
    private MyTextWatcher departTextWatcher = new MyTextWatcher(SelectEdit.DEPART);
    private MyTextWatcher arriveTextWatcher = new MyTextWatcher(SelectEdit.ARRIVE);
    /**
     * Route endpoints; arrive is required, and depart is built from location when it is not
     * supplied.
     */
    private DMPoi depart, arrive;
    private DMLocation location;
    private AlertDialog alertDialog;

    /**
     * Shows the progress dialog on the main thread once the posted message is handled; any earlier
     * dialog still showing is cancelled first, so alertDialog refers only to the newest one.
     */
    private Handler dialogBuilderHandler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    cancelProgressDialog();
                    alertDialog = DialogUtil.progressDialogBuilder(context);
                    alertDialog.show();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routeline);
        ButterKnife.bind(this);
        setTitle(getString(R.string.route_plane));
        initialize();
    }

    private void initialize() {
        // Extras are checked with instanceof, so a missing or wrongly typed extra leaves the field
        // null instead of throwing a ClassCastException.
        Serializable serializableExtra = getIntent().getSerializableExtra(DATA_KEY_LOCATION);
        if (serializableExtra instanceof DMLocation) {
            location = (DMLocation) serializableExtra;
        }
        serializableExtra = getIntent().getSerializableExtra(DATA_KEY_ARRIVE);
        if (serializableExtra instanceof DMPoi) {
            arrive = (DMPoi) serializableExtra;
        }
        // Without a valid location or an arrival there is nothing to plan, so the activity closes;
        // the return keeps the rest of setup, including the helper and the views, from running.
        if (!CommonUtil.checkLocation(location) || arrive == null) {
            finish();
            return;
        }
        serializableExtra = getIntent().getSerializableExtra(DATA_KEY_DEPART);
        if (serializableExtra instanceof DMPoi) {
            depart = (DMPoi) serializableExtra;
        }
        // When no departure is given, as with the three-argument compressRouteData, it starts from
        // the current coordinates and city. It is named by the POI name, else the address, else a
        // fixed current-position label.
        if (depart == null) {
            depart = new DMPoi();
            depart.setLat(location.getLocation().getLatitude());
            depart.setLon(location.getLocation().getLongitude());
            depart.setCity(location.getCity());
            if (!TextUtils.isEmpty(location.getPoiName())) {
                depart.setName(location.getPoiName());
            } else if (!TextUtils.isEmpty(location.getAddress())) {
                depart.setName(location.getAddress());
            } else {
                depart.setName(getString(R.string.string_current_position));
            }
        }
        routePlanHelper = MapHelperBuilder.createRoutePlanHelper(context);
        // Results of every searchRoute call arrive in this listener.
        routePlanHelper.registerListener(new OnGetRoutePlan());

        routeItemView =
                new RouteItemQuickRecyclerView<DMRouteItem>(context, uiHandler, true);
        poiSearchView = new PoiSearchQuickRecyclerView(context, uiHandler);

        // NONE writes both endpoint names into the fields and attaches the watchers only
        // afterwards, so the initial text does not start a POI search.
        resetRouteText(SelectEdit.NONE);

        // Focusing either field switches the frame to the POI list; see MyFocusListener.
        textRouteDepart.setOnFocusChangeListener(new MyFocusListener());
        textRouteArrive.setOnFocusChangeListener(new MyFocusListener());

        showView(ShowViewType.ROUTE);

        // If CommonUtil.getDistance between the endpoints is over 2000 the search is by bus,
        // otherwise on foot; for example 3500 gives bus and 800 gives walk. onViewClicked is
        // reused so these runs take the same path as a tap.
        if (CommonUtil.getDistance(depart, arrive) > 2000) {
            onViewClicked(btnRouteTypeBus);
            return;
        }
        onViewClicked(btnRouteTypeWalk);
    }

    @OnClick({
            R.id.btn_change_back,
            R.id.btn_route_type_walk,
            R.id.btn_route_type_bus,
            R.id.text_route_line_start,
            R.id.text_route_line_end,
            R.id.btn_route_type_drive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_change_back:
                finish();
                break;
            case R.id.btn_route_type_walk:
                searchRoute(SearchType.ROUTE_WALK);
                break;
            case R.id.btn_route_type_bus:
                searchRoute(SearchType.ROUTE_BUS);
                break;
            case R.id.btn_route_type_drive:
                searchRoute(SearchType.ROUTE_DRIVING);
                break;
        }
    }

    /**
     * Resets all three buttons to the unselected background with the unchecked suffix on their
     * content description, then marks only the one matching routeSearchType. The suffix is what a
     * screen reader announces as the selection state. routeSearchType must be set before this is
     * called.
     */
    private void resetRouteTypeButton() {
        btnRouteTypeWalk.setBackgroundResource(R.color.FragmentBtnBackground);
        btnRouteTypeWalk.setContentDescription(btnRouteTypeWalk.getText().toString() + getString(R.string.un_checked));
        btnRouteTypeBus.setBackgroundResource(R.color.FragmentBtnBackground);
        btnRouteTypeBus.setContentDescription(btnRouteTypeBus.getText().toString() + getString(R.string.un_checked));
        btnRouteTypeDrive.setBackgroundResource(R.color.FragmentBtnBackground);
        btnRouteTypeDrive.setContentDescription(btnRouteTypeDrive.getText().toString() + getString(R.string.un_checked));
        switch (routeSearchType) {
            case ROUTE_BUS:
                btnRouteTypeBus.setBackgroundResource(R.color.FragmentBtnBackgroundSelected);
                btnRouteTypeBus.setContentDescription(btnRouteTypeBus.getText().toString() + getString(R.string.checked));
                break;
            case ROUTE_WALK:
                btnRouteTypeWalk.setBackgroundResource(R.color.FragmentBtnBackgroundSelected);
                btnRouteTypeWalk.setContentDescription(btnRouteTypeWalk.getText().toString() + getString(R.string.checked));
                break;
            case ROUTE_DRIVING:
                btnRouteTypeDrive.setBackgroundResource(R.color.FragmentBtnBackgroundSelected);
                btnRouteTypeDrive.setContentDescription(btnRouteTypeDrive.getText().toString() + getString(R.string.checked));
                break;
        }
    }

    /**
     * The search is started before the dialog message is posted. The dialog appears once the main
     * looper handles the message, and OnGetRoutePlan cancels it when results or an error arrive.
     * The departure city is passed as the search city.
     */
    private void searchRoute(SearchType searchType) {
        routePlanHelper.searchRoute(depart, arrive, searchType, depart.getCity());
        dialogBuilderHandler.sendEmptyMessage(SHOW_DIALOG_PROGRESS);
    }

    /**
     * Rewrites the fields named by editType from the current endpoints: NONE restores both, DEPART
     * or ARRIVE only that one. The watchers are removed around setText so a restored name is not
     * taken as a new query, and they are re-added at the end so typing still searches.
     */
    private void resetRouteText(SelectEdit editType) {
        unbindEditListener();
        if (editType == SelectEdit.NONE || editType == SelectEdit.DEPART) {
            textRouteDepart.setText(depart.getName());
            contentRouteStart.setContentDescription(getString(R.string.start_poi) + depart.getName());
        }
        if (editType == SelectEdit.NONE || editType == SelectEdit.ARRIVE) {
            textRouteArrive.setText(arrive.getName());
            contentRouteEnd.setContentDescription(getString(R.string.end_poi) + arrive.getName());
        }
        bindEditListener();
    }

    /**
     * Adding without removing first would register the same watcher twice, so each call here
     * follows unbindEditListener.
     */
    private void bindEditListener() {
        textRouteDepart.addTextChangedListener(departTextWatcher);
        textRouteArrive.addTextChangedListener(arriveTextWatcher);
    }

    private void unbindEditListener() {
        textRouteDepart.removeTextChangedListener(departTextWatcher);
        textRouteArrive.removeTextChangedListener(arriveTextWatcher);
    }

    /**
     * Swaps the single child of frameLayout: ROUTE shows the route list with the mode buttons, and
     * POI shows the search list with the buttons gone. The early return keeps a repeated call from
     * removing and re-adding the same view.
     */
    private void showView(ShowViewType viewType) {
        if (curShowViewType == viewType) {
            return;
        }
        curShowViewType = viewType;
        frameLayout.removeAllViews();
        int routeTypeBtnVisibility = View.GONE;
        switch (viewType) {
            case ROUTE:
                frameLayout.addView(routeItemView.getContentView());
                routeTypeBtnVisibility = View.VISIBLE;
                break;
            case POI:
                frameLayout.addView(poiSearchView.getContentView());
                break;
            default:
                break;
        }
        // 所有按钮的可见性一致
        btnRouteTypeBus.setVisibility(routeTypeBtnVisibility);
        btnRouteTypeWalk.setVisibility(routeTypeBtnVisibility);
        btnRouteTypeDrive.setVisibility(routeTypeBtnVisibility);
    }

    private void clearFocusOnEditText() {
        textRouteDepart.clearFocus();
        textRouteArrive.clearFocus();
    }

    /**
     * The null check is needed because initialize can finish before poiSearchView is created; the
     * dialog is cancelled so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelProgressDialog();
        if (poiSearchView != null) {
            poiSearchView.clearSearch();
        }
    }

    @Override
    protected void onItemClick(Serializable serializable, int viewId, int position, int type) {
        clearFocusOnEditText();
        if (serializable instanceof DMPoi) {
            switch (curEditType) {
                case DEPART:
                    depart = (DMPoi) serializable;
                    break;
                case ARRIVE:
                    arrive = (DMPoi) serializable;
                    break;
                default:
                    break;
            }
            // Only the edited field is rewritten, so the other keeps the text it shows.
            resetRouteText(curEditType);
            showView(ShowViewType.ROUTE);
            if (CommonUtil.getDistance(depart, arrive) > 2000) {
                onViewClicked(btnRouteTypeBus);
            } else {
                onViewClicked(btnRouteTypeWalk);
            }
        } else if (serializable instanceof DMRouteLine) {
            DMRouteLine line = (DMRouteLine) serializable;
            if (viewId == R.id.btn_route_navigation) {
                CommonUtil.startNavigationByRouteLine(this, line);
            } else {
                Intent intent = RouteDetailActivity.compressData(context, line);
                startActivity(intent);
            }
        }
    }

    /**
     * Does nothing when no dialog was created or it is already gone, so results, errors, the
     * handler and onDestroy can all call it.
     */
    private void cancelProgressDialog() {
        if (alertDialog == null || !alertDialog.isShowing()) {
            return;
        }
        alertDialog.cancel();
    }

    private enum ShowViewType {
        // 路线选择和公交路线展示
        ROUTE,
        // POI搜索内容
        POI
    }

    /**
     * Names an endpoint field; resetRouteText takes NONE to mean both fields.
     */
    private enum SelectEdit {
        DEPART,
        ARRIVE,
        NONE
    }

    /**
     * Rebuilds both endpoints from a saved route: the enter fields become the departure and the
     * exit fields the arrival. Only the departure gets a city, and that is the city searchRoute
     * passes to the helper.
     */
    public static Intent compressCollectRoute(
            Context context, DMCollectRoute collectRoute, DMLocation location) {
        DMPoi depart = new DMPoi();
        depart.setMapType(collectRoute.getType());
        depart.setLat(collectRoute.getEnterLat());
        depart.setLon(collectRoute.getEnterLon());
        depart.setName(collectRoute.getEnterName());
        depart.setCity(collectRoute.getStartCity());
        DMPoi arrive = new DMPoi();
        arrive.setMapType(collectRoute.getType());
        arrive.setLat(collectRoute.getExitLat());
        arrive.setLon(collectRoute.getExitLon());
        arrive.setName(collectRoute.getExitName());
        return compressRouteData(context, depart, arrive, location);
    }

    /**
     * Same mapping as compressCollectRoute, with the endpoints taken from a history record.
     */
    public static Intent compressHistoryRoute(
            Context context, DMHistoryRoute historyRoute, DMLocation location) {
        DMPoi depart = new DMPoi();
        depart.setMapType(historyRoute.getType());
        depart.setLat(historyRoute.getEnterLat());
        depart.setLon(historyRoute.getEnterLon());
        depart.setName(historyRoute.getEnterName());
        depart.setCity(historyRoute.getStartCity());
        DMPoi arrive = new DMPoi();
        arrive.setMapType(historyRoute.getType());
        arrive.setLat(historyRoute.getExitLat());
        arrive.setLon(historyRoute.getExitLon());
        arrive.setName(historyRoute.getExitName());
        return compressRouteData(context, depart, arrive, location);
    }

    /**
     * Launch with only a destination; initialize then builds the departure from location.
     */
    public static Intent compressRouteData(Context context, DMPoi arrive, DMLocation location) {
        return compressRouteData(context, null, arrive, location);
    }

    /**
     * Endpoints and location are stored as Serializable extras under the DATA_KEY constants.
     * initialize finishes the activity unless location passes CommonUtil.checkLocation and arrive
     * is present.
     */
    public static Intent compressRouteData(
            Context context, DMPoi depart, DMPoi arrive, DMLocation location) {
        Intent intent = new Intent(context, RoutePlanActivity.class);
        intent.putExtra(DATA_KEY_DEPART, depart);
        intent.putExtra(DATA_KEY_ARRIVE, arrive);
        intent.putExtra(DATA_KEY_LOCATION, location);
        return intent;
    }

    private class MyTextWatcher implements TextWatcher {

        /**
         * Which endpoint this watcher's field edits; it is copied into curEditType on every
         * change.
         */
        private SelectEdit myEditType;

        MyTextWatcher(SelectEdit myEditType) {
            this.myEditType = myEditType;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Any edit clears old results and marks this field as the one being edited. An empty field
         * shows every POI stored in DMPoiDBHelper; a non-empty field searches places by its text.
         */
        @Override
        public void afterTextChanged(Editable s) {
            poiSearchView.clearData();
            curEditType = myEditType;
            if (s.toString().isEmpty()) {
                List<DMPoi> poiList = DMPoiDBHelper.getInstance().getAllItems();
                // A null or empty store leaves the list cleared.
                if (poiList != null && !poiList.isEmpty()) {
                    poiSearchView.setDataList(poiList);
                }
            } else {
                // Searches with SearchType.POI_CITY around location, using the typed text as the
                // keyword.
                poiSearchView.searchPoi(location, s.toString(), SearchType.POI_CITY);
            }
        }
    }

    private class OnGetRoutePlan implements OnGetRouteLineListener {

        /**
         * Hides the progress dialog, shows the routes and derives routeSearchType by comparing the
         * first item's data type with RouteType ordinals. For example, an item whose type equals
         * LINE_WALK.ordinal() sets ROUTE_WALK and marks the walk button. An empty list or an
         * unknown type goes to onError, and the buttons are left unchanged.
         */
        @Override
        public void onGetRouteLine(List<DMRouteItem> list) {
            cancelProgressDialog();
            if (list == null || list.isEmpty()) {
                onError(0, "no data");
                return;
            }
            routeItemView.setDataList(list);
            routeItemView.closeLoad();
            DMRouteItem item = list.get(0);
            if (item.getDataType() == RouteType.LINE_BUS.ordinal()) {
                routeSearchType = SearchType.ROUTE_BUS;
            } else if (item.getDataType() == RouteType.LINE_WALK.ordinal()) {
                routeSearchType = SearchType.ROUTE_WALK;
            } else if (item.getDataType() == RouteType.LINE_DRIVING.ordinal()) {
                routeSearchType = SearchType.ROUTE_DRIVING;
            } else {
                onError(0, "data error");
                return;
            }
            resetRouteTypeButton();
        }

        @Override
        public void onError(int errno, String errmsg) {
            SpeakerManager.getInstance().speak(TtsLevel.WARNING, errmsg);
            cancelProgressDialog();
        }
    }

    /**
     * When a field gains focus, the other field's text is restored to its endpoint name, which
     * discards any half-typed query there, and the frame switches to the POI list. Losing focus
     * does nothing.
     */
    private class MyFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                return;
            }
            int id = v.getId();
            if (id == textRouteDepart.getId()) {
                resetRouteText(SelectEdit.ARRIVE);
            } else if (id == textRouteArrive.getId()) {
                resetRouteText(SelectEdit.DEPART);
            }
            showView(ShowViewType.POI);
        }
    }
}
