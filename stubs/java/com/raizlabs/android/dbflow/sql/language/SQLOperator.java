/*
 * Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow), which no registry serves: a small working
 * replacement on android.database.sqlite with the members the app's tables and helpers call.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A condition: appends its SQL with placeholders and adds the values they take. */
public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
