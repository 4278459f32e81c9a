/*
 * Table access for the common route, used through DMCommonDBHelper, which clears the table before
 * each insert and trims extra rows on read. It stores rows as given, with a timestamp and the
 * generated id, and returns them newest first.
 */
package com.dm.dmmapnavigation.db.model;

import com.dm.dmmapnavigation.db.dao.BaseDBModel;
import com.dm.dmmapnavigation.db.entity.DMCommonRoute;
import com.dm.dmmapnavigation.db.entity.DMCommonRoute_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * @Title: DMCommonRouteDBHelper
 * @Package com.dm.dmmapnavigation.db.model
 */
public class DMCommonRouteDBHelper implements BaseDBModel<DMCommonRoute> {

    private static DMCommonRouteDBHelper helper;

    private DMCommonRouteDBHelper() {
    }

    /**
     * Protected, so this singleton is obtained from within the package rather than by UI code
     * directly.
     */
    protected static DMCommonRouteDBHelper getInstance() {
        if (helper == null) {
            helper = new DMCommonRouteDBHelper();
        }
        return helper;
    }

    @Override
    public synchronized List<DMCommonRoute> getAllItems() {
        // Passing false sorts descending, so the latest createDate comes first.
        return SQLite.select().from(DMCommonRoute.class)
                .orderBy(DMCommonRoute_Table.createDate, false)
                .queryList();
    }

    @Override
    public synchronized DMCommonRoute findItemById(long id) {
        return SQLite.select().from(DMCommonRoute.class)
                .where(DMCommonRoute_Table.id.eq(id))
                .querySingle();
    }

    @Override
    public synchronized DMCommonRoute insertItem(DMCommonRoute entity) {
        // No check for existing rows, so uniqueness depends on the caller clearing the table
        // first.
        entity.setCreateDate(System.currentTimeMillis());
        entity.setId(entity.insert());
        return entity;
    }

    @Override
    public synchronized boolean updateItem(DMCommonRoute entity) {
        return entity.update();
    }

    @Override
    public synchronized boolean deleteItem(DMCommonRoute entity) {
        return entity.delete();
    }

    public synchronized void deleteAllItems() {
        // Runs asynchronously and returns before the delete completes.
        SQLite.delete(DMCommonRoute.class)
                .async()
                .execute();
    }
}
