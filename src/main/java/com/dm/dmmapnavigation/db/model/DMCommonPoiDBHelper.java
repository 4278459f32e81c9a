/*
 * Table access for the common POI, wrapped by DMCommonDBHelper, which applies the single-entry
 * rule. The class itself inserts rows without checking for existing ones. getInstance is
 * protected, so it is reached from within this package, as DMCommonDBHelper does.
 */
package com.dm.dmmapnavigation.db.model;

import com.dm.dmmapnavigation.db.dao.BaseDBModel;
import com.dm.dmmapnavigation.db.entity.DMCommonPoi;
import com.dm.dmmapnavigation.db.entity.DMCommonPoi_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * @Title: DMCommonPoiDBHelper
 * @Package com.dm.dmmapnavigation.db.model
 */
public class DMCommonPoiDBHelper implements BaseDBModel<DMCommonPoi> {

    private static DMCommonPoiDBHelper helper;

    private DMCommonPoiDBHelper() {
    }

    protected static DMCommonPoiDBHelper getInstance() {
        if (helper == null) {
            helper = new DMCommonPoiDBHelper();
        }
        return helper;
    }

    @Override
    public synchronized List<DMCommonPoi> getAllItems() {
        // Descending createDate, so the newest row comes first.
        return SQLite.select().from(DMCommonPoi.class)
                .orderBy(DMCommonPoi_Table.createDate, false)
                .queryList();
    }

    @Override
    public synchronized DMCommonPoi findItemById(long id) {
        return SQLite.select().from(DMCommonPoi.class)
                .where(DMCommonPoi_Table.id.eq(id))
                .querySingle();
    }

    @Override
    public synchronized DMCommonPoi insertItem(DMCommonPoi entity) {
        // Stamps the current time and stores the row id from insert back on the entity, with no
        // duplicate check.
        entity.setCreateDate(System.currentTimeMillis());
        entity.setId(entity.insert());
        return entity;
    }

    @Override
    public synchronized boolean updateItem(DMCommonPoi entity) {
        return entity.update();
    }

    @Override
    public synchronized boolean deleteItem(DMCommonPoi entity) {
        return entity.delete();
    }

    public synchronized void deleteAllItem() {
        // Queued asynchronously, so rows may remain briefly after this returns.
        SQLite.delete(DMCommonPoi.class)
                .async()
                .execute();
    }
}
