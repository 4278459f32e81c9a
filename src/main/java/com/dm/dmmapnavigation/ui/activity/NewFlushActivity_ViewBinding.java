/*
 * ButterKnife binding that finds number_progress_bar in the activity's views and assigns it to
 * numberProgressBar. unbind clears the field, and a second unbind throws.
 */
package com.dm.dmmapnavigation.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.dm.dmmapnavigation.R;

public class NewFlushActivity_ViewBinding implements Unbinder {
  private NewFlushActivity target;

  @UiThread
  public NewFlushActivity_ViewBinding(NewFlushActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewFlushActivity_ViewBinding(NewFlushActivity target, View source) {
    this.target = target;

    target.numberProgressBar = Utils.findRequiredViewAsType(source, R.id.number_progress_bar, "field 'numberProgressBar'", NumberProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFlushActivity target = this.target;
    // target is set to null after the first unbind, which is how a repeat call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberProgressBar = null;
  }
}
