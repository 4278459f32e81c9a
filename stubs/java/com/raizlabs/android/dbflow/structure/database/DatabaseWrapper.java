/*
 * Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow), which no registry serves: a small working
 * replacement on android.database.sqlite with the members the app's tables and helpers call.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseWrapper {
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }

    /**
     * Returns a plain Cursor, where DBFlow 4 returns a FlowCursor.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }
}
