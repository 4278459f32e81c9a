package com.dm.dmmapnavigation.map.entity;

import java.util.List;

/**
 * One page of a search: its items, the page number and size, and the total count.
 */
public class QueryResponse<T> {
    private int total;
    private int page;
    private int pageSize;
    private List<T> items;

    public QueryResponse() {
    }

    /**
     * More pages exist while the pages read so far hold fewer items than the total.
     */
    public boolean hasNext() {
        // page counts from 1. Page 2 of size 10 with total 25 gives 20 < 25, so true; page 3 gives
        // 30, so false. With page or pageSize 0 it stays true while total > 0.
        return page * pageSize < total;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
