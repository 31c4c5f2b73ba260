/*
 * Stores the database in the app's default databases folder via getDatabasePath and passes the
 * name and version to init.
 */
package com.xw.base.component.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Simple SQLiteDatabase helper, all the actions should be implemented by yourself.
 */
public class SimpleDatabaseHelper extends AbstractDatabaseHelper {

    public SimpleDatabaseHelper(Context context, String dbName, int version) {
        super(context);
        File file = context.getDatabasePath(dbName);
        super.init(file, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * With this empty body, openAndUpgrade only writes the new version number, so the tables stay
     * as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpenFailed() {

    }
}
