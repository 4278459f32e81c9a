/*
 * Lists the points saved as favourites and lets the user open, delete one, or delete all of them.
 * The screen needs a DMLocation passed in the intent built by compressData. It closes right away
 * if that location fails checkLocation or the database holds no items. A short tap turns the saved
 * item into a DMPoi and hands it, with the clicked view id, to the shared POI click handler. A
 * long press asks to delete that item. The footer row asks to delete everything and then closes
 * the screen.
 */
package com.dm.dmmapnavigation.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.db.entity.DMCollectPoi;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.db.model.DMCollectPoiDBHelper;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.tool.CommonUtil;
import com.dm.dmmapnavigation.ui.base.BaseSimpleListActivity;
import com.dm.dmmapnavigation.ui.tool.CommonUtils;
import com.dm.dmmapnavigation.ui.tool.DialogUtil;
import com.dm.dmmapnavigation.ui.tool.UiHandlerDataCompressUtil;
import com.dm.dmmapnavigation.ui.tool.ViewBuilderUtil;
import com.dm.dmmapnavigation.ui.view.CollectPoiQuickRecyclerView;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏夹管理
 */
public class CollectPoiManagerActivity extends BaseSimpleListActivity<CollectPoiQuickRecyclerView> {

    /**
     * Extra key shared by compressData and initRecyclerView.
     */
    private static final String INTENT_KEY_LOCATION = "INTENT_KEY_LOCATION";

    /**
     * Stays null if the extra is missing or has another type; checkLocation then rejects it and
     * the screen finishes.
     */
    private DMLocation location;

    //固定View
    private ViewBuilderUtil headerBuilder;
    /**
     * Created once and reused, so a repeated initFooterView only refreshes the same view.
     */
    private ViewBuilderUtil footerBuilder;


    @Override
    protected void onItemClick(Serializable item, int viewId, int position, int type) {
        // The footer's "delete all" row arrives with viewId equal to position and a null item.
        if (viewId == position && item == null) {
            //handle delete all
            DialogUtil.okCancelDialogBuilder(context, "", getString(R.string.collection_delete_confirm_tips), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DMCollectPoiDBHelper.getInstance().deleteAllItem();
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (item instanceof DMCollectPoi) {
            DMCollectPoi collectPoi = (DMCollectPoi) item;
            if (type == UiHandlerDataCompressUtil.KEY_TYPE_CLICK_LONG) {
                DialogUtil.okCancelDialogBuilder(context, "", getString(R.string.collection_delete_confirm_tips_2), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The row is deleted from storage first and then removed from the adapter
                        // at the clicked position. Once the last row is removed the screen closes,
                        // so it never shows an empty list.
                        collectPoi.delete();
                        recyclerView.getAdapter().remove(position);
                        if (CommonUtils.listIsEmpty(recyclerView.getAdapter().getData())) {
                            finish();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                DMPoi poi = collectPoi.toDMPoi();
                // Passing viewId lets the shared handler choose the action for the sub-view that
                // was tapped inside the row.
                UiHandlerDataCompressUtil.onDMPoiClick(context, location, poi, viewId);
            }
        }
    }

    @Override
    protected void setActivityTitle() {
        setTitle(getString(R.string.collection_manage_activity));
    }

    @Override
    protected void initRecyclerView() {

        Serializable serializable = getIntent().getSerializableExtra(INTENT_KEY_LOCATION);
        if (serializable instanceof DMLocation) {
            location = (DMLocation) serializable;
        }
        List<DMCollectPoi> list = DMCollectPoiDBHelper.getInstance().getAllItems();

        // An invalid location or an empty list ends the screen before any views are created, so
        // recyclerView stays unset in that case.
        if (!CommonUtil.checkLocation(location) || CommonUtils.listIsEmpty(list)) {
            //异常情况
            finish();
        } else {
            recyclerView = new CollectPoiQuickRecyclerView(context, uiHandler, location);
            recyclerView.setDataList(list);
            recyclerView.closeLoad();
            // The delete-all footer is only added when there is a list to delete.
            initFooterView();
        }
    }

    private void initHeaderView() {
        if (headerBuilder == null) {
            headerBuilder = new ViewBuilderUtil(context, R.layout.view_header_single_text, uiHandler);
        }
        headerBuilder.setViewText(R.id.text, getString(R.string.collection_poi));
        recyclerView.clearHeader();
        recyclerView.setHeader(headerBuilder.getContentView());
    }

    private void initFooterView() {
        if (footerBuilder == null) {
            footerBuilder = new ViewBuilderUtil(context, R.layout.item_setting_text_kv, uiHandler);
        }
        footerBuilder.setViewText(R.id.item_text_key, getString(R.string.delete_all_record));
        footerBuilder.setViewVisible(R.id.item_text_desc, false);
        footerBuilder.setViewVisible(R.id.item_text_value, false);
        // The listener is on the whole row; its click is the null-item case handled first in
        // onItemClick.
        footerBuilder.setClickListener(R.id.item_kv);
        // Clearing first keeps repeated calls from stacking a second footer.
        recyclerView.clearFooter();
        recyclerView.setFooter(footerBuilder.getContentView());
    }

    /**
     * Builds the only intent form this screen accepts; the location travels as a Serializable
     * extra under the shared key.
     */
    public static Intent compressData(Context context, DMLocation location) {
        Intent intent = new Intent(context, CollectPoiManagerActivity.class);
        intent.putExtra(INTENT_KEY_LOCATION, location);
        return intent;
    }
}
