/*
 * Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow), which no registry serves: a small working
 * replacement on android.database.sqlite with the members the app's tables and helpers call.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/** A SELECT, SELECT COUNT(*) or DELETE on one table, with conditions and an order. */
public class Where<T> {
    private final String statement;
    private final Class<T> table;
    private final List<SQLOperator> conditions = new ArrayList<>();
    private String orderBy;

    Where(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    public Where<T> where(SQLOperator... operators) {
        for (SQLOperator operator : operators) {
            conditions.add(operator);
        }
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        // Each call replaces the earlier order, so only the last orderBy takes effect; DBFlow
        // instead keeps every orderBy call and sorts by all of them in the order they were added.
        orderBy = property.getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this);
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(table);
    }

    private String build(List<Object> args) {
        StringBuilder query = new StringBuilder(statement).append(" FROM ").append(adapter().getTableName());
        for (int i = 0; i < conditions.size(); i++) {
            query.append(i == 0 ? " WHERE " : " AND ");
            conditions.get(i).appendConditionToQuery(query, args);
        }
        if (orderBy != null) {
            query.append(" ORDER BY ").append(orderBy);
        }
        return query.toString();
    }

    private Cursor query(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String sql = build(args);
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            selectionArgs[i] = String.valueOf(args.get(i));
        }
        return wrapper.rawQuery(sql, selectionArgs);
    }

    /** Every row, as a mutable list (never null). */
    public List<T> queryList() {
        List<T> result = new ArrayList<>();
        ModelAdapter<T> adapter = adapter();
        try (FlowCursor cursor = new FlowCursor(query(FlowManager.getDatabase().getWritableDatabase()))) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                result.add(model);
            }
        }
        return result;
    }

    /** The first row, or null. */
    public T querySingle() {
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    /** For a SELECT COUNT(*): whether the count is above 0. */
    public boolean hasData(DatabaseWrapper wrapper) {
        try (Cursor cursor = query(wrapper == null ? FlowManager.getDatabase().getWritableDatabase() : wrapper)) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }

    void execute() {
        List<Object> args = new ArrayList<>();
        String sql = build(args);
        FlowManager.getDatabase().getWritableDatabase().execSQL(sql, args.toArray());
    }
}
