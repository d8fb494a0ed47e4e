// Stand-in for DBFlow (not served here): a part of a WHERE or SET clause.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {
    /** Appends this condition's SQL to sql, with a "?" for each value it adds to args. */
    void appendTo(StringBuilder sql, List<Object> args);
}
