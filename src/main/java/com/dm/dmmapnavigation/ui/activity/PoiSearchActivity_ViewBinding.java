/*
 * Connects PoiSearchActivity's annotated views to its fields and the submit button to
 * onViewClicked, finding each by id under a root view; unbind clears them again.
 */
package com.dm.dmmapnavigation.ui.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dm.dmmapnavigation.R;

public class PoiSearchActivity_ViewBinding implements Unbinder {
  private PoiSearchActivity target;

  private View viewBtnSubmit;

  public PoiSearchActivity_ViewBinding(PoiSearchActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public PoiSearchActivity_ViewBinding(final PoiSearchActivity target, View source) {
    this.target = target;

    target.autoCompleteView = Utils.findRequiredViewAsType(source, R.id.autoCompleteView, "field 'autoCompleteView'", AutoCompleteTextView.class);
    target.layoutFrame = Utils.findRequiredViewAsType(source, R.id.layout_frame, "field 'layoutFrame'", FrameLayout.class);
    viewBtnSubmit = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    // The debouncing listener drops repeat taps in quick succession before calling onViewClicked.
    viewBtnSubmit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PoiSearchActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoCompleteView = null;
    target.layoutFrame = null;

    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
