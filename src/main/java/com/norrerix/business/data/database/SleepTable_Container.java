/*
 * Maps the same `SleepTable` table as SleepTable_Adapter, but for ModelContainer objects that hold
 * column values by name instead of in SleepTable fields. The constructor registers each column
 * name with String as its type. The binding methods then read values by those same names with
 * getStringValue, bind them in the fixed INSERT column order and write NULL where a value is null.
 * Cursor rows are loaded into the container by name, toModel copies a container into a new
 * SleepTable, and toForeignKeyContainer reduces a SleepTable to its id alone.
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
 * Works on containers keyed by column name and touches SleepTable fields in just two methods:
 * toModel writes them and toForeignKeyContainer reads id.
 */
public final class SleepTable_Container extends ModelContainerAdapter<SleepTable> {
  /**
   * Records all eleven columns with String as their Java type. These keys are the same literals
   * used in every getStringValue, put and putDefault call below, so renaming a column means
   * changing it here and in each of those calls.
   */
  public SleepTable_Container(DatabaseHolder holder) {
    columnMap.put("id", String.class);
    columnMap.put("deviceInfo", String.class);
    columnMap.put("deviceMaker", String.class);
    columnMap.put("deviceName", String.class);
    columnMap.put("deviceCode", String.class);
    columnMap.put("statDate", String.class);
    columnMap.put("time", String.class);
    columnMap.put("deepDuration", String.class);
    columnMap.put("shallowDuration", String.class);
    columnMap.put("sumSleep", String.class);
    columnMap.put("detail", String.class);
  }

  @Override
  public final Class<SleepTable> getModelClass() {
    return SleepTable.class;
  }

  /**
   * Reads each value from the container by column name and puts it under the property's cursor
   * key. A null result from getStringValue leads to putNull, so all eleven keys are present in the
   * ContentValues whether or not the container held a value.
   */
  @Override
  public final void bindToInsertValues(ContentValues values,
      ModelContainer<SleepTable, ?> model) {
    String id = null;
    id = model.getStringValue("id");
    if (id != null) {
      values.put(SleepTable_Table.id.getCursorKey(), id);
    } else {
      values.putNull(SleepTable_Table.id.getCursorKey());
    }
    String deviceInfo = null;
    deviceInfo = model.getStringValue("deviceInfo");
    if (deviceInfo != null) {
      values.put(SleepTable_Table.deviceInfo.getCursorKey(), deviceInfo);
    } else {
      values.putNull(SleepTable_Table.deviceInfo.getCursorKey());
    }
    String deviceMaker = null;
    deviceMaker = model.getStringValue("deviceMaker");
    if (deviceMaker != null) {
      values.put(SleepTable_Table.deviceMaker.getCursorKey(), deviceMaker);
    } else {
      values.putNull(SleepTable_Table.deviceMaker.getCursorKey());
    }
    String deviceName = null;
    deviceName = model.getStringValue("deviceName");
    if (deviceName != null) {
      values.put(SleepTable_Table.deviceName.getCursorKey(), deviceName);
    } else {
      values.putNull(SleepTable_Table.deviceName.getCursorKey());
    }
    String deviceCode = null;
    deviceCode = model.getStringValue("deviceCode");
    if (deviceCode != null) {
      values.put(SleepTable_Table.deviceCode.getCursorKey(), deviceCode);
    } else {
      values.putNull(SleepTable_Table.deviceCode.getCursorKey());
    }
    String statDate = null;
    statDate = model.getStringValue("statDate");
    if (statDate != null) {
      values.put(SleepTable_Table.statDate.getCursorKey(), statDate);
    } else {
      values.putNull(SleepTable_Table.statDate.getCursorKey());
    }
    String time = null;
    time = model.getStringValue("time");
    if (time != null) {
      values.put(SleepTable_Table.time.getCursorKey(), time);
    } else {
      values.putNull(SleepTable_Table.time.getCursorKey());
    }
    String deepDuration = null;
    deepDuration = model.getStringValue("deepDuration");
    if (deepDuration != null) {
      values.put(SleepTable_Table.deepDuration.getCursorKey(), deepDuration);
    } else {
      values.putNull(SleepTable_Table.deepDuration.getCursorKey());
    }
    String shallowDuration = null;
    shallowDuration = model.getStringValue("shallowDuration");
    if (shallowDuration != null) {
      values.put(SleepTable_Table.shallowDuration.getCursorKey(), shallowDuration);
    } else {
      values.putNull(SleepTable_Table.shallowDuration.getCursorKey());
    }
    String sumSleep = null;
    sumSleep = model.getStringValue("sumSleep");
    if (sumSleep != null) {
      values.put(SleepTable_Table.sumSleep.getCursorKey(), sumSleep);
    } else {
      values.putNull(SleepTable_Table.sumSleep.getCursorKey());
    }
    String detail = null;
    detail = model.getStringValue("detail");
    if (detail != null) {
      values.put(SleepTable_Table.detail.getCursorKey(), detail);
    } else {
      values.putNull(SleepTable_Table.detail.getCursorKey());
    }
  }

  /**
   * Update values equal insert values, id included, just as in SleepTable_Adapter.
   */
  @Override
  public final void bindToContentValues(ContentValues values,
      ModelContainer<SleepTable, ?> model) {
    bindToInsertValues(values, model);
  }

  /**
   * Binds placeholders start+1 to start+11 in the same column order as SleepTable_Adapter's insert
   * column list. For start 0, id is placeholder 1, statDate is 6 and detail is 11; a container
   * missing a key binds NULL at that position rather than shifting later values.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ModelContainer<SleepTable, ?> model, int start) {
    String id = null;
    id = model.getStringValue("id");
    if (id != null) {
      statement.bindString(start + 1, id);
    } else {
      statement.bindNull(start + 1);
    }
    String deviceInfo = null;
    deviceInfo = model.getStringValue("deviceInfo");
    if (deviceInfo != null) {
      statement.bindString(start + 2, deviceInfo);
    } else {
      statement.bindNull(start + 2);
    }
    String deviceMaker = null;
    deviceMaker = model.getStringValue("deviceMaker");
    if (deviceMaker != null) {
      statement.bindString(start + 3, deviceMaker);
    } else {
      statement.bindNull(start + 3);
    }
    String deviceName = null;
    deviceName = model.getStringValue("deviceName");
    if (deviceName != null) {
      statement.bindString(start + 4, deviceName);
    } else {
      statement.bindNull(start + 4);
    }
    String deviceCode = null;
    deviceCode = model.getStringValue("deviceCode");
    if (deviceCode != null) {
      statement.bindString(start + 5, deviceCode);
    } else {
      statement.bindNull(start + 5);
    }
    String statDate = null;
    statDate = model.getStringValue("statDate");
    if (statDate != null) {
      statement.bindString(start + 6, statDate);
    } else {
      statement.bindNull(start + 6);
    }
    String time = null;
    time = model.getStringValue("time");
    if (time != null) {
      statement.bindString(start + 7, time);
    } else {
      statement.bindNull(start + 7);
    }
    String deepDuration = null;
    deepDuration = model.getStringValue("deepDuration");
    if (deepDuration != null) {
      statement.bindString(start + 8, deepDuration);
    } else {
      statement.bindNull(start + 8);
    }
    String shallowDuration = null;
    shallowDuration = model.getStringValue("shallowDuration");
    if (shallowDuration != null) {
      statement.bindString(start + 9, shallowDuration);
    } else {
      statement.bindNull(start + 9);
    }
    String sumSleep = null;
    sumSleep = model.getStringValue("sumSleep");
    if (sumSleep != null) {
      statement.bindString(start + 10, sumSleep);
    } else {
      statement.bindNull(start + 10);
    }
    String detail = null;
    detail = model.getStringValue("detail");
    if (detail != null) {
      statement.bindString(start + 11, detail);
    } else {
      statement.bindNull(start + 11);
    }
  }

  /**
   * Offset 0 puts id at the first placeholder.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement,
      ModelContainer<SleepTable, ?> model) {
    bindToInsertStatement(statement, model, 0);
  }

  /**
   * Counts rows whose id equals the container's id value, and any count above zero means the row
   * exists; the query runs on every call.
   */
  @Override
  public final boolean exists(ModelContainer<SleepTable, ?> model) {
    return new Select(Method.count())
    .from(SleepTable.class).where(getPrimaryConditionClause(model)).count() > 0L;
  }

  /**
   * The identity condition uses only the container's id value, the same rule SleepTable_Adapter
   * applies to a model's id field.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(
      ModelContainer<SleepTable, ?> model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(SleepTable_Table.id.eq(model.getStringValue("id")));
    return clause;
  }

  /**
   * Assigns every one of the eleven fields from the container by column name. Because each field
   * is assigned, any value SleepTable's constructor set is replaced by whatever getStringValue
   * returns, null included.
   */
  @Override
  public final SleepTable toModel(ModelContainer<SleepTable, ?> model) {
    SleepTable entity = new SleepTable();
    entity.id = model.getStringValue("id");
    entity.deviceInfo = model.getStringValue("deviceInfo");
    entity.deviceMaker = model.getStringValue("deviceMaker");
    entity.deviceName = model.getStringValue("deviceName");
    entity.deviceCode = model.getStringValue("deviceCode");
    entity.statDate = model.getStringValue("statDate");
    entity.time = model.getStringValue("time");
    entity.deepDuration = model.getStringValue("deepDuration");
    entity.shallowDuration = model.getStringValue("shallowDuration");
    entity.sumSleep = model.getStringValue("sumSleep");
    entity.detail = model.getStringValue("detail");
    return entity;
  }

  /**
   * Looks up each column by name. A present, non-null value is stored with put, while a missing
   * column (index -1) or SQL NULL calls putDefault for that key, so no key is skipped on a load.
   * For example, a cursor that selects only id and sumSleep stores two real values and calls
   * putDefault for the other nine keys.
   */
  @Override
  public final void loadFromCursor(Cursor cursor,
      ModelContainer<SleepTable, ?> model) {
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.put("id", cursor.getString(index_id));
    } else {
      model.putDefault("id");
    }
    int index_deviceInfo = cursor.getColumnIndex("deviceInfo");
    if (index_deviceInfo != -1 && !cursor.isNull(index_deviceInfo)) {
      model.put("deviceInfo", cursor.getString(index_deviceInfo));
    } else {
      model.putDefault("deviceInfo");
    }
    int index_deviceMaker = cursor.getColumnIndex("deviceMaker");
    if (index_deviceMaker != -1 && !cursor.isNull(index_deviceMaker)) {
      model.put("deviceMaker", cursor.getString(index_deviceMaker));
    } else {
      model.putDefault("deviceMaker");
    }
    int index_deviceName = cursor.getColumnIndex("deviceName");
    if (index_deviceName != -1 && !cursor.isNull(index_deviceName)) {
      model.put("deviceName", cursor.getString(index_deviceName));
    } else {
      model.putDefault("deviceName");
    }
    int index_deviceCode = cursor.getColumnIndex("deviceCode");
    if (index_deviceCode != -1 && !cursor.isNull(index_deviceCode)) {
      model.put("deviceCode", cursor.getString(index_deviceCode));
    } else {
      model.putDefault("deviceCode");
    }
    int index_statDate = cursor.getColumnIndex("statDate");
    if (index_statDate != -1 && !cursor.isNull(index_statDate)) {
      model.put("statDate", cursor.getString(index_statDate));
    } else {
      model.putDefault("statDate");
    }
    int index_time = cursor.getColumnIndex("time");
    if (index_time != -1 && !cursor.isNull(index_time)) {
      model.put("time", cursor.getString(index_time));
    } else {
      model.putDefault("time");
    }
    int index_deepDuration = cursor.getColumnIndex("deepDuration");
    if (index_deepDuration != -1 && !cursor.isNull(index_deepDuration)) {
      model.put("deepDuration", cursor.getString(index_deepDuration));
    } else {
      model.putDefault("deepDuration");
    }
    int index_shallowDuration = cursor.getColumnIndex("shallowDuration");
    if (index_shallowDuration != -1 && !cursor.isNull(index_shallowDuration)) {
      model.put("shallowDuration", cursor.getString(index_shallowDuration));
    } else {
      model.putDefault("shallowDuration");
    }
    int index_sumSleep = cursor.getColumnIndex("sumSleep");
    if (index_sumSleep != -1 && !cursor.isNull(index_sumSleep)) {
      model.put("sumSleep", cursor.getString(index_sumSleep));
    } else {
      model.putDefault("sumSleep");
    }
    int index_detail = cursor.getColumnIndex("detail");
    if (index_detail != -1 && !cursor.isNull(index_detail)) {
      model.put("detail", cursor.getString(index_detail));
    } else {
      model.putDefault("detail");
    }
  }

  /**
   * Builds a container holding only the id value under the id property. Since id is the table's
   * primary key, that single value is enough to point at the row without carrying the other ten
   * fields.
   */
  @Override
  public final ForeignKeyContainer<SleepTable> toForeignKeyContainer(
      SleepTable model) {
    ForeignKeyContainer<SleepTable> foreignKeyContainer =  new ForeignKeyContainer<>(SleepTable.class);
    foreignKeyContainer.put(SleepTable_Table.id, model.id);
    return foreignKeyContainer;
  }

  /**
   * Backtick-quoted like SleepTable_Adapter's table name, so both classes name the same table in
   * generated SQL.
   */
  @Override
  public final String getTableName() {
    return "`SleepTable`";
  }
}
