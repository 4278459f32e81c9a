/*
 * Stores route history newest first. insertItem removes at most one earlier entry that check
 * reports as the same route, then inserts the new entry with the current time, so repeating a
 * route moves it to the top. check counts two routes as the same when both entry and exit names
 * match, or, failing that, when all four entry and exit coordinates are equal.
 */
package com.dm.dmmapnavigation.db.model;

import com.dm.dmmapnavigation.db.dao.BaseDBModel;
import com.dm.dmmapnavigation.db.entity.DMHistoryRoute;
import com.dm.dmmapnavigation.db.entity.DMHistoryRoute_Table;
import com.dm.dmmapnavigation.ui.tool.CommonUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * @Title: DMHistoryRouteDBHelper
 * @Package com.dm.dmmapnavigation.db.model
 */
public class DMHistoryRouteDBHelper implements BaseDBModel<DMHistoryRoute> {

    private static DMHistoryRouteDBHelper helper;

    private DMHistoryRouteDBHelper() {
    }

    public static DMHistoryRouteDBHelper getInstance() {
        if (helper == null) {
            helper = new DMHistoryRouteDBHelper();
        }
        return helper;
    }

    @Override
    public synchronized List<DMHistoryRoute> getAllItems() {
        return SQLite.select().from(DMHistoryRoute.class)
                .orderBy(DMHistoryRoute_Table.createDate, false)
                .queryList();
    }

    @Override
    public synchronized DMHistoryRoute findItemById(long id) {
        return SQLite.select().from(DMHistoryRoute.class)
                .where(DMHistoryRoute_Table.id.eq(id))
                .querySingle();
    }

    @Override
    public synchronized DMHistoryRoute insertItem(DMHistoryRoute entity) {
        // getAllItems takes the same monitor, which this thread already holds, so the nested call
        // proceeds.
        List<DMHistoryRoute> routes = getAllItems();
        if (!CommonUtils.listIsEmpty(routes)) {
            for (DMHistoryRoute item : routes) {
                // check returns false for a match, so the negation selects the first, and
                // therefore newest, stored route equal to the new one.
                if (!check(entity, item)) {
                    item.delete();
                    break;
                }
            }
        }
        // The fresh timestamp makes the new entry sort first.
        entity.setCreateDate(System.currentTimeMillis());
        entity.setId(entity.insert());
        return entity;
    }


    // Returns false when both routes count as the same route
    private boolean check(DMHistoryRoute a, DMHistoryRoute b) {
        // A null on either side counts as a different route, so nothing is deleted for it.
        if (a == null || b == null) {
            return true;
        }

        // Names decide first: "A" to "B" matches a stored "A" to "B" even if its coordinates
        // differ. The entry and exit names of a must be non-null.
        if (a.getEnterName().equals(b.getEnterName())
                && a.getExitName().equals(b.getExitName())) {
            return false;
        }

        // Reached only when a name differs; any differing coordinate means distinct. Example: "A"
        // to "B" against "A" to "C" with all four coordinates equal falls through every test and
        // returns false, counting as the same route.
        if (a.getEnterLat() != b.getEnterLat()) {
            return true;
        }

        if (a.getEnterLon() != b.getEnterLon()) {
            return true;
        }

        if (a.getExitLat() != b.getExitLat()) {
            return true;
        }

        if (a.getExitLon() != b.getExitLon()) {
            return true;
        }

        return false;
    }

    @Override
    public synchronized boolean updateItem(DMHistoryRoute entity) {
        return entity.update();
    }

    @Override
    public synchronized boolean deleteItem(DMHistoryRoute entity) {
        return entity.delete();
    }

    public synchronized void deleteAllItem() {
        // Asynchronous, so it returns before the history is emptied.
        SQLite.delete(DMHistoryRoute.class)
                .async()
                .execute();
    }

    public synchronized void deleteItemById(long id) {
        SQLite.delete(DMHistoryRoute.class)
                .where(DMHistoryRoute_Table.id.eq(id))
                .async()
                .execute();
    }

}
