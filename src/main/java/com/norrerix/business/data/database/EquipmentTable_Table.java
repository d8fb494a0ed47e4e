/*
 * Declares one typed Property per EquipmentTable column for building queries. It also resolves a
 * column name back to its Property for callers, such as a content provider, that only have the
 * name as text. The container adapter uses these same constants for its cursor keys and key
 * clause.
 */
package com.norrerix.business.data.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * 设备表
 */
public final class EquipmentTable_Table {
  public static final Property<String> deviceInfo = new Property<String>(EquipmentTable.class, "deviceInfo");

  public static final Property<String> deviceName = new Property<String>(EquipmentTable.class, "deviceName");

  public static final Property<String> deviceMaker = new Property<String>(EquipmentTable.class, "deviceMaker");

  public static final Property<String> deviceCode = new Property<String>(EquipmentTable.class, "deviceCode");

  public static final Property<String> selectVendor = new Property<String>(EquipmentTable.class, "selectVendor");

  public static final Property<String> selectModel = new Property<String>(EquipmentTable.class, "selectModel");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{deviceInfo,deviceName,deviceMaker,deviceCode,selectVendor,selectModel};
  }

  /**
   * @param columnName Name of the column
   * @return The property associated with {@link EquipmentTable} that has the name <code>columnName</code>
   */
  public static BaseProperty getProperty(String columnName) {
    // Names are quoted before matching, so a plain name like deviceName is matched as
    // `deviceName`. Any other name, including a column of a different table, throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`deviceInfo`": {
        return deviceInfo;
      }
      case "`deviceName`": {
        return deviceName;
      }
      case "`deviceMaker`": {
        return deviceMaker;
      }
      case "`deviceCode`": {
        return deviceCode;
      }
      case "`selectVendor`": {
        return selectVendor;
      }
      case "`selectModel`": {
        return selectModel;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Wraps getProperty so content-provider code can turn column names from a request into
   * properties, with the same exception for unknown names.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER  =  new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return EquipmentTable_Table.getProperty(name);
    }
  };
}
