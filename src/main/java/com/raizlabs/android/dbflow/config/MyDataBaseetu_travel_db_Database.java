package com.raizlabs.android.dbflow.config;

import com.norrerix.business.data.database.EquipmentTable;
import com.norrerix.business.data.database.EquipmentTable_Adapter;
import com.norrerix.business.data.database.EquipmentTable_Container;
import com.norrerix.business.data.database.HeartRateTable;
import com.norrerix.business.data.database.HeartRateTable_Adapter;
import com.norrerix.business.data.database.HeartRateTable_Container;
import com.norrerix.business.data.database.MotionTable;
import com.norrerix.business.data.database.MotionTable_Adapter;
import com.norrerix.business.data.database.MotionTable_Container;
import com.norrerix.business.data.database.SleepTable;
import com.norrerix.business.data.database.SleepTable_Adapter;
import com.norrerix.business.data.database.SleepTable_Container;
import com.norrerix.business.data.database.WriteCardDB;
import com.norrerix.business.data.database.WriteCardDB_Adapter;
import com.norrerix.business.data.database.WriteCardDB_Container;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

/**
 * Registers five table classes for one SQLite database with DBFlow. The constructor maps each
 * table class to this definition in the holder, then fills the inherited model list, the
 * table-name map, the model adapters and the container adapters, so lookups through the holder
 * work only after the constructor has run. The remaining methods report fixed settings from the
 * constants below, and createHelper builds the SQLite open helper for this database.
 */
public final class MyDataBaseetu_travel_db_Database extends BaseDatabaseDefinition {

    /**
     * Database name that getDatabaseName reports to DBFlow.
     */
    public static final String NAME = "etu_travel_db";

    /**
     * Version that getDatabaseVersion reports; SQLite's open helper compares it with the stored
     * version when deciding whether to upgrade.
     */
    public static final int VERSION = 2;

    /**
     * Returned by isForeignKeysSupported, so foreign key constraints are not enforced.
     */
    public static final boolean FOREIGN_KEY_CONSTRAINTS_ENFORCED = false;

    /**
     * Consistency checks and backup are both off, so areConsistencyChecksEnabled and backupEnabled
     * return false.
     */
    public static final boolean CONSISTENCY_CHECK_ENABLED = false;

    public static final boolean BACKUP_ENABLED = false;


    public MyDataBaseetu_travel_db_Database(DatabaseHolder holder) {
        super();
        // Each table class is mapped to this definition in the holder, so a lookup by model class
        // finds this database.
        holder.putDatabaseForTable(MotionTable.class, this);
        holder.putDatabaseForTable(EquipmentTable.class, this);
        holder.putDatabaseForTable(HeartRateTable.class, this);
        holder.putDatabaseForTable(WriteCardDB.class, this);
        holder.putDatabaseForTable(SleepTable.class, this);

        // Each table gets the same three steps: add its class to the model list, key it by a name
        // string equal to its simple class name, and pair it with its generated adapter built from
        // the holder.
        models.add(MotionTable.class);
        modelTableNames.put("MotionTable", MotionTable.class);
        modelAdapters.put(MotionTable.class, new MotionTable_Adapter(holder));
        models.add(EquipmentTable.class);
        modelTableNames.put("EquipmentTable", EquipmentTable.class);
        modelAdapters.put(EquipmentTable.class, new EquipmentTable_Adapter(holder));
        models.add(HeartRateTable.class);
        modelTableNames.put("HeartRateTable", HeartRateTable.class);
        modelAdapters.put(HeartRateTable.class, new HeartRateTable_Adapter(holder));
        models.add(WriteCardDB.class);
        modelTableNames.put("WriteCardDB", WriteCardDB.class);
        modelAdapters.put(WriteCardDB.class, new WriteCardDB_Adapter(holder));
        models.add(SleepTable.class);
        modelTableNames.put("SleepTable", SleepTable.class);
        modelAdapters.put(SleepTable.class, new SleepTable_Adapter(holder));

        // Container adapters are registered for the same five classes; the map is keyed by class,
        // so their order here differs from the list above without effect.
        modelContainerAdapters.put(SleepTable.class, new SleepTable_Container(holder));
        modelContainerAdapters.put(MotionTable.class, new MotionTable_Container(holder));
        modelContainerAdapters.put(HeartRateTable.class, new HeartRateTable_Container(holder));
        modelContainerAdapters.put(EquipmentTable.class, new EquipmentTable_Container(holder));
        modelContainerAdapters.put(WriteCardDB.class, new WriteCardDB_Container(holder));
    }

    @Override
    public final String getDatabaseName() {
        return NAME;
    }

    @Override
    public final int getDatabaseVersion() {
        return VERSION;
    }

    @Override
    public final boolean isForeignKeysSupported() {
        return FOREIGN_KEY_CONSTRAINTS_ENFORCED;
    }

    @Override
    public final boolean isInMemory() {
        // Always returns false, so the database is file-backed rather than held in memory.
        return false;
    }

    @Override
    public final boolean backupEnabled() {
        return BACKUP_ENABLED;
    }

    @Override
    public final boolean areConsistencyChecksEnabled() {
        return CONSISTENCY_CHECK_ENABLED;
    }

    @Override
    public final OpenHelper createHelper() {
        // Returns a new helper on every call, built from this definition and the inherited
        // internalHelperListener.
        return new FlowSQLiteOpenHelper(this, internalHelperListener);
    }
}
