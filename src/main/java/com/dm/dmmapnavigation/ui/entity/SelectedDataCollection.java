/*
 * Wraps a list of serializable items so that a whole selection can travel as one Intent extra; the
 * setter stores the given list reference as it is.
 */
package com.dm.dmmapnavigation.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 选择列表的数据，作为Intent参数传递
 */
public class SelectedDataCollection<E extends Serializable> implements Serializable {
    private List<E> dataList;

    public List<E> getDataList() {
        return dataList;
    }

    public void setDataList(List<E> dataList) {
        this.dataList = dataList;
    }
}
