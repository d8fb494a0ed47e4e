/*
 * Declares one typed query property per WriteCardDB column and resolves column names back to those
 * properties. The adapter and container take their column keys from these constants, so the names
 * here must match the table's column names exactly.
 */
package com.norrerix.business.data.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class WriteCardDB_Table {
  public static final Property<String> orderNo = new Property<String>(WriteCardDB.class, "orderNo");

  public static final Property<String> writeCardResult = new Property<String>(WriteCardDB.class, "writeCardResult");

  /**
   * saveTime is a LongProperty because the column holds a long, while the string and boolean
   * columns use the generic Property.
   */
  public static final LongProperty saveTime = new LongProperty(WriteCardDB.class, "saveTime");

  public static final Property<String> preRechargeBalance = new Property<String>(WriteCardDB.class, "preRechargeBalance");

  public static final Property<String> rechargeTranCode = new Property<String>(WriteCardDB.class, "rechargeTranCode");

  public static final Property<Boolean> isReversalBill = new Property<Boolean>(WriteCardDB.class, "isReversalBill");

  /**
   * Name-based lookups resolve through getProperty, so an unknown name raises the same exception
   * there.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return WriteCardDB_Table.getProperty(name);
    }
  };

  public static final IProperty[] getAllColumnProperties() {
    // Returns a new array on each call, in the same order as the insert statement's columns.
    return new IProperty[]{orderNo,writeCardResult,saveTime,preRechargeBalance,rechargeTranCode,isReversalBill};}

  public static BaseProperty getProperty(String columnName) {
    // Quoting first means "orderNo" and "`orderNo`" both reach the orderNo case; any other name,
    // including one that differs only in letter case, throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`orderNo`": {
        return orderNo;
      }
      case "`writeCardResult`": {
        return writeCardResult;
      }
      case "`saveTime`": {
        return saveTime;
      }
      case "`preRechargeBalance`": {
        return preRechargeBalance;
      }
      case "`rechargeTranCode`": {
        return rechargeTranCode;
      }
      case "`isReversalBill`": {
        return isReversalBill;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
