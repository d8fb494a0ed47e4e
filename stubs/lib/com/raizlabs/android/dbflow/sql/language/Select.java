// Stand-in for DBFlow (not served here): "SELECT columns" (all columns when none are given).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {
    private final String head;

    public Select(IProperty... properties) {
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < properties.length; i++) {
            sql.append(i > 0 ? "," : "").append(properties[i].getQuery());
        }
        head = properties.length == 0 ? "SELECT *" : sql.toString();
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(head, table);
    }
}
