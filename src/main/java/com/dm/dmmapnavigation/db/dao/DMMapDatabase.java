/*
 * DBFlow database definition named "DMMapDatabase", at version 1, holding the table adapters;
 * DMMapApplication passes an instance to FlowManager.init.
 */
package com.dm.dmmapnavigation.db.dao;

import com.dm.dmmapnavigation.db.entity.DMCollectPoi_Table;
import com.dm.dmmapnavigation.db.entity.DMCollectRoute_Table;
import com.dm.dmmapnavigation.db.entity.DMCommonPoi_Table;
import com.dm.dmmapnavigation.db.entity.DMCommonRoute_Table;
import com.dm.dmmapnavigation.db.entity.DMHistoryRoute_Table;
import com.dm.dmmapnavigation.db.entity.DMPoi_Table;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * 应用数据库：注册六张表
 */
public class DMMapDatabase extends DatabaseDefinition {

    /**
     * Adapters are registered by hand, so a new table must be added here as well.
     */
    public DMMapDatabase() {
        addModelAdapter(new DMPoi_Table(this));
        addModelAdapter(new DMCollectPoi_Table(this));
        addModelAdapter(new DMCommonPoi_Table(this));
        addModelAdapter(new DMCommonRoute_Table(this));
        addModelAdapter(new DMCollectRoute_Table(this));
        addModelAdapter(new DMHistoryRoute_Table(this));
    }

    @Override
    public String getDatabaseName() {
        return "DMMapDatabase";
    }

    @Override
    public int getDatabaseVersion() {
        return 1;
    }
}
