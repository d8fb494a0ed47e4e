/*
 * Adapts EquipmentTable rows between DBFlow's key-value ModelContainer form and the database. It
 * binds the six string columns into ContentValues or a compiled statement, reads them back from a
 * Cursor into a container, and builds an EquipmentTable from a container. A row is identified by
 * deviceInfo alone. Column names are shared with the Property constants in EquipmentTable_Table,
 * and both write paths reuse the insert binders, so all six columns are written together on insert
 * and update alike.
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
 * 设备表
 */
public final class EquipmentTable_Container extends ModelContainerAdapter<EquipmentTable> {

  /**
   * Registers each column's Java type under the same key that the binders and loadFromCursor use;
   * the holder argument is not read here.
   */
  public EquipmentTable_Container(DatabaseHolder holder) {
    columnMap.put("deviceInfo", String.class);
    columnMap.put("deviceName", String.class);
    columnMap.put("deviceMaker", String.class);
    columnMap.put("deviceCode", String.class);
    columnMap.put("selectVendor", String.class);
    columnMap.put("selectModel", String.class);
  }

  @Override
  public final Class<EquipmentTable> getModelClass() {
    return EquipmentTable.class;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      ModelContainer<EquipmentTable, ?> container) {
    // Each column is read from the container by name, and a null value becomes an explicit SQL
    // NULL rather than an absent key, so an update through these values clears the column instead
    // of keeping its old content.
    String strdeviceInfo = container.getStringValue("deviceInfo");
    if (strdeviceInfo != null) {
        values.put(EquipmentTable_Table.deviceInfo.getCursorKey(), strdeviceInfo);
    } else {
      values.putNull(EquipmentTable_Table.deviceInfo.getCursorKey());
    }
    String strdeviceName = container.getStringValue("deviceName");
    if (strdeviceName != null) {
        values.put(EquipmentTable_Table.deviceName.getCursorKey(), strdeviceName);
    } else {
      values.putNull(EquipmentTable_Table.deviceName.getCursorKey());
    }
    String strdeviceMaker = container.getStringValue("deviceMaker");
    if (strdeviceMaker != null) {
        values.put(EquipmentTable_Table.deviceMaker.getCursorKey(), strdeviceMaker);
    } else {
      values.putNull(EquipmentTable_Table.deviceMaker.getCursorKey());
    }
    String strdeviceCode = container.getStringValue("deviceCode");
    if (strdeviceCode != null) {
        values.put(EquipmentTable_Table.deviceCode.getCursorKey(), strdeviceCode);
    } else {
      values.putNull(EquipmentTable_Table.deviceCode.getCursorKey());
    }
    String strselectVendor = container.getStringValue("selectVendor");
    if (strselectVendor != null) {
        values.put(EquipmentTable_Table.selectVendor.getCursorKey(), strselectVendor);
    } else {
      values.putNull(EquipmentTable_Table.selectVendor.getCursorKey());
    }
    String strselectModel = container.getStringValue("selectModel");
    if (strselectModel != null) {
        values.put(EquipmentTable_Table.selectModel.getCursorKey(), strselectModel);
    } else {
      values.putNull(EquipmentTable_Table.selectModel.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      ModelContainer<EquipmentTable, ?> container) {
    // Updates reuse the insert mapping, so the key column deviceInfo is also written back on each
    // update.
    bindToInsertValues(values, container);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ModelContainer<EquipmentTable, ?> container, int start) {
    // Bind positions run in the fixed order deviceInfo, deviceName, deviceMaker, deviceCode,
    // selectVendor, selectModel, each shifted by start. With start 0, deviceInfo lands at index 1
    // and selectModel at 6. Values go to the wrong columns if this order differs from the
    // statement's column list.
    String strdeviceInfo = container.getStringValue("deviceInfo");
    if (strdeviceInfo != null) {
      statement.bindString(1 + start, strdeviceInfo);
    } else {
      statement.bindNull(1 + start);
    }
    String strdeviceName = container.getStringValue("deviceName");
    if (strdeviceName != null) {
      statement.bindString(2 + start, strdeviceName);
    } else {
      statement.bindNull(2 + start);
    }
    String strdeviceMaker = container.getStringValue("deviceMaker");
    if (strdeviceMaker != null) {
      statement.bindString(3 + start, strdeviceMaker);
    } else {
      statement.bindNull(3 + start);
    }
    String strdeviceCode = container.getStringValue("deviceCode");
    if (strdeviceCode != null) {
      statement.bindString(4 + start, strdeviceCode);
    } else {
      statement.bindNull(4 + start);
    }
    String strselectVendor = container.getStringValue("selectVendor");
    if (strselectVendor != null) {
      statement.bindString(5 + start, strselectVendor);
    } else {
      statement.bindNull(5 + start);
    }
    String strselectModel = container.getStringValue("selectModel");
    if (strselectModel != null) {
      statement.bindString(6 + start, strselectModel);
    } else {
      statement.bindNull(6 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      ModelContainer<EquipmentTable, ?> container) {
    // An offset of 0 makes the positions exactly 1 through 6, and 1 is the first valid SQLite
    // parameter index.
    bindToInsertStatement(statement, container, 0);
  }

  @Override
  public final boolean exists(ModelContainer<EquipmentTable, ?> container) {
    // Runs a SELECT COUNT over the table filtered by the key clause; any count above zero,
    // including duplicates, reports the row as present.
    return new Select(Method.count()).from(EquipmentTable.class).where(getPrimaryConditionClause(container)).count() > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(
      ModelContainer<EquipmentTable, ?> container) {
    ConditionGroup clause = ConditionGroup.clause();
    // deviceInfo is the only key column, so two containers with the same deviceInfo address the
    // same row whatever their other fields hold.
    clause.and(EquipmentTable_Table.deviceInfo.eq(container.getStringValue("deviceInfo")));
    return clause;
  }

  @Override
  public final EquipmentTable toModel(ModelContainer<EquipmentTable, ?> container) {
    // Builds a fresh model on each call, so changes to the returned object do not flow back into
    // the container.
    EquipmentTable model = new EquipmentTable();
    model.deviceInfo = container.getStringValue("deviceInfo");
    model.deviceName = container.getStringValue("deviceName");
    model.deviceMaker = container.getStringValue("deviceMaker");
    model.deviceCode = container.getStringValue("deviceCode");
    model.selectVendor = container.getStringValue("selectVendor");
    model.selectModel = container.getStringValue("selectModel");
    return model;
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ModelContainer<EquipmentTable, ?> container) {
    // getColumnIndex returns -1 when the cursor lacks the column, as with a partial projection.
    // That case and a SQL NULL both fall to putDefault instead of reading the column.
    int indexdeviceInfo = cursor.getColumnIndex("deviceInfo");
    if (indexdeviceInfo != -1 && !cursor.isNull(indexdeviceInfo)) {
       container.put("deviceInfo", cursor.getString(indexdeviceInfo));
    } else {
       container.putDefault("deviceInfo");
    }
    int indexdeviceName = cursor.getColumnIndex("deviceName");
    if (indexdeviceName != -1 && !cursor.isNull(indexdeviceName)) {
       container.put("deviceName", cursor.getString(indexdeviceName));
    } else {
       container.putDefault("deviceName");
    }
    int indexdeviceMaker = cursor.getColumnIndex("deviceMaker");
    if (indexdeviceMaker != -1 && !cursor.isNull(indexdeviceMaker)) {
       container.put("deviceMaker", cursor.getString(indexdeviceMaker));
    } else {
       container.putDefault("deviceMaker");
    }
    int indexdeviceCode = cursor.getColumnIndex("deviceCode");
    if (indexdeviceCode != -1 && !cursor.isNull(indexdeviceCode)) {
       container.put("deviceCode", cursor.getString(indexdeviceCode));
    } else {
       container.putDefault("deviceCode");
    }
    int indexselectVendor = cursor.getColumnIndex("selectVendor");
    if (indexselectVendor != -1 && !cursor.isNull(indexselectVendor)) {
       container.put("selectVendor", cursor.getString(indexselectVendor));
    } else {
       container.putDefault("selectVendor");
    }
    int indexselectModel = cursor.getColumnIndex("selectModel");
    if (indexselectModel != -1 && !cursor.isNull(indexselectModel)) {
       container.put("selectModel", cursor.getString(indexselectModel));
    } else {
       container.putDefault("selectModel");
    }
  }

  @Override
  public final ForeignKeyContainer<EquipmentTable> toForeignKeyContainer(EquipmentTable model) {
    // A foreign-key reference needs only the key column, so only deviceInfo is copied from the
    // model.
    ForeignKeyContainer<EquipmentTable> foreignKeyContainer = new ForeignKeyContainer<EquipmentTable>(EquipmentTable.class);
    foreignKeyContainer.put(EquipmentTable_Table.deviceInfo, model.deviceInfo);
    return foreignKeyContainer;
  }

  @Override
  public final String getTableName() {
    // The name is wrapped in backticks so it can go straight into SQL as a quoted identifier.
    return "`EquipmentTable`";
  }
}
