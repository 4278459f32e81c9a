package com.dm.dmmapnavigation.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Serializable;
import com.dm.dmmapnavigation.ui.tool.UiHandlerDataCompressUtil;

/**
 * Activity whose main-thread handler routes list messages: item events go to onItemClick, status
 * messages to loadStatus, anything else to handleUiMsg.
 */
public abstract class BaseUiHandlerActivity extends Activity {

    /**
     * context
     */
    protected Context context;

    /**
     * uiHandler
     */
    protected final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // The type carries click versus long press.
            if (UiHandlerDataCompressUtil.CALLBACK_DATA == msg.what) {//列表点击事件
                onItemClick(bundle.getSerializable(UiHandlerDataCompressUtil.BUNDLE_KEY_DATA),
                        bundle.getInt(UiHandlerDataCompressUtil.BUNDLE_KEY_VIEW_ID),
                        bundle.getInt(UiHandlerDataCompressUtil.BUNDLE_KEY_POSITION),
                        bundle.getInt(UiHandlerDataCompressUtil.BUNDLE_KEY_TYPE));
            } else if (UiHandlerDataCompressUtil.CALLBACK_STATUS == msg.what) {//加载状态
                loadStatus(bundle.getInt(UiHandlerDataCompressUtil.BUNDLE_KEY_TYPE));
            } else {
                handleUiMsg(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null until onCreate, so messages handled before then see no context.
        context = this;
    }

    /**
     * 加载状态
     *
     * @param type 加载类型
     */
    protected void loadStatus(int type) {

    }

    protected void onItemClick(Serializable data, int viewId, int position, int type) {

    }

    /**
     * 处理ui消息
     *
     * @param msg
     */
    protected void handleUiMsg(Message msg) {

    }
}
