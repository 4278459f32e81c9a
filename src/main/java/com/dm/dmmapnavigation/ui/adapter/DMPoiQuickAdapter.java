/*
 * Binds search-result POIs into item_poi rows with a name, a description and an optional more
 * button. Transit lines, recognised by a tag containing the line string resource, get their
 * shop-hour text instead of distance and address, and never show the more button. resetLocation
 * and resetShowMoreBtn change state read by later convert calls.
 */
package com.dm.dmmapnavigation.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.tool.DMPoiUtil;

public class DMPoiQuickAdapter extends BaseQuickAdapter<DMPoi, BaseViewHolder> {

    private DMLocation location;
    /**
     * Global switch for the more button; true until resetShowMoreBtn changes it.
     */
    private boolean showMoreBtn = true;

    public DMPoiQuickAdapter() {
        super(R.layout.item_poi);
    }

    @Override
    protected void convert(BaseViewHolder helper, DMPoi item) {
        String desc = getDesc(item);
        helper.setText(R.id.item_name_poi, item.getName())
                .setText(R.id.item_addr_poi, desc)
                .addOnClickListener(R.id.btn_more)
                .addOnClickListener(R.id.item_poi);

        boolean isShowDescription = !TextUtils.isEmpty(desc);
        helper.setVisible(R.id.item_addr_poi, isShowDescription);
        helper.setGone(R.id.item_addr_poi, isShowDescription);

        helper.setVisible(R.id.btn_more, isShowMoreBtn(item));
    }

    public void resetLocation(DMLocation location) {
        this.location = location;
    }

    public void resetShowMoreBtn(boolean showMore) {
        showMoreBtn = showMore;
    }

    /**
     * Without a tag or a context an item never counts as a line.
     */
    private boolean isLine(DMPoi poi) {
        return poi.getTag() != null
                && mContext != null
                && poi.getTag().contains(mContext.getString(R.string.poi_detail_line));
    }

    /**
     * The button shows only when the switch is on, the POI id is zero or more, and the item is not
     * a line.
     */
    private boolean isShowMoreBtn(DMPoi poi) {
        return showMoreBtn && poi.getId() >= 0 && !isLine(poi);
    }

    private String getDesc(DMPoi poi) {
        StringBuilder result = new StringBuilder();

        boolean isLine = isLine(poi);

        // Lines never get a distance prefix, even with a positive distance.
        if (!isLine && poi.getDistance() > 0) {
            result.append(DMPoiUtil.formatDistance(poi.getDistance()));
            result.append("，");
        }
        // The city is added only when a location has been set and differs from the POI's city;
        // before resetLocation it is never added.
        if (poi.getCity() != null
                && location != null
                && !location.getCity().equals(poi.getCity())
                && !poi.isTips()) {
            result.append(poi.getCity());
        }

        // Lines use the shop-hour field where other POIs use the address; a null value adds
        // nothing.
        if (isLine) {
            result.append(poi.getShopHour() == null ? "" : poi.getShopHour());
        } else {
            result.append(poi.getAddr() == null ? "" : poi.getAddr());
        }

        return result.toString();
    }

}
