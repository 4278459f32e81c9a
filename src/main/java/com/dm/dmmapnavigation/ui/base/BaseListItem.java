/*
 * Serializable base model for a list row: an id, a main text, an optional description and tip, and
 * two flags that tell a row view to hide the description or the tip. Subclasses fill it through
 * the constructors or setters, and SettingItem overrides getTips to compute the tip instead of
 * reading the stored field.
 */
package com.dm.dmmapnavigation.ui.base;

import android.content.Context;

import java.io.Serializable;

public abstract class BaseListItem implements Serializable {

    /**
     * itemId
     */
    private int itemId;

    /**
     * content
     */
    private String content;

    /**
     * description
     */
    private String description;

    /**
     * tips
     */
    private String tips;

    /**
     * 隐藏description
     */
    private boolean hideDescription;

    /**
     * 隐藏 tips
     */
    private boolean hideTips;

    public BaseListItem() {
    }

    public BaseListItem(int itemId, String content) {
        this.itemId = itemId;
        this.content = content;
    }

    public BaseListItem(int itemId, String content, String description) {
        this.itemId = itemId;
        this.content = content;
        this.description = description;
    }

    public BaseListItem(int itemId, String content, String description, String tips) {
        this.itemId = itemId;
        this.content = content;
        this.description = description;
        this.tips = tips;
    }

    /**
     * Uses the id twice: as the row id and as a string resource id whose text becomes the content,
     * so itemId must be a valid string resource here or getString throws; description and tips
     * stay null.
     */
    public BaseListItem(int itemId, Context context) {
        this.itemId = itemId;
        this.content = context.getString(itemId);
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Defaults to false; SimplePoiItem sets it when it builds no description text.
     */
    public boolean isHideDescription() {
        return hideDescription;
    }

    public void setHideDescription(boolean hideDescription) {
        this.hideDescription = hideDescription;
    }

    public boolean isHideTips() {
        return hideTips;
    }

    public void setHideTips(boolean hideTips) {
        this.hideTips = hideTips;
    }

    /**
     * Reports only the base fields; SettingItem appends its own block after this one.
     */
    @Override
    public String toString() {
        return "BaseListItem{" +
                "itemId=" + itemId +
                ", content='" + content + '\'' +
                ", description='" + description + '\'' +
                ", tips='" + tips + '\'' +
                ", hideDescription=" + hideDescription +
                ", hideTips=" + hideTips +
                '}';
    }
}
