// Stand-in for DBFlow (not served here): a table row that saves itself through its generated
// adapter (looked up by class in FlowManager).
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

import java.util.ArrayList;
import java.util.List;

public class BaseModel {

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    private SQLiteDatabase database() {
        return FlowManager.getWritableDatabase(getClass());
    }

    /** True when a row with this model's primary key is stored. */
    public boolean exists() {
        return adapter().exists(this);
    }

    /** Updates the row with this model's primary key, or inserts a new row when there is none. */
    public void save() {
        if (!exists() || updateRow() == 0) {
            DatabaseStatement statement = new DatabaseStatement(
                    database().compileStatement(adapter().getInsertStatementQuery()));
            adapter().bindToInsertStatement(statement, this, 0);
            statement.executeInsert();
        }
    }

    /** Writes every column to the row with this model's primary key. */
    public void update() {
        updateRow();
    }

    private int updateRow() {
        ContentValues values = new ContentValues();
        adapter().bindToContentValues(values, this);
        StringBuilder where = new StringBuilder();
        List<Object> args = new ArrayList<>();
        adapter().getPrimaryConditionClause(this).appendTo(where, args);
        return database().update(adapter().getTableName(), values, where.toString(), Where.toStrings(args));
    }
}
