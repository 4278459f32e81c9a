/*
 * Lets the user search places around the location passed in the launching Intent. One frame shows
 * either the stored history, the search results or a bus line list, and curShowType records which.
 * showHistory and showSearch swap the frame content and return early when their list is already
 * shown. getBusLineList switches to the line list, and pressing back from there returns to the
 * results. Emptying the text field brings back history, while the submit button or the keyboard's
 * done action starts a POI_CITY search. Clicking a row opens it, a long press deletes a history
 * row, and the history footer deletes all history.
 */
package com.dm.dmmapnavigation.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.db.model.DMPoiDBHelper;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.map.entity.DMTransportLine;
import com.dm.dmmapnavigation.map.entity.SearchType;
import com.dm.dmmapnavigation.map.infer.OnGetBusLineInfoListener;
import com.dm.dmmapnavigation.map.tool.CommonUtil;
import com.dm.dmmapnavigation.ui.adapter.DMPoiQuickAdapter;
import com.dm.dmmapnavigation.ui.base.BaseMyQuickRecyclerView;
import com.dm.dmmapnavigation.ui.base.BaseUiHandlerActivity;
import com.dm.dmmapnavigation.ui.tool.CommonUtils;
import com.dm.dmmapnavigation.ui.tool.DialogUtil;
import com.dm.dmmapnavigation.ui.tool.UiHandlerDataCompressUtil;
import com.dm.dmmapnavigation.ui.tool.ViewBuilderUtil;
import com.dm.dmmapnavigation.ui.view.PoiSearchQuickRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PoiSearchActivity extends BaseUiHandlerActivity implements OnGetBusLineInfoListener, TextWatcher {


    /**
     * Extra key shared by compressData and initialize.
     */
    private static final String DATA_KEY_LOCATION = "DATA_KEY_LOCATION";

    @BindView(R.id.autoCompleteView)
    AutoCompleteTextView autoCompleteView;
    @BindView(R.id.layout_frame)
    FrameLayout layoutFrame;

    /**
     * The three lists are created in initialize only after the location check passes.
     */
    private PoiSearchQuickRecyclerView poiRecyclerView;
    /** 历史记录的View，默认显示 */
    private SimplePoiRecyclerView historyPoiRecyclerView;
    /** 公交线路显示View */
    private SimplePoiRecyclerView transportLineRecyclerView;

    /** 历史记录的RecyclerView的Header的构建器 */
    private ViewBuilderUtil historyRecyclerHeaderBuilder;
    /** 历史记录的RecyclerView的Footer的构建器 */
    private ViewBuilderUtil historyRecyclerFooterBuilder;

    /**
     * Must pass checkLocation or the screen closes; it is passed to every search and to the POI
     * click handler.
     */
    private DMLocation location;
    /** 当前显示的类型 */
    private SHOW_TYPE curShowType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_search);
        // Fields annotated with BindView are set only by this bind, so initialize must run after
        // it.
        ButterKnife.bind(this);
        setTitle(getString(R.string.search_menu));
        initialize();
    }

    /**
     * 初始化工作
     */
    private void initialize() {
        Serializable serializableExtra = getIntent().getSerializableExtra(DATA_KEY_LOCATION);
        if (serializableExtra instanceof DMLocation) {
            this.location = (DMLocation) serializableExtra;
        }
        // Closes the screen before any view or list is created, so those fields stay null;
        // onDestroy checks for that.
        if (!CommonUtil.checkLocation(this.location)) {
            finish();
            return;
        }
        historyRecyclerHeaderBuilder = new ViewBuilderUtil(context, R.layout.view_header_single_text, uiHandler);
        // The footer reuses a key/value row layout with only the key text shown, as the delete-all
        // label; its R.id.item_kv view reports clicks, which onItemClick matches.
        historyRecyclerFooterBuilder = new ViewBuilderUtil(context, R.layout.item_setting_text_kv, uiHandler);
        historyRecyclerFooterBuilder.setViewText(R.id.item_text_key, getString(R.string.delete_all_history));
        historyRecyclerFooterBuilder.setViewVisible(R.id.item_text_desc, false);
        historyRecyclerFooterBuilder.setViewVisible(R.id.item_text_value, false);
        historyRecyclerFooterBuilder.setClickListener(R.id.item_kv);
        autoCompleteView.addTextChangedListener(this);
        // The keyboard's done action runs the same search as the submit button; returning true
        // consumes every editor action, not just done.
        autoCompleteView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onViewClicked();
            }
            return true;
        });
        poiRecyclerView = new PoiSearchQuickRecyclerView(context, uiHandler);
        historyPoiRecyclerView = new SimplePoiRecyclerView(context, uiHandler);
        transportLineRecyclerView = new SimplePoiRecyclerView(context, uiHandler);
        // History is the first list shown, since curShowType starts null.
        showHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initialize finished early on an invalid location.
        if (poiRecyclerView != null) {
            poiRecyclerView.clearSearch();
        }
    }

    @Override
    public void onBackPressed() {
        // From the bus line list, back returns to the search results instead of leaving the
        // screen.
        if (curShowType == SHOW_TYPE.TRANSPORT_LINE) {
            showSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onItemClick(Serializable data, final int viewId, final int position, int action) {
        if (data instanceof DMPoi) {
            final DMPoi clickedPoi = (DMPoi) data;
            // A long press asks to delete one history row. A POI with id 0 is treated as not stored,
            // so no dialog is shown for it.
            if (action == UiHandlerDataCompressUtil.KEY_TYPE_CLICK_LONG) {//删除当前条目
                if (clickedPoi.getId() != 0) {
                    DialogUtil.okCancelDialogBuilder(context, "", getString(R.string.delete_history_tips), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes the stored row, then removes it from the history adapter at
                            // the clicked position.
                            clickedPoi.delete();
                            //noinspection unchecked
                            historyPoiRecyclerView.getAdapter().remove(position);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } else {
                // Tip rows are not opened; other POIs go to the shared click handler along with
                // the clicked view id.
                if (!clickedPoi.isTips()) {
                    UiHandlerDataCompressUtil.onDMPoiClick(context, location, clickedPoi, viewId);
                }
            }
        } else {//这就是历史记录的删除全部按钮
            // The delete-all footer sends no data, with R.id.item_kv as both viewId and position.
            if (viewId == position && viewId == R.id.item_kv && data == null) {
                DialogUtil.okCancelDialogBuilder(context, "", getString(R.string.delete_history_tips), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DMPoiDBHelper.getInstance().deleteAllItem();
                        // After all rows are deleted, the history list is rebuilt so the empty
                        // header appears; the shown type is cleared first, since showHistory()
                        // returns at once while the history view is showing.
                        curShowType = null;
                        showHistory();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }

    @Override
    public void getTransportLineList(List<DMTransportLine> list) {
    }


    @Override
    public void getBusLineList(List<DMPoi> list) {
        // Replaces whatever list is shown with the line list and marks TRANSPORT_LINE, so back
        // returns to the results.
        layoutFrame.removeAllViews();
        layoutFrame.addView(transportLineRecyclerView.getContentView());
        transportLineRecyclerView.setDataList(list);
        transportLineRecyclerView.closeLoad();
        curShowType = SHOW_TYPE.TRANSPORT_LINE;
    }

    /**
     * 点击事件，搜索的事件监控
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        String searchText = this.autoCompleteView.getText().toString();
        // Empty text does nothing; the text is not trimmed, so spaces alone still start a search.
        if (searchText.isEmpty()) {
            return;
        }
        CommonUtil.hideKeyboard(this);
        showSearch();
        // Old results are cleared before the new search fills the list.
        poiRecyclerView.setDataList(new ArrayList<>());
        this.poiRecyclerView.searchPoi(location, searchText, SearchType.POI_CITY);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an empty field switches back to history; other edits leave the current list in
        // place.
        if (s.toString().isEmpty()){
            showHistory();
        }
    }

    @Override
    public void onError() {

    }

    /**
     * 展示默认的历史记录
     */
    private void showHistory() {
        // Skipping when history is already shown avoids rebuilding the list on each repeated call.
        if (curShowType == SHOW_TYPE.HISTORY) {
            return;
        }
        curShowType = SHOW_TYPE.HISTORY;
        this.layoutFrame.removeAllViews();
        // After the history view is put in the frame, its old header and footer are removed so a
        // rebuild does not stack duplicates.
        this.layoutFrame.addView(historyPoiRecyclerView.getContentView());
        //noinspection unchecked
        this.historyPoiRecyclerView.getAdapter().removeAllHeaderView();
        //noinspection unchecked
        this.historyPoiRecyclerView.getAdapter().removeAllFooterView();
        List<DMPoi> items = DMPoiDBHelper.getInstance().getAllItems();
        // With no history, only a header with the empty message is shown and there is no
        // delete-all footer; otherwise the rows get a title header and the delete-all footer.
        if (CommonUtils.listIsEmpty(items)) {
            historyRecyclerHeaderBuilder.setViewText(R.id.text, getString(R.string.history_empty));
            this.historyPoiRecyclerView.setDataList(new ArrayList<>());
            this.historyPoiRecyclerView.setHeader(historyRecyclerHeaderBuilder.getContentView());
        } else {
            this.historyPoiRecyclerView.setDataList(items);
            historyRecyclerHeaderBuilder.setViewText(R.id.text, getString(R.string.history_reocrd));
            this.historyPoiRecyclerView.setHeader(historyRecyclerHeaderBuilder.getContentView());
            this.historyPoiRecyclerView.setFooter(historyRecyclerFooterBuilder.getContentView());
        }
        this.historyPoiRecyclerView.closeLoad();
    }

    /**
     * 切换到搜索结果列表
     */
    private void showSearch() {
        // Switching back keeps whatever results the search list already holds.
        if (curShowType == SHOW_TYPE.SEARCH) {
            return;
        }
        curShowType = SHOW_TYPE.SEARCH;
        this.layoutFrame.removeAllViews();
        this.layoutFrame.addView(poiRecyclerView.getContentView());
    }

    /**
     * 组装好本Activity需要的Intent对象
     *
     * @param context  当前Android系统提供的Context对象，便于启动Activity
     * @param location 基础坐标点
     * @return 启动本Activity的Intent，位置无效时返回null
     */
    public static Intent compressData(Context context, DMLocation location) {
        // Returns null for an invalid location, so callers must check the result before starting
        // it.
        if (CommonUtil.checkLocation(location)) {
            Intent intent = new Intent(context, PoiSearchActivity.class);
            intent.putExtra(DATA_KEY_LOCATION, location);
            return intent;
        }
        return null;
    }

    private enum SHOW_TYPE {
        HISTORY, SEARCH, TRANSPORT_LINE
    }

    /**
     * Plain list backed by DMPoiQuickAdapter, used for both the history and the bus lines.
     */
    private class SimplePoiRecyclerView extends BaseMyQuickRecyclerView<DMPoi, DMPoiQuickAdapter> {

        SimplePoiRecyclerView(Context context, Handler uiHandler) {
            super(context, uiHandler);
        }

        @Override
        protected void initQuickAdapter() {
            this.baseQuickAdapter = new DMPoiQuickAdapter();
        }
    }

}
