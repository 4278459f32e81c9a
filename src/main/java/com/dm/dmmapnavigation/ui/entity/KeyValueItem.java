/*
 * List item that pairs a name as content with a value as description, and optionally stores a hint
 * as the tip.
 */
package com.dm.dmmapnavigation.ui.entity;

import com.dm.dmmapnavigation.ui.base.BaseListItem;

import java.io.Serializable;

public class KeyValueItem extends BaseListItem implements Serializable {

    public KeyValueItem() {
    }

    public KeyValueItem(int itemId, String name, String value) {
        super(itemId, name, value);
    }

    public KeyValueItem(int itemId, String name, String value, String hintStr) {
        super(itemId, name, value);
        setTips(hintStr);
    }
}
