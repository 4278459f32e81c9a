/*
 * Fragment that hosts the map and shows the name of the place around the current location, with
 * buttons for searching, nearby places, sharing, collecting, shortcuts to a common place and
 * route, and three setting toggles. Two main-looper loops drive it. getLocationRunnable runs every
 * 20 seconds, pulls the location from MainActivity and passes it to changeTextPoi, which updates
 * the label and restarts the speech loop when the place changes or a readout was requested.
 * broadcastNearbyRunnable runs every 60 seconds and speaks the place name when its conditions
 * hold. onResume rebuilds the helpers and restarts the location loop, and onDestroyView stops both
 * loops and destroys the map.
 */
package com.dm.dmmapnavigation.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dm.dmmapnavigation.MainActivity;
import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.application.DMMapApplication;
import com.dm.dmmapnavigation.db.entity.DMCollectPoi;
import com.dm.dmmapnavigation.db.entity.DMCommonPoi;
import com.dm.dmmapnavigation.db.entity.DMCommonRoute;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.db.model.DMCollectPoiDBHelper;
import com.dm.dmmapnavigation.db.model.DMCollectRouteDBHelper;
import com.dm.dmmapnavigation.db.model.DMCommonDBHelper;
import com.dm.dmmapnavigation.db.model.DMHistoryRouteDBHelper;
import com.dm.dmmapnavigation.map.base.BaseMapHelper;
import com.dm.dmmapnavigation.map.base.BasePoiSearchHelper;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.entity.SearchTag;
import com.dm.dmmapnavigation.map.factory.MapHelperBuilder;
import com.dm.dmmapnavigation.map.infer.OnGetPoiListener;
import com.dm.dmmapnavigation.map.infer.ShareHelper;
import com.dm.dmmapnavigation.map.tool.CommonUtil;
import com.dm.dmmapnavigation.tts.SpeakerManager;
import com.dm.dmmapnavigation.tts.TtsLevel;
import com.dm.dmmapnavigation.ui.activity.CollectPoiManagerActivity;
import com.dm.dmmapnavigation.ui.activity.CommonSettingActivity;
import com.dm.dmmapnavigation.ui.activity.ItemSelectActivity;
import com.dm.dmmapnavigation.ui.activity.NearbyPoiActivity;
import com.dm.dmmapnavigation.ui.activity.PoiSearchActivity;
import com.dm.dmmapnavigation.ui.activity.RouteManagerActivity;
import com.dm.dmmapnavigation.ui.tool.CommonUtils;
import com.dm.dmmapnavigation.ui.tool.ToastUtil;

import java.util.List;
import java.util.Locale;

public class MyLocationFragment extends Fragment {

    // 声明一个String变量存储对应碎片类的类名，用于在容器中获取指定碎片时的判断标志
    public static final String FRAGMENT_TAG = MyLocationFragment.class.getName();

    // 获取碎片视图
    public View getContentView() {
        // Null until onCreateView has inflated the layout.
        return contentView;
    }

    //定义布局视图
    private View contentView;

    // 定义MainActivity变量
    private MainActivity mainContext;

    // 定义当前位置变量
    private DMLocation location;

    // 定义点改变代码变量
    private final static int SET_COMMON_POI = 2004;

    // 定义路线改变代码变量
    private final static int SET_COMMON_ROUTE = 2005;

    // 地图帮助类
    private BaseMapHelper mapHelper;

    // 分享帮助类
    private ShareHelper shareHelper;

    // Poi搜索帮助类
    private BasePoiSearchHelper poiSearchHelper;

    // tts是否应该播放标志
    private boolean needSpeakPoi = false;

    // 定义布局管理器绑定
    @BindView(R.id.text_poi)
    TextView textPoi;
    @BindView(R.id.layout_content)
    FrameLayout layoutContent;
    @BindView(R.id.btn_search)
    TextView btnSearch;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, after which the bound
     * views must not be touched.
     */
    Unbinder unbinder;
    @BindView(R.id.btn_nearby)
    TextView btnNearby;
    @BindView(R.id.btn_my_location)
    TextView btnMyLocation;
    @BindView(R.id.btn_common_use_poi1)
    TextView btnCommonUsePoi1;
    @BindView(R.id.btn_common_use_poi2)
    TextView btnCommonUsePoi2;
    @BindView(R.id.btn_collect_location)
    TextView btnCollectLocation;
    @BindView(R.id.btn_chose_collect_poi)
    TextView btnChoseCollectPoi;
    @BindView(R.id.btn_chose_collect_route)
    TextView btnChoseCollectRoute;
    @BindView(R.id.btn_chose_history_route)
    TextView btnChoseHistoryRoute;
    @BindView(R.id.btn_broadcast_nearby)
    TextView btnBroadcastNearby;
    @BindView(R.id.btn_direction_switch)
    TextView btnDirectionSwitch;
    @BindView(R.id.btn_walk_info_switch)
    TextView btnWalkInfoSwitch;
    @BindView(R.id.btn_road_angle_switch)
    TextView btnRoadAngleSwitch;

    // 获取App上下文
    private Context context;

    /**
     * Bundle from onCreate, handed to the map helper each time initMapHelper rebuilds the map, so
     * every resume reuses the same bundle.
     */
    private Bundle savedInstanceState;

    // 注册应用主活动
    public void registerMainContext(MainActivity context) {
        // Must be called before any click is handled, because onViewClicked reads the location
        // from mainContext without a null check. Until then the location loop skips its work and
        // initSwitchBtnInfo returns early.
        this.mainContext = context;
    }

    // FragmentLifeOverride
    // 应用上下文
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context, used to build the map, share and search helpers and to show toasts.
        this.context = context;
    }

    // 创建碎片方法
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Registered here and unregistered in onDestroy, so a view recreated without a new
        // onCreate keeps the callback.
        DMMapApplication.application.registerAppLifeCallBack(callBack);
    }

    // 碎片视图方法
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 使用绑定对象初始化注解对象
        contentView = inflater.inflate(R.layout.fragment_location, container, false);
        // The @BindView fields are usable only from here on.
        unbinder = ButterKnife.bind(this, contentView);
        // 返回新建的碎片视图
        textPoi.setContentDescription(getString(R.string.loading_current_poi));
        return contentView;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so all helpers are recreated each time the fragment returns to the
        // foreground, and the common labels and toggle texts are re-read from storage.
        super.onResume();
        // 初始化帮助类
        initHelpers();
        // 初始化公共地址信息
        resetCommonInfo();
        // 初始化开关按钮提示
        initSwitchBtnInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound views are gone, so both loops are removed here; otherwise a
        // queued getLocationRunnable would reach textPoi through changeTextPoi.
        unbinder.unbind();
        getLocationHandler.removeCallbacks(getLocationRunnable);
        broadcastNearByHandler.removeCallbacks(broadcastNearbyRunnable);
        // The map goes with its view; the next resume builds a new one.
        if (mapHelper != null) {
            mapHelper.onDestroy();
            mapHelper = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the callback lives as long as the fragment
        // instance, not its view.
        DMMapApplication.application.unregisterAppLifeCallBack(callBack);
    }

    private void initHelpers() {
        initMapHelper();
        initShareHelper();
        initSearchHelper();
        // Removing before posting keeps exactly one pending copy of the loop, which runs at once
        // and then every 20 seconds. It is posted after the search helper exists because the
        // runnable only updates the place when poiSearchHelper is non-null.
        getLocationHandler.removeCallbacks(getLocationRunnable);
        getLocationHandler.post(getLocationRunnable);
    }

    // 初始化地图帮助类
    private void initMapHelper() {
        // The previous map is destroyed and its view cleared before a new one is built, so the
        // container never holds two map views.
        if (mapHelper != null) {
            mapHelper.onDestroy();
            mapHelper = null;
        }
        layoutContent.removeAllViews();
        mapHelper = MapHelperBuilder.createMapHelper(context);
        // The map is created with the stored bundle and resumed straight away, since this runs
        // from the fragment's own onResume.
        View mapView = mapHelper.onCreate(savedInstanceState);
        mapHelper.onResume();
        mapHelper.setLocationLayer(true);
        // The map view may still be attached to another parent, and addView rejects a child that
        // already has one. This removes every child of that parent, not only the map view.
        ViewGroup parent = (ViewGroup) mapView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        layoutContent.addView(mapView);
    }

    // 初始化分享帮助类
    private void initShareHelper() {
        if (shareHelper != null) {
            shareHelper = null;
        }
        // A fresh share helper replaces the old one. The old helper needs no cleanup call.
        shareHelper = MapHelperBuilder.createShareHelper(context);
    }

    // 初始化Poi获取帮助类
    private void initSearchHelper() {
        if (poiSearchHelper != null) {
            // The old search helper is cleared before it is replaced, so its listener stops
            // receiving results.
            poiSearchHelper.clearHelper();
            poiSearchHelper = null;
        }
        poiSearchHelper = MapHelperBuilder.createPoiSearchHelper(context, new OnGetPoiListener() {
            @Override
            public void searchError(String error) {

            }

            @Override
            public void getPoi(DMPoi dmPoi) {
                // A single search result is treated like a location update and goes through the
                // same label and speech logic.
                changeTextPoi(dmPoi);
            }

            @Override
            public void getPoiList(List<DMPoi> dmPoiList) {
                // Names are joined with a full-width comma, and a trailing one remains: a list of
                // "A" and "B" gives "A，B，". A null or empty list shows an empty toast.
                StringBuilder sb = new StringBuilder();
                if (dmPoiList != null && dmPoiList.size() > 0) {
                    for (DMPoi poi : dmPoiList) {
                        sb.append(poi.getName()).append("，");
                    }
                }
                ToastUtil.showToast(getContext(), sb.toString());
            }

            @Override
            public void searchComplete() {

            }
        });
    }

    // 改变地址显示
    private void changeTextPoi(DMPoi poi) {
        // The label changes when there was no earlier place, the uid differs, or the new non-null
        // name differs. For example, old uid "x" named "A" followed by uid "x" named "B" updates
        // the label. The same uid with a null name does not. The new place must have a non-null
        // uid.
        boolean needReQuery = false;
        // 开始检查poi信息并更新
        if (poi != null) {
            if (nearbyPoi == null || !poi.getUid().equals(nearbyPoi.getUid())
                    || (poi.getName() != null && !poi.getName().equals(nearbyPoi.getName()))) {
                needReQuery = true;
                Log.d("GetLocationInfoHelper", "当前显示地址：" + poi.getName());
                textPoi.setText(poi.getName());
                textPoi.setContentDescription(poi.getName());
            }
            // The stored place is replaced even when the label did not change, so later
            // comparisons use the newest object.
            nearbyPoi = poi;
        }

        // 检查语音广播并开启广播消息
        if (needReQuery || needSpeakPoi) {
            broadcastNearByHandler.removeCallbacks(broadcastNearbyRunnable);
            broadcastNearByHandler.post(broadcastNearbyRunnable);
            needSpeakPoi = false;
        }
    }

    // 处理方向变化
    public void onGetDirection(float dir) {
        // Uses the location cached by the 20-second loop, not a fresh one from MainActivity. The
        // heading is truncated toward zero, so 359.8 becomes 359.
        if (CommonUtil.checkLocation(location)) {
            if (mapHelper != null) {
                mapHelper.updateLocationData(location, (int) dir);
            }
        }

    }

    // 初始化开关按钮显示信息
    private void initSwitchBtnInfo() {
        // Labels need MainActivity's strings, so nothing is updated before registerMainContext.
        // Each label is the button name, a colon, then the open or close text for its stored flag.
        if (mainContext == null) {
            return;
        }
        String direction = this.getString(R.string.btn_direction_switch);
        btnDirectionSwitch.setText(
                String.format(Locale.CHINA, "%s:%s", direction, (AppLocalData.getBooleanSetting(AppLocalData.SETTING.DIRECTION_ENABLE)) ?
                        mainContext.getString(R.string.string_open) : mainContext.getString(R.string.string_close)));
        String walkInfo = this.getString(R.string.btn_walk_info_switch);
        btnWalkInfoSwitch.setText(
                String.format(Locale.CHINA, "%s:%s", walkInfo, (AppLocalData.getBooleanSetting(AppLocalData.SETTING.AUTO_SEARCH_NEARBY_POI_ENABLE)) ?
                        mainContext.getString(R.string.string_open) : mainContext.getString(R.string.string_close)));
        String roadAngle = this.getString(R.string.btn_road_angle_switch);
        btnRoadAngleSwitch.setText(
                String.format(Locale.CHINA, "%s:%s", roadAngle, (AppLocalData.getBooleanSetting(AppLocalData.SETTING.ROUTE_DEFLECTION_ENABLE)) ?
                        mainContext.getString(R.string.string_open) : mainContext.getString(R.string.string_close)));
    }

    // 批量绑定界面点击事件
    @OnClick({
            R.id.btn_search,
            R.id.btn_my_location,
            R.id.btn_nearby,
            R.id.btn_common_use_poi1,
            R.id.btn_common_use_poi2,
            R.id.btn_collect_location,
            R.id.btn_chose_collect_poi,
            R.id.btn_chose_collect_route,
            R.id.btn_chose_history_route,
            R.id.btn_direction_switch,
            R.id.btn_walk_info_switch,
            R.id.btn_road_angle_switch,
            R.id.btn_broadcast_nearby,
            R.id.text_poi
    })
    public void onViewClicked(View view) {
        // A fresh location from MainActivity, which hides the cached field inside this method. The
        // private helper methods called below still use the field.
        DMLocation location = mainContext.getLocation();
        switch (view.getId()) {
            case R.id.btn_broadcast_nearby: {
                if (CommonUtil.checkLocation(location)) {
                    // The Google engine gets a nearby search tag. Other engines search with no
                    // tag. Results arrive in getPoiList and are shown as a toast.
                    if (MapHelperBuilder.getMapEngineType() == AppLocalData.MAP_ENGINE_VALUE.GOOGLE.ordinal()) {
                        poiSearchHelper.buildNearbySearch(location, SearchTag.NEARBY.getGoogleSearchTag());
                        poiSearchHelper.searchNearBy();
                    } else {
                        poiSearchHelper.buildNearbySearch(location, null);
                        poiSearchHelper.searchNearBy();
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.loading_search_current_poi));
                }
            }
            break;
            case R.id.btn_collect_location: {
                collectLocation();
            }
            break;
            case R.id.btn_chose_history_route: {
                // 选择历史路线
                selectHistoryRoute();
            }
            break;
            case R.id.btn_chose_collect_poi: {
                // 选择已收藏地址
                selectCollectPoi();
            }
            break;
            case R.id.btn_common_use_poi1: {
                useCommonPoi();
            }
            break;
            case R.id.btn_common_use_poi2: {
                useCommonRoute();
            }
            break;
            case R.id.btn_direction_switch: {
                // Each toggle reads the stored flag, writes its inverse, and then branches on the
                // old value. For direction, turning it off shows a toast and turning it on speaks
                // the direction at once.
                boolean enableValue = AppLocalData.getBooleanSetting(AppLocalData.SETTING.DIRECTION_ENABLE);
                AppLocalData.setAppLocationData(AppLocalData.SETTING.DIRECTION_ENABLE, !enableValue);
                if (enableValue) {
                    ToastUtil.showToast(context, getString(R.string.closed));
                } else {
                    mainContext.speakDirection();
                }
                initSwitchBtnInfo();
            }
            break;
            case R.id.btn_walk_info_switch: {
                boolean enableValue = AppLocalData.getBooleanSetting(AppLocalData.SETTING.AUTO_SEARCH_NEARBY_POI_ENABLE);
                AppLocalData.setAppLocationData(AppLocalData.SETTING.AUTO_SEARCH_NEARBY_POI_ENABLE, !enableValue);
                if (!enableValue) {
                    // The check uses the value before the toggle, so this branch runs when
                    // auto-search is being turned on. It queues one WARNING-level announcement.
                    isWarning = true;
                    needSpeakPoi = true;
                    // Restarts the speech loop now, so the new WARNING-level readout is not
                    // delayed by up to 60 seconds.
                    broadcastNearByHandler.removeCallbacks(broadcastNearbyRunnable);
                    broadcastNearByHandler.post(broadcastNearbyRunnable);
                } else {
                    ToastUtil.showToast(context, getString(R.string.closed));
                }
                initSwitchBtnInfo();
            }
            break;
            case R.id.btn_road_angle_switch: {
                // Only turning road-angle off gives feedback. Turning it on just refreshes the
                // label.
                boolean enableValue = AppLocalData.getBooleanSetting(AppLocalData.SETTING.ROUTE_DEFLECTION_ENABLE);
                AppLocalData.setAppLocationData(AppLocalData.SETTING.ROUTE_DEFLECTION_ENABLE, !enableValue);
                if (enableValue) {
                    ToastUtil.showToast(context, getString(R.string.closed));
                }
                initSwitchBtnInfo();
            }
            break;
            case R.id.btn_chose_collect_route: {
                // 选择已收藏路线
                selectCollectRoute();
            }
            break;
            case R.id.btn_my_location: {
                // Sharing needs both a valid location and a known place, but it shares the
                // location's own address, not the place name.
                if (CommonUtil.checkLocation(location) && nearbyPoi != null) {
                    String value = location.getAddress();
                    shareHelper.shareLocation(location.getLocation(), value);
                } else {
                    ToastUtil.showToast(context, getString(R.string.loading_search_current_poi));
                }
            }
            break;
            case R.id.btn_nearby: {
                if (!CommonUtil.checkLocation(location)) {
                    ToastUtil.showToast(context, getString(R.string.loading_query_current_poi));
                } else {
                    // compressData may return no intent, which is treated the same as having no
                    // location.
                    Intent intent = NearbyPoiActivity.compressData(mainContext, location);
                    if (intent != null) {
                        mainContext.startActivity(intent);
                    } else {
                        ToastUtil.showToast(context, getString(R.string.loading_query_current_poi));
                    }
                }
            }
            break;
            case R.id.btn_search: {
                if (CommonUtil.checkLocation(location)) {
                    startActivity(PoiSearchActivity.compressData(mainContext, mainContext.getLocation()));
                } else {
                    ToastUtil.showToast(context, getString(R.string.loading_query_current_poi));
                }
            }
            break;
            case R.id.text_poi:{
                // Asks for a spoken readout even if the place is unchanged. The loop restarts at
                // once, but the flag only takes effect once a valid location reaches
                // changeTextPoi, possibly on a later tick.
                needSpeakPoi = true;
                getLocationHandler.removeCallbacks(getLocationRunnable);
                getLocationHandler.post(getLocationRunnable);
            }
            break;
        }
    }

    private void resetCommonInfo() {
        // When the common shortcuts are disabled, both buttons are hidden. Otherwise each shows
        // the stored item or a default label, and the route label reads "entrance-exit".
        if (AppLocalData.getBooleanSetting(AppLocalData.SETTING.COMMON_VISIBLE)) {
            btnCommonUsePoi1.setVisibility(View.VISIBLE);
            btnCommonUsePoi2.setVisibility(View.VISIBLE);
            DMCommonPoi dmCommonPoi = DMCommonDBHelper.getInstance().getDMCommonPoi();
            if (dmCommonPoi != null) {
                btnCommonUsePoi1.setText(dmCommonPoi.getName());
            } else {
                btnCommonUsePoi1.setText(R.string.btn_common_use_poi1);
            }

            DMCommonRoute commonRoute = DMCommonDBHelper.getInstance().getCommonRoute();
            if (commonRoute != null) {
                btnCommonUsePoi2.setText(commonRoute.getEnterName() + "-" + commonRoute.getExitName());
            } else {
                btnCommonUsePoi2.setText(R.string.btn_common_use_poi2);
            }
        } else {
            btnCommonUsePoi1.setVisibility(View.GONE);
            btnCommonUsePoi2.setVisibility(View.GONE);
        }
    }

    // 收藏当前位置
    private void collectLocation() {
        if (nearbyPoi == null) {
            ToastUtil.showToast(getContext(), getString(R.string.loading_search_current_poi));
            return;
        }
        // Duplicates are detected by uid, so the same place is stored only once.
        if (DMCollectPoiDBHelper.getInstance().findItemByUid(nearbyPoi.getUid()) != null) {
            ToastUtil.showToast(getContext(), getString(R.string.aleary_collection_current_position));
        } else {
            DMCollectPoi dmCollectPoi = new DMCollectPoi(nearbyPoi);
            DMCollectPoiDBHelper.getInstance().insertItem(dmCollectPoi);
            ToastUtil.showToast(getContext(), getString(R.string.collection_success));
        }
    }

    private void selectCollectPoi() {
        // These selectors open their manager screens only when the stored list has entries.
        // Otherwise they explain why nothing opened.
        if (CommonUtils.listIsEmpty(DMCollectPoiDBHelper.getInstance().getAllItems())) {
            ToastUtil.showToast(getContext(), getString(R.string.none_collection_position));
        } else {
            startActivity(CollectPoiManagerActivity.compressData(context, location));
        }
    }

    private void selectCollectRoute() {
        if (CommonUtils.listIsEmpty(DMCollectRouteDBHelper.getInstance().getAllItems())) {
            ToastUtil.showToast(getContext(), getString(R.string.none_collection_line));
        } else {
            startActivity(RouteManagerActivity.compressData(getActivity(), RouteManagerActivity.DATA_TYPE_COLLECT, location));
        }
    }

    private void selectHistoryRoute() {
        if (CommonUtils.listIsEmpty(DMHistoryRouteDBHelper.getInstance().getAllItems())) {
            ToastUtil.showToast(getContext(), getString(R.string.none_search_line));
        } else {
            startActivity(RouteManagerActivity.compressData(getActivity(), RouteManagerActivity.DATA_TYPE_HISTORY, location));
        }
    }

    private void useCommonPoi() {
        // Uses the cached location. If no common place is stored, the setting screen opens and its
        // result comes back under SET_COMMON_POI.
        if (!CommonUtil.checkLocation(location)) {
            ToastUtil.showToast(context, getString(R.string.current_poi_with_searching));
        } else {
            DMCommonPoi dmCommonPoi = DMCommonDBHelper.getInstance().getDMCommonPoi();
            if (dmCommonPoi != null) {
                CommonUtil.startNavigationByCommonPoi(getActivity(), dmCommonPoi, location);
            } else {
                Intent intent = CommonSettingActivity.compressData(getContext(), location, CommonSettingActivity.FAST_SETTING_TYPE_POI);
                startActivityForResult(intent, SET_COMMON_POI);
            }
        }
    }

    private void useCommonRoute() {
        // No location check here. A stored route is navigated directly, and otherwise the setting
        // screen opens with SET_COMMON_ROUTE as the request code.
        DMCommonRoute commonRoute = DMCommonDBHelper.getInstance().getCommonRoute();
        if (commonRoute != null) {
            CommonUtil.startNavigationByCommonRoute(getActivity(), commonRoute);
        } else {
            Intent intent = CommonSettingActivity.compressData(getContext(), location, CommonSettingActivity.FAST_SETTING_TYPE_POI);
            startActivityForResult(intent, SET_COMMON_ROUTE);
        }
    }

    // 定义getLocation线程
    private Handler getLocationHandler = new Handler(Looper.getMainLooper());
    private Runnable getLocationRunnable = new Runnable() {
        @Override
        public void run() {
            // Without a registered MainActivity the location is not read, but the loop still
            // reschedules itself, so it keeps polling every 20 seconds until onDestroyView removes
            // it.
            if (mainContext != null) {
                location = mainContext.getLocation();
                if (poiSearchHelper != null && CommonUtil.checkLocation(location)) {
                    changeTextPoi(new DMPoi(location));
                }
            }
            getLocationHandler.removeCallbacks(this);
            getLocationHandler.postDelayed(this, 20 * 1000);
        }
    };
    /**
     * Set when auto-search is switched on, and consumed by the next speech run, which then uses
     * WARNING instead of POI once.
     */
    boolean isWarning = false;

    // 定义广播最近点线程
    private DMMapApplication.AppLifeCallBack callBack = new DMMapApplication.AppLifeCallBack() {
        @Override
        public void levelApp() {
            broadcastNearByHandler.removeCallbacks(broadcastNearbyRunnable);
            broadcastNearByHandler.post(broadcastNearbyRunnable);
        }

        @Override
        public void backApp() {
            broadcastNearByHandler.removeCallbacks(broadcastNearbyRunnable);
            broadcastNearByHandler.post(broadcastNearbyRunnable);
        }
    };
    private Handler broadcastNearByHandler = new Handler(Looper.getMainLooper());
    private Runnable broadcastNearbyRunnable = new Runnable() {
        @Override
        public void run() {
            // 添加调试日志，输出关键变量状态
            boolean hasNearbyPoi = (nearbyPoi != null);
            boolean isOnMainActivity = MainActivity.isOnMainActivity;
            boolean autoSearchEnabled = AppLocalData.getBooleanSetting(AppLocalData.SETTING.AUTO_SEARCH_NEARBY_POI_ENABLE);

            Log.d("MyLocationFragment", "broadcastNearbyRunnable - 调试信息:");
            Log.d("MyLocationFragment", "  nearbyPoi != null: " + hasNearbyPoi);
            Log.d("MyLocationFragment", "  MainActivity.isOnMainActivity: " + isOnMainActivity);
            Log.d("MyLocationFragment", "  AUTO_SEARCH_NEARBY_POI_ENABLE: " + autoSearchEnabled);

            if (hasNearbyPoi) {
                Log.d("MyLocationFragment", "  nearbyPoi名称: " + nearbyPoi.getName());
                Log.d("MyLocationFragment", "  nearbyPoi UID: " + nearbyPoi.getUid());
            }

            // Speaks only when a place is known, MainActivity reports itself in front, and
            // auto-search is enabled. The loop reschedules every 60 seconds whether or not it
            // spoke.
            if (nearbyPoi != null && MainActivity.isOnMainActivity && AppLocalData.getBooleanSetting(AppLocalData.SETTING.AUTO_SEARCH_NEARBY_POI_ENABLE)) {
                TtsLevel level = TtsLevel.POI;
                // The flag is cleared before speaking, so only one readout uses the WARNING level.
                if (isWarning == true) {
                    isWarning = false;
                    level = TtsLevel.WARNING;
                }
                Log.d("MyLocationFragment", "开始播放POI语音: " + nearbyPoi.getName() + ", 级别: " + level);
                SpeakerManager.getInstance().speak(level, nearbyPoi.getName());
            } else {
                Log.d("MyLocationFragment", "播放条件不满足，跳过播放");
            }
            broadcastNearByHandler.removeCallbacks(this);
            broadcastNearByHandler.postDelayed(this, 60 * 1000);
        }
    };

    // 获取地址
    public DMPoi getNearbyPoi() {
        // Null until the first valid location or single search result has arrived.
        return nearbyPoi;
    }

    // 定义Poi变量
    private DMPoi nearbyPoi;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SET_COMMON_POI:
            case SET_COMMON_ROUTE:
                // Success means the setting screen changed something; any other result leaves the
                // labels as they are.
                if (resultCode == ItemSelectActivity.RESULT_CODE_SUCCESS) {
                    // 用户进行了修改
                    resetCommonInfo();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
