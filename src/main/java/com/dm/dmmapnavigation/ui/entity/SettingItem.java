/*
 * Row model for one app setting: name and description come from the setting enum, and the tip
 * shows the setting's current value, read from AppLocalData on every getTips call so it follows
 * changes without rebuilding the item.
 */
package com.dm.dmmapnavigation.ui.entity;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.application.DMMapApplication;
import com.dm.dmmapnavigation.ui.base.BaseListItem;

import java.io.Serializable;

public class SettingItem extends BaseListItem implements Serializable {

    private AppLocalData.SETTING settingItem;

    /**
     * settingItem must be non-null here, since its name and description are read at once.
     */
    public SettingItem(AppLocalData.SETTING settingItem) {
        this.settingItem = settingItem;
        setContent(settingItem.getName());
        setDescription(settingItem.getDescription());
    }

    @Override
    public String getTips() {
        // Guarded because setSettingItem can store null after construction.
        if (null != settingItem) {
            switch (settingItem) {
                case MAP_ENGINE:
                    // The stored integer is used as a list index for the map engine, distance and
                    // deflection settings, but is looked up by value for the language setting.
                    return AppLocalData.MAP_ENGINE_VALUE.getItemStrByIndex(AppLocalData.getIntegerSetting(settingItem));
                case LOCAL_SETTING:
                    return AppLocalData.LANGUAGE_VALUE.findItemByValue(AppLocalData.getIntegerSetting(settingItem)).getStr();
                case ROUTE_DISTANCE_VALUE:
                    return AppLocalData.DISTANCE_VALUE.findItemByIndex(AppLocalData.getIntegerSetting(settingItem)).getValueStr();
                case ROUTE_DEFLECTION_VALUE:
                    return AppLocalData.DEFLECTION_VALUE.findItemByIndex(AppLocalData.getIntegerSetting(settingItem)).getValueStr();
                case DIRECTION_AB:
                    return AppLocalData.getBooleanSetting(settingItem) ? DMMapApplication.application.getString(R.string.string_q_h_z_y)
                            : DMMapApplication.application.getString(R.string.string_d_n_x_b);
            }
        }
        // A setting without a case here, or a null setting, falls back to the tips field, which
        // this class never sets.
        return super.getTips();
    }

    public AppLocalData.SETTING getSettingItem() {
        return settingItem;
    }

    public void setSettingItem(AppLocalData.SETTING settingItem) {
        this.settingItem = settingItem;
    }

    @Override
    public String toString() {
        return super.toString() + "SettingItem{" +
                "settingItem=" + settingItem +
                '}';
    }
}
