/*
 * Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow), which no registry serves: a small working
 * replacement on android.database.sqlite with the members the app's tables and helpers call.
 */
package com.raizlabs.android.dbflow.sql.language;

public class From<T> extends Where<T> {
    From(String statement, Class<T> table) {
        super(statement, table);
    }
}
