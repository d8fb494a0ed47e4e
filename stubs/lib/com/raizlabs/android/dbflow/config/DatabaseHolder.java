// Stand-in for DBFlow (not served here): maps each table class to its database definition.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHolder {
    private final Map<Class<?>, BaseDatabaseDefinition> databaseForTable = new HashMap<>();

    public void putDatabaseForTable(Class<?> table, BaseDatabaseDefinition definition) {
        databaseForTable.put(table, definition);
    }

    /**
     * An unregistered table throws here, while DBFlow's DatabaseHolder returns null.
     */
    public BaseDatabaseDefinition getDatabaseForTable(Class<?> table) {
        BaseDatabaseDefinition definition = databaseForTable.get(table);
        if (definition == null) {
            throw new IllegalStateException(table + " is not a registered table; call FlowManager.init first");
        }
        return definition;
    }
}
