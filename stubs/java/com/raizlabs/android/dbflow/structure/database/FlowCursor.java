/*
 * Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow), which no registry serves: a small working
 * replacement on android.database.sqlite with the members the app's tables and helpers call.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/** A cursor read by unquoted column name; an absent column or a NULL cell gives the type default. */
public class FlowCursor extends CursorWrapper {
    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private boolean present(int index) {
        return index != -1 && !isNull(index);
    }

    public long getLongOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return present(index) ? getLong(index) : 0;
    }

    public int getIntOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return present(index) ? getInt(index) : 0;
    }

    public double getDoubleOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return present(index) ? getDouble(index) : 0;
    }

    public String getStringOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return present(index) ? getString(index) : null;
    }

    public boolean getBoolean(int index) {
        return getInt(index) == 1;
    }
}
