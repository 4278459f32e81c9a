/*
 * Binds SettingItem rows into the key/value/description layout and registers a click listener on
 * each row's item_kv view. Value and description views show only when their text is non-empty and
 * not hidden by the item.
 */
package com.dm.dmmapnavigation.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.ui.entity.SettingItem;

public class SettingItemQuickAdapter extends BaseQuickAdapter<SettingItem, BaseViewHolder> {

    public SettingItemQuickAdapter() {
        super(R.layout.item_setting_text_kv);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettingItem item) {
        helper.setText(R.id.item_text_key, item.getContent())
                .setText(R.id.item_text_value, item.getTips())
                .setText(R.id.item_text_desc, item.getDescription());
        // Hidden values collapse to GONE because setGone follows setVisible with the same flag.
        boolean isShowValue = showValue(item);
        helper.setVisible(R.id.item_text_value, isShowValue)
                .setGone(R.id.item_text_value, isShowValue);

        boolean isShowDesc = showDesc(item);
        helper.setVisible(R.id.item_text_desc, isShowDesc)
                .setGone(R.id.item_text_desc, isShowDesc);

        // Clicks register on the row's item_kv view, so child click handling reports that view's
        // id.
        helper.addOnClickListener(R.id.item_kv);
    }

    private boolean showValue(SettingItem item) {
        return !TextUtils.isEmpty(item.getTips()) && !item.isHideTips();
    }

    private boolean showDesc(SettingItem item) {
        return !TextUtils.isEmpty(item.getDescription()) && !item.isHideDescription();
    }

}
