package com.dm.dmmapnavigation.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dm.dmmapnavigation.R;

/**
 * Binds RouteDetailActivity's views and routes clicks on the three buttons to onViewClicked.
 */
public class RouteDetailActivity_ViewBinding implements Unbinder {
    private RouteDetailActivity target;

    private View view7f090074;
    private View view7f090069;
    private View view7f090083;

    public RouteDetailActivity_ViewBinding(RouteDetailActivity target) {
        // Without an explicit root, views are looked up in the activity window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public RouteDetailActivity_ViewBinding(final RouteDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent from the layout, so the layout must keep all
        // three buttons and the frame.
        view = Utils.findRequiredView(source, R.id.btn_navigation, "field 'btnNavigation' and method 'onViewClicked'");
        target.btnNavigation = Utils.castView(view, R.id.btn_navigation, "field 'btnNavigation'", TextView.class);
        view7f090074 = view;
        // The debouncing listener drops rapid repeat taps, which keeps a double tap from firing
        // the same action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_collect, "field 'btnCollect' and method 'onViewClicked'");
        target.btnCollect = Utils.castView(view, R.id.btn_collect, "field 'btnCollect'", TextView.class);
        view7f090069 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
        target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", TextView.class);
        view7f090083 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.layout_frame, "field 'frameLayout'", FrameLayout.class);
    }

    /**
     * May be called only once; a second call throws because target was cleared the first time.
     */
    @Override
    public void unbind() {
        RouteDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnNavigation = null;
        target.btnCollect = null;
        target.btnShare = null;
        target.frameLayout = null;

        // Listeners are removed so the views no longer hold callbacks into the activity after
        // unbinding.
        view7f090074.setOnClickListener(null);
        view7f090074 = null;
        view7f090069.setOnClickListener(null);
        view7f090069 = null;
        view7f090083.setOnClickListener(null);
        view7f090083 = null;
    }
}
