/*
 * Packs UI events into Handler Messages, with a Bundle holding the event type, view id, list
 * position and optional Serializable data under the BUNDLE_KEY constants. Receivers tell data
 * messages (CALLBACK_DATA) from status messages (CALLBACK_STATUS) by Message.what. Also sends a
 * tapped DMPoi to the matching screen and records it.
 */
package com.dm.dmmapnavigation.ui.tool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.db.model.DMPoiDBHelper;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.ui.activity.PoiDetailActivity;
import com.dm.dmmapnavigation.ui.activity.RoutePlanActivity;
import com.dm.dmmapnavigation.ui.activity.TransportLineDetailActivity;

import java.io.Serializable;

public class UiHandlerDataCompressUtil {
    public static final int KEY_TYPE_CLICK_LONG = 224;
    public static final int KEY_TYPE_CLICK_SHORT = 225;

    public static final String BUNDLE_KEY_TYPE = "BUNDLE_KEY_TYPE";
    public static final String BUNDLE_KEY_VIEW_ID = "BUNDLE_KEY_VIEW_ID";
    public static final String BUNDLE_KEY_DATA = "BUNDLE_KEY_DATA";
    public static final String BUNDLE_KEY_POSITION = "BUNDLE_KEY_POSITION";

    //回调 数据
    public static final int CALLBACK_DATA = 240;
    //回调 状态
    public static final int CALLBACK_STATUS = 241;//没什么数据

    //包装消息
    public static Message parseMessage(int type) {
        // Builds a status message with view id 0, position -1 and no data, carrying only the given
        // type.
        return parseMessage(CALLBACK_STATUS, type, 0, null, -1);
    }

    //包装消息
    public static Message parseMessage(int what, int type, int viewId, Serializable data, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_TYPE, type);
        bundle.putInt(BUNDLE_KEY_VIEW_ID, viewId);
        bundle.putInt(BUNDLE_KEY_POSITION, position);
        // With null data, BUNDLE_KEY_DATA is left out, so getSerializable on the receiving side
        // returns null.
        if (data != null) {
            bundle.putSerializable(BUNDLE_KEY_DATA, data);
        }
        // A plain new Message with no target handler, which Handler.sendMessage sets when the
        // caller sends it.
        Message message = new Message();
        message.setData(bundle);
        message.what = what;
        return message;
    }

    //点击消息点  跳转
    public static void onDMPoiClick(Context activity, DMLocation ownLocation, DMPoi dmPoi, int viewId) {
        Intent startItem = null;
        // A tag containing the localized line string takes priority over viewId, so such a POI
        // always opens line details, even from btn_more.
        if (dmPoi.getTag() != null && dmPoi.getTag().contains(activity.getString(R.string.line))) {
            //线路
            startItem = TransportLineDetailActivity.compressData(activity, dmPoi, ownLocation);
        } else {
            // Any view other than btn_more opens route planning for a normal POI, while btn_more
            // opens its detail screen.
            if (viewId != R.id.btn_more) {
                startItem = RoutePlanActivity.compressRouteData(activity, dmPoi, ownLocation);
            } else {
                //详情
                startItem = PoiDetailActivity.compressData(activity, ownLocation, dmPoi);
            }
        }
        if(startItem!=null){
            activity.startActivity(startItem);
            // The POI goes through the database helper only after an activity has started, so a
            // null intent leaves no record.
            DMPoiDBHelper.getInstance().insertItem(dmPoi);
        }

    }

}
