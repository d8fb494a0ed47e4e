/*
 * Converts MotionTable objects to and from rows of the MotionTable SQLite table for DBFlow. Writes
 * take one of two paths: bindToInsertValues fills ContentValues keyed by column, and
 * bindToInsertStatement binds the eleven fields to the positional placeholders of the insert query
 * in the same column order. loadFromCursor reads rows back by column name, while exists and
 * getPrimaryConditionClause identify a row by id alone. Column metadata and name lookup are
 * delegated to MotionTable_Table.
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

public final class MotionTable_Adapter extends ModelAdapter<MotionTable> {
  public MotionTable_Adapter(DatabaseHolder holder) {
  }

  public final Class<MotionTable> getModelClass() {
    return MotionTable.class;
  }

  /**
   * Delegates to MotionTable_Table, so the column list is kept in one place and shared with
   * getProperty.
   */
  public final IProperty[] getAllColumnProperties() {
    return MotionTable_Table.getAllColumnProperties();
  }

  /**
   * Puts all eleven columns every time. A null field is written with putNull, so the column is
   * explicitly set to NULL instead of being left out of the values, and a write using these values
   * clears that column rather than keeping its stored value.
   */
  public final void bindToInsertValues(ContentValues values, MotionTable model) {
    if (model.id != null) {
      values.put(MotionTable_Table.id.getCursorKey(), model.id);
    } else {
      values.putNull(MotionTable_Table.id.getCursorKey());
    }
    if (model.deviceInfo != null) {
      values.put(MotionTable_Table.deviceInfo.getCursorKey(), model.deviceInfo);
    } else {
      values.putNull(MotionTable_Table.deviceInfo.getCursorKey());
    }
    if (model.deviceMaker != null) {
      values.put(MotionTable_Table.deviceMaker.getCursorKey(), model.deviceMaker);
    } else {
      values.putNull(MotionTable_Table.deviceMaker.getCursorKey());
    }
    if (model.deviceName != null) {
      values.put(MotionTable_Table.deviceName.getCursorKey(), model.deviceName);
    } else {
      values.putNull(MotionTable_Table.deviceName.getCursorKey());
    }
    if (model.deviceCode != null) {
      values.put(MotionTable_Table.deviceCode.getCursorKey(), model.deviceCode);
    } else {
      values.putNull(MotionTable_Table.deviceCode.getCursorKey());
    }
    if (model.statDate != null) {
      values.put(MotionTable_Table.statDate.getCursorKey(), model.statDate);
    } else {
      values.putNull(MotionTable_Table.statDate.getCursorKey());
    }
    if (model.time != null) {
      values.put(MotionTable_Table.time.getCursorKey(), model.time);
    } else {
      values.putNull(MotionTable_Table.time.getCursorKey());
    }
    if (model.steps != null) {
      values.put(MotionTable_Table.steps.getCursorKey(), model.steps);
    } else {
      values.putNull(MotionTable_Table.steps.getCursorKey());
    }
    if (model.distance != null) {
      values.put(MotionTable_Table.distance.getCursorKey(), model.distance);
    } else {
      values.putNull(MotionTable_Table.distance.getCursorKey());
    }
    if (model.calories != null) {
      values.put(MotionTable_Table.calories.getCursorKey(), model.calories);
    } else {
      values.putNull(MotionTable_Table.calories.getCursorKey());
    }
    if (model.detail != null) {
      values.put(MotionTable_Table.detail.getCursorKey(), model.detail);
    } else {
      values.putNull(MotionTable_Table.detail.getCursorKey());
    }
  }

  /**
   * Reuses the insert binding unchanged, so these values include id alongside the ten other
   * columns.
   */
  public final void bindToContentValues(ContentValues values, MotionTable model) {
    bindToInsertValues(values, model);
  }

  /**
   * Placeholders are 1-based, so field n in column order binds to start + n. With start 0, id goes
   * to parameter 1 and detail to parameter 11, matching the column list in
   * getInsertStatementQuery. Reordering fields here without changing that query would store values
   * in the wrong columns.
   */
  public final void bindToInsertStatement(DatabaseStatement statement, MotionTable model,
      int start) {
    if (model.id != null) {
      statement.bindString(start + 1, model.id);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.deviceInfo != null) {
      statement.bindString(start + 2, model.deviceInfo);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.deviceMaker != null) {
      statement.bindString(start + 3, model.deviceMaker);
    } else {
      statement.bindNull(start + 3);
    }
    if (model.deviceName != null) {
      statement.bindString(start + 4, model.deviceName);
    } else {
      statement.bindNull(start + 4);
    }
    if (model.deviceCode != null) {
      statement.bindString(start + 5, model.deviceCode);
    } else {
      statement.bindNull(start + 5);
    }
    if (model.statDate != null) {
      statement.bindString(start + 6, model.statDate);
    } else {
      statement.bindNull(start + 6);
    }
    if (model.time != null) {
      statement.bindString(start + 7, model.time);
    } else {
      statement.bindNull(start + 7);
    }
    if (model.steps != null) {
      statement.bindString(start + 8, model.steps);
    } else {
      statement.bindNull(start + 8);
    }
    if (model.distance != null) {
      statement.bindString(start + 9, model.distance);
    } else {
      statement.bindNull(start + 9);
    }
    if (model.calories != null) {
      statement.bindString(start + 10, model.calories);
    } else {
      statement.bindNull(start + 10);
    }
    if (model.detail != null) {
      statement.bindString(start + 11, model.detail);
    } else {
      statement.bindNull(start + 11);
    }
  }

  /**
   * Binds at offset 0, the case where the statement holds only this model's eleven placeholders.
   */
  public final void bindToStatement(DatabaseStatement statement, MotionTable model) {
    bindToInsertStatement(statement, model, 0);
  }

  /**
   * Looks up each column by name rather than by position, so the cursor may list columns in any
   * order or omit some. A missing column (index -1) or a SQL NULL sets the field to null, so every
   * field of the passed model is overwritten, even ones the query did not select.
   */
  public final void loadFromCursor(Cursor cursor, MotionTable model) {
    int index_id = cursor.getColumnIndex("id");
    // For example, a query selecting only id and time leaves deviceInfo and the other eight fields
    // null after this method.
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getString(index_id);
    } else {
      model.id = null;
    }
    int index_deviceInfo = cursor.getColumnIndex("deviceInfo");
    if(index_deviceInfo != -1 && !cursor.isNull(index_deviceInfo)) {
      model.deviceInfo = cursor.getString(index_deviceInfo);
    } else {
      model.deviceInfo = null;
    }
    int index_deviceMaker = cursor.getColumnIndex("deviceMaker");
    if(index_deviceMaker != -1 && !cursor.isNull(index_deviceMaker)) {
      model.deviceMaker = cursor.getString(index_deviceMaker);
    } else {
      model.deviceMaker = null;
    }
    int index_deviceName = cursor.getColumnIndex("deviceName");
    if(index_deviceName != -1 && !cursor.isNull(index_deviceName)) {
      model.deviceName = cursor.getString(index_deviceName);
    } else {
      model.deviceName = null;
    }
    int index_deviceCode = cursor.getColumnIndex("deviceCode");
    if(index_deviceCode != -1 && !cursor.isNull(index_deviceCode)) {
      model.deviceCode = cursor.getString(index_deviceCode);
    } else {
      model.deviceCode = null;
    }
    int index_statDate = cursor.getColumnIndex("statDate");
    if(index_statDate != -1 && !cursor.isNull(index_statDate)) {
      model.statDate = cursor.getString(index_statDate);
    } else {
      model.statDate = null;
    }
    int index_time = cursor.getColumnIndex("time");
    if(index_time != -1 && !cursor.isNull(index_time)) {
      model.time = cursor.getString(index_time);
    } else {
      model.time = null;
    }
    int index_steps = cursor.getColumnIndex("steps");
    if(index_steps != -1 && !cursor.isNull(index_steps)) {
      model.steps = cursor.getString(index_steps);
    } else {
      model.steps = null;
    }
    int index_distance = cursor.getColumnIndex("distance");
    if(index_distance != -1 && !cursor.isNull(index_distance)) {
      model.distance = cursor.getString(index_distance);
    } else {
      model.distance = null;
    }
    int index_calories = cursor.getColumnIndex("calories");
    if(index_calories != -1 && !cursor.isNull(index_calories)) {
      model.calories = cursor.getString(index_calories);
    } else {
      model.calories = null;
    }
    int index_detail = cursor.getColumnIndex("detail");
    if(index_detail != -1 && !cursor.isNull(index_detail)) {
      model.detail = cursor.getString(index_detail);
    } else {
      model.detail = null;
    }
  }

  /**
   * Runs a COUNT query restricted to the primary-key clause, so a row counts as existing when any
   * stored row has this id, whatever its other fields hold.
   */
  public final boolean exists(MotionTable model) {
    return new Select(Method.count()).from(MotionTable.class).where(getPrimaryConditionClause(model)).count() > 0;
  }

  /**
   * Matches on id only, whereas MotionTable.equals compares deviceInfo and time. Two objects that
   * equals treats as equal can therefore still be separate rows when their ids differ.
   */
  public final ConditionGroup getPrimaryConditionClause(MotionTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(MotionTable_Table.id.eq(model.id));
    return clause;
  }

  public final MotionTable newInstance() {
    return new MotionTable();
  }

  public final BaseProperty getProperty(String columnName) {
    return MotionTable_Table.getProperty(columnName);
  }

  /**
   * Same text as getInsertStatementQuery; its eleven placeholders line up with the indices
   * bindToInsertStatement uses.
   */
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MotionTable`(`id`,`deviceInfo`,`deviceMaker`,`deviceName`,`deviceCode`,`statDate`,`time`,`steps`,`distance`,`calories`,`detail`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  public final String getCreationQuery() {
    // Every column is TEXT, with id as the primary key. IF NOT EXISTS makes this a no-op when the
    // table is already there, so adding a column here does not change an existing table.
    return "CREATE TABLE IF NOT EXISTS `MotionTable`(`id` TEXT,`deviceInfo` TEXT,`deviceMaker` TEXT,`deviceName` TEXT,`deviceCode` TEXT,`statDate` TEXT,`time` TEXT,`steps` TEXT,`distance` TEXT,`calories` TEXT,`detail` TEXT, PRIMARY KEY(`id`));";
  }

  public final String getInsertStatementQuery() {
    // A plain INSERT, so inserting a model whose id already exists violates the primary key and
    // fails instead of replacing the row.
    return "INSERT INTO `MotionTable`(`id`,`deviceInfo`,`deviceMaker`,`deviceName`,`deviceCode`,`statDate`,`time`,`steps`,`distance`,`calories`,`detail`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  public final String getTableName() {
    return "`MotionTable`";
  }
}
