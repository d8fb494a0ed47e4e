// Stand-in for DBFlow (not served here): FlowManager.init registers the app's database.
// The annotation processor's holder class is not in the tree, so init builds the one database
// definition that is (MyDataBaseetu_travel_db_Database) on a plain DatabaseHolder.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {
    private static Context context;
    private static DatabaseHolder holder;

    public static synchronized void init(Context ctx) {
        if (holder != null && context == ctx.getApplicationContext()) {
            return;
        }
        context = ctx.getApplicationContext();
        holder = new DatabaseHolder();
        new MyDataBaseetu_travel_db_Database(holder);
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return context;
    }

    public static BaseDatabaseDefinition getDatabaseForTable(Class<?> table) {
        getContext();
        return holder.getDatabaseForTable(table);
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static SQLiteDatabase getWritableDatabase(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }
}
