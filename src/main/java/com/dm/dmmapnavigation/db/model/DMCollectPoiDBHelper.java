/*
 * Stores saved POIs through DBFlow behind a lazily created singleton returned by getInstance.
 * Reads return rows newest first by createDate. insertItem keeps uid unique by deleting any stored
 * row with the same uid, then inserting the new one with a fresh timestamp. Instance methods lock
 * on the singleton, so they run one at a time, but the bulk deletes only queue asynchronous work
 * and return before it runs.
 */
package com.dm.dmmapnavigation.db.model;

import com.dm.dmmapnavigation.db.dao.BaseDBModel;
import com.dm.dmmapnavigation.db.entity.DMCollectPoi;
import com.dm.dmmapnavigation.db.entity.DMCollectPoi_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * @Title: DMCollectPoiDBHelper
 * @Package com.dm.dmmapnavigation.db.model
 */
public class DMCollectPoiDBHelper implements BaseDBModel<DMCollectPoi> {

    /**
     * Created on the first call to getInstance and kept for the life of the process.
     */
    private static DMCollectPoiDBHelper helper;

    private DMCollectPoiDBHelper() {
    }

    public static DMCollectPoiDBHelper getInstance() {
        if (helper == null) {
            helper = new DMCollectPoiDBHelper();
        }
        return helper;
    }

    @Override
    public synchronized List<DMCollectPoi> getAllItems() {
        // Passing false to orderBy sorts descending, so the most recently stamped row comes first.
        return SQLite.select().from(DMCollectPoi.class)
                .orderBy(DMCollectPoi_Table.createDate, false)
                .queryList();
    }

    @Override
    public synchronized DMCollectPoi findItemById(long id) {
        return SQLite.select().from(DMCollectPoi.class)
                .where(DMCollectPoi_Table.id.eq(id))
                .querySingle();
    }


    /**
     * querySingle yields null when no row has this uid.
     */
    public synchronized DMCollectPoi findItemByUid(String uid) {
        return SQLite.select().from(DMCollectPoi.class)
                .where(DMCollectPoi_Table.uid.eq(uid))
                .querySingle();
    }

    @Override
    public synchronized DMCollectPoi insertItem(DMCollectPoi entity) {
        try {
            // Any exception from this lookup or delete is ignored, so the insert below still runs.
            DMCollectPoi db = findItemByUid(entity.getUid());
            if (db != null) {
                db.delete();
            }
        } catch (Exception e) {

        }

        // The fresh timestamp puts this entry at the head of getAllItems.
        entity.setCreateDate(System.currentTimeMillis());
        // insert returns the new row id, which is copied back so the caller holds the persisted
        // id.
        entity.setId(entity.insert());
        return entity;
    }

    @Override
    public synchronized boolean updateItem(DMCollectPoi entity) {
        return entity.update();
    }

    @Override
    public synchronized boolean deleteItem(DMCollectPoi entity) {
        return entity.delete();
    }

    public synchronized void deleteAllItem() {
        // Queued on DBFlow's asynchronous executor, so rows may still be present when this method
        // returns.
        SQLite.delete(DMCollectPoi.class)
                .async()
                .execute();
    }

    public synchronized void deleteItemById(long id) {
        SQLite.delete(DMCollectPoi.class)
                .where(DMCollectPoi_Table.id.eq(id))
                .async()
                .execute();
    }
}
