/*
 * Maps EquipmentTable objects to and from the `EquipmentTable` SQLite table through DBFlow's
 * ModelAdapter contract. The six string fields are written either to ContentValues keyed by column
 * or to statement positions in one fixed column order. They are read back from a cursor by column
 * name. Rows are identified by deviceInfo, the only primary key column. The binding order must
 * stay in step with the column lists in the insert and create query strings. A null field is
 * written as SQL NULL, and an absent or NULL column is read back as null.
 */
package com.norrerix.business.data.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

/**
 * Each method delegates column and property lookups to EquipmentTable_Table, so column names here
 * must match that class.
 */
public final class EquipmentTable_Adapter extends ModelAdapter<EquipmentTable> {
    public EquipmentTable_Adapter(DatabaseHolder holder) {
    }

    public final Class<EquipmentTable> getModelClass() {
        return EquipmentTable.class;
    }

    public final IProperty[] getAllColumnProperties() {
        return EquipmentTable_Table.getAllColumnProperties();
    }

    /**
     * Writes SQL NULL for each null field instead of leaving the key out, so a save that uses
     * these values also clears that column.
     */
    public final void bindToInsertValues(ContentValues values, EquipmentTable model) {
        if (model.deviceInfo != null) {
            values.put(EquipmentTable_Table.deviceInfo.getCursorKey(), model.deviceInfo);
        } else {
            values.putNull(EquipmentTable_Table.deviceInfo.getCursorKey());
        }

        if (model.deviceName != null) {
            values.put(EquipmentTable_Table.deviceName.getCursorKey(), model.deviceName);
        } else {
            values.putNull(EquipmentTable_Table.deviceName.getCursorKey());
        }

        if (model.deviceMaker != null) {
            values.put(EquipmentTable_Table.deviceMaker.getCursorKey(), model.deviceMaker);
        } else {
            values.putNull(EquipmentTable_Table.deviceMaker.getCursorKey());
        }

        if (model.deviceCode != null) {
            values.put(EquipmentTable_Table.deviceCode.getCursorKey(), model.deviceCode);
        } else {
            values.putNull(EquipmentTable_Table.deviceCode.getCursorKey());
        }

        if (model.selectVendor != null) {
            values.put(EquipmentTable_Table.selectVendor.getCursorKey(), model.selectVendor);
        } else {
            values.putNull(EquipmentTable_Table.selectVendor.getCursorKey());
        }

        if (model.selectModel != null) {
            values.put(EquipmentTable_Table.selectModel.getCursorKey(), model.selectModel);
        } else {
            values.putNull(EquipmentTable_Table.selectModel.getCursorKey());
        }

    }

    /**
     * Uses the same values as the insert, so the primary key deviceInfo is included.
     */
    public final void bindToContentValues(ContentValues values, EquipmentTable model) {
        this.bindToInsertValues(values, model);
    }

    /**
     * Statement positions are 1-based and shifted by start. With start 0, deviceInfo goes to
     * position 1 and selectModel to position 6, matching the six placeholders in order.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, EquipmentTable model, int start) {
        if (model.deviceInfo != null) {
            statement.bindString(start + 1, model.deviceInfo);
        } else {
            statement.bindNull(start + 1);
        }

        if (model.deviceName != null) {
            statement.bindString(start + 2, model.deviceName);
        } else {
            statement.bindNull(start + 2);
        }

        if (model.deviceMaker != null) {
            statement.bindString(start + 3, model.deviceMaker);
        } else {
            statement.bindNull(start + 3);
        }

        if (model.deviceCode != null) {
            statement.bindString(start + 4, model.deviceCode);
        } else {
            statement.bindNull(start + 4);
        }

        if (model.selectVendor != null) {
            statement.bindString(start + 5, model.selectVendor);
        } else {
            statement.bindNull(start + 5);
        }

        if (model.selectModel != null) {
            statement.bindString(start + 6, model.selectModel);
        } else {
            statement.bindNull(start + 6);
        }

    }

    /**
     * Binds from position 1 using the insert column order.
     */
    public final void bindToStatement(DatabaseStatement statement, EquipmentTable model) {
        this.bindToInsertStatement(statement, model, 0);
    }

    /**
     * Columns are found by name, so a cursor missing some of them still loads. A missing or NULL
     * column sets that field to null and overwrites any earlier value.
     */
    public final void loadFromCursor(Cursor cursor, EquipmentTable model) {
        int index_deviceInfo = cursor.getColumnIndex("deviceInfo");
        if (index_deviceInfo != -1 && !cursor.isNull(index_deviceInfo)) {
            model.deviceInfo = cursor.getString(index_deviceInfo);
        } else {
            model.deviceInfo = null;
        }

        int index_deviceName = cursor.getColumnIndex("deviceName");
        if (index_deviceName != -1 && !cursor.isNull(index_deviceName)) {
            model.deviceName = cursor.getString(index_deviceName);
        } else {
            model.deviceName = null;
        }

        int index_deviceMaker = cursor.getColumnIndex("deviceMaker");
        if (index_deviceMaker != -1 && !cursor.isNull(index_deviceMaker)) {
            model.deviceMaker = cursor.getString(index_deviceMaker);
        } else {
            model.deviceMaker = null;
        }

        int index_deviceCode = cursor.getColumnIndex("deviceCode");
        if (index_deviceCode != -1 && !cursor.isNull(index_deviceCode)) {
            model.deviceCode = cursor.getString(index_deviceCode);
        } else {
            model.deviceCode = null;
        }

        int index_selectVendor = cursor.getColumnIndex("selectVendor");
        if (index_selectVendor != -1 && !cursor.isNull(index_selectVendor)) {
            model.selectVendor = cursor.getString(index_selectVendor);
        } else {
            model.selectVendor = null;
        }

        int index_selectModel = cursor.getColumnIndex("selectModel");
        if (index_selectModel != -1 && !cursor.isNull(index_selectModel)) {
            model.selectModel = cursor.getString(index_selectModel);
        } else {
            model.selectModel = null;
        }

    }

    /**
     * Counts rows whose deviceInfo equals the model's; any count above zero means the row exists.
     */
    public final boolean exists(EquipmentTable model) {
        return new Select(Method.count()).from(EquipmentTable.class).where(this.getPrimaryConditionClause(model)).count() > 0L;
    }

    /**
     * The clause holds a single deviceInfo condition, since that is the whole primary key.
     */
    public final ConditionGroup getPrimaryConditionClause(EquipmentTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(EquipmentTable_Table.deviceInfo.eq(model.deviceInfo));
        return clause;
    }

    public final EquipmentTable newInstance() {
        return new EquipmentTable();
    }

    public final BaseProperty getProperty(String columnName) {
        return EquipmentTable_Table.getProperty(columnName);
    }

    /**
     * Same column list and order as the insert query below; placeholder N takes the value bound at
     * position start + N.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `EquipmentTable`(`deviceInfo`,`deviceName`,`deviceMaker`,`deviceCode`,`selectVendor`,`selectModel`) VALUES (?,?,?,?,?,?)";
    }

    /**
     * IF NOT EXISTS makes repeated creation a no-op. PRIMARY KEY on deviceInfo allows only one row
     * per joined name and code.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `EquipmentTable`(`deviceInfo` TEXT,`deviceName` TEXT,`deviceMaker` TEXT,`deviceCode` TEXT,`selectVendor` TEXT,`selectModel` TEXT, PRIMARY KEY(`deviceInfo`));";
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `EquipmentTable`(`deviceInfo`,`deviceName`,`deviceMaker`,`deviceCode`,`selectVendor`,`selectModel`) VALUES (?,?,?,?,?,?)";
    }

    /**
     * The name is returned with backticks, in the same form the query strings use.
     */
    public final String getTableName() {
        return "`EquipmentTable`";
    }
}
