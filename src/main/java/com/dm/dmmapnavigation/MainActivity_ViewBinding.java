/*
 * Binds MainActivity's content container and three tab buttons. The constructor looks up each view
 * by id under the source root, casts it into the activity's field, and routes every button click
 * to onViewClicked through a debouncing listener. The button views are also kept here so that
 * unbind can detach their listeners and null the activity's fields.
 */
package com.dm.dmmapnavigation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View btnLocationView;
  private View btnNearbyView;
  private View btnSettingsView;

  /**
   * Uses the window's decor view as the root, so it must run after setContentView or the required
   * lookups fail.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw, naming the field in the message, when the id is missing from the
    // view tree.
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", TextView.class);
    btnLocationView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so rapid taps do
    // not each switch tabs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nearby, "field 'btnNearby' and method 'onViewClicked'");
    target.btnNearby = Utils.castView(view, R.id.btn_nearby, "field 'btnNearby'", TextView.class);
    btnNearbyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_settings, "field 'btnSettings' and method 'onViewClicked'");
    target.btnSettings = Utils.castView(view, R.id.btn_settings, "field 'btnSettings'", TextView.class);
    btnSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target null and throws, so a binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContent = null;
    target.btnLocation = null;
    target.btnNearby = null;
    target.btnSettings = null;

    // Removing the listeners stops the button views from holding the activity through the
    // anonymous listeners, which capture target, after unbinding.
    btnLocationView.setOnClickListener(null);
    btnLocationView = null;
    btnNearbyView.setOnClickListener(null);
    btnNearbyView = null;
    btnSettingsView.setOnClickListener(null);
    btnSettingsView = null;
  }
}
