/*
 * Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow), which no registry serves: a small working
 * replacement on android.database.sqlite with the members the app's tables and helpers call.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/** Holds the one database of the app; init runs from the Application before any query. */
public class FlowManager {
    private static DatabaseDefinition database;

    public static void init(Context context, DatabaseDefinition databaseDefinition) {
        databaseDefinition.open(context);
        database = databaseDefinition;
    }

    public static DatabaseDefinition getDatabase() {
        return database;
    }

    /**
     * An unknown table gives null; DBFlow throws instead.
     */
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return database.getModelAdapterForTable(table);
    }
}
