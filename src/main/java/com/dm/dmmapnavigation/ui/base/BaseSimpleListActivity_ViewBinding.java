/*
 * Binds layout_frame of a BaseSimpleListActivity to its layoutFrame field, searching under the
 * window's decor view by default, and clears it again on unbind.
 */
package com.dm.dmmapnavigation.ui.base;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dm.dmmapnavigation.R;

public class BaseSimpleListActivity_ViewBinding implements Unbinder {

    private BaseSimpleListActivity target;

    public BaseSimpleListActivity_ViewBinding(BaseSimpleListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BaseSimpleListActivity_ViewBinding(BaseSimpleListActivity target, View source) {
        this.target = target;

        // Throws if no view with this id exists or if it is not a FrameLayout.
        target.layoutFrame = Utils.findRequiredViewAsType(source, R.id.layout_frame, "field 'layoutFrame'",
                FrameLayout.class);
    }

    @Override
    public void unbind() {
        BaseSimpleListActivity target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutFrame = null;
    }
}
