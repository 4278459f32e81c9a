/*
 * ButterKnife binding for SettingFragment: the constructor finds the required layout_frame view in
 * source and assigns it to target.layoutFrame. unbind nulls both the field and its own target
 * reference, so a second unbind throws IllegalStateException.
 */
package com.dm.dmmapnavigation.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dm.dmmapnavigation.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    target.layoutFrame = Utils.findRequiredViewAsType(source, R.id.layout_frame, "field 'layoutFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutFrame = null;
  }
}
