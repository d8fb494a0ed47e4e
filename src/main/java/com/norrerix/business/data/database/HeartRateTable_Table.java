/*
 * Declares a DBFlow Property for each of the eleven HeartRateTable columns, all typed as String,
 * so queries can name columns without raw strings. It also resolves a column name back to its
 * Property. getProperty normalizes the name with QueryBuilder.quoteIfNeeded and matches the
 * backtick-quoted form, and an unknown name ends in IllegalArgumentException. PROPERTY_CONVERTER
 * hands that same lookup to BaseContentProvider, and getAllColumnProperties returns the full set
 * in declaration order.
 */
package com.norrerix.business.data.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * 心率
 */
public final class HeartRateTable_Table {
  /**
   * Lets a BaseContentProvider turn a column name from a request into a Property; it delegates to
   * getProperty, so an unrecognized name throws instead of returning null.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String propertyName) {
      return HeartRateTable_Table.getProperty(propertyName);
    }
  };

  /**
   * The column name string here must equal a switch label in getProperty without its backticks, or
   * getProperty cannot find this column.
   */
  public static final Property<String> id = new Property<String>(HeartRateTable.class, "id");

  public static final Property<String> deviceInfo = new Property<String>(HeartRateTable.class, "deviceInfo");

  public static final Property<String> deviceMaker = new Property<String>(HeartRateTable.class, "deviceMaker");

  public static final Property<String> deviceName = new Property<String>(HeartRateTable.class, "deviceName");

  public static final Property<String> deviceCode = new Property<String>(HeartRateTable.class, "deviceCode");

  public static final Property<String> statDate = new Property<String>(HeartRateTable.class, "statDate");

  public static final Property<String> time = new Property<String>(HeartRateTable.class, "time");

  public static final Property<String> heartRate = new Property<String>(HeartRateTable.class, "heartRate");

  public static final Property<String> maxHeartRate = new Property<String>(HeartRateTable.class, "maxHeartRate");

  public static final Property<String> minHeartRate = new Property<String>(HeartRateTable.class, "minHeartRate");

  public static final Property<String> restingHeartRate = new Property<String>(HeartRateTable.class, "restingHeartRate");

  /**
   * Builds a new array on every call, listing columns in the order callers receive them, from id
   * through restingHeartRate.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,deviceInfo,deviceMaker,deviceName,deviceCode,statDate,time,heartRate,maxHeartRate,minHeartRate,restingHeartRate};
  }

  public static BaseProperty getProperty(String columnName) {
    // Wraps a bare name in backticks so both forms match the labels below; for example "statDate"
    // becomes "`statDate`", which the switch maps to the statDate property.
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
      case "`heartRate`": {
        return heartRate;
      }
      case "`maxHeartRate`": {
        return maxHeartRate;
      }
      case "`minHeartRate`": {
        return minHeartRate;
      }
      case "`restingHeartRate`": {
        return restingHeartRate;
      }
      default: {
        // Any name outside the eleven columns lands here, including a differently cased one,
        // because String switch matching is exact.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
