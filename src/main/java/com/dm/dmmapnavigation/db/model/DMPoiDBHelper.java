/*
 * Stores POIs newest first. When the inserted POI's uid is already stored, insertItem keeps the
 * stored row and only refreshes its createDate, which moves it to the head of getAllItems. New
 * uids are inserted with a timestamp and their generated id. getInstance is synchronized on the
 * class, so concurrent first calls create a single instance.
 */
package com.dm.dmmapnavigation.db.model;

import com.dm.dmmapnavigation.db.dao.BaseDBModel;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.db.entity.DMPoi_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * @Title: DMPoiDBHelper
 * @Package com.dm.dmmapnavigation.db.model
 */
public class DMPoiDBHelper implements BaseDBModel<DMPoi> {

    private static DMPoiDBHelper helper;

    private DMPoiDBHelper() {

    }

    public static synchronized DMPoiDBHelper getInstance() {
        if (helper == null) {
            helper = new DMPoiDBHelper();
        }
        return helper;
    }

    @Override
    public synchronized List<DMPoi> getAllItems() {
        return SQLite.select().from(DMPoi.class)
                .orderBy(DMPoi_Table.createDate, false)
                .queryList();
    }


    @Override
    public synchronized DMPoi findItemById(long id) {
        return SQLite.select().from(DMPoi.class)
                .where(DMPoi_Table.id.eq(id))
                .querySingle();
    }

    public synchronized DMPoi findItemByUid(String uid) {
        // Returns null when no row carries this uid.
        return SQLite.select().from(DMPoi.class)
                .where(DMPoi_Table.uid.eq(uid))
                .querySingle();
    }

    @Override
    public synchronized DMPoi insertItem(DMPoi entity) {
        try {
            // On a match the stored object is returned and the caller's entity is neither saved
            // nor given an id.
            DMPoi db = findItemByUid(entity.getUid());
            if (db != null) {
                db.setCreateDate(System.currentTimeMillis());
                db.update();
                return db;
            }
        } catch (Exception e) {

        }

        entity.setCreateDate(System.currentTimeMillis());
        // The row id from insert is copied onto the entity before it is returned.
        entity.setId(entity.insert());
        return entity;
    }

    @Override
    public synchronized boolean updateItem(DMPoi entity) {
        return entity.update();
    }

    @Override
    public synchronized boolean deleteItem(DMPoi entity) {
        return entity.delete();
    }

    public synchronized void deleteAllItem() {
        // Queued asynchronously, so rows may still exist when this returns.
        SQLite.delete(DMPoi.class)
                .async()
                .execute();
    }
}
