// Stand-in for DBFlow (not served here): the primary-key values of one row of a table class.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.HashMap;
import java.util.Map;

public class ForeignKeyContainer<T> {
    private final Map<String, Object> values = new HashMap<>();

    public ForeignKeyContainer(Class<T> table) {
    }

    public void put(IProperty property, Object value) {
        values.put(property.getQuery(), value);
    }
}
