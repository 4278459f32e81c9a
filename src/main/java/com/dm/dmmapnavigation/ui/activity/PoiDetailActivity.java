/*
 * Shows one POI as a list of rows and turns row clicks into actions. The location and POI come
 * from the launching Intent. initialize reads both extras and closes the screen if either is
 * unusable. It then fills the list from getAllPoiInfoItem. Each row carries a POI_INFO_TYPE, and
 * onItemClick switches on it to dial, open the web page, toggle the favourite record, share,
 * search nearby, plan a route or start navigation. The favourite state lives in poiIsCollected,
 * which is set while the rows are built and flipped on each COLLECT click.
 */
package com.dm.dmmapnavigation.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.db.entity.DMCollectPoi;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.db.model.DMCollectPoiDBHelper;
import com.dm.dmmapnavigation.db.tool.DBEntityConvert;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.factory.MapHelperBuilder;
import com.dm.dmmapnavigation.map.tool.CommonUtil;
import com.dm.dmmapnavigation.map.tool.DMPoiUtil;
import com.dm.dmmapnavigation.ui.base.BaseSimpleListActivity;
import com.dm.dmmapnavigation.ui.entity.KeyValueItem;
import com.dm.dmmapnavigation.ui.view.KeyValueQuickRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiDetailActivity extends BaseSimpleListActivity<KeyValueQuickRecyclerView<PoiDetailActivity.PoiInfoItem>> {

    /**
     * Extra keys written by compressData and read back by initialize; both sides must use these
     * same constants.
     */
    private static final String INTENT_KEY_LOCATION = "INTENT_KEY_LOCATION";
    private static final String INTENT_KEY_POI = "INTENT_KEY_POI";
    /**
     * Request code passed with the CALL_PHONE permission request.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * Both are filled only from the Intent in initialize; once checkData passes, the rest of the
     * class uses them without null checks.
     */
    private DMLocation location;
    private DMPoi poi;
    /** 该POI是否已经收藏了 */
    private boolean poiIsCollected;

    /** 所有的POI类型 */
    enum POI_INFO_TYPE {
        /** 基本 */
        BASE,
        /** 拨打电话 */
        PHONE,
        /** 营业时间 */
        SERVICE_TIME,
        /** 评分 */
        RATING,
        /** 联网服务 */
        WEB_URL,
        /** 收藏操作 */
        COLLECT,
        /** 分享操作 */
        SHARE,
        /** 搜索附近 */
        NEARBY,
        /** 路线规划 */
        ROUTE_PLAN,
        /** 导航 */
        NAVIGATION,
        /** 没内容 */
        NONE
    }

    @Override
    protected void setActivityTitle() {
        setTitle(getString(R.string.poi_detail_activity));
    }

    @Override
    protected void initRecyclerView() {
        // The view must exist before initialize fills it; initialize may instead finish the
        // activity when the extras are unusable, leaving the list unfilled.
        recyclerView = new KeyValueQuickRecyclerView<>(context, uiHandler);
        initialize();
    }

    /**
     * 数据初始化
     */
    private void initialize() {
        // An extra of any other type is ignored, leaving the field null so checkData rejects it.
        Serializable serializableExtra = getIntent().getSerializableExtra(INTENT_KEY_LOCATION);
        if (serializableExtra instanceof DMLocation) {
            this.location = (DMLocation) serializableExtra;
        }
        Serializable obj = getIntent().getSerializableExtra(INTENT_KEY_POI);
        if (obj instanceof DMPoi) {
            poi = (DMPoi) obj;
        }
        // Stopping here keeps getAllPoiInfoItem from dereferencing a null poi.
        if (!checkData()) {
            finish();
            return;
        }
        recyclerView.setDataList(getAllPoiInfoItem());
        recyclerView.closeLoad();
    }

    /**
     * Only PoiInfoItem payloads are handled; BASE, SERVICE_TIME, RATING and NONE rows reach the
     * default branch and do nothing when clicked.
     */
    @Override
    protected void onItemClick(Serializable data, int viewId, int position, int action) {
        if (data instanceof PoiInfoItem) {
            PoiInfoItem item = (PoiInfoItem) data;
            switch (item.getPoiInfoType()) {
                case PHONE: {
                    // From API 23 CALL_PHONE is a runtime permission: if it is not yet granted,
                    // this click only requests it, and dialing happens here only when it is
                    // already granted; older releases dial directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        } else {
                            callPhone();
                        }
                    } else {
                        callPhone();
                    }
                    break;
                }
                case WEB_URL: {
                    // A WEB_URL row is only built when the URL is non-empty, so the parsed Uri has
                    // content; the system picks the app that views it.
                    Uri uri = Uri.parse(poi.getTalkaboutUrl());
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                    break;
                }
                case COLLECT: {//数据库操作，收藏POI
                    // The stored record is looked up again by uid; if it is already gone nothing
                    // is deleted, but the state and row text still flip.
                    if (poiIsCollected) {//取消收藏
                        DMCollectPoi collectPoi = DMCollectPoiDBHelper.getInstance().findItemByUid(poi.getUid());
                        if (collectPoi != null) {
                            collectPoi.delete();
                        }
                        item.setContent(getString(R.string.collection));
                    } else {//收藏
                        // The POI is converted to a favourite entity and inserted as a new record.
                        DMCollectPoi dbData = DBEntityConvert.poi2CollectPoi(poi);
                        dbData.insert();
                        item.setContent(getString(R.string.cancel_collection));
                    }
                    // The flag and the row text change together, so the next click takes the
                    // opposite branch.
                    poiIsCollected = !poiIsCollected;
                    // Removing and re-adding the same item at its position makes the adapter
                    // redraw that row with its new text.
                    recyclerView.getAdapter().remove(position);
                    recyclerView.getAdapter().addData(position, item);
                    break;
                }
                case SHARE: {
                    MapHelperBuilder.createShareHelper(context).sharePoi(poi);
                    break;
                }
                case NEARBY: {
                    // The nearby screen's Intent may be null, in which case nothing starts.
                    Intent intent = NearbyPoiActivity.compressData(context, poi, location);
                    if (intent != null) {
                        startActivity(intent);
                    }
                    break;
                }
                case ROUTE_PLAN: {
                    startActivity(RoutePlanActivity.compressRouteData(context, poi, location));
                    break;
                }
                case NAVIGATION: {
                    CommonUtil.startNavigationByDMPoi(this, poi, location);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 拨打电话
     */
    private void callPhone() {
        // ACTION_DIAL opens the dialer with the number taken from the tel: URI filled in.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + poi.getPhoneNum());
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 获取所有的POI信息，包括各种控制
     *
     * @return 返回所有的配排列表
     */
    private List<PoiInfoItem> getAllPoiInfoItem() {
        // Rows are added in a fixed order: base, phone or placeholder, optional hours, optional
        // rating, optional web link, favourite toggle, share, nearby, route plan and, when the
        // distance allows, navigation.
        List<PoiInfoItem> poiList = new ArrayList<>();
        PoiInfoItem baseData = new PoiInfoItem(POI_INFO_TYPE.BASE, poi.getName(), getPoiDescription());
        poiList.add(baseData);
        if (!TextUtils.isEmpty(poi.getPhoneNum())) {
            PoiInfoItem phoneData = new PoiInfoItem(POI_INFO_TYPE.PHONE, getString(R.string.make_phone) + poi.getPhoneNum());
            poiList.add(phoneData);
        } else {
            // Without a phone number, a NONE row states that, and clicking it does nothing.
            poiList.add(new PoiInfoItem(POI_INFO_TYPE.NONE, getString(R.string.tel_none)));
        }
        if (!TextUtils.isEmpty(poi.getShopHour())) {
            PoiInfoItem shopHourData = new PoiInfoItem(POI_INFO_TYPE.SERVICE_TIME, getString(R.string.shop_hour) + poi.getShopHour());
            poiList.add(shopHourData);
        }
        // A star value within 0.01 of zero counts as absent, and the remark fills the rating row
        // instead. For example, stars 4.5 gives a formatted rating; stars 0 with remark text shows
        // the remark; stars 0 with no remark adds no row.
        if (Math.abs(poi.getStars()) > 0.01) {
            PoiInfoItem ratingData = new PoiInfoItem(POI_INFO_TYPE.RATING, String.format(Locale.CHINA, getString(R.string.rating_format), poi.getStars()));
            poiList.add(ratingData);
        } else if (!TextUtils.isEmpty(poi.getRemark())) {
            PoiInfoItem ratingData = new PoiInfoItem(POI_INFO_TYPE.RATING, getString(R.string.rating) + poi.getRemark());
            poiList.add(ratingData);
        }
        if (!TextUtils.isEmpty(poi.getTalkaboutUrl())) {
            PoiInfoItem webUrlData = new PoiInfoItem(POI_INFO_TYPE.WEB_URL, getString(R.string.talk_about) + poi.getTalkaboutUrl());
            poiList.add(webUrlData);
        }
        // This lookup sets poiIsCollected, which the COLLECT branch of onItemClick reads, and the
        // row text follows it.
        DMCollectPoi collectPoi = DMCollectPoiDBHelper.getInstance().findItemByUid(poi.getUid());
        poiIsCollected = collectPoi != null;
        PoiInfoItem collectPoiData = new PoiInfoItem(POI_INFO_TYPE.COLLECT, getString(poiIsCollected ? R.string.cancel_collection : R.string.collection));
        poiList.add(collectPoiData);
        poiList.add(new PoiInfoItem(POI_INFO_TYPE.SHARE, getString(R.string.share)));
        poiList.add(new PoiInfoItem(POI_INFO_TYPE.NEARBY, getString(R.string.search_nearby)));
        poiList.add(new PoiInfoItem(POI_INFO_TYPE.ROUTE_PLAN, getString(R.string.route_plan)));
        // Navigation is added only when the distance is not within 0.1 of zero and not above 3000.
        // A distance of 0 or 3500 skips it, while 1200 or exactly 3000 adds it.
        if (!(Math.abs(poi.getDistance()) < 0.1) && !(poi.getDistance() > 3000)) {
            //三公里以内才显示导航，有可能是搜索结果点进来的POI，所以可能没有距离的
            poiList.add(new PoiInfoItem(POI_INFO_TYPE.NAVIGATION, getString(R.string.begin_walk_nav)));
        }
        return poiList;
    }

    /**
     * 根据POI类型返回不同的POI描述
     *
     * @return 返回根据POI类型的一段描述
     */
    private String getPoiDescription() {
        StringBuilder sb = new StringBuilder();
        // Line-type POIs show a fixed prefix plus the address; other POIs show the formatted
        // distance, a comma, then the address.
        if (poiIsLine()) {
            sb.append(getString(R.string.poi_detail_line_with));
            sb.append(poi.getAddr());
        } else {
            sb.append(DMPoiUtil.formatDistance(poi.getDistance()));
            sb.append(",").append(poi.getAddr());
        }
        return sb.toString();
    }

    /**
     * 判断POI类型是不是是一条公交线路
     *
     * @return 判断POI类型是不是是一条公交线路
     */
    private boolean poiIsLine() {
        // Matches when the tag contains the localized line keyword as a substring; a null tag
        // counts as not a line.
        return poi.getTag() != null && poi.getTag().contains(getString(R.string.poi_detail_line));
    }

    /**
     * 如果Location或者POI对象有任意一个为空，就怎么都做不了了。
     *
     * @return 检测基础数据是否正确.
     */
    private boolean checkData() {
        // Both the location check and a non-null poi are required; otherwise initialize finishes
        // the activity.
        return CommonUtil.checkLocation(this.location) && poi != null;
    }

    /**
     * 组装好本Activity需要的Intent对象
     *
     * @param context  当前Android系统提供的Context对象，便于启动Activity
     * @param location 基础坐标点位
     * @param poi      POI点位
     * @return 根据基础点位和详细点位，组织成要启动的Activity的Intent
     */
    public static Intent compressData(Context context, DMLocation location, DMPoi poi) {
        // Both objects travel as Serializable extras under the keys initialize reads.
        Intent intent = new Intent(context, PoiDetailActivity.class);
        intent.putExtra(INTENT_KEY_LOCATION, location);
        intent.putExtra(INTENT_KEY_POI, poi);
        return intent;
    }

    /**
     * A list row tagged with its POI_INFO_TYPE; the tip area is hidden in both constructors.
     */
    class PoiInfoItem extends KeyValueItem implements Serializable {
        private POI_INFO_TYPE poiInfoType;

        /**
         * Used for the BASE row, which shows the name plus a description.
         */
        PoiInfoItem(POI_INFO_TYPE poiInfoType, String content, String description) {
            this.poiInfoType = poiInfoType;
            setContent(content);
            setDescription(description);
            super.setHideTips(true);
        }

        /**
         * Single-text row; the description area is hidden.
         */
        PoiInfoItem(POI_INFO_TYPE poiInfoType, String content) {
            this.poiInfoType = poiInfoType;
            setContent(content);
            setHideDescription(true);
            super.setHideTips(true);
        }

        POI_INFO_TYPE getPoiInfoType() {
            return poiInfoType;
        }

    }
}
