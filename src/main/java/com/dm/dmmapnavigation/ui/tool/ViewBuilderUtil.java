/*
 * Inflates a layout once and lets callers set text, visibility and click handling on its child
 * views by id. Clicks on registered views become CALLBACK_DATA messages on the given Handler. Each
 * setter swallows lookup failures, so an id missing from the layout, or a view of the wrong type,
 * is silently ignored.
 */
package com.dm.dmmapnavigation.ui.tool;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class ViewBuilderUtil {
    private View contentView;
    private MyViewClickListener myViewClickListener;
    private Handler uiHandler = null;

    public ViewBuilderUtil(Context context, int contentViewRes, Handler handler) {
        // With a null root, the root's layout_ attributes are not applied, so the container that
        // adds getContentView supplies its layout parameters.
        contentView = LayoutInflater.from(context).inflate(contentViewRes, null, false);
        this.uiHandler = handler;
        myViewClickListener = new MyViewClickListener();
    }

    public void setViewText(int viewRes, String text) {
        try {
            TextView textView = contentView.findViewById(viewRes);
            textView.setText(text);
        } catch (Exception e) {
        }
    }

    public void setViewVisible(int viewRes, boolean isVisible) {
        try {
            View v = contentView.findViewById(viewRes);
            // Hidden views use GONE rather than INVISIBLE, so they take up no space in the layout.
            v.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
        }
    }

    public void setClickListener(int... ids) {
        for (int id : ids) {
            try {
                View v = contentView.findViewById(id);
                v.setOnClickListener(myViewClickListener);
            } catch (Exception e) {
            }
        }
    }

    public View getContentView() {
        return contentView;
    }

    private class MyViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Without a handler, clicks are dropped.
            if (uiHandler == null) {
                return;
            }
            // The view id fills both the view-id and position slots, the type is always
            // KEY_TYPE_CLICK_SHORT, and no data is attached.
            uiHandler.sendMessage(UiHandlerDataCompressUtil.parseMessage(UiHandlerDataCompressUtil.CALLBACK_DATA, UiHandlerDataCompressUtil.KEY_TYPE_CLICK_SHORT, view.getId(), null, view.getId()));
        }
    }
}
