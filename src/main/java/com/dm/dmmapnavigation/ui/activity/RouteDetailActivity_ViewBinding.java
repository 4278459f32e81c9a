/*
 * Connects RouteDetailActivity's annotated fields to views inside a root view and forwards clicks
 * on the three buttons to onViewClicked. The one-argument constructor uses the window's decor view
 * as the root. Each button view is kept so unbind can detach its listener later. unbind clears the
 * activity's fields and works only once.
 */
package com.dm.dmmapnavigation.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dm.dmmapnavigation.R;

public class RouteDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes a second unbind call fail at its check.
     */
    private RouteDetailActivity target;

    /**
     * These button references exist only so unbind can remove their click listeners.
     */
    private View btnNavigationView;
    private View btnCollectView;
    private View btnShareView;

    public RouteDetailActivity_ViewBinding(RouteDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RouteDetailActivity_ViewBinding(final RouteDetailActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error raised when the id is not
        // found in the root.
        view = Utils.findRequiredView(source, R.id.btn_navigation, "field 'btnNavigation' and method 'onViewClicked'");
        target.btnNavigation = Utils.castView(view, R.id.btn_navigation, "field 'btnNavigation'", TextView.class);
        btnNavigationView = view;
        // A debouncing listener drops repeat clicks that arrive in quick succession, so one tap
        // can't save or share twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_collect, "field 'btnCollect' and method 'onViewClicked'");
        target.btnCollect = Utils.castView(view, R.id.btn_collect, "field 'btnCollect'", TextView.class);
        btnCollectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
        target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", TextView.class);
        btnShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The frame layout has no click handler, so its view is not stored for unbind.
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.layout_frame, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        RouteDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields below so a repeated call throws instead of running again.
        this.target = null;

        target.btnNavigation = null;
        target.btnCollect = null;
        target.btnShare = null;
        target.frameLayout = null;

        btnNavigationView.setOnClickListener(null);
        btnNavigationView = null;
        btnCollectView.setOnClickListener(null);
        btnCollectView = null;
        btnShareView.setOnClickListener(null);
        btnShareView = null;
    }
}
