/*
 * Connects RoutePlanActivity to its layout. The constructor looks up each required view by id in
 * the source view, casts it to the field's type and stores it on the activity. Six of these views
 * get click listeners that forward to onViewClicked. The views with listeners are kept so unbind
 * can detach them; unbind then clears every bound field and can run only once.
 */
package com.dm.dmmapnavigation.ui.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dm.dmmapnavigation.R;

public class RoutePlanActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private RoutePlanActivity target;

  /**
   * Views that received click listeners, kept only so unbind can remove the listeners later.
   */
  private View viewTextRouteDepart;

  private View viewTextRouteArrive;

  private View viewBtnChangeBack;

  private View viewBtnRouteTypeWalk;

  private View viewBtnRouteTypeBus;

  private View viewBtnRouteTypeDrive;

  /**
   * Binds against the window's decor view, so the content view must already be set, as onCreate
   * does before ButterKnife.bind.
   */
  public RoutePlanActivity_ViewBinding(RoutePlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RoutePlanActivity_ViewBinding(final RoutePlanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is absent, and castView does
    // the same when the view has the wrong type. A layout mismatch therefore fails here at bind
    // time instead of as a later null.
    view = Utils.findRequiredView(source, R.id.text_route_line_start, "field 'textRouteDepart' and method 'onViewClicked'");
    target.textRouteDepart = Utils.castView(view, R.id.text_route_line_start, "field 'textRouteDepart'", AutoCompleteTextView.class);
    viewTextRouteDepart = view;
    // DebouncingOnClickListener filters rapid repeated clicks and hands each accepted click to
    // onViewClicked with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Rows without a click handler are only looked up and cast.
    target.contentRouteStart = Utils.findRequiredViewAsType(source, R.id.content_route_start, "field 'contentRouteStart'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_route_line_end, "field 'textRouteArrive' and method 'onViewClicked'");
    target.textRouteArrive = Utils.castView(view, R.id.text_route_line_end, "field 'textRouteArrive'", AutoCompleteTextView.class);
    viewTextRouteArrive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.contentRouteEnd = Utils.findRequiredViewAsType(source, R.id.content_route_end, "field 'contentRouteEnd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_change_back, "field 'btnChangeBack' and method 'onViewClicked'");
    target.btnChangeBack = Utils.castView(view, R.id.btn_change_back, "field 'btnChangeBack'", LinearLayout.class);
    viewBtnChangeBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_route_type_walk, "field 'btnRouteTypeWalk' and method 'onViewClicked'");
    target.btnRouteTypeWalk = Utils.castView(view, R.id.btn_route_type_walk, "field 'btnRouteTypeWalk'", TextView.class);
    viewBtnRouteTypeWalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_route_type_bus, "field 'btnRouteTypeBus' and method 'onViewClicked'");
    target.btnRouteTypeBus = Utils.castView(view, R.id.btn_route_type_bus, "field 'btnRouteTypeBus'", TextView.class);
    viewBtnRouteTypeBus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_route_type_drive, "field 'btnRouteTypeDrive' and method 'onViewClicked'");
    target.btnRouteTypeDrive = Utils.castView(view, R.id.btn_route_type_drive, "field 'btnRouteTypeDrive'", TextView.class);
    viewBtnRouteTypeDrive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The shared container that showView fills with either the route list or the POI list.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RoutePlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textRouteDepart = null;
    target.contentRouteStart = null;
    target.textRouteArrive = null;
    target.contentRouteEnd = null;
    target.btnChangeBack = null;
    target.btnRouteTypeWalk = null;
    target.btnRouteTypeBus = null;
    target.btnRouteTypeDrive = null;
    target.frameLayout = null;

    viewTextRouteDepart.setOnClickListener(null);
    viewTextRouteDepart = null;
    viewTextRouteArrive.setOnClickListener(null);
    viewTextRouteArrive = null;
    viewBtnChangeBack.setOnClickListener(null);
    viewBtnChangeBack = null;
    viewBtnRouteTypeWalk.setOnClickListener(null);
    viewBtnRouteTypeWalk = null;
    viewBtnRouteTypeBus.setOnClickListener(null);
    viewBtnRouteTypeBus = null;
    viewBtnRouteTypeDrive.setOnClickListener(null);
    viewBtnRouteTypeDrive = null;
  }
}
