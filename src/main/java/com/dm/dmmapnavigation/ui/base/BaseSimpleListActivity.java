/*
 * Activity that shows a single list: subclasses set the title and build a BaseMyQuickRecyclerView
 * in initRecyclerView, and that list's content view then fills the layout frame.
 */
package com.dm.dmmapnavigation.ui.base;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dm.dmmapnavigation.R;

public abstract class BaseSimpleListActivity<T extends BaseMyQuickRecyclerView> extends BaseUiHandlerActivity {

    /**
     * layoutFrame
     */
    @BindView(R.id.layout_frame)
    protected FrameLayout layoutFrame;

    /**
     * recyclerView
     */
    protected T recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up layout_frame in it;
        // initUi follows because it uses the bound frame.
        setContentView(R.layout.view_simple_framelayout);
        ButterKnife.bind(this);
        initUi();
    }

    /**
     * 初始化ui
     */
    private void initUi() {
        setActivityTitle();
        initRecyclerView();
        // If initRecyclerView leaves recyclerView null, the frame keeps whatever the layout
        // inflated.
        if (recyclerView != null) {
            layoutFrame.removeAllViews();
            layoutFrame.addView(recyclerView.getContentView());
        }
    }

    protected abstract void setActivityTitle();

    protected abstract void initRecyclerView();
}
