/*
 * Builds the SQL that defines the two tables of the app's local SQLite database and runs it on a
 * database handed in by the caller. The public column constants are shared with the data source
 * that reads and writes these tables, so renaming or reordering a column here must be matched
 * there. executeSQLS creates both tables, while updateData only drops them, so a fresh schema
 * needs updateData followed by executeSQLS on the same database.
 */
package com.zenranex.myherbs.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Executes the creation of the tables in database
 */
public class AppInstallDataContent {

    public static final String TABLE_HERBS = "herbs";
    public static final String TABLE_CATEGORIES = "categories";

    public static final String COLUMN_HERB_ID = "_id";
    public static final String COLUMN_HERB_NAME = "herb_name";
    public static final String COLUMN_HERB_LATIN = "herb_latin";
    public static final String COLUMN_HERB_WHOLE = "herb_whole";
    public static final String COLUMN_HERB_FLOWER = "herb_flower";
    public static final String COLUMN_HERB_LEAF = "herb_leaf";
    public static final String COLUMN_HERB_ROOT = "herb_root";
    public static final String COLUMN_HERB_CATEGORY = "herb_category";
    public static final String COLUMN_PATH_PHOTO = "photo_path_photo";
    public static final String COLUMN_PATH_WHOLE = "photo_path_whole";
    public static final String COLUMN_PATH_FLOWER = "photo_path_flower";
    public static final String COLUMN_PATH_LEAF = "photo_path_leaf";
    public static final String COLUMN_PATH_ROOT = "photo_path_root";
    public static final String COLUMN_LOCATION_LAT = "location_lat";
    public static final String COLUMN_LOCATION_LNG = "location_lng";
    public static final String COLUMN_LOCATION_ZOOM = "location_zoom";
    /**
     * Both tables call their key column _id; a category row points at a herb through herb_id, not
     * through this key.
     */
    public static final String COLUMN_CATEGORY_RELATION_ID = "_id";
    public static final String COLUMN_CATEGORY_NAME = "category_name";
    public static final String COLUMN_CATEGORY_HERB = "herb_id";

    /**
     * Column order here matches the projection array and positional reads in HerbsDataSource, and
     * its select * query depends on it too; every non-key column, coordinates included, is
     * declared text.
     */
    private static final String CREATE_HERBS_TABLE =
            "create table "
                    + TABLE_HERBS
                    + "("
                    + COLUMN_HERB_ID
                    + " integer primary key autoincrement,"
                    + COLUMN_HERB_NAME
                    + " text,"
                    + COLUMN_HERB_LATIN
                    + " text,"
                    + COLUMN_HERB_WHOLE
                    + " text,"
                    + COLUMN_HERB_FLOWER
                    + " text,"
                    + COLUMN_HERB_LEAF
                    + " text,"
                    + COLUMN_HERB_ROOT
                    + " text,"
                    + COLUMN_HERB_CATEGORY
                    + " text,"
                    + COLUMN_PATH_PHOTO
                    + " text,"
                    + COLUMN_PATH_WHOLE
                    + " text,"
                    + COLUMN_PATH_FLOWER
                    + " text,"
                    + COLUMN_PATH_LEAF
                    + " text,"
                    + COLUMN_PATH_ROOT
                    + " text,"
                    + COLUMN_LOCATION_LAT
                    + " text,"
                    + COLUMN_LOCATION_LNG
                    + " text,"
                    + COLUMN_LOCATION_ZOOM
                    + " text"
                    + ");";

    /**
     * Each row pairs one category name with one herb id; herb_id is a plain integer with no
     * foreign-key constraint, so nothing in the schema ties it to an existing herb.
     */
    private static final String CREATE_CATEGORIES_TABLE =
            "create table "
                    + TABLE_CATEGORIES
                    + "("
                    + COLUMN_CATEGORY_RELATION_ID
                    + " integer primary key autoincrement,"
                    + COLUMN_CATEGORY_NAME
                    + " text,"
                    + COLUMN_CATEGORY_HERB
                    + " integer"
                    + ");";

    public static void executeSQLS(SQLiteDatabase database) {
        // Both statements run in order inside one try, so if creating the herbs table throws, the
        // categories table is not attempted; the exception is printed and not rethrown.
        try {
            database.execSQL(CREATE_HERBS_TABLE);
            database.execSQL(CREATE_CATEGORIES_TABLE);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Drops both tables if present without recreating them, so the schema stays gone until
     * executeSQLS runs again.
     */
    public static void updateData(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_HERBS);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES);
    }

}
