/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves:
 * a small working RecyclerView adapter with one layout per item, one header and one footer layout
 * (kept, emptied and refilled), item and child clicks and long clicks, and a load-more footer.
 * Positions handed to the listeners are data indices.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int TYPE_HEADER = 0x111, TYPE_FOOTER = 0x222, TYPE_LOAD_MORE = 0x333, TYPE_EMPTY = 0x444;
    private static final int LOAD_LOADING = 1, LOAD_END = 2, LOAD_FAIL = 3, LOAD_IDLE = 4;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    private final int layoutResId;
    protected Context mContext;
    protected List<T> mData = new ArrayList<>();
    private FrameLayout headerLayout;
    private FrameLayout footerLayout;
    private View emptyView;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnable;
    private int loadMoreStatus = LOAD_IDLE;
    private OnItemClickListener onItemClickListener;
    OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildLongClickListener onItemChildLongClickListener;

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        if (loadMoreListener != null) {
            loadMoreEnable = true;
            loadMoreStatus = LOAD_IDLE;
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public void addData(T data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
        this.loadMoreEnable = true;
    }

    public void loadMoreComplete() {
        loadMoreStatus = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        loadMoreStatus = LOAD_END;
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        loadMoreStatus = LOAD_FAIL;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
        notifyDataSetChanged();
    }

    /**
     * The argument is ignored and nothing happens in this stub; in the library this call turns on
     * fetching more items when the list is pulled at its top.
     */
    public void setUpFetchEnable(boolean enable) {
    }

    public int setHeaderView(View header) {
        headerLayout = wrap(headerLayout, header);
        notifyDataSetChanged();
        return 0;
    }

    public void removeAllHeaderView() {
        if (headerLayout != null) {
            headerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public int setFooterView(View footer) {
        footerLayout = wrap(footerLayout, footer);
        notifyDataSetChanged();
        return 0;
    }

    public void removeAllFooterView() {
        if (footerLayout != null) {
            footerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        onItemChildLongClickListener = listener;
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private static FrameLayout wrap(FrameLayout holder, View view) {
        if (holder == null) {
            holder = new FrameLayout(view.getContext());
            holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        holder.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        holder.addView(view);
        return holder;
    }

    private boolean showLoadMore() {
        return loadMoreListener != null && loadMoreEnable && !mData.isEmpty();
    }

    private boolean showEmpty() {
        return emptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + (showEmpty() ? 1 : mData.size()) + getFooterLayoutCount() + (showLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int header = getHeaderLayoutCount();
        if (position < header) {
            return TYPE_HEADER;
        }
        int body = showEmpty() ? 1 : mData.size();
        if (position < header + body) {
            return showEmpty() ? TYPE_EMPTY : 0;
        }
        if (getFooterLayoutCount() == 1 && position == header + body) {
            return TYPE_FOOTER;
        }
        return TYPE_LOAD_MORE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                view = headerLayout;
                break;
            case TYPE_FOOTER:
                view = footerLayout;
                break;
            case TYPE_EMPTY:
                view = emptyView;
                break;
            case TYPE_LOAD_MORE:
                // The load-more row here is a bare TextView that shows one symbol per state; the
                // library inflates its LoadMoreView layout instead.
                TextView loadMore = new TextView(mContext);
                loadMore.setPadding(0, 24, 0, 24);
                loadMore.setGravity(android.view.Gravity.CENTER);
                view = loadMore;
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType == 0) {
            view.setOnClickListener(v -> {
                int position = holder.getAdapterPosition() - getHeaderLayoutCount();
                if (position >= 0 && position < mData.size() && onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, v, position);
                }
            });
            view.setOnLongClickListener(v -> itemLongClick(holder, v));
        }
        return holder;
    }

    private boolean itemLongClick(BaseViewHolder holder, View view) {
        int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        return position >= 0 && position < mData.size() && onItemLongClickListener != null
                && onItemLongClickListener.onItemLongClick(this, view, position);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        } else if (viewType == TYPE_LOAD_MORE) {
            TextView loadMore = (TextView) holder.itemView;
            if (loadMoreStatus == LOAD_END) {
                loadMore.setText("—");
            } else if (loadMoreStatus == LOAD_FAIL) {
                loadMore.setText("↻");
                loadMore.setOnClickListener(v -> requestLoadMore());
            } else {
                loadMore.setText("…");
                if (loadMoreStatus == LOAD_IDLE) {
                    loadMoreStatus = LOAD_LOADING;
                    recyclerView.post(this::requestLoadMore);
                }
            }
        }
    }

    private void requestLoadMore() {
        loadMoreStatus = LOAD_LOADING;
        loadMoreListener.onLoadMoreRequested();
    }
}
