/*
 * Generic list picker. A caller packs a list of KeyValueItem into an Intent with compressData, and
 * the activity shows that list. A short click returns the tapped item under RESULT_KEY_DATA with
 * RESULT_CODE_SUCCESS. A missing or empty list ends the activity at once with RESULT_CODE_FAIL.
 */
package com.dm.dmmapnavigation.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dm.dmmapnavigation.ui.base.BaseSimpleListActivity;
import com.dm.dmmapnavigation.ui.entity.KeyValueItem;
import com.dm.dmmapnavigation.ui.entity.SelectedDataCollection;
import com.dm.dmmapnavigation.ui.tool.CommonUtils;
import com.dm.dmmapnavigation.ui.tool.UiHandlerDataCompressUtil;
import com.dm.dmmapnavigation.ui.view.KeyValueQuickRecyclerView;

import java.io.Serializable;
import java.util.List;

public class ItemSelectActivity extends BaseSimpleListActivity<KeyValueQuickRecyclerView<KeyValueItem>> {

    private static final String INTENT_KEY_DATA_COLLECTION = "INTENT_KEY_DATA_COLLECTION";

    private SelectedDataCollection dataCollection;

    public static final String RESULT_KEY_DATA = "RESULT_KEY_DATA";
    /**
     * Result codes the caller compares against, in place of the standard Activity result codes.
     */
    public static final int RESULT_CODE_FAIL = 0;
    public static final int RESULT_CODE_SUCCESS = 1;

    @Override
    protected void setActivityTitle() {
    }

    @Override
    protected void initRecyclerView() {
        recyclerView = new KeyValueQuickRecyclerView<>(context, uiHandler);
        Object obj = getIntent().getSerializableExtra(INTENT_KEY_DATA_COLLECTION);
        if (obj instanceof SelectedDataCollection){
            dataCollection = (SelectedDataCollection) obj;
        }
        // Finishing here closes the activity before any list is shown, and the caller receives
        // RESULT_CODE_FAIL with no data.
        if (dataCollection == null || CommonUtils.listIsEmpty(dataCollection.getDataList())){
            setResult(RESULT_CODE_FAIL);
            finish();
        } else {
            recyclerView.setDataList(dataCollection.getDataList());
            recyclerView.loadComplete();
        }
    }

    @Override
    protected void onItemClick(Serializable obj, int viewId, int position, int type) {
        // 点击列表项内容
        if (obj != null && type == UiHandlerDataCompressUtil.KEY_TYPE_CLICK_SHORT){
            Intent intent = new Intent();
            intent.putExtra(RESULT_KEY_DATA, obj);
            setResult(RESULT_CODE_SUCCESS, intent);
            finish();
        }
    }

    /**
     * 压缩传参数据到Intent
     * @param list 待选数据信息
     * @return Intent
     */
    public static <E extends KeyValueItem> Intent compressData(Context context, List<E> list){
        // The list is wrapped in a SelectedDataCollection so that it travels as a single extra;
        // the returned Intent is never null.
        SelectedDataCollection dataCollection = new SelectedDataCollection<>();
        dataCollection.setDataList(list);
        Intent intent = new Intent(context, ItemSelectActivity.class);
        intent.putExtra(INTENT_KEY_DATA_COLLECTION, dataCollection);
        return intent;
    }

}
