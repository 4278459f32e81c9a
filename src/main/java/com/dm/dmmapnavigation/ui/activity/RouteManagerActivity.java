/*
 * Lists either the saved routes or the past routes, chosen by an int extra, and lets the user open
 * a route, delete one, or delete all of them. compressData packs the list type and a DMLocation.
 * setActivityTitle is the only place that reads the type into dataType, so it has to run before
 * initRecyclerView, where getAllItemList switches on that field. A failed location check, or no
 * rows, closes the screen. A short click on a walking route starts navigation at once. Other line
 * types open RoutePlanActivity with the stored location. A long click deletes one row after a
 * confirmation, and the footer row deletes the whole table.
 */
package com.dm.dmmapnavigation.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.db.entity.DMCollectRoute;
import com.dm.dmmapnavigation.db.entity.DMHistoryRoute;
import com.dm.dmmapnavigation.db.model.DMCollectRouteDBHelper;
import com.dm.dmmapnavigation.db.model.DMHistoryRouteDBHelper;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.entity.RouteType;
import com.dm.dmmapnavigation.map.tool.CommonUtil;
import com.dm.dmmapnavigation.ui.base.BaseSimpleListActivity;
import com.dm.dmmapnavigation.ui.entity.KeyValueItem;
import com.dm.dmmapnavigation.ui.tool.CommonUtils;
import com.dm.dmmapnavigation.ui.tool.DialogUtil;
import com.dm.dmmapnavigation.ui.tool.UiHandlerDataCompressUtil;
import com.dm.dmmapnavigation.ui.tool.ViewBuilderUtil;
import com.dm.dmmapnavigation.ui.view.KeyValueQuickRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The type argument fixes the list view type held in the base class's recyclerView field.
 */
public class RouteManagerActivity extends BaseSimpleListActivity<KeyValueQuickRecyclerView<RouteManagerActivity.SimpleRouteItem>> {

    /**
     * 收藏线路
     */
    public static final int DATA_TYPE_COLLECT = 0x0001;
    /**
     * 历史线路
     */
    public static final int DATA_TYPE_HISTORY = 0x0002;

    private static final String INTENT_KEY_DATA_TYPE = "INTENT_KEY_DATA_TYPE";
    private static final String INTENT_KEY_LOCATION = "INTENT_KEY_LOCATION";

    /**
     * Defaults to DATA_TYPE_COLLECT when the extra is absent. Any other value gives no title and
     * an empty list.
     */
    private int dataType;
    /**
     * Kept so non-walking routes can be reopened in RoutePlanActivity from this position.
     */
    private DMLocation location;

    @Override
    protected void setActivityTitle() {
        dataType = getIntent().getIntExtra(INTENT_KEY_DATA_TYPE, DATA_TYPE_COLLECT);
        switch (dataType) {
            case DATA_TYPE_COLLECT:
                setTitle(getString(R.string.collection_line_manage_menu));
                break;
            case DATA_TYPE_HISTORY:
                setTitle(getString(R.string.history_line_manage_menu));
                break;
        }
    }


    @Override
    protected void initRecyclerView() {
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra(INTENT_KEY_LOCATION);
        if (serializable instanceof DMLocation) {
            this.location = (DMLocation) serializable;
        }

        // Without a location that passes CommonUtil.checkLocation, routes could not be reopened,
        // so the screen closes.
        if (!CommonUtil.checkLocation(location)) {
            this.finish();
            return;
        }

        this.recyclerView = new KeyValueQuickRecyclerView<>(context, uiHandler);
        List<SimpleRouteItem> data = getAllItemList();
        // getAllItemList returns null when the selected table has no rows, and an empty list for
        // an unknown dataType.
        if (CommonUtils.listIsEmpty(data)) {
            //没有数据关闭此页面
            this.finish();
        } else {
            this.recyclerView.setDataList(data);
            this.recyclerView.closeLoad();
            initFooterView();
        }
    }

    /**
     * Builds a key-value row that shows only the delete-all text and registers its click with
     * uiHandler. onItemClick treats a null payload whose viewId equals position as this row.
     */
    private void initFooterView() {
        ViewBuilderUtil viewBuilderUtil = new ViewBuilderUtil(context, R.layout.item_setting_text_kv, uiHandler);
        viewBuilderUtil.setViewText(R.id.item_text_key, getString(R.string.delete_all_reocrd));
        viewBuilderUtil.setViewVisible(R.id.item_text_desc, false);
        viewBuilderUtil.setViewVisible(R.id.item_text_value, false);
        viewBuilderUtil.setClickListener(R.id.item_kv);

        // Existing footers are cleared first so only this one remains.
        this.recyclerView.clearFooter();
        this.recyclerView.setFooter(viewBuilderUtil.getContentView());
    }


    /**
     * Wraps each database row in a SimpleRouteItem, in the order getAllItems returns them.
     */
    private List<SimpleRouteItem> getAllItemList() {
        List<SimpleRouteItem> result = new ArrayList<>();
        switch (dataType) {
            case DATA_TYPE_COLLECT:
                List<DMCollectRoute> collectRouteList = DMCollectRouteDBHelper.getInstance().getAllItems();
                if (CommonUtils.listIsEmpty(collectRouteList)) {
                    return null;
                }

                for (DMCollectRoute collectRoute : collectRouteList) {
                    result.add(new SimpleRouteItem(collectRoute));
                }
                break;
            case DATA_TYPE_HISTORY:
                List<DMHistoryRoute> historyRouteList = DMHistoryRouteDBHelper.getInstance().getAllItems();
                if (CommonUtils.listIsEmpty(historyRouteList)) {
                    return null;
                }

                for (DMHistoryRoute historyRoute : historyRouteList) {
                    result.add(new SimpleRouteItem(historyRoute));
                }
                break;
        }


        return result;
    }


    @Override
    protected void onItemClick(Serializable serializable, int viewId, int position, int type) {
        if (viewId == position && serializable == null) {
            trashAllRecord();
        } else if (serializable instanceof SimpleRouteItem) {
            final SimpleRouteItem item = (SimpleRouteItem) serializable;

            // A long press deletes the route.
            if (type == UiHandlerDataCompressUtil.KEY_TYPE_CLICK_LONG) {
                // The item is final so the dialog listener below can use it after this method
                // returns.
                DialogUtil.okCancelDialogBuilder(context, "",
                        getString(R.string.delete_all_record_tips_1),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                                // Each SimpleRouteItem is built from exactly one of the two
                                // records, so only one branch can apply.
                                if (item.getCollectRoute() != null) {
                                    item.getCollectRoute().delete();
                                } else if (item.getHistoryRoute() != null) {
                                    item.getHistoryRoute().delete();
                                }
                                // Removes the row at the position captured at click time. When the
                                // last row goes, the screen closes because an empty list has
                                // nothing to show.
                                recyclerView.getAdapter().remove(position);
                                if (CommonUtils.listIsEmpty(recyclerView.getAdapter().getData())) {
                                    RouteManagerActivity.this.finish();
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        }).show();
            } else {
                //处理点击事件
                if (item.getHistoryRoute() != null) {
                    this.handleHistoryRoute(item.getHistoryRoute());
                } else if (item.getCollectRoute() != null) {
                    this.handleCollectRoute(item.getCollectRoute());
                }
            }
        }
    }


    private void handleHistoryRoute(DMHistoryRoute historyRoute) {
        //步行路线自动开启导航
        if (historyRoute.getLineType() == RouteType.LINE_WALK.ordinal()) {
            CommonUtil.startNavigationByHistoryRoute(this, historyRoute);
        } else {
            Intent intent = RoutePlanActivity.compressHistoryRoute(context, historyRoute, location);
            context.startActivity(intent);
        }
    }

    private void handleCollectRoute(DMCollectRoute collectRoute) {
        //开启导航
        if (collectRoute.getLineType() == RouteType.LINE_WALK.ordinal()) {
            CommonUtil.startNavigationByCollectRoute(this, collectRoute);
        } else {
            Intent intent = RoutePlanActivity.compressCollectRoute(context, collectRoute, location);
            context.startActivity(intent);
        }
    }


    /**
     * After confirmation, deletes every row of the table that matches dataType, then closes the
     * screen since the list is now empty.
     */
    private void trashAllRecord() {

        DialogUtil.okCancelDialogBuilder(context, "",
                getString(R.string.delete_all_record_tips),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        switch (dataType) {
                            case DATA_TYPE_COLLECT:
                                DMCollectRouteDBHelper.getInstance().deleteAllItem();
                                break;
                            case DATA_TYPE_HISTORY:
                                DMHistoryRouteDBHelper.getInstance().deleteAllItem();
                                break;
                        }
                        RouteManagerActivity.this.finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    /**
     * Builds the launch Intent that setActivityTitle and initRecyclerView read through the two
     * keys above.
     */
    public static Intent compressData(Context context, int dataType, DMLocation location) {
        Intent intent = new Intent(context, RouteManagerActivity.class);
        intent.putExtra(INTENT_KEY_DATA_TYPE, dataType);
        intent.putExtra(INTENT_KEY_LOCATION, location);
        return intent;
    }


    /**
     * List row wrapping either a saved or a past route. For example, a route from A to B displays
     * as "A - B".
     */
    class SimpleRouteItem extends KeyValueItem implements Serializable {

        private DMCollectRoute collectRoute;
        private DMHistoryRoute historyRoute;

        SimpleRouteItem(DMCollectRoute collectRoute) {
            this.collectRoute = collectRoute;
            setContent(collectRoute.getEnterName() + " - " + collectRoute.getExitName());
            init();
        }

        SimpleRouteItem(DMHistoryRoute historyRoute) {
            this.historyRoute = historyRoute;
            setContent(historyRoute.getEnterName() + " - " + historyRoute.getExitName());
            init();
        }

        private void init() {
            // Tips and description are hidden so the row shows only the endpoint text.
            setHideTips(true);
            setHideDescription(true);
        }

        DMCollectRoute getCollectRoute() {
            return collectRoute;
        }

        DMHistoryRoute getHistoryRoute() {
            return historyRoute;
        }
    }


}
