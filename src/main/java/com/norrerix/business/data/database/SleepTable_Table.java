/*
 * Maps each column of the SleepTable model to a typed query property and resolves column names
 * back to those properties. Queries use the static properties directly, while PROPERTY_CONVERTER
 * and getProperty let name-based callers turn a column-name string into the same objects. Every
 * column, including the date and duration ones, is typed as String.
 */
package com.norrerix.business.data.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class SleepTable_Table {
  /**
   * Each property pairs the SleepTable class with an exact column name, and getProperty below must
   * list that same name in backticks or lookups for the column fail.
   */
  public static final Property<String> id = new Property<String>(SleepTable.class, "id");

  public static final Property<String> deviceInfo = new Property<String>(SleepTable.class, "deviceInfo");

  public static final Property<String> deviceMaker = new Property<String>(SleepTable.class, "deviceMaker");

  public static final Property<String> deviceName = new Property<String>(SleepTable.class, "deviceName");

  public static final Property<String> deviceCode = new Property<String>(SleepTable.class, "deviceCode");

  public static final Property<String> statDate = new Property<String>(SleepTable.class, "statDate");

  public static final Property<String> time = new Property<String>(SleepTable.class, "time");

  public static final Property<String> deepDuration = new Property<String>(SleepTable.class, "deepDuration");

  public static final Property<String> shallowDuration = new Property<String>(SleepTable.class, "shallowDuration");

  public static final Property<String> sumSleep = new Property<String>(SleepTable.class, "sumSleep");

  public static final Property<String> detail = new Property<String>(SleepTable.class, "detail");

  /**
   * Delegates to getProperty, so a name this table does not know raises the same
   * IllegalArgumentException.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return SleepTable_Table.getProperty(name);
    }
  };

  /**
   * Builds a fresh array on each call, in declaration order from id to detail, so a caller can
   * change the returned array without affecting later calls.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,deviceInfo,deviceMaker,deviceName,deviceCode,statDate,time,deepDuration,shallowDuration,sumSleep,detail};}

  public static BaseProperty getProperty(String columnName) {
    // Normalising to the backtick-quoted form lets both "deviceName" and "`deviceName`" reach the
    // same case; matching is exact and case-sensitive, so "DeviceName" falls through to the
    // exception.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`deviceInfo`": {
        return deviceInfo;
      }
      case "`deviceMaker`": {
        return deviceMaker;
      }
      case "`deviceName`": {
        return deviceName;
      }
      case "`deviceCode`": {
        return deviceCode;
      }
      case "`statDate`": {
        return statDate;
      }
      case "`time`": {
        return time;
      }
      case "`deepDuration`": {
        return deepDuration;
      }
      case "`shallowDuration`": {
        return shallowDuration;
      }
      case "`sumSleep`": {
        return sumSleep;
      }
      case "`detail`": {
        return detail;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
