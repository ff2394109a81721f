package com.zenranex.myherbs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, creating its tables on the first open and dropping and recreating them
 * on an upgrade.
 */
public class DatabaseCreator extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "herbs.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseCreator(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        AppInstallDataContent.executeSQLS(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        AppInstallDataContent.updateData(database);
        AppInstallDataContent.executeSQLS(database);
    }
}
