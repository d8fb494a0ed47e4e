/*
 * Maps HeartRateTable objects to and from rows of the `HeartRateTable` SQLite table for DBFlow.
 * The table has eleven TEXT columns and is keyed by `id`. There are two write paths.
 * bindToInsertValues fills ContentValues by cursor key. bindToInsertStatement binds the same
 * eleven fields by position into the `?` slots of the insert query. loadFromCursor reads rows
 * back, finding each column by name. All three paths must use the same column names and the same
 * order as getCreationQuery. Adding or renaming a field therefore means editing each of them and
 * HeartRateTable_Table. Row identity, as used by exists, rests only on the `id` condition built in
 * getPrimaryConditionClause.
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

public final class HeartRateTable_Adapter extends ModelAdapter<HeartRateTable> {
  /**
   * Keeps no fields of its own; every method works only from its arguments and the static
   * HeartRateTable_Table properties.
   */
  public HeartRateTable_Adapter(DatabaseHolder holder) {
  }

  @Override
  public final Class<HeartRateTable> getModelClass() {
    return HeartRateTable.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // The column list comes from HeartRateTable_Table, so the property set there must agree with
    // the column order in the query strings below.
    return HeartRateTable_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, HeartRateTable model) {
    if (model.id != null) {
      values.put(HeartRateTable_Table.id.getCursorKey(), model.id);
    } else {
      values.putNull(HeartRateTable_Table.id.getCursorKey());
    }
    if (model.deviceInfo != null) {
      values.put(HeartRateTable_Table.deviceInfo.getCursorKey(), model.deviceInfo);
    } else {
      values.putNull(HeartRateTable_Table.deviceInfo.getCursorKey());
    }
    if (model.deviceMaker != null) {
      values.put(HeartRateTable_Table.deviceMaker.getCursorKey(), model.deviceMaker);
    } else {
      values.putNull(HeartRateTable_Table.deviceMaker.getCursorKey());
    }
    if (model.deviceName != null) {
      values.put(HeartRateTable_Table.deviceName.getCursorKey(), model.deviceName);
    } else {
      values.putNull(HeartRateTable_Table.deviceName.getCursorKey());
    }
    if (model.deviceCode != null) {
      values.put(HeartRateTable_Table.deviceCode.getCursorKey(), model.deviceCode);
    } else {
      values.putNull(HeartRateTable_Table.deviceCode.getCursorKey());
    }
    if (model.statDate != null) {
      values.put(HeartRateTable_Table.statDate.getCursorKey(), model.statDate);
    } else {
      values.putNull(HeartRateTable_Table.statDate.getCursorKey());
    }
    if (model.time != null) {
      values.put(HeartRateTable_Table.time.getCursorKey(), model.time);
    } else {
      values.putNull(HeartRateTable_Table.time.getCursorKey());
    }
    if (model.heartRate != null) {
      values.put(HeartRateTable_Table.heartRate.getCursorKey(), model.heartRate);
    } else {
      values.putNull(HeartRateTable_Table.heartRate.getCursorKey());
    }
    if (model.maxHeartRate != null) {
      values.put(HeartRateTable_Table.maxHeartRate.getCursorKey(), model.maxHeartRate);
    } else {
      values.putNull(HeartRateTable_Table.maxHeartRate.getCursorKey());
    }
    if (model.minHeartRate != null) {
      values.put(HeartRateTable_Table.minHeartRate.getCursorKey(), model.minHeartRate);
    } else {
      values.putNull(HeartRateTable_Table.minHeartRate.getCursorKey());
    }
    if (model.restingHeartRate != null) {
      values.put(HeartRateTable_Table.restingHeartRate.getCursorKey(), model.restingHeartRate);
    } else {
      values.putNull(HeartRateTable_Table.restingHeartRate.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, HeartRateTable model) {
    // Update and insert share one mapping, so `id` is written on the update path as well.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, HeartRateTable model,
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
    if (model.heartRate != null) {
      statement.bindString(start + 8, model.heartRate);
    } else {
      statement.bindNull(start + 8);
    }
    if (model.maxHeartRate != null) {
      statement.bindString(start + 9, model.maxHeartRate);
    } else {
      statement.bindNull(start + 9);
    }
    if (model.minHeartRate != null) {
      statement.bindString(start + 10, model.minHeartRate);
    } else {
      statement.bindNull(start + 10);
    }
    if (model.restingHeartRate != null) {
      statement.bindString(start + 11, model.restingHeartRate);
    } else {
      statement.bindNull(start + 11);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, HeartRateTable model) {
    // Offset 0 lines the slots up with the eleven `?` placeholders of the insert query.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, HeartRateTable model) {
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
    int index_heartRate = cursor.getColumnIndex("heartRate");
    if (index_heartRate != -1 && !cursor.isNull(index_heartRate)) {
      model.heartRate = cursor.getString(index_heartRate);
    } else {
      model.heartRate = null;
    }
    int index_maxHeartRate = cursor.getColumnIndex("maxHeartRate");
    if (index_maxHeartRate != -1 && !cursor.isNull(index_maxHeartRate)) {
      model.maxHeartRate = cursor.getString(index_maxHeartRate);
    } else {
      model.maxHeartRate = null;
    }
    int index_minHeartRate = cursor.getColumnIndex("minHeartRate");
    if (index_minHeartRate != -1 && !cursor.isNull(index_minHeartRate)) {
      model.minHeartRate = cursor.getString(index_minHeartRate);
    } else {
      model.minHeartRate = null;
    }
    int index_restingHeartRate = cursor.getColumnIndex("restingHeartRate");
    if (index_restingHeartRate != -1 && !cursor.isNull(index_restingHeartRate)) {
      model.restingHeartRate = cursor.getString(index_restingHeartRate);
    } else {
      model.restingHeartRate = null;
    }
  }

  @Override
  public final boolean exists(HeartRateTable model) {
    // Runs a COUNT over rows whose `id` equals the model's `id` and returns true for one or more
    // matches. Because `id` is the primary key, a non-null `id` gives a count of 0 or 1.
    return new Select(Method.count()).from(HeartRateTable.class).where(getPrimaryConditionClause(model)).count() > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(HeartRateTable model) {
    // Only `id` goes into the clause, matching PRIMARY KEY(`id`) in getCreationQuery. The other
    // ten fields never affect which row counts as this model's.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(HeartRateTable_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final HeartRateTable newInstance() {
    return new HeartRateTable();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return HeartRateTable_Table.getProperty(columnName);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same text as getInsertStatementQuery; the column order here decides which slot
    // bindToInsertStatement uses for each field.
    return "INSERT INTO `HeartRateTable`(`id`,`deviceInfo`,`deviceMaker`,`deviceName`,`deviceCode`,`statDate`,`time`,`heartRate`,`maxHeartRate`,`minHeartRate`,`restingHeartRate`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Every column is TEXT, so heart-rate values, dates and times are stored and compared as
    // strings. IF NOT EXISTS lets this run against a database that already has the table without
    // raising an error.
    return "CREATE TABLE IF NOT EXISTS `HeartRateTable`(`id` TEXT,`deviceInfo` TEXT,`deviceMaker` TEXT,`deviceName` TEXT,`deviceCode` TEXT,`statDate` TEXT,`time` TEXT,`heartRate` TEXT,`maxHeartRate` TEXT,`minHeartRate` TEXT,`restingHeartRate` TEXT, PRIMARY KEY(`id`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `HeartRateTable`(`id`,`deviceInfo`,`deviceMaker`,`deviceName`,`deviceCode`,`statDate`,`time`,`heartRate`,`maxHeartRate`,`minHeartRate`,`restingHeartRate`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    // The backticks let the name go straight into SQL as a quoted identifier.
    return "`HeartRateTable`";
  }
}
