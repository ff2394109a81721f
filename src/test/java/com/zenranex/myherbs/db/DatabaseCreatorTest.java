/*
 * Checks the helper's schema handling: the first writable open creates the herbs and categories
 * tables, and onUpgrade leaves both tables in place but empty and still able to take a herb. A
 * second test makes the database refuse inserts to see what createHerb gives back.
 */
package com.zenranex.myherbs.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenranex.myherbs.Herbs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseCreatorTest {

    private static int count(SQLiteDatabase database, String sql) {
        try (Cursor cursor = database.rawQuery(sql, null)) {
            cursor.moveToFirst();
            // A count(*) query yields one row, so the first column of that row is the count.
            return cursor.getInt(0);
        }
    }

    private static int tables(SQLiteDatabase database) {
        return count(database, "select count(*) from sqlite_master where type = 'table'"
                + " and name in ('herbs', 'categories')");
    }

    @Test
    public void firstOpenCreatesTheTablesAndAnUpgradeRecreatesThemEmpty() {
        DatabaseCreator creator = new DatabaseCreator(RuntimeEnvironment.getApplication());
        SQLiteDatabase database = creator.getWritableDatabase();
        assertEquals(2, tables(database));

        Herbs.add("Mint", "Mentha", "BASIC", null);
        database.execSQL("insert into categories (category_name, herb_id) values ('BASIC', 1)");
        // Called directly, with one herb and one category row in place, to see the upgrade empty
        // both tables.
        creator.onUpgrade(database, 1, 2);

        assertEquals(2, tables(database));
        assertEquals(0, count(database, "select count(*) from herbs"));
        assertEquals(0, count(database, "select count(*) from categories"));
        // the recreated herbs table still takes a whole herb
        assertEquals("Mint", Herbs.add("Mint", "Mentha", "BASIC", null).getHerbName());
    }

    @Test
    public void aRefusedInsertGivesNoHerb() {
        new DatabaseCreator(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "create trigger refuse before insert on herbs begin select raise(abort, 'refused'); end");
        assertNull(Herbs.add("Mint", "Mentha", "BASIC", null));
    }
}
