/*
 * Converts SleepTable objects to and from rows of the `SleepTable` SQLite table for DBFlow, and
 * treats each of the eleven fields as nullable text. Writes go either through ContentValues keyed
 * by column name or through a prepared statement whose placeholders are bound by position. That
 * positional binding has to follow the column list of the INSERT query strings below. Reads copy
 * cursor columns back by name, and the id column alone identifies a row for existence checks and
 * for the where-clause built for a model.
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
 * Every override below reads or writes SleepTable's fields directly, such as model.id, and never
 * goes through accessor methods.
 */
public final class SleepTable_Adapter extends ModelAdapter<SleepTable> {
  public SleepTable_Adapter(DatabaseHolder holder) {
  }

  @Override
  public final Class<SleepTable> getModelClass() {
    return SleepTable.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return SleepTable_Table.getAllColumnProperties();
  }

  /**
   * Puts one entry per column, keyed by each property's cursor key. A null field is written with
   * putNull rather than skipped, so the key is always present and the column is always part of the
   * write as NULL.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, SleepTable model) {
    if (model.id != null) {
      values.put(SleepTable_Table.id.getCursorKey(), model.id);
    } else {
      values.putNull(SleepTable_Table.id.getCursorKey());
    }
    if (model.deviceInfo != null) {
      values.put(SleepTable_Table.deviceInfo.getCursorKey(), model.deviceInfo);
    } else {
      values.putNull(SleepTable_Table.deviceInfo.getCursorKey());
    }
    if (model.deviceMaker != null) {
      values.put(SleepTable_Table.deviceMaker.getCursorKey(), model.deviceMaker);
    } else {
      values.putNull(SleepTable_Table.deviceMaker.getCursorKey());
    }
    if (model.deviceName != null) {
      values.put(SleepTable_Table.deviceName.getCursorKey(), model.deviceName);
    } else {
      values.putNull(SleepTable_Table.deviceName.getCursorKey());
    }
    if (model.deviceCode != null) {
      values.put(SleepTable_Table.deviceCode.getCursorKey(), model.deviceCode);
    } else {
      values.putNull(SleepTable_Table.deviceCode.getCursorKey());
    }
    if (model.statDate != null) {
      values.put(SleepTable_Table.statDate.getCursorKey(), model.statDate);
    } else {
      values.putNull(SleepTable_Table.statDate.getCursorKey());
    }
    if (model.time != null) {
      values.put(SleepTable_Table.time.getCursorKey(), model.time);
    } else {
      values.putNull(SleepTable_Table.time.getCursorKey());
    }
    if (model.deepDuration != null) {
      values.put(SleepTable_Table.deepDuration.getCursorKey(), model.deepDuration);
    } else {
      values.putNull(SleepTable_Table.deepDuration.getCursorKey());
    }
    if (model.shallowDuration != null) {
      values.put(SleepTable_Table.shallowDuration.getCursorKey(), model.shallowDuration);
    } else {
      values.putNull(SleepTable_Table.shallowDuration.getCursorKey());
    }
    if (model.sumSleep != null) {
      values.put(SleepTable_Table.sumSleep.getCursorKey(), model.sumSleep);
    } else {
      values.putNull(SleepTable_Table.sumSleep.getCursorKey());
    }
    if (model.detail != null) {
      values.put(SleepTable_Table.detail.getCursorKey(), model.detail);
    } else {
      values.putNull(SleepTable_Table.detail.getCursorKey());
    }
  }

  /**
   * Update values are exactly the insert values, id included, so any change to the column set in
   * bindToInsertValues affects both paths.
   */
  @Override
  public final void bindToContentValues(ContentValues values, SleepTable model) {
    bindToInsertValues(values, model);
  }

  /**
   * Binds the eleven fields to placeholders start+1 through start+11, in the order of the column
   * list in getInsertStatementQuery; SQLite numbers placeholders from 1, hence the +1. With start
   * 0, id goes to placeholder 1, statDate to 6 and detail to 11. Reordering this method or the
   * query string without the other would store values in the wrong columns.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SleepTable model, int start) {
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
    if (model.deepDuration != null) {
      statement.bindString(start + 8, model.deepDuration);
    } else {
      statement.bindNull(start + 8);
    }
    if (model.shallowDuration != null) {
      statement.bindString(start + 9, model.shallowDuration);
    } else {
      statement.bindNull(start + 9);
    }
    if (model.sumSleep != null) {
      statement.bindString(start + 10, model.sumSleep);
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
   * Offset 0 makes id the statement's first placeholder.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, SleepTable model) {
    bindToInsertStatement(statement, model, 0);
  }

  /**
   * Looks each column up by name rather than by position, so a cursor with extra or reordered
   * columns still loads. A column absent from the cursor (index -1) or holding SQL NULL sets the
   * field to null, so every field is overwritten and a reused model keeps no stale values. For
   * example, a cursor selecting only id and statDate leaves the other nine fields null.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, SleepTable model) {
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getString(index_id);
    } else {
      model.id = null;
    }
    int index_deviceInfo = cursor.getColumnIndex("deviceInfo");
    if (index_deviceInfo != -1 && !cursor.isNull(index_deviceInfo)) {
      model.deviceInfo = cursor.getString(index_deviceInfo);
    } else {
      model.deviceInfo = null;
    }
    int index_deviceMaker = cursor.getColumnIndex("deviceMaker");
    if (index_deviceMaker != -1 && !cursor.isNull(index_deviceMaker)) {
      model.deviceMaker = cursor.getString(index_deviceMaker);
    } else {
      model.deviceMaker = null;
    }
    int index_deviceName = cursor.getColumnIndex("deviceName");
    if (index_deviceName != -1 && !cursor.isNull(index_deviceName)) {
      model.deviceName = cursor.getString(index_deviceName);
    } else {
      model.deviceName = null;
    }
    int index_deviceCode = cursor.getColumnIndex("deviceCode");
    if (index_deviceCode != -1 && !cursor.isNull(index_deviceCode)) {
      model.deviceCode = cursor.getString(index_deviceCode);
    } else {
      model.deviceCode = null;
    }
    int index_statDate = cursor.getColumnIndex("statDate");
    if (index_statDate != -1 && !cursor.isNull(index_statDate)) {
      model.statDate = cursor.getString(index_statDate);
    } else {
      model.statDate = null;
    }
    int index_time = cursor.getColumnIndex("time");
    if (index_time != -1 && !cursor.isNull(index_time)) {
      model.time = cursor.getString(index_time);
    } else {
      model.time = null;
    }
    int index_deepDuration = cursor.getColumnIndex("deepDuration");
    if (index_deepDuration != -1 && !cursor.isNull(index_deepDuration)) {
      model.deepDuration = cursor.getString(index_deepDuration);
    } else {
      model.deepDuration = null;
    }
    int index_shallowDuration = cursor.getColumnIndex("shallowDuration");
    if (index_shallowDuration != -1 && !cursor.isNull(index_shallowDuration)) {
      model.shallowDuration = cursor.getString(index_shallowDuration);
    } else {
      model.shallowDuration = null;
    }
    int index_sumSleep = cursor.getColumnIndex("sumSleep");
    if (index_sumSleep != -1 && !cursor.isNull(index_sumSleep)) {
      model.sumSleep = cursor.getString(index_sumSleep);
    } else {
      model.sumSleep = null;
    }
    int index_detail = cursor.getColumnIndex("detail");
    if (index_detail != -1 && !cursor.isNull(index_detail)) {
      model.detail = cursor.getString(index_detail);
    } else {
      model.detail = null;
    }
  }

  /**
   * Counts rows whose id equals the model's id and returns true for any count above zero; the
   * query runs on every call.
   */
  @Override
  public final boolean exists(SleepTable model) {
    return new Select(Method.count())
    .from(SleepTable.class).where(getPrimaryConditionClause(model)).count() > 0L;
  }

  /**
   * The clause holds only the id equality, matching PRIMARY KEY(`id`) in getCreationQuery; the
   * other ten fields play no part in identifying a row.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(SleepTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(SleepTable_Table.id.eq(model.id));
    return clause;
  }

  /**
   * Supplies the empty model that loadFromCursor then fills, so SleepTable needs an accessible
   * no-argument constructor.
   */
  @Override
  public final SleepTable newInstance() {
    return new SleepTable();
  }

  /**
   * Name-to-property lookup is delegated to SleepTable_Table, the same class that supplies the
   * cursor keys used in bindToInsertValues.
   */
  @Override
  public final BaseProperty getProperty(String columnName) {
    return SleepTable_Table.getProperty(columnName);
  }

  /**
   * Identical text to getInsertStatementQuery; both list columns in the order
   * bindToInsertStatement binds them, so the three must change together.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SleepTable`(`id`,`deviceInfo`,`deviceMaker`,`deviceName`,`deviceCode`,`statDate`,`time`,`deepDuration`,`shallowDuration`,`sumSleep`,`detail`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * IF NOT EXISTS lets this run against a database that already has the table without failing.
   * Every column is TEXT, matching the bindString calls, and id is the only key column.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `SleepTable`(`id` TEXT,`deviceInfo` TEXT,`deviceMaker` TEXT,`deviceName` TEXT,`deviceCode` TEXT,`statDate` TEXT,`time` TEXT,`deepDuration` TEXT,`shallowDuration` TEXT,`sumSleep` TEXT,`detail` TEXT, PRIMARY KEY(`id`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `SleepTable`(`id`,`deviceInfo`,`deviceMaker`,`deviceName`,`deviceCode`,`statDate`,`time`,`deepDuration`,`shallowDuration`,`sumSleep`,`detail`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Backtick-quoted so it can go straight into SQL as an identifier, the same form used inside the
   * query strings above.
   */
  @Override
  public final String getTableName() {
    return "`SleepTable`";
  }
}
