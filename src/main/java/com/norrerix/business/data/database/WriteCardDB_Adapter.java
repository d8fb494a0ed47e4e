/*
 * Moves WriteCardDB objects between their public fields and the WriteCardDB SQLite table. Writes
 * go through either ContentValues or a prepared statement whose placeholder order must match the
 * column list in the insert query, and reads copy cursor columns back by name. Row identity is the
 * orderNo column alone, used both for existence checks and as the table's primary key.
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

public final class WriteCardDB_Adapter extends ModelAdapter<WriteCardDB> {
  public WriteCardDB_Adapter(DatabaseHolder holder) {
  }

  @Override
  public final Class<WriteCardDB> getModelClass() {
    return WriteCardDB.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return WriteCardDB_Table.getAllColumnProperties();
  }

  /**
   * String fields that are null are written as SQL NULL rather than left out, so every column is
   * present in the values; saveTime is always written, and isReversalBill is stored as 1 or 0
   * because SQLite has no boolean type.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, WriteCardDB model) {
    if (model.orderNo != null) {
      values.put(WriteCardDB_Table.orderNo.getCursorKey(), model.orderNo);
    } else {
      values.putNull(WriteCardDB_Table.orderNo.getCursorKey());
    }
    if (model.writeCardResult != null) {
      values.put(WriteCardDB_Table.writeCardResult.getCursorKey(), model.writeCardResult);
    } else {
      values.putNull(WriteCardDB_Table.writeCardResult.getCursorKey());
    }
    values.put(WriteCardDB_Table.saveTime.getCursorKey(), model.saveTime);
    if (model.preRechargeBalance != null) {
      values.put(WriteCardDB_Table.preRechargeBalance.getCursorKey(), model.preRechargeBalance);
    } else {
      values.putNull(WriteCardDB_Table.preRechargeBalance.getCursorKey());
    }
    if (model.rechargeTranCode != null) {
      values.put(WriteCardDB_Table.rechargeTranCode.getCursorKey(), model.rechargeTranCode);
    } else {
      values.putNull(WriteCardDB_Table.rechargeTranCode.getCursorKey());
    }
    values.put(WriteCardDB_Table.isReversalBill.getCursorKey(), model.isReversalBill ? 1 : 0);
  }

  /**
   * Updates reuse the insert values unchanged, so all six columns, the key included, are bound.
   */
  @Override
  public final void bindToContentValues(ContentValues values, WriteCardDB model) {
    bindToInsertValues(values, model);
  }

  /**
   * Placeholder positions are 1-based and offset by start: with start 0, orderNo binds to 1 and
   * isReversalBill to 6, matching the six question marks and column order of
   * getInsertStatementQuery; reordering either side shifts values into the wrong columns without
   * any error.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, WriteCardDB model, int start) {
    if (model.orderNo != null) {
      statement.bindString(start + 1, model.orderNo);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.writeCardResult != null) {
      statement.bindString(start + 2, model.writeCardResult);
    } else {
      statement.bindNull(start + 2);
    }
    statement.bindLong(start + 3, model.saveTime);
    if (model.preRechargeBalance != null) {
      statement.bindString(start + 4, model.preRechargeBalance);
    } else {
      statement.bindNull(start + 4);
    }
    if (model.rechargeTranCode != null) {
      statement.bindString(start + 5, model.rechargeTranCode);
    } else {
      statement.bindNull(start + 5);
    }
    statement.bindLong(start + 6, model.isReversalBill ? 1 : 0);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, WriteCardDB model) {
    bindToInsertStatement(statement, model, 0);
  }

  /**
   * Each column is looked up by name, so the cursor may hold columns in any order or omit some; a
   * missing column (index -1) or SQL NULL resets the field to null, 0 or false instead of keeping
   * the object's previous value.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, WriteCardDB model) {
    int index_orderNo = cursor.getColumnIndex("orderNo");
    if (index_orderNo != -1 && !cursor.isNull(index_orderNo)) {
      model.orderNo = cursor.getString(index_orderNo);
    } else {
      model.orderNo = null;
    }
    int index_writeCardResult = cursor.getColumnIndex("writeCardResult");
    if (index_writeCardResult != -1 && !cursor.isNull(index_writeCardResult)) {
      model.writeCardResult = cursor.getString(index_writeCardResult);
    } else {
      model.writeCardResult = null;
    }
    int index_saveTime = cursor.getColumnIndex("saveTime");
    if (index_saveTime != -1 && !cursor.isNull(index_saveTime)) {
      model.saveTime = cursor.getLong(index_saveTime);
    } else {
      model.saveTime = 0;
    }
    int index_preRechargeBalance = cursor.getColumnIndex("preRechargeBalance");
    if (index_preRechargeBalance != -1 && !cursor.isNull(index_preRechargeBalance)) {
      model.preRechargeBalance = cursor.getString(index_preRechargeBalance);
    } else {
      model.preRechargeBalance = null;
    }
    int index_rechargeTranCode = cursor.getColumnIndex("rechargeTranCode");
    if (index_rechargeTranCode != -1 && !cursor.isNull(index_rechargeTranCode)) {
      model.rechargeTranCode = cursor.getString(index_rechargeTranCode);
    } else {
      model.rechargeTranCode = null;
    }
    int index_isReversalBill = cursor.getColumnIndex("isReversalBill");
    if (index_isReversalBill != -1 && !cursor.isNull(index_isReversalBill)) {
      // Only the stored value 1 reads as true; any other integer, such as 2, yields false.
      model.isReversalBill = cursor.getInt(index_isReversalBill) == 1;
    } else {
      model.isReversalBill = false;
    }
  }

  @Override
  public final boolean exists(WriteCardDB model) {
    // Counts rows whose orderNo equals the model's, and any count above zero means the row exists.
    return new Select(Method.count()).from(WriteCardDB.class).where(getPrimaryConditionClause(model)).count() > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(WriteCardDB model) {
    ConditionGroup clause = ConditionGroup.clause();
    // orderNo is the only key column, matching PRIMARY KEY(`orderNo`) in getCreationQuery.
    clause.and(WriteCardDB_Table.orderNo.eq(model.orderNo));
    return clause;
  }

  @Override
  public final WriteCardDB newInstance() {
    return new WriteCardDB();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return WriteCardDB_Table.getProperty(name);
  }

  /**
   * Returns the same insert text as getInsertStatementQuery.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `WriteCardDB`(`orderNo`,`writeCardResult`,`saveTime`,`preRechargeBalance`,`rechargeTranCode`,`isReversalBill`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes the statement harmless when the table is already present, but it does
    // not alter the columns of an existing table.
    return "CREATE TABLE IF NOT EXISTS `WriteCardDB`(`orderNo` TEXT,`writeCardResult` TEXT,`saveTime` INTEGER,`preRechargeBalance` TEXT,`rechargeTranCode` TEXT,`isReversalBill` INTEGER, PRIMARY KEY(`orderNo`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `WriteCardDB`(`orderNo`,`writeCardResult`,`saveTime`,`preRechargeBalance`,`rechargeTranCode`,`isReversalBill`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`WriteCardDB`";
  }
}
