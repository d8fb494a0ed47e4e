/*
 * Holds one typed Property per MotionTable column for building DBFlow queries, plus a lookup that
 * turns a column name into its Property. PROPERTY_CONVERTER exposes that lookup to
 * content-provider code by delegating to getProperty. getAllColumnProperties lists the columns in
 * the same order the container binds them.
 */
package com.norrerix.business.data.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class MotionTable_Table {
  /**
   * The converter only delegates, so it returns the same Property objects as getProperty and
   * throws the same IllegalArgumentException for an unknown name.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    @SuppressWarnings("unchecked")
    public IProperty fromName(String propertyName) {
      return getProperty(propertyName);
    }
  };

  public static final Property<String> id = new Property<String>(MotionTable.class, "id");

  public static final Property<String> deviceInfo = new Property<String>(MotionTable.class, "deviceInfo");

  public static final Property<String> deviceMaker = new Property<String>(MotionTable.class, "deviceMaker");

  public static final Property<String> deviceName = new Property<String>(MotionTable.class, "deviceName");

  public static final Property<String> deviceCode = new Property<String>(MotionTable.class, "deviceCode");

  public static final Property<String> statDate = new Property<String>(MotionTable.class, "statDate");

  public static final Property<String> time = new Property<String>(MotionTable.class, "time");

  public static final Property<String> steps = new Property<String>(MotionTable.class, "steps");

  public static final Property<String> distance = new Property<String>(MotionTable.class, "distance");

  public static final Property<String> calories = new Property<String>(MotionTable.class, "calories");

  public static final Property<String> detail = new Property<String>(MotionTable.class, "detail");

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, in the order id first and detail last, which matches the
    // column order used for statement binding.
    return new IProperty[]{id,deviceInfo,deviceMaker,deviceName,deviceCode,statDate,time,steps,distance,calories,detail};
  }

  @SuppressWarnings("unchecked")
  public static BaseProperty getProperty(String columnName) {
    // The name is put into its backtick-quoted form before the switch, since each case label is
    // quoted; a plain id and an already quoted one are meant to reach the same case.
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
      case "`steps`": {
        return steps;
      }
      case "`distance`": {
        return distance;
      }
      case "`calories`": {
        return calories;
      }
      case "`detail`": {
        return detail;
      }
      default: {
        // Any name not among the eleven columns, such as a column of another table, ends here
        // instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
