// Stand-in for DBFlow (not served here): "UPDATE table SET column = ?, ...".
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

public class Set<T> {
    private final Class<T> table;
    private final SQLCondition[] values;

    Set(Class<T> table, SQLCondition[] values) {
        this.table = table;
        this.values = values;
    }

    public Where<T> where(SQLCondition... conditions) {
        StringBuilder sql = new StringBuilder("UPDATE ")
                .append(FlowManager.getModelAdapter(table).getTableName()).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sql.append(',');
            }
            // SET values go in as bound arguments here, while DBFlow writes them into the SQL
            // text.
            values[i].appendTo(sql, args);
        }
        Where<T> where = new Where<>(table, sql.toString(), args);
        for (SQLCondition condition : conditions) {
            where.and(condition);
        }
        return where;
    }
}
