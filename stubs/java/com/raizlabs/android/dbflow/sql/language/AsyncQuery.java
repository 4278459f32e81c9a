/*
 * Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow), which no registry serves: a small working
 * replacement on android.database.sqlite with the members the app's tables and helpers call.
 */
package com.raizlabs.android.dbflow.sql.language;

/**
 * DBFlow runs this on a background queue; here it completes before execute returns, since the
 * app's callers delete and then insert at once.
 */
public class AsyncQuery<T> {
    private final Where<T> query;

    AsyncQuery(Where<T> query) {
        this.query = query;
    }

    public void execute() {
        query.execute();
    }
}
