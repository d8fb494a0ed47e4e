// Stand-in for DBFlow (not served here): "column operator ?" with its value bound.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Condition implements SQLCondition {
    private final String column;
    private final String operator;
    private final Object value;

    public Condition(String column, String operator, Object value) {
        this.column = column;
        this.operator = operator;
        this.value = value;
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(column).append(' ').append(operator);
        if (value == null) {
            // "= NULL" matches no row; in a SET clause it stores NULL.
            sql.append(" NULL");
        } else {
            sql.append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? 1L : 0L) : value);
        }
    }
}
