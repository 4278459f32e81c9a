/*
 * Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow), which no registry serves: a small working
 * replacement on android.database.sqlite with the members the app's tables and helpers call.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.List;

/** column = value, the value bound as a parameter; a null value matches nothing, as in DBFlow. */
public class Operator<T> implements SQLOperator {
    private final String columnName;
    private final T value;

    public Operator(String columnName, T value) {
        this.columnName = columnName;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(QueryBuilder.quoteIfNeeded(columnName));
        if (value == null) {
            query.append("=NULL");
        } else {
            query.append("=?");
            args.add(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
        }
    }
}
