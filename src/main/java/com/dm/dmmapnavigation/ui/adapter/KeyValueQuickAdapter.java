/*
 * Binds KeyValueItem rows into the key/value/description layout. The key text is always set, while
 * the value (tips) and description views show only when their text is non-empty and the item does
 * not hide them.
 */
package com.dm.dmmapnavigation.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.ui.entity.KeyValueItem;

import java.util.ArrayList;

public class KeyValueQuickAdapter<T extends KeyValueItem> extends BaseQuickAdapter<T, BaseViewHolder> {

    public KeyValueQuickAdapter() {
        super(R.layout.item_setting_text_kv);
        // Starting with an empty list gives the adapter a non-null data list before any data is
        // set.
        setNewData(new ArrayList<T>());
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.item_text_key, item.getContent())
                .setText(R.id.item_text_value, item.getTips())
                .setText(R.id.item_text_desc, item.getDescription());
        // A hidden value collapses: setVisible leaves it INVISIBLE and setGone then makes it GONE.
        boolean isShowValue = showTips(item);
        helper.setVisible(R.id.item_text_value, isShowValue);
        helper.setGone(R.id.item_text_value, isShowValue);

        boolean showDesc = showDescription(item);
        helper.setVisible(R.id.item_text_desc, showDesc);
        helper.setGone(R.id.item_text_desc, showDesc);
    }

    private boolean showDescription(T item) {
        return !TextUtils.isEmpty(item.getDescription()) && !item.isHideDescription();
    }

    private boolean showTips(T item) {
        return !TextUtils.isEmpty(item.getTips()) && !item.isHideTips();
    }
}
