/*
 * Shows the steps of one route passed in through an Intent extra and offers navigation, saving the
 * route to the collection, and sharing it. compressData packs the route under a key that
 * initialize reads back, and the screen closes at once if the route is missing or has no steps.
 * The steps go into a list view placed in the frame layout. Clicks on a step's navigation button
 * come back through onItemClick and start navigation from that step.
 */
package com.dm.dmmapnavigation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.db.entity.DMCollectRoute;
import com.dm.dmmapnavigation.db.model.DMCollectRouteDBHelper;
import com.dm.dmmapnavigation.db.tool.DBEntityConvert;
import com.dm.dmmapnavigation.map.entity.DMRouteLine;
import com.dm.dmmapnavigation.map.entity.DMRouteStep;
import com.dm.dmmapnavigation.map.entity.RouteType;
import com.dm.dmmapnavigation.map.factory.MapHelperBuilder;
import com.dm.dmmapnavigation.map.tool.CommonUtil;
import com.dm.dmmapnavigation.ui.base.BaseUiHandlerActivity;
import com.dm.dmmapnavigation.ui.tool.UiHandlerDataCompressUtil;
import com.dm.dmmapnavigation.ui.view.RouteItemQuickRecyclerView;

import java.io.Serializable;

public class RouteDetailActivity extends BaseUiHandlerActivity {

    @BindView(R.id.btn_navigation)
    TextView btnNavigation;
    @BindView(R.id.btn_collect)
    TextView btnCollect;
    @BindView(R.id.btn_share)
    TextView btnShare;
    @BindView(R.id.layout_frame)
    FrameLayout frameLayout;

    /**
     * Shared by compressData, which writes the extra, and initialize, which reads it, so both
     * sides stay in step.
     */
    private static final String DATA_KEY_ROUTE_LINE = "BUNDLE_KEY_ROUTE_LINE";
    /**
     * Null until initialize finds a DMRouteLine extra; once checkRouteLine passes it has at least
     * one step.
     */
    private DMRouteLine routeLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_route_detail);
        // Binding must come before initialize, which uses frameLayout and btnNavigation.
        ButterKnife.bind(this);
        setTitle(getString(R.string.route_detail));
        initialize();
    }


    protected void initialize() {
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra(DATA_KEY_ROUTE_LINE);
        // A missing extra or one of another type leaves routeLine null, which checkRouteLine then
        // rejects.
        if (serializable instanceof DMRouteLine) {
            this.routeLine = (DMRouteLine) serializable;
        }

        if (!checkRouteLine(this.routeLine)) {
            // finish() does not end this method, so without this return routeLine.getSteps() below
            // would throw on a null route.
            return;
        }

        RouteItemQuickRecyclerView recyclerView = new RouteItemQuickRecyclerView<>(context, uiHandler, false);
        recyclerView.setDataList(routeLine.getSteps());
        recyclerView.closeLoad();
        frameLayout.addView(recyclerView.getContentView());

        // Navigation needs both endpoints, so a walking route with a null exit still hides the
        // button.
        if (routeLine.getEnter() == null || routeLine.getExit() == null) {
            btnNavigation.setVisibility(View.GONE);
        } else {
            //步行路线支持导航
            btnNavigation.setVisibility(routeLine.getDataType() == RouteType.LINE_WALK.ordinal() ? View.VISIBLE : View.GONE);
        }

    }


    @OnClick({R.id.btn_navigation, R.id.btn_collect, R.id.btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigation:
                CommonUtil.startNavigationByRouteLine(this, routeLine);
                break;
            case R.id.btn_collect:
                DMCollectRoute collectRoute = DBEntityConvert.routeLine2CollectRoute(routeLine);
                DMCollectRouteDBHelper.getInstance().insertItem(collectRoute);
                // The button is hidden after the insert so the same route can't be inserted again
                // from this screen.
                btnCollect.setVisibility(View.GONE);
                break;
            case R.id.btn_share:
                MapHelperBuilder.createShareHelper(context).shareRouteLine(this.routeLine);
                break;

        }
    }


    @Override
    protected void onItemClick(Serializable serializable, int viewId, int position, int type) {
        // Only short clicks on a step item count; long clicks and other payloads are ignored.
        if (type == UiHandlerDataCompressUtil.KEY_TYPE_CLICK_SHORT && serializable instanceof DMRouteStep) {
            //导航到起点
            if (viewId == R.id.btn_route_navigation) {
                //去导航
                CommonUtil.startNavigationByRouteStep(this, (DMRouteStep) serializable, routeLine.getDepartCity());
            }
        }
    }


    /**
     * Closes the activity when the route, its step list, or every step is absent, and returns
     * false so the caller stops.
     */
    private boolean checkRouteLine(DMRouteLine routeLine) {
        if (routeLine == null || routeLine.getSteps() == null || routeLine.getSteps().isEmpty()) {
            finish();
            return false;
        }
        return true;
    }

    public static Intent compressData(Context context, DMRouteLine routeLine) {
        Intent intent = new Intent(context, RouteDetailActivity.class);
        intent.putExtra(DATA_KEY_ROUTE_LINE, routeLine);
        return intent;
    }

}
