/*
 * Does the same table mapping as HeartRateTable_Adapter, but for ModelContainer objects, which
 * hold column values in a key-to-value map instead of typed fields. The constructor declares each
 * of the eleven keys as a String column in columnMap. The bind methods read each key with
 * getStringValue and write it into ContentValues or into statement slots 1 to 11. loadFromCursor
 * fills the map from a cursor, and toModel copies a container back into a new HeartRateTable. The
 * key strings must match the table's column names and the field names HeartRateTable_Adapter uses;
 * being plain strings, a typo shows up only at run time.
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

public final class HeartRateTable_Container extends ModelContainerAdapter<HeartRateTable> {
  public HeartRateTable_Container(DatabaseHolder holder) {
    // Declares each column's Java type for the container; every column is String, matching the
    // all-TEXT table.
    columnMap.put("id", String.class);
    columnMap.put("deviceInfo", String.class);
    columnMap.put("deviceMaker", String.class);
    columnMap.put("deviceName", String.class);
    columnMap.put("deviceCode", String.class);
    columnMap.put("statDate", String.class);
    columnMap.put("time", String.class);
    columnMap.put("heartRate", String.class);
    columnMap.put("maxHeartRate", String.class);
    columnMap.put("minHeartRate", String.class);
    columnMap.put("restingHeartRate", String.class);
  }

  @Override
  public final Class<HeartRateTable> getModelClass() {
    return HeartRateTable.class;
  }


  @Override
  public final void bindToInsertValues(ContentValues values,
      ModelContainer<HeartRateTable, ?> model) {
    // A null from getStringValue becomes an explicit putNull. So all eleven keys are always
    // written to values, in the same shape HeartRateTable_Adapter produces from a model object.
    String tempId = model.getStringValue("id");
    if (tempId != null) {
      values.put(HeartRateTable_Table.id.getCursorKey(), tempId);
    } else {
      values.putNull(HeartRateTable_Table.id.getCursorKey());
    }
    String tempDeviceInfo = model.getStringValue("deviceInfo");
    if (tempDeviceInfo != null) {
      values.put(HeartRateTable_Table.deviceInfo.getCursorKey(), tempDeviceInfo);
    } else {
      values.putNull(HeartRateTable_Table.deviceInfo.getCursorKey());
    }
    String tempDeviceMaker = model.getStringValue("deviceMaker");
    if (tempDeviceMaker != null) {
      values.put(HeartRateTable_Table.deviceMaker.getCursorKey(), tempDeviceMaker);
    } else {
      values.putNull(HeartRateTable_Table.deviceMaker.getCursorKey());
    }
    String tempDeviceName = model.getStringValue("deviceName");
    if (tempDeviceName != null) {
      values.put(HeartRateTable_Table.deviceName.getCursorKey(), tempDeviceName);
    } else {
      values.putNull(HeartRateTable_Table.deviceName.getCursorKey());
    }
    String tempDeviceCode = model.getStringValue("deviceCode");
    if (tempDeviceCode != null) {
      values.put(HeartRateTable_Table.deviceCode.getCursorKey(), tempDeviceCode);
    } else {
      values.putNull(HeartRateTable_Table.deviceCode.getCursorKey());
    }
    String tempStatDate = model.getStringValue("statDate");
    if (tempStatDate != null) {
      values.put(HeartRateTable_Table.statDate.getCursorKey(), tempStatDate);
    } else {
      values.putNull(HeartRateTable_Table.statDate.getCursorKey());
    }
    String tempTime = model.getStringValue("time");
    if (tempTime != null) {
      values.put(HeartRateTable_Table.time.getCursorKey(), tempTime);
    } else {
      values.putNull(HeartRateTable_Table.time.getCursorKey());
    }
    String tempHeartRate = model.getStringValue("heartRate");
    if (tempHeartRate != null) {
      values.put(HeartRateTable_Table.heartRate.getCursorKey(), tempHeartRate);
    } else {
      values.putNull(HeartRateTable_Table.heartRate.getCursorKey());
    }
    String tempMaxHeartRate = model.getStringValue("maxHeartRate");
    if (tempMaxHeartRate != null) {
      values.put(HeartRateTable_Table.maxHeartRate.getCursorKey(), tempMaxHeartRate);
    } else {
      values.putNull(HeartRateTable_Table.maxHeartRate.getCursorKey());
    }
    String tempMinHeartRate = model.getStringValue("minHeartRate");
    if (tempMinHeartRate != null) {
      values.put(HeartRateTable_Table.minHeartRate.getCursorKey(), tempMinHeartRate);
    } else {
      values.putNull(HeartRateTable_Table.minHeartRate.getCursorKey());
    }
    String tempRestingHeartRate = model.getStringValue("restingHeartRate");
    if (tempRestingHeartRate != null) {
      values.put(HeartRateTable_Table.restingHeartRate.getCursorKey(), tempRestingHeartRate);
    } else {
      values.putNull(HeartRateTable_Table.restingHeartRate.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      ModelContainer<HeartRateTable, ?> model) {
    // Shares the insert mapping, so an update from a container writes `id` too.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ModelContainer<HeartRateTable, ?> model, int start) {
    // Slot numbers follow the column order of HeartRateTable_Adapter's insert query. With start 0,
    // `id` is slot 1 and `restingHeartRate` is slot 11. Each key is read once per call, and a null
    // value gets bindNull so no slot is left unbound.
    String tempId = model.getStringValue("id");
    if (tempId != null) {
      statement.bindString(start + 1, tempId);
    } else {
      statement.bindNull(start + 1);
    }
    String tempDeviceInfo = model.getStringValue("deviceInfo");
    if (tempDeviceInfo != null) {
      statement.bindString(start + 2, tempDeviceInfo);
    } else {
      statement.bindNull(start + 2);
    }
    String tempDeviceMaker = model.getStringValue("deviceMaker");
    if (tempDeviceMaker != null) {
      statement.bindString(start + 3, tempDeviceMaker);
    } else {
      statement.bindNull(start + 3);
    }
    String tempDeviceName = model.getStringValue("deviceName");
    if (tempDeviceName != null) {
      statement.bindString(start + 4, tempDeviceName);
    } else {
      statement.bindNull(start + 4);
    }
    String tempDeviceCode = model.getStringValue("deviceCode");
    if (tempDeviceCode != null) {
      statement.bindString(start + 5, tempDeviceCode);
    } else {
      statement.bindNull(start + 5);
    }
    String tempStatDate = model.getStringValue("statDate");
    if (tempStatDate != null) {
      statement.bindString(start + 6, tempStatDate);
    } else {
      statement.bindNull(start + 6);
    }
    String tempTime = model.getStringValue("time");
    if (tempTime != null) {
      statement.bindString(start + 7, tempTime);
    } else {
      statement.bindNull(start + 7);
    }
    String tempHeartRate = model.getStringValue("heartRate");
    if (tempHeartRate != null) {
      statement.bindString(start + 8, tempHeartRate);
    } else {
      statement.bindNull(start + 8);
    }
    String tempMaxHeartRate = model.getStringValue("maxHeartRate");
    if (tempMaxHeartRate != null) {
      statement.bindString(start + 9, tempMaxHeartRate);
    } else {
      statement.bindNull(start + 9);
    }
    String tempMinHeartRate = model.getStringValue("minHeartRate");
    if (tempMinHeartRate != null) {
      statement.bindString(start + 10, tempMinHeartRate);
    } else {
      statement.bindNull(start + 10);
    }
    String tempRestingHeartRate = model.getStringValue("restingHeartRate");
    if (tempRestingHeartRate != null) {
      statement.bindString(start + 11, tempRestingHeartRate);
    } else {
      statement.bindNull(start + 11);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      ModelContainer<HeartRateTable, ?> model) {
    // Offset 0 aligns the eleven values with placeholders 1 to 11.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final boolean exists(ModelContainer<HeartRateTable, ?> model) {
    // Counts table rows whose `id` equals the container's `id` entry and returns true for any
    // count above zero. Only that one entry is read, so the other ten keys may be absent or out of
    // date without changing the result.
    return new Select(Method.count()).from(HeartRateTable.class).where(getPrimaryConditionClause(model)).count() > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(ModelContainer<HeartRateTable, ?> model) {
    ConditionGroup clause = ConditionGroup.clause();
    // The key is read through getStringValue, so an unset `id` entry hands null to eq.
    clause.and(HeartRateTable_Table.id.eq(model.getStringValue("id")));
    return clause;
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ModelContainer<HeartRateTable, ?> model) {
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
    int index_heartRate = cursor.getColumnIndex("heartRate");
    if (index_heartRate != -1 && !cursor.isNull(index_heartRate)) {
      model.put("heartRate", cursor.getString(index_heartRate));
    } else {
      model.putDefault("heartRate");
    }
    int index_maxHeartRate = cursor.getColumnIndex("maxHeartRate");
    if (index_maxHeartRate != -1 && !cursor.isNull(index_maxHeartRate)) {
      model.put("maxHeartRate", cursor.getString(index_maxHeartRate));
    } else {
      model.putDefault("maxHeartRate");
    }
    int index_minHeartRate = cursor.getColumnIndex("minHeartRate");
    if (index_minHeartRate != -1 && !cursor.isNull(index_minHeartRate)) {
      model.put("minHeartRate", cursor.getString(index_minHeartRate));
    } else {
      model.putDefault("minHeartRate");
    }
    int index_restingHeartRate = cursor.getColumnIndex("restingHeartRate");
    if (index_restingHeartRate != -1 && !cursor.isNull(index_restingHeartRate)) {
      model.put("restingHeartRate", cursor.getString(index_restingHeartRate));
    } else {
      model.putDefault("restingHeartRate");
    }
  }

  @Override
  public final ForeignKeyContainer<HeartRateTable> toForeignKeyContainer(HeartRateTable model) {
    ForeignKeyContainer<HeartRateTable> foreignKeyContainer = new ForeignKeyContainer<>(HeartRateTable.class);
    foreignKeyContainer.put(HeartRateTable_Table.id, model.id);
    return foreignKeyContainer;
  }

  @Override
  public final String getTableName() {
    // Backtick-quoted, and the same name as in HeartRateTable_Adapter.getTableName and the CREATE
    // TABLE statement.
    return "`HeartRateTable`";
  }

  @Override
  public final HeartRateTable toModel(ModelContainer<HeartRateTable, ?> container) {
    HeartRateTable model = new HeartRateTable();
    model.id = container.getStringValue("id");
    model.deviceInfo = container.getStringValue("deviceInfo");
    model.deviceMaker = container.getStringValue("deviceMaker");
    model.deviceName = container.getStringValue("deviceName");
    model.deviceCode = container.getStringValue("deviceCode");
    model.statDate = container.getStringValue("statDate");
    model.time = container.getStringValue("time");
    model.heartRate = container.getStringValue("heartRate");
    model.maxHeartRate = container.getStringValue("maxHeartRate");
    model.minHeartRate = container.getStringValue("minHeartRate");
    model.restingHeartRate = container.getStringValue("restingHeartRate");
    return model;
  }
}
