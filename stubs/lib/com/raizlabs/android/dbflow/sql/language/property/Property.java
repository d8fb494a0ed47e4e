// Stand-in for DBFlow (not served here): a typed column; its comparisons become conditions with
// bound values.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class Property<T> extends BaseProperty {

    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }

    /** "column = value"; a null value matches no row (SQL's "= NULL"). */
    public Condition eq(T value) {
        return condition("=", value);
    }

    /** Same as eq. */
    public Condition is(T value) {
        return eq(value);
    }

    public Condition lessThan(T value) {
        return condition("<", value);
    }

    public Condition greaterThan(T value) {
        return condition(">", value);
    }
}
