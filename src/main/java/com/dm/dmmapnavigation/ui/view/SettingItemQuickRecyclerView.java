/*
 * Lists SettingItem rows through the shared quick-recycler base, supplying a
 * SettingItemQuickAdapter as the adapter the base works with.
 */
package com.dm.dmmapnavigation.ui.view;

import android.content.Context;
import android.os.Handler;

import com.dm.dmmapnavigation.ui.adapter.SettingItemQuickAdapter;
import com.dm.dmmapnavigation.ui.base.BaseMyQuickRecyclerView;
import com.dm.dmmapnavigation.ui.entity.SettingItem;

public class SettingItemQuickRecyclerView extends BaseMyQuickRecyclerView<SettingItem, SettingItemQuickAdapter> {

    public SettingItemQuickRecyclerView(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected void initQuickAdapter() {
        baseQuickAdapter = new SettingItemQuickAdapter();
    }
}
