/*
 * Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow), which no registry serves: a small working
 * replacement on android.database.sqlite with the members the app's tables and helpers call.
 */
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    /** Wraps a bare name in backticks; a quoted name is left alone. */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`"))) {
            return "`" + name + "`";
        }
        return name;
    }
}
