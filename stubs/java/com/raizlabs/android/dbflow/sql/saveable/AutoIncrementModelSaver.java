/*
 * Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow), which no registry serves: a small working
 * replacement on android.database.sqlite with the members the app's tables and helpers call.
 */
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Inserts with the model's id when it has one, else lets AUTOINCREMENT pick it; writes it back. */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {
    @Override
    public long insert(T model, DatabaseWrapper wrapper) {
        long id;
        if (modelAdapter.getAutoIncrementingId(model).longValue() > 0) {
            try (DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getCompiledStatementQuery())) {
                modelAdapter.bindToStatement(statement, model);
                id = statement.executeInsert();
            }
        } else {
            id = super.insert(model, wrapper);
        }
        if (id > 0) {
            modelAdapter.updateAutoIncrement(model, id);
        }
        return id;
    }
}
