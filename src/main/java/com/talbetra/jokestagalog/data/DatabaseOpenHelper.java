package com.talbetra.jokestagalog.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Database Helper class is used to populate and utilize the database inside the application
 */
class DatabaseOpenHelper extends SQLiteAssetHelper {

    //database version
    private static final int DATABASE_VERSION = 1;

    //name of database file in asset directory
    private static final String DATABASE_NAME = "database.db";

    private final Context context;

    DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Deletes the stored database file, then runs onCreate on the handle passed in, so progress
     * saved on the device does not survive an upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        context.deleteDatabase(DATABASE_NAME);
        onCreate(db);
    }
}
