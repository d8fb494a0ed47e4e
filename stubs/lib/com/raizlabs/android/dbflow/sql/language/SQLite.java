// Stand-in for DBFlow (not served here): entry points of the query builder. Nothing touches the
// database until a query's execute(), count(), querySingle() or queryList() is called.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    /** SELECT * */
    public static Select select() {
        return new Select();
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>("DELETE", table);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }
}
