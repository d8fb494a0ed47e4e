// Stand-in for DBFlow (not served here): a query with its WHERE conditions (joined by AND) and
// order, run on Android's SQLite with bound values when it is executed or queried.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final Class<T> table;
    private final String head;
    private final List<Object> headArgs;
    private final List<SQLCondition> conditions = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();

    Where(Class<T> table, String head, List<Object> headArgs) {
        this.table = table;
        this.head = head;
        this.headArgs = headArgs;
    }

    public Where<T> and(SQLCondition condition) {
        conditions.add(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orders.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    /** Runs a DELETE or UPDATE. */
    public void execute() {
        List<Object> args = new ArrayList<>();
        database().execSQL(toSql(args), args.toArray());
    }

    /** Runs the statement in the caller's thread, which also keeps later reads in order. */
    public Where<T> async() {
        return this;
    }

    /** The first column of the first row, for SELECT COUNT(*). */
    public long count() {
        List<Object> args = new ArrayList<>();
        return DatabaseUtils.longForQuery(database(), toSql(args), toStrings(args));
    }

    public T querySingle() {
        List<T> rows = query(true);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<T> queryList() {
        return query(false);
    }

    private List<T> query(boolean first) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<Object> args = new ArrayList<>();
        List<T> rows = new ArrayList<>();
        Cursor cursor = database().rawQuery(toSql(args), toStrings(args));
        try {
            while (cursor.moveToNext() && !(first && rows.size() == 1)) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                rows.add(model);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private SQLiteDatabase database() {
        return FlowManager.getWritableDatabase(table);
    }

    private String toSql(List<Object> args) {
        StringBuilder sql = new StringBuilder(head);
        args.addAll(headArgs);
        for (int i = 0; i < conditions.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ");
            conditions.get(i).appendTo(sql, args);
        }
        for (int i = 0; i < orders.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ",").append(orders.get(i));
        }
        return sql.toString();
    }

    /** Values bound as text, the form rawQuery takes. */
    public static String[] toStrings(List<Object> args) {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(args.get(i));
        }
        return strings;
    }
}
