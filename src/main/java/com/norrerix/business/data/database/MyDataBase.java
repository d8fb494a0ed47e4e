/*
 * Declares the DBFlow database that tables point to, with its file name and schema version.
 */
package com.norrerix.business.data.database;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = MyDataBase.NAME, version = MyDataBase.DB_VERSION)
public class MyDataBase {

    public static final String NAME = "etu_travel_db";

    public static final int DB_VERSION = 2;

}
