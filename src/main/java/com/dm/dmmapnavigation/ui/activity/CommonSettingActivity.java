/*
 * Shows a short settings list for the "common" place feature and stores what the user picks.
 * initRecyclerView builds the list and reads two optional values from the launching Intent: a
 * location and a fast-setting type. For the POI fast type it opens the place picker straight away.
 * A click on the POI row sends the candidates from getAllPoiList to ItemSelectActivity.
 * onActivityResult then takes the chosen SimplePoiItem, writes or clears the stored common place
 * through handleSimplePoiClick, and redraws the list. In fast mode the activity closes once the
 * picker returns, so callers get a one-step setter.
 */
package com.dm.dmmapnavigation.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.db.entity.DMCollectPoi;
import com.dm.dmmapnavigation.db.entity.DMCommonPoi;
import com.dm.dmmapnavigation.db.entity.DMCommonRoute;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.db.model.DMCollectPoiDBHelper;
import com.dm.dmmapnavigation.db.model.DMCommonDBHelper;
import com.dm.dmmapnavigation.db.model.DMPoiDBHelper;
import com.dm.dmmapnavigation.db.tool.DBEntityConvert;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.tool.CommonUtil;
import com.dm.dmmapnavigation.ui.base.BaseSimpleListActivity;
import com.dm.dmmapnavigation.ui.entity.KeyValueItem;
import com.dm.dmmapnavigation.ui.entity.SimplePoiItem;
import com.dm.dmmapnavigation.ui.tool.CommonUtils;
import com.dm.dmmapnavigation.ui.tool.UiHandlerDataCompressUtil;
import com.dm.dmmapnavigation.ui.view.KeyValueQuickRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonSettingActivity extends BaseSimpleListActivity<KeyValueQuickRecyclerView<CommonSettingActivity.CommonSettingItem>> {

    /**
     * Values for the fast-setting Intent extra: NONE opens the plain list, and POI jumps straight
     * to choosing the common place. Any value other than NONE also makes the activity close after
     * the first returned result.
     */
    public static final int FAST_SETTING_TYPE_NONE = 0;
    public static final int FAST_SETTING_TYPE_POI = 240;
    public static final int FAST_SETTING_TYPE_ROUTE = 241;

    private static final String INTENT_KEY_FAST_TYPE = "INTENT_KEY_FAST_TYPE";

    private static final String INTENT_KEY_LOCATION = "INTENT_KEY_LOCATION";

    /** 触发常用路线设置 */
    private static final int ACTIVITY_REQUEST_COMMON_ROUTE = 2;
    /** 触发常用POI设置 */
    private static final int ACTIVITY_REQUEST_COMMON_POI = 1;
    /**
     * Read from the Intent in initRecyclerView; it stays NONE when the extra is absent.
     */
    private int fastSettingType = FAST_SETTING_TYPE_NONE;

    /**
     * Location handed in by the caller; getAllPoiList only offers it as a candidate when
     * CommonUtil.checkLocation accepts it.
     */
    private DMLocation location;


    /**
     * One row of the settings list. Its type decides which text getters return a value and whether
     * the tips or the description part is hidden. It is Serializable because rows come back to
     * onItemClick as Serializable click payloads.
     */
    protected class CommonSettingItem extends KeyValueItem implements Serializable{

        private CommonSettingType type;

        CommonSettingItem(CommonSettingType type){
            super();
            this.type = type;
            // The visibility row shows only a tips text (visible or gone). The POI and ROUTE rows
            // show only a description, which holds the currently stored value.
            switch (type){
                case COMMON_VISIBLE:
                    setHideDescription(true);
                    break;
                case COMMON_POI:
                case COMMON_ROUTE:
                    setHideTips(true);
                    break;
                default:

                    break;
            }
        }

        public CommonSettingType getType() {
            return type;
        }

        @Override
        public String getContent() {
            switch (type){
                case COMMON_VISIBLE:
                    return getString(R.string.common_setting_show_in_home);
                case COMMON_POI:
                    return getString(R.string.common_setting_normal_poi);
                case COMMON_ROUTE:
                    return getString(R.string.common_setting_normal_line);
            }
            return "";
        }

        @Override
        public String getTips() {
            // The text is read from the stored setting each time the row is drawn, so it follows
            // the toggle in onItemClick.
            if (type == CommonSettingType.COMMON_VISIBLE){
                boolean uiCommonVisible = AppLocalData.getBooleanSetting(AppLocalData.SETTING.COMMON_VISIBLE);
                return getString(uiCommonVisible ? R.string.common_setting_visible : R.string.common_setting_gone);
            }
            return "";
        }

        @Override
        public String getDescription() {
            // Both cases query the database on every call, and an unset value shows the "not set"
            // string. A route is shown as its entry and exit names joined by " - ", so entry "A"
            // and exit "B" give "A - B".
            switch (type){
                case COMMON_POI:
                    DMCommonPoi poi = DMCommonDBHelper.getInstance().getDMCommonPoi();
                    return (poi == null) ?  getString(R.string.common_setting_un_setting) : poi.getName();
                case COMMON_ROUTE:
                    DMCommonRoute route = DMCommonDBHelper.getInstance().getCommonRoute();
                    return (route == null) ?  getString(R.string.common_setting_un_setting) : (route.getEnterName() + " - " +route.getExitName());
            }
            return "";
        }
    }

    /** 常用设置列表类型 */
    private enum CommonSettingType{
        /** 设置“常用”在首页是否显示 */
        COMMON_VISIBLE,
        /** 设置常用点的设置页 */
        COMMON_POI,
        /** 设置常用路线的设置页 */
        COMMON_ROUTE;
    }

    @Override
    protected void setActivityTitle() {
        setTitle(getString(R.string.common_setting_activity_title));
    }

    @Override
    protected void initRecyclerView() {
        recyclerView = new KeyValueQuickRecyclerView<>(context, uiHandler);
        recyclerView.setDataList(getCommonSettingItemList());
        recyclerView.closeLoad();
        // The location must be read before the fast-setting click below, because that click builds
        // the picker list from it.
        Object locationObj = getIntent().getSerializableExtra(INTENT_KEY_LOCATION);
        if (locationObj instanceof DMLocation){
            location = (DMLocation) locationObj;
        }
        fastSettingType = getIntent().getIntExtra(INTENT_KEY_FAST_TYPE, FAST_SETTING_TYPE_NONE);
        // Only the POI fast type triggers an automatic click. A fresh POI row is passed with a
        // short-click type so that onItemClick takes its normal POI path.
        if (fastSettingType == FAST_SETTING_TYPE_POI){
            //仅设置常用点
            onItemClick(new CommonSettingItem(CommonSettingType.COMMON_POI), 0, 0, UiHandlerDataCompressUtil.KEY_TYPE_CLICK_SHORT);
        }
    }

    @Override
    protected void onItemClick(Serializable obj, int viewId, int position, int clickType) {
        // A long press is ignored.
        if (clickType == UiHandlerDataCompressUtil.KEY_TYPE_CLICK_LONG){
            //仅支持在“列表项内容”区域处理用户点击事件
            return;
        }
        if (obj instanceof CommonSettingItem){
            CommonSettingItem item = (CommonSettingItem) obj;
            CommonSettingType type = item.getType();
            switch (type){
                case COMMON_POI:
                    // Every candidate place is packed into the picker Intent, and the answer
                    // arrives in onActivityResult under ACTIVITY_REQUEST_COMMON_POI.
                    Intent historyPoiIntent = ItemSelectActivity.compressData(context, getAllPoiList());
                    if (historyPoiIntent != null){
                        startActivityForResult(historyPoiIntent, ACTIVITY_REQUEST_COMMON_POI);
                    }
                    break;
                case COMMON_VISIBLE:
                    // Toggle: the current value is read and its inverse stored. The tips text is
                    // set to match the new state, so a row that was visible now says gone, and
                    // then the list is redrawn.
                    boolean uiCommonVisible = AppLocalData.getBooleanSetting(AppLocalData.SETTING.COMMON_VISIBLE);
                    AppLocalData.setAppLocationData(AppLocalData.SETTING.COMMON_VISIBLE, !uiCommonVisible);
                    item.setTips(getString(uiCommonVisible ? R.string.common_setting_gone : R.string.common_setting_visible));
                    recyclerView.getAdapter().notifyDataSetChanged();
                    break;
                case COMMON_ROUTE:
                    //未实现
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Maps the picked item to the stored common place. A collected place takes precedence over a
     * history place, and an item carrying neither clears the stored place.
     */
    private void handleSimplePoiClick(SimplePoiItem poiItem) {
        if (poiItem.getCollectPoi() != null){
            DMCollectPoi collectPoi = poiItem.getCollectPoi();
            DMCommonDBHelper.getInstance().setDMCommonPoi(DBEntityConvert.collectPoi2CommonPoi(collectPoi));
        } else if (poiItem.getHistoryPoi() != null){
            DMPoi historyPoi = poiItem.getHistoryPoi();
            DMCommonDBHelper.getInstance().setDMCommonPoi(DBEntityConvert.poi2CommonPoi(historyPoi));
        } else {
            //清空常用poi
            DMCommonDBHelper.getInstance().clearDMCommonPoi();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a POI request the list is redrawn even when the user cancelled, so the description
        // matches the database either way.
        switch (requestCode){
            case ACTIVITY_REQUEST_COMMON_POI:
                if (resultCode == ItemSelectActivity.RESULT_CODE_SUCCESS && data != null){
                    Object poiObj = data.getSerializableExtra(ItemSelectActivity.RESULT_KEY_DATA);
                    if (poiObj instanceof SimplePoiItem){
                        handleSimplePoiClick((SimplePoiItem) poiObj);
                    }
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                break;
            //未使用的路线设置
            case ACTIVITY_REQUEST_COMMON_ROUTE:
                break;
            default:
                break;
        }
        // In fast mode the caller wants only this one change. The activity therefore returns
        // RESULT_CODE_SUCCESS and finishes, whatever the picker returned.
        if (fastSettingType != FAST_SETTING_TYPE_NONE){
            setResult(ItemSelectActivity.RESULT_CODE_SUCCESS);
            finish();
        }
    }

    /**
     * Builds rows in enum order and skips COMMON_ROUTE, so the list holds the visibility toggle
     * followed by the common place row.
     */
    private List<CommonSettingItem> getCommonSettingItemList(){
        List<CommonSettingItem> list = new ArrayList<>();
        CommonSettingType types[] = CommonSettingType.values();
        for (CommonSettingType t : types){
            if (t != CommonSettingType.COMMON_ROUTE){
                list.add(new CommonSettingItem(t));
            }
        }
        return list;
    }



    /**
     * Candidate order: a blank item first, then the current location if it is valid, then every
     * collected place, then every history place. Empty database lists add nothing, and places that
     * appear in both lists are not merged.
     */
    public List<SimplePoiItem> getAllPoiList(){
        List<SimplePoiItem> list = new ArrayList<>();
        list.add(new SimplePoiItem());
        if (CommonUtil.checkLocation(location)){
            list.add(new SimplePoiItem(location));
        }
        List<DMCollectPoi> collectPoiList = DMCollectPoiDBHelper.getInstance().getAllItems();
        if (!CommonUtils.listIsEmpty(collectPoiList)){
            for (DMCollectPoi i : collectPoiList){
                list.add(new SimplePoiItem(i));
            }
        }
        List<DMPoi> dmPoiList = DMPoiDBHelper.getInstance().getAllItems();
        if (!CommonUtils.listIsEmpty(dmPoiList)){
            for (DMPoi i : dmPoiList){
                list.add(new SimplePoiItem(i));
            }
        }
        return list;
    }

    /**
     * Shorthand for a normal launch without a fast-setting type.
     */
    public static Intent compressData(Context context, DMLocation location){
        return compressData(context, location, FAST_SETTING_TYPE_NONE);
    }

    /**
     * Both extras are read back in initRecyclerView; the location may be null.
     */
    public static Intent compressData(Context context, DMLocation location, int fastSettingType){
        Intent intent = new Intent(context, CommonSettingActivity.class);
        intent.putExtra(INTENT_KEY_LOCATION, location);
        intent.putExtra(INTENT_KEY_FAST_TYPE, fastSettingType);
        return intent;
    }

}
