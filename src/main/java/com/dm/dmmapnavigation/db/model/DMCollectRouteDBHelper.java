/*
 * Stores saved routes, newest first by createDate, behind a lazily created singleton. insertItem
 * scans the stored routes through getAllItems and deletes the first one that checkRoute treats as
 * equal to the new route. It then inserts the new route with the current time, so saving a route
 * twice moves it to the top instead of adding a copy. Equality is line type plus entry and exit
 * names; coordinates play no part.
 */
package com.dm.dmmapnavigation.db.model;

import com.dm.dmmapnavigation.db.dao.BaseDBModel;
import com.dm.dmmapnavigation.db.entity.DMCollectRoute;
import com.dm.dmmapnavigation.db.entity.DMCollectRoute_Table;
import com.dm.dmmapnavigation.ui.tool.CommonUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * @Title: DMCollectRouteDBHelper
 * @Package com.dm.dmmapnavigation.db.model
 */
public class DMCollectRouteDBHelper implements BaseDBModel<DMCollectRoute> {

    private static DMCollectRouteDBHelper helper;

    private DMCollectRouteDBHelper() {
    }

    public static DMCollectRouteDBHelper getInstance() {
        if (helper == null) {
            helper = new DMCollectRouteDBHelper();
        }
        return helper;
    }

    @Override
    public synchronized List<DMCollectRoute> getAllItems() {
        return SQLite.select().from(DMCollectRoute.class)
                .orderBy(DMCollectRoute_Table.createDate, false)
                .queryList();
    }


    @Override
    public synchronized DMCollectRoute findItemById(long id) {
        return SQLite.select().from(DMCollectRoute.class)
                .where(DMCollectRoute_Table.id.eq(id))
                .querySingle();
    }


    @Override
    public synchronized DMCollectRoute insertItem(DMCollectRoute entity) {
        // Remove the first stored route matching the new one before inserting it
        List<DMCollectRoute> routes = getAllItems();
        // A null or empty list skips the scan and goes straight to the insert.
        if (!CommonUtils.listIsEmpty(routes)) {
            for (DMCollectRoute item : routes) {
                // The list is newest first and the loop breaks on the first match, so only the
                // newest matching row is deleted.
                if (checkRoute(item, entity)) {
                    item.delete();
                    break;
                }
            }
        }

        entity.setCreateDate(System.currentTimeMillis());
        // The row id returned by insert is written back onto the caller's entity.
        entity.setId(entity.insert());
        return entity;
    }

    /**
     * Reads nothing from the database and takes no lock, and itemA must have non-null entry and
     * exit names. Example: line type 1 from "A" to "B" against line type 1 from "A" to "B" gives
     * true; the same names with line type 2 give false.
     */
    public boolean checkRoute(DMCollectRoute itemA, DMCollectRoute itemB) {
        return itemA.getLineType() == itemB.getLineType()
                && itemA.getEnterName().equals(itemB.getEnterName())
                && itemA.getExitName().equals(itemB.getExitName());
    }

    @Override
    public synchronized boolean updateItem(DMCollectRoute entity) {
        return entity.update();
    }

    @Override
    public synchronized boolean deleteItem(DMCollectRoute entity) {
        return entity.delete();
    }

    public synchronized void deleteAllItem() {
        // Asynchronous, so it returns before the rows are gone.
        SQLite.delete(DMCollectRoute.class)
                .async()
                .execute();
    }

    public synchronized void deleteItemById(long id) {
        SQLite.delete(DMCollectRoute.class)
                .where(DMCollectRoute_Table.id.eq(id))
                .async()
                .execute();
    }
}
