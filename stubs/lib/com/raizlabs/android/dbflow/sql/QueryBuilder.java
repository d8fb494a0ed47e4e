// Stand-in for DBFlow (not served here): SQL name quoting.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    /** Wraps a name in back-quotes unless it already is: "id" and "`id`" both give "`id`". */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name + "`";
    }
}
