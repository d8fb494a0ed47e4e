// Stand-in for DBFlow (not served here): "UPDATE table".
package com.raizlabs.android.dbflow.sql.language;

public class Update<T> {
    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    public Set<T> set(SQLCondition... values) {
        return new Set<>(table, values);
    }
}
