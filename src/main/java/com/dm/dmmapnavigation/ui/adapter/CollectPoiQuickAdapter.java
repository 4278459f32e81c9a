/*
 * Binds saved (collected) POIs into item_poi rows showing a name and a one-line description built
 * from distance, city and address. The more button and the whole row register click listeners, and
 * the more button is always visible. setLocation replaces the reference location used to decide
 * whether the city is shown.
 */
package com.dm.dmmapnavigation.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.db.entity.DMCollectPoi;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.tool.DMPoiUtil;

public class CollectPoiQuickAdapter extends BaseQuickAdapter<DMCollectPoi, BaseViewHolder> {

    private DMLocation location;

    public CollectPoiQuickAdapter(DMLocation location) {
        super(R.layout.item_poi);
        this.location = location;
    }

    public void setLocation(DMLocation location) {
        this.location = location;
    }

    @Override
    protected void convert(BaseViewHolder helper, DMCollectPoi item) {
        String desc = getDesc(item);
        helper.setText(R.id.item_name_poi, item.getName())
                .setText(R.id.item_addr_poi, desc)
                .addOnClickListener(R.id.btn_more)
                .addOnClickListener(R.id.item_poi);

        // setVisible toggles VISIBLE/INVISIBLE, and the following setGone turns a hidden view
        // GONE, so an empty description takes no space.
        boolean isShowDescription = !TextUtils.isEmpty(desc);
        helper.setVisible(R.id.item_addr_poi, isShowDescription);
        helper.setGone(R.id.item_addr_poi, isShowDescription);

        helper.setVisible(R.id.btn_more, true);
    }

    private boolean isLine(DMCollectPoi poi) {
        return poi.getTag() != null;
    }

    private String getDesc(DMCollectPoi poi) {
        StringBuilder result = new StringBuilder();
        // Distance comes first only when positive, e.g. distance 1200 with city "A" different from
        // the current one and address "B" gives the formatted distance, a full-width comma, then
        // "AB" with no separator between city and address.
        if (poi.getDistance() > 0) {
            result.append(DMPoiUtil.formatDistance(poi.getDistance()));
            result.append("，");
        }
        if (poi.getCity() != null
                && location != null
                && !poi.getCity().equals(location.getCity())
                && !poi.isTips()) {
            result.append(poi.getCity());
        }
        result.append(poi.getAddr() == null ? "" : poi.getAddr());

        return result.toString();
    }

}
