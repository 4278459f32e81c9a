/*
 * Binds the views of a MyLocationFragment layout into the fragment's fields and sends clicks from
 * fourteen of them to the fragment's single onViewClicked method, using Butter Knife helpers. The
 * constructor does all of the binding in one pass: for each id it finds the required view in the
 * source hierarchy, casts it into the matching target field, keeps the raw view in a private field
 * and attaches a debouncing click listener. unbind reverses this. It nulls the fragment's fields,
 * then detaches each stored listener. It may run only once per binding; a second call throws.
 */
package com.dm.dmmapnavigation.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dm.dmmapnavigation.R;

public class MyLocationFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set by the constructor and nulled by unbind, so null here means the
   * bindings were already cleared.
   */
  private MyLocationFragment target;

  /**
   * Each ...ClickView field keeps the exact view that received a listener, so unbind can still
   * detach it after the fragment's own view fields have been nulled.
   */
  private View textPoiClickView;

  private View btnMyLocationClickView;

  private View btnChoseCollectPoiClickView;

  private View btnChoseCollectRouteClickView;

  private View btnChoseHistoryRouteClickView;

  private View btnCommonUsePoi1ClickView;

  private View btnCommonUsePoi2ClickView;

  private View btnBroadcastNearbyClickView;

  private View btnCollectLocationClickView;

  private View btnDirectionSwitchClickView;

  private View btnWalkInfoSwitchClickView;

  private View btnRoadAngleSwitchClickView;

  private View btnSearchClickView;

  private View btnNearbyClickView;

  /**
   * source must be a view hierarchy containing every id used below. A missing id or a view of the
   * wrong type throws at bind time, with a message built from the description string naming the
   * field.
   */
  public MyLocationFragment_ViewBinding(MyLocationFragment target, View source) {
    this.target = target;

    // Reused for each lookup; only the views that also get a click listener go through it.
    View view;
    // layoutContent is bound as a field only and gets no listener, so it has no ...ClickView
    // counterpart and nothing to detach in unbind.
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", FrameLayout.class);
    // The lookup and the cast are split into two steps because the same view is needed both as the
    // typed field and as the stored click view. The first message names the handler method too.
    view = Utils.findRequiredView(source, R.id.text_poi, "field 'textPoi' and method 'onViewClicked'");
    target.textPoi = Utils.castView(view, R.id.text_poi, "field 'textPoi'", TextView.class);
    textPoiClickView = view;
    // Every listener below calls the same onViewClicked with the clicked view, so the fragment
    // must tell the fourteen sources apart by view id. The debouncing base class drops rapid
    // repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // target here is the constructor parameter captured by the anonymous class, not the field.
        // It stays valid after unbind nulls this.target, which is why unbind must also remove the
        // listeners.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_location, "field 'btnMyLocation' and method 'onViewClicked'");
    target.btnMyLocation = Utils.castView(view, R.id.btn_my_location, "field 'btnMyLocation'", TextView.class);
    btnMyLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chose_collect_poi, "field 'btnChoseCollectPoi' and method 'onViewClicked'");
    target.btnChoseCollectPoi = Utils.castView(view, R.id.btn_chose_collect_poi, "field 'btnChoseCollectPoi'", TextView.class);
    btnChoseCollectPoiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chose_collect_route, "field 'btnChoseCollectRoute' and method 'onViewClicked'");
    target.btnChoseCollectRoute = Utils.castView(view, R.id.btn_chose_collect_route, "field 'btnChoseCollectRoute'", TextView.class);
    btnChoseCollectRouteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chose_history_route, "field 'btnChoseHistoryRoute' and method 'onViewClicked'");
    target.btnChoseHistoryRoute = Utils.castView(view, R.id.btn_chose_history_route, "field 'btnChoseHistoryRoute'", TextView.class);
    btnChoseHistoryRouteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_common_use_poi1, "field 'btnCommonUsePoi1' and method 'onViewClicked'");
    target.btnCommonUsePoi1 = Utils.castView(view, R.id.btn_common_use_poi1, "field 'btnCommonUsePoi1'", TextView.class);
    btnCommonUsePoi1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_common_use_poi2, "field 'btnCommonUsePoi2' and method 'onViewClicked'");
    target.btnCommonUsePoi2 = Utils.castView(view, R.id.btn_common_use_poi2, "field 'btnCommonUsePoi2'", TextView.class);
    btnCommonUsePoi2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_broadcast_nearby, "field 'btnBroadcastNearby' and method 'onViewClicked'");
    target.btnBroadcastNearby = Utils.castView(view, R.id.btn_broadcast_nearby, "field 'btnBroadcastNearby'", TextView.class);
    btnBroadcastNearbyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_collect_location, "field 'btnCollectLocation' and method 'onViewClicked'");
    target.btnCollectLocation = Utils.castView(view, R.id.btn_collect_location, "field 'btnCollectLocation'", TextView.class);
    btnCollectLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_direction_switch, "field 'btnDirectionSwitch' and method 'onViewClicked'");
    target.btnDirectionSwitch = Utils.castView(view, R.id.btn_direction_switch, "field 'btnDirectionSwitch'", TextView.class);
    btnDirectionSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_walk_info_switch, "field 'btnWalkInfoSwitch' and method 'onViewClicked'");
    target.btnWalkInfoSwitch = Utils.castView(view, R.id.btn_walk_info_switch, "field 'btnWalkInfoSwitch'", TextView.class);
    btnWalkInfoSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_road_angle_switch, "field 'btnRoadAngleSwitch' and method 'onViewClicked'");
    target.btnRoadAngleSwitch = Utils.castView(view, R.id.btn_road_angle_switch, "field 'btnRoadAngleSwitch'", TextView.class);
    btnRoadAngleSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", TextView.class);
    btnSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Last of the fourteen click bindings. A new clickable view needs its own stored-view field, a
    // block like this one, and both a field reset and a listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.btn_nearby, "field 'btnNearby' and method 'onViewClicked'");
    target.btnNearby = Utils.castView(view, R.id.btn_nearby, "field 'btnNearby'", TextView.class);
    btnNearbyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Releases everything bound by the constructor; meant to run once, when the fragment's view is
   * destroyed.
   */
  @Override
  public void unbind() {
    MyLocationFragment target = this.target;
    // Guards against a second call: after the first, this.target is null and every stored click
    // view is null too.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fragment's fields, so any later call is rejected even if this one fails
    // partway.
    this.target = null;

    // Nulling the fragment's view fields stops it from keeping the destroyed view hierarchy
    // reachable after its view is gone.
    target.layoutContent = null;
    target.textPoi = null;
    target.btnMyLocation = null;
    target.btnChoseCollectPoi = null;
    target.btnChoseCollectRoute = null;
    target.btnChoseHistoryRoute = null;
    target.btnCommonUsePoi1 = null;
    target.btnCommonUsePoi2 = null;
    target.btnBroadcastNearby = null;
    target.btnCollectLocation = null;
    target.btnDirectionSwitch = null;
    target.btnWalkInfoSwitch = null;
    target.btnRoadAngleSwitch = null;
    target.btnSearch = null;
    target.btnNearby = null;

    // Each listener is removed before its reference is dropped; otherwise a late click on a
    // still-referenced view would reach the fragment through the captured target.
    textPoiClickView.setOnClickListener(null);
    textPoiClickView = null;
    btnMyLocationClickView.setOnClickListener(null);
    btnMyLocationClickView = null;
    btnChoseCollectPoiClickView.setOnClickListener(null);
    btnChoseCollectPoiClickView = null;
    btnChoseCollectRouteClickView.setOnClickListener(null);
    btnChoseCollectRouteClickView = null;
    btnChoseHistoryRouteClickView.setOnClickListener(null);
    btnChoseHistoryRouteClickView = null;
    btnCommonUsePoi1ClickView.setOnClickListener(null);
    btnCommonUsePoi1ClickView = null;
    btnCommonUsePoi2ClickView.setOnClickListener(null);
    btnCommonUsePoi2ClickView = null;
    btnBroadcastNearbyClickView.setOnClickListener(null);
    btnBroadcastNearbyClickView = null;
    btnCollectLocationClickView.setOnClickListener(null);
    btnCollectLocationClickView = null;
    btnDirectionSwitchClickView.setOnClickListener(null);
    btnDirectionSwitchClickView = null;
    btnWalkInfoSwitchClickView.setOnClickListener(null);
    btnWalkInfoSwitchClickView = null;
    btnRoadAngleSwitchClickView.setOnClickListener(null);
    btnRoadAngleSwitchClickView = null;
    btnSearchClickView.setOnClickListener(null);
    btnSearchClickView = null;
    btnNearbyClickView.setOnClickListener(null);
    btnNearbyClickView = null;
  }
}
