// Stand-in for DBFlow (not served here): Android's SQLiteOpenHelper creating the tables of a
// database definition from its adapters' creation queries.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.BaseDatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowSQLiteOpenHelper extends SQLiteOpenHelper implements OpenHelper {
    private final BaseDatabaseDefinition definition;

    public FlowSQLiteOpenHelper(BaseDatabaseDefinition definition, Object listener) {
        super(FlowManager.getContext(), definition.isInMemory() ? null : definition.getDatabaseName(),
                null, definition.getDatabaseVersion());
        this.definition = definition;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (ModelAdapter adapter : definition.getModelAdapters()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    /** The creation queries are CREATE TABLE IF NOT EXISTS, so this adds only missing tables. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
