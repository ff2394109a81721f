/*
 * Reads and writes herb records in the app's SQLite database. A DatabaseCreator helper supplies
 * the writable database on open(); each query method first calls checkOpenDB, which reopens the
 * handle if it reports closed, so open() must run once before any other call. Writes turn a Herb
 * into ContentValues keyed by the shared column constants, and reads turn each row back through
 * cursorToHerb, which reads columns by position. The list methods differ only in filter and sort
 * order; each walks its cursor to the end, closes it and returns a new list, which is empty when
 * no row matches.
 */
package com.zenranex.myherbs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.zenranex.myherbs.data.Herb;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Contains the list of queries to database
 */
public class HerbsDataSource {

    /**
     * Assigned only by open(); the other methods reach it through checkOpenDB.
     */
    private SQLiteDatabase database;
    private DatabaseCreator dbHelper;

    /**
     * Projection order must match the positional getters in cursorToHerb, from _id at index 0 to
     * zoom at index 15.
     */
    private String[] allHerbColumns = {AppInstallDataContent.COLUMN_HERB_ID,
            AppInstallDataContent.COLUMN_HERB_NAME,
            AppInstallDataContent.COLUMN_HERB_LATIN,
            AppInstallDataContent.COLUMN_HERB_WHOLE,
            AppInstallDataContent.COLUMN_HERB_FLOWER,
            AppInstallDataContent.COLUMN_HERB_LEAF,
            AppInstallDataContent.COLUMN_HERB_ROOT,
            AppInstallDataContent.COLUMN_HERB_CATEGORY,
            AppInstallDataContent.COLUMN_PATH_PHOTO,
            AppInstallDataContent.COLUMN_PATH_WHOLE,
            AppInstallDataContent.COLUMN_PATH_FLOWER,
            AppInstallDataContent.COLUMN_PATH_LEAF,
            AppInstallDataContent.COLUMN_PATH_ROOT,
            AppInstallDataContent.COLUMN_LOCATION_LAT,
            AppInstallDataContent.COLUMN_LOCATION_LNG,
            AppInstallDataContent.COLUMN_LOCATION_ZOOM};

    private String[] allCategoryColumns = {AppInstallDataContent.COLUMN_CATEGORY_RELATION_ID,
            AppInstallDataContent.COLUMN_CATEGORY_NAME,
            AppInstallDataContent.COLUMN_CATEGORY_HERB};

    /**
     * Only builds the helper; no database is opened until open() runs.
     */
    public HerbsDataSource(Context context) {
        dbHelper = new DatabaseCreator(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * The database field is left in place; checkOpenDB calls open() again whenever that handle
     * reports it is closed.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Reads the inserted row back so the returned Herb carries the generated _id. Returns null if
     * the insert fails or SQLite throws.
     */
    public Herb createHerb(Herb herb) {
        ContentValues values = new ContentValues();
        values.put(AppInstallDataContent.COLUMN_HERB_NAME, herb.getHerbName());
        values.put(AppInstallDataContent.COLUMN_HERB_LATIN, herb.getLatinName());
        values.put(AppInstallDataContent.COLUMN_HERB_WHOLE, herb.getHerbWholeText());
        values.put(AppInstallDataContent.COLUMN_HERB_FLOWER, herb.getHerbFlowerText());
        values.put(AppInstallDataContent.COLUMN_HERB_LEAF, herb.getHerbLeafText());
        values.put(AppInstallDataContent.COLUMN_HERB_ROOT, herb.getHerbRootText());
        values.put(AppInstallDataContent.COLUMN_HERB_CATEGORY, herb.getCategory());
        values.put(AppInstallDataContent.COLUMN_PATH_PHOTO, herb.getImgPathPhoto());
        values.put(AppInstallDataContent.COLUMN_PATH_WHOLE, herb.getImgPathWhole());
        values.put(AppInstallDataContent.COLUMN_PATH_FLOWER, herb.getImgPathFlower());
        values.put(AppInstallDataContent.COLUMN_PATH_LEAF, herb.getImgPathLeaf());
        values.put(AppInstallDataContent.COLUMN_PATH_ROOT, herb.getImgPathRoot());
        values.put(AppInstallDataContent.COLUMN_LOCATION_LAT, herb.getLatitude());
        values.put(AppInstallDataContent.COLUMN_LOCATION_LNG, herb.getLongtitude());
        // Zoom is not taken from the Herb; every insert stores it as an empty string.
        values.put(AppInstallDataContent.COLUMN_LOCATION_ZOOM, "");
        try {
            checkOpenDB();
            // insert returns the new row's _id, or -1 on failure; with -1 the follow-up query
            // matches no row, moveToFirst is false and null is returned.
            long insertId = database.insert(AppInstallDataContent.TABLE_HERBS, null, values);
            Cursor cursor = database.query(AppInstallDataContent.TABLE_HERBS,
                    allHerbColumns, AppInstallDataContent.COLUMN_HERB_ID + " = " + insertId, null, null, null, null);
            Herb newHerb = cursor.moveToFirst() ? cursorToHerb(cursor) : null;
            cursor.close();
            return newHerb;
        } catch (SQLiteException e) {
            Log.w("SQL exception", "Problem: " + e.toString());
            return null;
        }
    }

    public void deleteHerb(Herb herb) {
        // Deletes by id only; if no row has that id, nothing is removed and no error is raised.
        long id = herb.getId();
        checkOpenDB();
        database.delete(AppInstallDataContent.TABLE_HERBS, AppInstallDataContent.COLUMN_HERB_ID
                + " =" + id, null);
    }

    public void deleteCategory() {

    }

    public void saveHerbWithCategory(Long herbId) {

    }

    public void getHerbCategories(Long herbId) {

    }

    /**
     * Returns null both when no row has this id and when the query throws, since the exception is
     * only logged and the cursor stays null.
     */
    public Herb getHerb(Long id) {
        Herb oneHerb = null;
        Cursor cursor = null;

        try {
            checkOpenDB();
            // select * yields columns in table-creation order, which is the same order
            // cursorToHerb reads by position.
            cursor = database.rawQuery("select * from " + AppInstallDataContent.TABLE_HERBS
                            + " where " + AppInstallDataContent.COLUMN_HERB_ID + "='" + id + "'",
                    null);
        } catch (SQLiteException e) {
            Log.w("SQL exception", "Problem: " + e.toString());
        }

        if (cursor != null) {
            try {
                // Only the first row is read; _id is the primary key, so at most one row can
                // match.
                if (cursor.moveToNext()) {
                    oneHerb = cursorToHerb(cursor);
                    Log.d("DB select", "found herb: " + oneHerb.toString());
                } else {
                    Log.d("DB select", "No such Herb found in DB.");
                }
            } finally {
                // The finally closes the cursor even if reading the row throws.
                cursor.close();
            }
        }

        return oneHerb;
    }

    /**
     * Overwrites every stored column of the row whose _id equals herb.getId() with the Herb's
     * current values, resetting zoom to an empty string; the id itself is unchanged, and an id
     * with no row makes the update affect nothing.
     */
    public void saveHerb(Herb herb) {
        ContentValues values = new ContentValues();
        values.put(AppInstallDataContent.COLUMN_HERB_NAME, herb.getHerbName());
        values.put(AppInstallDataContent.COLUMN_HERB_LATIN, herb.getLatinName());
        values.put(AppInstallDataContent.COLUMN_HERB_CATEGORY, herb.getCategory());
        values.put(AppInstallDataContent.COLUMN_HERB_WHOLE, herb.getHerbWholeText());
        values.put(AppInstallDataContent.COLUMN_HERB_FLOWER, herb.getHerbFlowerText());
        values.put(AppInstallDataContent.COLUMN_HERB_LEAF, herb.getHerbLeafText());
        values.put(AppInstallDataContent.COLUMN_HERB_ROOT, herb.getHerbRootText());
        values.put(AppInstallDataContent.COLUMN_PATH_PHOTO, herb.getImgPathPhoto());
        values.put(AppInstallDataContent.COLUMN_PATH_WHOLE, herb.getImgPathWhole());
        values.put(AppInstallDataContent.COLUMN_PATH_FLOWER, herb.getImgPathFlower());
        values.put(AppInstallDataContent.COLUMN_PATH_LEAF, herb.getImgPathLeaf());
        values.put(AppInstallDataContent.COLUMN_PATH_ROOT, herb.getImgPathRoot());
        values.put(AppInstallDataContent.COLUMN_LOCATION_LAT, herb.getLatitude());
        values.put(AppInstallDataContent.COLUMN_LOCATION_LNG, herb.getLongtitude());
        values.put(AppInstallDataContent.COLUMN_LOCATION_ZOOM, "");
        checkOpenDB();
        database.update(AppInstallDataContent.TABLE_HERBS, values,
                AppInstallDataContent.COLUMN_HERB_ID + " = ?",
                new String[]{String.valueOf(herb.getId())});
    }

    /**
     * Precondition: open() has already run, because this reads isOpen on the stored handle before
     * it can reopen it.
     */
    public void checkOpenDB() {
        if (!database.isOpen()) {
            open();
        }
    }

    public List<Herb> getAllFilteredHerbs(String herbCategory) {
        List<Herb> herbs = new ArrayList<Herb>();
        Cursor cursor;
        checkOpenDB();

        String orderByClause = AppInstallDataContent.COLUMN_HERB_NAME + " ASC";

        String whereClause;
        String[] whereArgs;
        if (herbCategory == null) {
            // A null category matches rows whose category column holds the literal text null, not
            // rows where the column is SQL NULL.
            whereClause = AppInstallDataContent.COLUMN_HERB_CATEGORY + "='null'";
            whereArgs = null;
        } else {
            // Any other value is bound as an argument and compared for exact equality.
            whereClause = AppInstallDataContent.COLUMN_HERB_CATEGORY + " = ?";
            whereArgs = new String[]{herbCategory};
        }
        cursor = database.query(AppInstallDataContent.TABLE_HERBS,
                allHerbColumns, whereClause, whereArgs, null, null, orderByClause);

        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop adds
        // nothing and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Herb herb = cursorToHerb(cursor);
            herbs.add(herb);
            cursor.moveToNext();
        }
        cursor.close();
        return herbs;
    }

    public List<Herb> getFromNewestHerbs() {
        List<Herb> herbs = new ArrayList<Herb>();
        Cursor cursor;
        checkOpenDB();

        // _id is an autoincrement key that grows with each insert, so descending id puts the most
        // recently created herbs first.
        String orderByClause = AppInstallDataContent.COLUMN_HERB_ID + " DESC";

        cursor = database.query(AppInstallDataContent.TABLE_HERBS,
                allHerbColumns, null, null, null, null, orderByClause);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Herb herb = cursorToHerb(cursor);
            herbs.add(herb);
            cursor.moveToNext();
        }
        cursor.close();
        return herbs;
    }

    public List<Herb> getWithoutPhotoHerbs() {
        List<Herb> herbs = new ArrayList<Herb>();
        Cursor cursor;
        checkOpenDB();

        String orderByClause = AppInstallDataContent.COLUMN_HERB_NAME + " ASC";

        // Matches rows with no photo path and rows whose path is an empty string; both count as
        // having no photo.
        String whereClause = AppInstallDataContent.COLUMN_PATH_PHOTO + " is null or "
                + AppInstallDataContent.COLUMN_PATH_PHOTO + " = ?";
        String[] whereArgs = {""};
        cursor = database.query(AppInstallDataContent.TABLE_HERBS,
                allHerbColumns, whereClause, whereArgs, null, null, orderByClause);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Herb herb = cursorToHerb(cursor);
            herbs.add(herb);
            cursor.moveToNext();
        }
        cursor.close();
        return herbs;
    }

    public List<Herb> getDescendingHerbs() {
        List<Herb> herbs = new ArrayList<Herb>();
        Cursor cursor;
        checkOpenDB();

        String orderByClause = AppInstallDataContent.COLUMN_HERB_NAME + " DESC";

        cursor = database.query(AppInstallDataContent.TABLE_HERBS,
                allHerbColumns, null, null, null, null, orderByClause);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Herb herb = cursorToHerb(cursor);
            herbs.add(herb);
            cursor.moveToNext();
        }
        cursor.close();
        return herbs;
    }

    public List<Herb> getAscendingHerbs() {
        List<Herb> herbs = new ArrayList<Herb>();
        Cursor cursor;
        checkOpenDB();

        // herb_name has no declared collation, so SQLite compares names byte by byte; ascending
        // order puts "Sage" before "basil" because uppercase letters sort before lowercase ones.
        String orderByClause = AppInstallDataContent.COLUMN_HERB_NAME + " ASC";

        cursor = database.query(AppInstallDataContent.TABLE_HERBS,
                allHerbColumns, null, null, null, null, orderByClause);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Herb herb = cursorToHerb(cursor);
            herbs.add(herb);
            cursor.moveToNext();
        }
        cursor.close();
        return herbs;
    }

    public List<Herb> getAllHerbs() {
        List<Herb> herbs = new ArrayList<Herb>();
        Cursor cursor;
        checkOpenDB();

        // No order clause, so rows come back in whatever order SQLite returns them.
        cursor = database.query(AppInstallDataContent.TABLE_HERBS,
                allHerbColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Herb herb = cursorToHerb(cursor);
            herbs.add(herb);
            cursor.moveToNext();
        }
        cursor.close();
        return herbs;
    }

    /**
     * Reads by position, so the cursor must carry its columns in allHerbColumns order; every
     * value, including latitude, longitude and zoom, is read as a string.
     */
    private Herb cursorToHerb(Cursor cursor) {
        Herb herb = new Herb();
        herb.setId(cursor.getLong(0));
        herb.setHerbName(cursor.getString(1));
        herb.setLatinName(cursor.getString(2));
        herb.setHerbWholeText(cursor.getString(3));
        herb.setHerbFlowerText(cursor.getString(4));
        herb.setHerbLeafText(cursor.getString(5));
        herb.setHerbRootText(cursor.getString(6));
        herb.setCategory(cursor.getString(7));
        herb.setImgPathPhoto(cursor.getString(8));
        herb.setImgPathWhole(cursor.getString(9));
        herb.setImgPathFlower(cursor.getString(10));
        herb.setImgPathLeaf(cursor.getString(11));
        herb.setImgPathRoot(cursor.getString(12));
        herb.setLatitude(cursor.getString(13));
        herb.setLongtitude(cursor.getString(14));
        herb.setZoom(cursor.getString(15));
        return herb;
    }

    private void cursorToCategories() {
        Set<String> categories = new HashSet<String>();

    }


}
