/*
 * Binds route items into item_routeline rows with content, an optional description and a
 * navigation button. The button appears only for items with both enter and exit points; its text
 * depends on whether the item is a walking type. The detail button is hidden on every row.
 */
package com.dm.dmmapnavigation.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.map.entity.DMRouteItem;
import com.dm.dmmapnavigation.map.entity.DMRouteStep;
import com.dm.dmmapnavigation.map.entity.RouteType;

public class RouteItemQuickAdapter<T extends DMRouteItem> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * When true, every item with enter and exit points gets the navigation button, not just
     * walking items.
     */
    private boolean hasWalkRoute = false;

    public RouteItemQuickAdapter(boolean hasWalkRoute) {
        super(R.layout.item_routeline);
        this.hasWalkRoute = hasWalkRoute;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.text_route_info, item.getContent())
                .setText(R.id.text_route_desc, item.getDescription());
        helper.addOnClickListener(R.id.btn_route_navigation);

        boolean showDesc = showDescription(item);
        helper.setVisible(R.id.text_route_desc, showDesc)
                .setGone(R.id.text_route_desc, showDesc);

        boolean isShowNavigationBtn = showNavigationButton(item);

        helper.setVisible(R.id.btn_route_navigation, isShowNavigationBtn)
                .setGone(R.id.btn_route_navigation, isShowNavigationBtn);
        helper.setText(R.id.btn_route_navigation, getNavigationText(item));
        // The detail button is always collapsed, whatever the item holds.
        helper.setVisible(R.id.btn_route_detail, false)
                .setGone(R.id.btn_route_detail, false);
    }

    /**
     * Items missing either end point never get a button; otherwise hasWalkRoute decides, and
     * without it only LINE_WALK and STEP_WALK items, compared by enum ordinal against the data
     * type, qualify.
     */
    private boolean showNavigationButton(T item) {
        if (item.getEnter() == null || item.getExit() == null) {
            return false;
        }
        if (hasWalkRoute) {
            return true;
        }

        return item.getDataType() == RouteType.LINE_WALK.ordinal()
                || item.getDataType() == RouteType.STEP_WALK.ordinal();
    }

    /**
     * Walking items get the route_navigation label and all other types the route_navigation_normal
     * label.
     */
    private String getNavigationText(T item) {
        if (item.getDataType() == RouteType.LINE_WALK.ordinal()
                || item.getDataType() == RouteType.STEP_WALK.ordinal()) {
            return mContext.getString(R.string.route_navigation);
        }
        return mContext.getString(R.string.route_navigation_normal);
    }

    private boolean showRouteDetailButton(T item) {
        if (item instanceof DMRouteStep) {
            DMRouteStep step = (DMRouteStep) item;
            return step.getDetail() != null && !step.getDetail().isEmpty();
        }
        return false;
    }

    private boolean showDescription(T item) {
        return !TextUtils.isEmpty(item.getDescription()) && !item.isHideDescription();
    }
}
