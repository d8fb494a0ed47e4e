// Stand-in for DBFlow (not served here): a column or expression that a query names.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /** The SQL text of this column or expression, e.g. "`time`" or "COUNT(*)". */
    String getQuery();
}
