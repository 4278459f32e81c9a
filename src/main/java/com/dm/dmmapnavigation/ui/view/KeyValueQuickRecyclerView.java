/*
 * Shows a list of KeyValueItem subtypes through the shared quick-recycler base. Its adapter hook
 * supplies a KeyValueQuickAdapter typed to the same item type as the view.
 */
package com.dm.dmmapnavigation.ui.view;

import android.content.Context;
import android.os.Handler;

import com.dm.dmmapnavigation.ui.adapter.KeyValueQuickAdapter;
import com.dm.dmmapnavigation.ui.base.BaseMyQuickRecyclerView;
import com.dm.dmmapnavigation.ui.entity.KeyValueItem;

public class KeyValueQuickRecyclerView<T extends KeyValueItem> extends BaseMyQuickRecyclerView<T, KeyValueQuickAdapter<T>> {

    public KeyValueQuickRecyclerView(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected void initQuickAdapter() {
        baseQuickAdapter = new KeyValueQuickAdapter<>();
    }
}
