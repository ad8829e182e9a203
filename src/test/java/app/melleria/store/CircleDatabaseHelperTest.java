package app.melleria.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/** The local store every job saves to: circle.db as CircleDatabaseHelper creates it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleDatabaseHelperTest {

    @Test
    public void freshDatabaseHasEveryTableAtVersion22() {
        SQLiteDatabase db = CircleDatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .getWritableDatabase();
        assertEquals(22, db.getVersion());
        Set<String> tables = new HashSet<>();
        try (Cursor c = db.rawQuery("select name from sqlite_master where type='table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        for (String t : new String[] {"user", "event", "task", "note", "birthday", "contact", "comments", "action"}) {
            assertTrue(t + " missing from " + tables, tables.contains(t));
        }
        ContentValues task = new ContentValues();
        task.put("tpTitle", "Buy milk");
        task.put("tpStatus", 0);
        long id = db.insert("task", null, task);
        try (Cursor c = db.rawQuery("select tpTitle from task where _id=?", new String[] {String.valueOf(id)})) {
            assertTrue(c.moveToFirst());
            assertEquals("Buy milk", c.getString(0));
        }
    }
}
