/*
 * Binds NearbyPoiFragment's layoutFrame to the required layout_frame view on construction, which
 * throws if the view is missing or of the wrong type, and nulls it on unbind, which throws if
 * called a second time.
 */
package com.dm.dmmapnavigation.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dm.dmmapnavigation.R;

public class NearbyPoiFragment_ViewBinding implements Unbinder {
  private NearbyPoiFragment target;

  public NearbyPoiFragment_ViewBinding(NearbyPoiFragment target, View source) {
    this.target = target;

    target.layoutFrame = Utils.findRequiredViewAsType(source, R.id.layout_frame, "field 'layoutFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NearbyPoiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutFrame = null;
  }
}
