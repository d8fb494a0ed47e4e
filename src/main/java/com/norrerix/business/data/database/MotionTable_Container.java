/*
 * Maps MotionTable rows to and from a generic key-value ModelContainer for DBFlow. Insert values
 * and positional statement arguments are bound from the container. The primary-key condition is
 * built and used by exists to count matching rows. A container can be turned back into a
 * MotionTable, and a container can be filled from a Cursor row. Every column is handled as a
 * String, and each method walks the same eleven columns in the same order: id, deviceInfo,
 * deviceMaker, deviceName, deviceCode, statDate, time, steps, distance, calories and detail. The
 * string keys passed to getStringValue, put and putDefault are the same names registered in
 * columnMap.
 */
package com.norrerix.business.data.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

/**
 * Wraps over {@link MotionTable} to provide additional functionality.
 */
public final class MotionTable_Container extends ModelContainerAdapter<MotionTable> {

  public MotionTable_Container(DatabaseHolder holder) {
    // Each column name is registered with String as its value type, matching the getStringValue
    // reads in every other method.
    columnMap.put("id", String.class);
    columnMap.put("deviceInfo", String.class);
    columnMap.put("deviceMaker", String.class);
    columnMap.put("deviceName", String.class);
    columnMap.put("deviceCode", String.class);
    columnMap.put("statDate", String.class);
    columnMap.put("time", String.class);
    columnMap.put("steps", String.class);
    columnMap.put("distance", String.class);
    columnMap.put("calories", String.class);
    columnMap.put("detail", String.class);

  }

  @Override
  public final void bindToInsertValues(ContentValues values, ModelContainer<MotionTable,?> model) {
    // Each column is written whether or not it has a value: a null value becomes an explicit SQL
    // NULL through putNull instead of leaving the key out of the ContentValues.
    String id = model.getStringValue("id");
    if(id != null) {
      values.put(MotionTable_Table.id.getCursorKey(), id);
    } else {
      values.putNull(MotionTable_Table.id.getCursorKey());
    }
    String deviceInfo = model.getStringValue("deviceInfo");
    if(deviceInfo != null) {
      values.put(MotionTable_Table.deviceInfo.getCursorKey(), deviceInfo);
    } else {
      values.putNull(MotionTable_Table.deviceInfo.getCursorKey());
    }
    String deviceMaker = model.getStringValue("deviceMaker");
    if(deviceMaker != null) {
      values.put(MotionTable_Table.deviceMaker.getCursorKey(), deviceMaker);
    } else {
      values.putNull(MotionTable_Table.deviceMaker.getCursorKey());
    }
    String deviceName = model.getStringValue("deviceName");
    if(deviceName != null) {
      values.put(MotionTable_Table.deviceName.getCursorKey(), deviceName);
    } else {
      values.putNull(MotionTable_Table.deviceName.getCursorKey());
    }
    String deviceCode = model.getStringValue("deviceCode");
    if(deviceCode != null) {
      values.put(MotionTable_Table.deviceCode.getCursorKey(), deviceCode);
    } else {
      values.putNull(MotionTable_Table.deviceCode.getCursorKey());
    }
    String statDate = model.getStringValue("statDate");
    if(statDate != null) {
      values.put(MotionTable_Table.statDate.getCursorKey(), statDate);
    } else {
      values.putNull(MotionTable_Table.statDate.getCursorKey());
    }
    String time = model.getStringValue("time");
    if(time != null) {
      values.put(MotionTable_Table.time.getCursorKey(), time);
    } else {
      values.putNull(MotionTable_Table.time.getCursorKey());
    }
    String steps = model.getStringValue("steps");
    if(steps != null) {
      values.put(MotionTable_Table.steps.getCursorKey(), steps);
    } else {
      values.putNull(MotionTable_Table.steps.getCursorKey());
    }
    String distance = model.getStringValue("distance");
    if(distance != null) {
      values.put(MotionTable_Table.distance.getCursorKey(), distance);
    } else {
      values.putNull(MotionTable_Table.distance.getCursorKey());
    }
    String calories = model.getStringValue("calories");
    if(calories != null) {
      values.put(MotionTable_Table.calories.getCursorKey(), calories);
    } else {
      values.putNull(MotionTable_Table.calories.getCursorKey());
    }
    String detail = model.getStringValue("detail");
    if(detail != null) {
      values.put(MotionTable_Table.detail.getCursorKey(), detail);
    } else {
      values.putNull(MotionTable_Table.detail.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, ModelContainer<MotionTable,?> model) {
    // Content-value binding reuses the insert binding, so these values also carry all eleven
    // columns, id included.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ModelContainer<MotionTable,?> model, int start) {
    // Statement arguments are 1-based and shifted by start, so with start 0 id goes to index 1 and
    // detail to index 11; with start 3 they go to 4 and 14.
    String id = model.getStringValue("id");
    if(id != null) {
      // The index order here follows the columnMap order, one slot per column, with null values
      // bound through bindNull so every slot is filled.
      statement.bindString(1 + start, id);
    } else {
      statement.bindNull(1 + start);
    }
    String deviceInfo = model.getStringValue("deviceInfo");
    if(deviceInfo != null) {
      statement.bindString(2 + start, deviceInfo);
    } else {
      statement.bindNull(2 + start);
    }
    String deviceMaker = model.getStringValue("deviceMaker");
    if(deviceMaker != null) {
      statement.bindString(3 + start, deviceMaker);
    } else {
      statement.bindNull(3 + start);
    }
    String deviceName = model.getStringValue("deviceName");
    if(deviceName != null) {
      statement.bindString(4 + start, deviceName);
    } else {
      statement.bindNull(4 + start);
    }
    String deviceCode = model.getStringValue("deviceCode");
    if(deviceCode != null) {
      statement.bindString(5 + start, deviceCode);
    } else {
      statement.bindNull(5 + start);
    }
    String statDate = model.getStringValue("statDate");
    if(statDate != null) {
      statement.bindString(6 + start, statDate);
    } else {
      statement.bindNull(6 + start);
    }
    String time = model.getStringValue("time");
    if(time != null) {
      statement.bindString(7 + start, time);
    } else {
      statement.bindNull(7 + start);
    }
    String steps = model.getStringValue("steps");
    if(steps != null) {
      statement.bindString(8 + start, steps);
    } else {
      statement.bindNull(8 + start);
    }
    String distance = model.getStringValue("distance");
    if(distance != null) {
      statement.bindString(9 + start, distance);
    } else {
      statement.bindNull(9 + start);
    }
    String calories = model.getStringValue("calories");
    if(calories != null) {
      statement.bindString(10 + start, calories);
    } else {
      statement.bindNull(10 + start);
    }
    String detail = model.getStringValue("detail");
    if(detail != null) {
      statement.bindString(11 + start, detail);
    } else {
      statement.bindNull(11 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ModelContainer<MotionTable,?> model) {
    // Passing 0 as the offset binds the eleven columns to indexes 1 through 11.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final boolean exists(ModelContainer<MotionTable, ?> model) {
     // Runs a COUNT query filtered by the primary-key clause and reports true when at least one
     // row matches, so the result depends only on the id value in the container.
     return new Select(Method.count()).from(MotionTable.class).where(getPrimaryConditionClause(model)).count() > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(ModelContainer<MotionTable,?> model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only id takes part in the primary-key condition; the other ten columns are ignored when
    // matching a row.
    clause.and(MotionTable_Table.id.eq(model.getStringValue("id")));
    return clause;
  }

  @Override
  public final MotionTable toModel(ModelContainer<MotionTable, ?> model) {
    // Builds a new MotionTable by copying the eleven string values straight from the container,
    // with no database access.
    MotionTable newModel = new MotionTable(); 
    newModel.id = model.getStringValue("id");
    newModel.deviceInfo = model.getStringValue("deviceInfo");
    newModel.deviceMaker = model.getStringValue("deviceMaker");
    newModel.deviceName = model.getStringValue("deviceName");
    newModel.deviceCode = model.getStringValue("deviceCode");
    newModel.statDate = model.getStringValue("statDate");
    newModel.time = model.getStringValue("time");
    newModel.steps = model.getStringValue("steps");
    newModel.distance = model.getStringValue("distance");
    newModel.calories = model.getStringValue("calories");
    newModel.detail = model.getStringValue("detail");
    return newModel;
  }

  @Override
  public final Class<MotionTable> getModelClass() {
    return MotionTable.class;
  }

  @Override
  public final String getTableName() {
    // The table name is returned wrapped in backticks, the quoted form used in generated SQL.
    return "`MotionTable`";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ModelContainer<MotionTable,?> adapter) {
    // getColumnIndex gives -1 when the cursor's projection lacks the column, so a partial query
    // still reaches every key below.
    int id = cursor.getColumnIndex("id");
    // A missing column and a SQL NULL are treated alike: both fall to putDefault instead of
    // storing a value read from the cursor.
    if(id != -1 && !cursor.isNull(id)) {
      adapter.put("id", cursor.getString(id));
    } else {
      adapter.putDefault("id");
    }
    int deviceInfo = cursor.getColumnIndex("deviceInfo");
    if(deviceInfo != -1 && !cursor.isNull(deviceInfo)) {
      adapter.put("deviceInfo", cursor.getString(deviceInfo));
    } else {
      adapter.putDefault("deviceInfo");
    }
    int deviceMaker = cursor.getColumnIndex("deviceMaker");
    if(deviceMaker != -1 && !cursor.isNull(deviceMaker)) {
      adapter.put("deviceMaker", cursor.getString(deviceMaker));
    } else {
      adapter.putDefault("deviceMaker");
    }
    int deviceName = cursor.getColumnIndex("deviceName");
    if(deviceName != -1 && !cursor.isNull(deviceName)) {
      adapter.put("deviceName", cursor.getString(deviceName));
    } else {
      adapter.putDefault("deviceName");
    }
    int deviceCode = cursor.getColumnIndex("deviceCode");
    if(deviceCode != -1 && !cursor.isNull(deviceCode)) {
      adapter.put("deviceCode", cursor.getString(deviceCode));
    } else {
      adapter.putDefault("deviceCode");
    }
    int statDate = cursor.getColumnIndex("statDate");
    if(statDate != -1 && !cursor.isNull(statDate)) {
      adapter.put("statDate", cursor.getString(statDate));
    } else {
      adapter.putDefault("statDate");
    }
    int time = cursor.getColumnIndex("time");
    if(time != -1 && !cursor.isNull(time)) {
      adapter.put("time", cursor.getString(time));
    } else {
      adapter.putDefault("time");
    }
    int steps = cursor.getColumnIndex("steps");
    if(steps != -1 && !cursor.isNull(steps)) {
      adapter.put("steps", cursor.getString(steps));
    } else {
      adapter.putDefault("steps");
    }
    int distance = cursor.getColumnIndex("distance");
    if(distance != -1 && !cursor.isNull(distance)) {
      adapter.put("distance", cursor.getString(distance));
    } else {
      adapter.putDefault("distance");
    }
    int calories = cursor.getColumnIndex("calories");
    if(calories != -1 && !cursor.isNull(calories)) {
      adapter.put("calories", cursor.getString(calories));
    } else {
      adapter.putDefault("calories");
    }
    int detail = cursor.getColumnIndex("detail");
    if(detail != -1 && !cursor.isNull(detail)) {
      adapter.put("detail", cursor.getString(detail));
    } else {
      adapter.putDefault("detail");
    }
  }

  @Override
  public final ForeignKeyContainer<MotionTable> toForeignKeyContainer(MotionTable model) {
    // The foreign-key container carries only the primary key id taken from the given model, not
    // the other ten fields.
    ForeignKeyContainer<MotionTable> foreignKeyContainer = 
        new ForeignKeyContainer<MotionTable>(MotionTable.class);
    foreignKeyContainer.put(MotionTable_Table.id, model.id);
    return foreignKeyContainer;
  }
}
