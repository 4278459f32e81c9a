/*
 * Builds a vertical RecyclerView with dividers around a BaseQuickAdapter that a subclass creates,
 * and exposes it through the MyListViewCallback operations for paging, data, header, footer and
 * empty view. Construction inflates the layout and wires the load-more, click and long-click
 * listeners once. Taps and long presses become messages on the shared UI handler, which
 * BaseUiHandlerActivity unpacks into onItemClick. Paging runs as a cycle: the adapter asks
 * loadNext for more, and the subclass answers with addData or addDataList, or with loadComplete or
 * loadError.
 */
package com.dm.dmmapnavigation.ui.base;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.ui.infer.MyListViewCallback;
import com.dm.dmmapnavigation.ui.tool.UiHandlerDataCompressUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * T must be Serializable because the click listeners cast each row to Serializable and pass it
 * into handler messages; E is the concrete adapter a subclass builds.
 */
public abstract class BaseMyQuickRecyclerView<T extends Serializable, E extends BaseQuickAdapter<T, BaseViewHolder>> implements MyListViewCallback<T> {

    /**
     * context
     */
    protected Context context;

    /**
     * contentView
     */
    protected View contentView;

    /**
     * recyclerView
     */
    private RecyclerView recyclerView;

    /**
     * baseQuickAdapter
     */
    protected E baseQuickAdapter;

    /**
     * uiHandler
     */
    protected Handler uiHandler;

    /**
     * hasWalkRoute
     */
    protected boolean hasWalkRoute;

    /**
     * The two-argument form leaves hasWalkRoute false.
     */
    public BaseMyQuickRecyclerView(Context context, Handler uiHandler) {
        this(context, uiHandler, false);
    }

    /**
     * @param context      context
     * @param uiHandler    uiHandler
     * @param hasWalkRoute hasWalkRoute
     */
    public BaseMyQuickRecyclerView(Context context, Handler uiHandler, boolean hasWalkRoute) {
        this.context = context;
        this.uiHandler = uiHandler;
        this.hasWalkRoute = hasWalkRoute;
        // initView runs inside the constructor, so the subclass's initQuickAdapter executes before
        // the subclass's own field initializers and constructor body; it can rely only on the
        // fields set above.
        initView();
    }

    private void initView() {
        // Must assign baseQuickAdapter: every listener call below dereferences it, so a null
        // adapter fails here with a NullPointerException.
        initQuickAdapter();
        // Inflated with no parent, so the content view stays detached until a host such as
        // BaseSimpleListActivity adds it to its frame.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_simple_recyclerview, null, false);
        recyclerView = contentView.findViewById(R.id.recycler_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // The adapter calls back here when it wants the next page; the default loadNext does
        // nothing, so a paging subclass must override it and later call addData, addDataList,
        // loadComplete or loadError.
        baseQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNext();
            }
        }, recyclerView);
        baseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child-view taps and whole-row taps share one route; view.getId() in onClick lets
                // the receiver tell which view was hit.
                BaseMyQuickRecyclerView.this.onClick(view, (Serializable) adapter.getData().get(position), position);
            }
        });
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BaseMyQuickRecyclerView.this.onClick(view, (Serializable) adapter.getData().get(position), position);
            }
        });
        baseQuickAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                BaseMyQuickRecyclerView.this.onLongClick(view, (Serializable) adapter.getData().get(position), position);
                // Returning true marks the long press as consumed, so no plain click follows it.
                return true;
            }
        });
        baseQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                BaseMyQuickRecyclerView.this.onLongClick(view, (Serializable) adapter.getData().get(position), position);
                return true;
            }
        });
        recyclerView.setAdapter(baseQuickAdapter);
    }

    protected abstract void initQuickAdapter();

    /**
     * Replaces the vertical LinearLayoutManager set during construction.
     */
    public final void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    /**
     * 获取内容View
     *
     * @return
     */
    public final View getContentView() {
        return contentView;
    }

    /**
     * 获取adapter
     *
     * @return
     */
    public final E getAdapter() {
        return this.baseQuickAdapter;
    }

    @Override
    public void loadNext() {

    }

    /**
     * 显示加载结束
     */
    @Override
    public final void loadComplete() {
        baseQuickAdapter.loadMoreEnd();
    }

    /**
     * 加载错误
     */
    @Override
    public final void loadError() {
        baseQuickAdapter.loadMoreFail();
    }

    /**
     * 清除所有数据
     */
    @Override
    public final void clearData() {
        // Empties the adapter's current list in place, then installs a fresh empty list, so a
        // caller still holding the old list reference also sees it empty.
        baseQuickAdapter.getData().clear();
        setDataList(new ArrayList<>());
    }

    /**
     * 关闭加载更多
     */
    @Override
    public final void closeLoad() {
        // Turns off both bottom load-more and top up-fetch, so the adapter stops requesting
        // loadNext.
        baseQuickAdapter.setEnableLoadMore(false);
        baseQuickAdapter.setUpFetchEnable(false);
    }

    /**
     * 增加数据
     *
     * @param t 数据
     */
    @Override
    public final void addData(T t) {
        baseQuickAdapter.addData(t);
        // Ends the current load-more round so the adapter can request the next page; addDataList
        // does the same after a batch.
        baseQuickAdapter.loadMoreComplete();
    }

    /**
     * 增加数据list
     *
     * @param ets 数据集合
     */
    @Override
    public final void addDataList(List<T> ets) {
        baseQuickAdapter.addData(ets);
        baseQuickAdapter.loadMoreComplete();
    }

    /**
     * 设置数据集合
     *
     * @param list 数据集合
     */
    @Override
    public final void setDataList(List<T> list) {
        baseQuickAdapter.setNewData(list);
    }

    /**
     * 设置头
     *
     * @param view headerView
     */
    @Override
    public final void setHeader(View view) {
        baseQuickAdapter.setHeaderView(view);
    }

    /**
     * 清除所有头
     */
    @Override
    public final void clearHeader() {
        baseQuickAdapter.removeAllHeaderView();
    }

    /**
     * 设置尾部
     *
     * @param view footerView
     */
    @Override
    public final void setFooter(View view) {
        baseQuickAdapter.setFooterView(view);
    }

    /**
     * 清空所有尾
     */
    @Override
    public final void clearFooter() {
        baseQuickAdapter.removeAllFooterView();
    }

    /**
     * 设置空白view
     *
     * @param view emptyView
     */
    @Override
    public final void setEmptyView(View view) {
        baseQuickAdapter.setEmptyView(view);
    }

    /**
     * 点击
     *
     * @param view
     * @param data
     * @param position
     */
    @Override
    public void onClick(View view, Serializable data, int position) {
        // Without a handler the event is dropped.
        if (null != uiHandler) {
            // Packs the short-click type, the clicked view id, the row and its position into a
            // CALLBACK_DATA message; BaseUiHandlerActivity's handler reads these back and calls
            // onItemClick on the main thread.
            uiHandler.sendMessage(UiHandlerDataCompressUtil.parseMessage(UiHandlerDataCompressUtil.CALLBACK_DATA,
                    UiHandlerDataCompressUtil.KEY_TYPE_CLICK_SHORT, view.getId(), data, position));
        }
    }

    /**
     * 长按点击
     *
     * @param view
     * @param data
     * @param position
     */
    @Override
    public void onLongClick(View view, Serializable data, int position) {
        if (null != uiHandler) {
            // Same as onClick but with the long-click type, so a receiver separates the two by the
            // type argument.
            uiHandler.sendMessage(UiHandlerDataCompressUtil.parseMessage(UiHandlerDataCompressUtil.CALLBACK_DATA,
                    UiHandlerDataCompressUtil.KEY_TYPE_CLICK_LONG, view.getId(), data, position));
        }
    }
}
