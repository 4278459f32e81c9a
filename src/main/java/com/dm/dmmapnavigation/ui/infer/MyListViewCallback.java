/*
 * Contract for a list view holding Serializable items. It covers replacing or appending data,
 * header, footer and empty views, and paged loading states. It also defines click and long-click
 * callbacks that receive the item and its position.
 */
package com.dm.dmmapnavigation.ui.infer;

import android.view.View;

import java.io.Serializable;
import java.util.List;

public interface MyListViewCallback<T extends Serializable> {

    void setDataList(List<T> data);

    void addDataList(List<T> data);

    void addData(T data);

    void setHeader(View header);

    void setFooter(View footer);

    //清空内容
    void clearData();

    void clearHeader();

    void clearFooter();

    //关闭加载功能
    void closeLoad();

    //加载成功
    void loadComplete();

    //加载失败
    void loadError();

    void setEmptyView(View emptyView);

    //加载下一页数据
    void loadNext();

    void onClick(View view, Serializable data, int pos);

    void onLongClick(View view, Serializable data, int pos);
}
