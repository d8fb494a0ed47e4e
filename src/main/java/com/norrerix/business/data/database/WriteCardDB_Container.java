/*
 * Reads and writes WriteCardDB rows through a ModelContainer, a name-to-value holder, instead of
 * through the model's fields. The constructor registers each column's Java type in columnMap; the
 * binding methods pull values by column name with typed getters, loadFromCursor fills the
 * container from a cursor, and toModel turns a container into a WriteCardDB object. Column names,
 * order and the orderNo key mirror WriteCardDB_Adapter, so the two must change together.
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

public final class WriteCardDB_Container extends ModelContainerAdapter<WriteCardDB> {
  public WriteCardDB_Container(DatabaseHolder holder) {
    // The keys here are the exact strings the getters and put calls below use, and the types
    // record each column's Java type, with saveTime a long and isReversalBill a boolean.
    columnMap.put("orderNo", String.class);
    columnMap.put("writeCardResult", String.class);
    columnMap.put("saveTime", long.class);
    columnMap.put("preRechargeBalance", String.class);
    columnMap.put("rechargeTranCode", String.class);
    columnMap.put("isReversalBill", boolean.class);
  }

  @Override
  public final Class<WriteCardDB> getModelClass() {
    return WriteCardDB.class;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      ModelContainer<WriteCardDB, ?> model) {
    // A null result from getStringValue is written as SQL NULL rather than left out of the values.
    String value_orderNo = model.getStringValue("orderNo");
    if (value_orderNo != null) {
      values.put(WriteCardDB_Table.orderNo.getCursorKey(), value_orderNo);
    } else {
      values.putNull(WriteCardDB_Table.orderNo.getCursorKey());
    }
    String value_writeCardResult = model.getStringValue("writeCardResult");
    if (value_writeCardResult != null) {
      values.put(WriteCardDB_Table.writeCardResult.getCursorKey(), value_writeCardResult);
    } else {
      values.putNull(WriteCardDB_Table.writeCardResult.getCursorKey());
    }
    // Unlike the string columns, saveTime and isReversalBill are read through primitive getters
    // and are always written.
    values.put(WriteCardDB_Table.saveTime.getCursorKey(), model.getLngValue("saveTime"));
    String value_preRechargeBalance = model.getStringValue("preRechargeBalance");
    if (value_preRechargeBalance != null) {
      values.put(WriteCardDB_Table.preRechargeBalance.getCursorKey(), value_preRechargeBalance);
    } else {
      values.putNull(WriteCardDB_Table.preRechargeBalance.getCursorKey());
    }
    String value_rechargeTranCode = model.getStringValue("rechargeTranCode");
    if (value_rechargeTranCode != null) {
      values.put(WriteCardDB_Table.rechargeTranCode.getCursorKey(), value_rechargeTranCode);
    } else {
      values.putNull(WriteCardDB_Table.rechargeTranCode.getCursorKey());
    }
    // Here the flag goes into ContentValues as a boolean, while bindToInsertStatement binds it as
    // 1 or 0.
    values.put(WriteCardDB_Table.isReversalBill.getCursorKey(), model.getBoolValue("isReversalBill"));
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      ModelContainer<WriteCardDB, ?> model) {
    bindToInsertValues(values, model);
  }

  /**
   * Positions follow the insert column order, from start+1 for orderNo to start+6 for
   * isReversalBill, the same layout as WriteCardDB_Adapter, so one insert statement fits both.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ModelContainer<WriteCardDB, ?> model, int start) {
    String value_orderNo = model.getStringValue("orderNo") ;
    if (value_orderNo != null) {
      statement.bindString(start + 1, value_orderNo);
    } else {
      statement.bindNull(start + 1);
    }
    String value_writeCardResult = model.getStringValue("writeCardResult") ;
    if (value_writeCardResult != null) {
      statement.bindString(start + 2, value_writeCardResult);
    } else {
      statement.bindNull(start + 2);
    }
    statement.bindLong(start + 3, model.getLngValue("saveTime"));
    String value_preRechargeBalance = model.getStringValue("preRechargeBalance") ;
    if (value_preRechargeBalance != null) {
      statement.bindString(start + 4, value_preRechargeBalance);
    } else {
      statement.bindNull(start + 4);
    }
    String value_rechargeTranCode = model.getStringValue("rechargeTranCode") ;
    if (value_rechargeTranCode != null) {
      statement.bindString(start + 5, value_rechargeTranCode);
    } else {
      statement.bindNull(start + 5);
    }
    statement.bindLong(start + 6, model.getBoolValue("isReversalBill") ? 1 : 0);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      ModelContainer<WriteCardDB, ?> model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final boolean exists(ModelContainer<WriteCardDB, ?> model) {
    // Existence is a count of rows matching the container's orderNo, and any count above zero
    // means the row is present.
    return new Select(Method.count()).from(WriteCardDB.class).where(getPrimaryConditionClause(model)).count() > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(ModelContainer<WriteCardDB, ?> model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(WriteCardDB_Table.orderNo.eq(model.getStringValue("orderNo") ));
    return clause;
  }

  /**
   * Builds a new WriteCardDB on each call rather than filling an existing one, copying all six
   * columns through the typed getters.
   */
  @Override
  public final WriteCardDB toModel(ModelContainer<WriteCardDB, ?> container) {
    WriteCardDB model = new WriteCardDB();
    model.orderNo = container.getStringValue("orderNo");
    model.writeCardResult = container.getStringValue("writeCardResult");
    model.saveTime = container.getLngValue("saveTime");
    model.preRechargeBalance = container.getStringValue("preRechargeBalance");
    model.rechargeTranCode = container.getStringValue("rechargeTranCode");
    model.isReversalBill = container.getBoolValue("isReversalBill");
    return model;
  }

  /**
   * A column that is missing from the cursor (index -1) or holds NULL is passed to putDefault
   * instead of being skipped, so every registered key is written on each load.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, ModelContainer<WriteCardDB, ?> container) {
    int index_orderNo = cursor.getColumnIndex("orderNo");
    if (index_orderNo != -1 && !cursor.isNull(index_orderNo)) {
      container.put("orderNo", cursor.getString(index_orderNo));
    } else {
      container.putDefault("orderNo");
    }
    int index_writeCardResult = cursor.getColumnIndex("writeCardResult");
    if (index_writeCardResult != -1 && !cursor.isNull(index_writeCardResult)) {
      container.put("writeCardResult", cursor.getString(index_writeCardResult));
    } else {
      container.putDefault("writeCardResult");
    }
    int index_saveTime = cursor.getColumnIndex("saveTime");
    if (index_saveTime != -1 && !cursor.isNull(index_saveTime)) {
      container.put("saveTime", cursor.getLong(index_saveTime));
    } else {
      container.putDefault("saveTime");
    }
    int index_preRechargeBalance = cursor.getColumnIndex("preRechargeBalance");
    if (index_preRechargeBalance != -1 && !cursor.isNull(index_preRechargeBalance)) {
      container.put("preRechargeBalance", cursor.getString(index_preRechargeBalance));
    } else {
      container.putDefault("preRechargeBalance");
    }
    int index_rechargeTranCode = cursor.getColumnIndex("rechargeTranCode");
    if (index_rechargeTranCode != -1 && !cursor.isNull(index_rechargeTranCode)) {
      container.put("rechargeTranCode", cursor.getString(index_rechargeTranCode));
    } else {
      container.putDefault("rechargeTranCode");
    }
    int index_isReversalBill = cursor.getColumnIndex("isReversalBill");
    if (index_isReversalBill != -1 && !cursor.isNull(index_isReversalBill)) {
      // The flag is stored as the raw integer read from the cursor, not as a boolean, so
      // conversion is left to getBoolValue when the value is read back.
      container.put("isReversalBill", cursor.getInt(index_isReversalBill));
    } else {
      container.putDefault("isReversalBill");
    }
  }

  /**
   * A foreign-key container for this table carries only orderNo, the primary key, which is all
   * another table needs to point at this row.
   */
  @Override
  public final ForeignKeyContainer<WriteCardDB> toForeignKeyContainer(WriteCardDB model) {
    ForeignKeyContainer<WriteCardDB> foreignKeyContainer = new ForeignKeyContainer<WriteCardDB>(WriteCardDB.class);
    foreignKeyContainer.put(WriteCardDB_Table.orderNo, model.orderNo);
    return foreignKeyContainer;
  }

  @Override
  public final String getTableName() {
    return "`WriteCardDB`";
  }
}
