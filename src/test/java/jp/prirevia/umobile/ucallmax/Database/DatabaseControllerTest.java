/*
 * Exercises DatabaseController, the SQLite layer over the prefix table pp_d_prefix_info, both
 * directly and through the start-up step that copies an old database into the Prefix model. The
 * first test seeds five fixed slots and walks them through register, update, reorder and remove,
 * reading names back with a raw query. The second builds a version-1 file by hand, reruns the
 * application's onCreate, and compares Prefix.findAll with the controller's read methods.
 */
package jp.prirevia.umobile.ucallmax.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.util.Arrays;
import java.util.ArrayList;

import jp.prirevia.umobile.ucallmax.AppCase;
import jp.prirevia.umobile.ucallmax.model.Prefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DatabaseControllerTest extends AppCase {

    /**
     * The slot must exist: the first row of the query is read without checking for an empty
     * result.
     */
    private static String name(DatabaseController db, int prefixId) {
        Cursor cursor = db.getDB().rawQuery("SELECT prefix_name FROM pp_d_prefix_info WHERE prefix_id = ?",
                new String[]{String.valueOf(prefixId)});
        cursor.moveToFirst();
        String name = cursor.getString(0);
        cursor.close();
        return name;
    }

    @Test
    public void legacySlotsAreWrittenAndRead() {
        DatabaseController db = new DatabaseController();
        db.openDB(app);
        // Seeding ids 1 to 5 puts the default name in slot 1 and leaves slots 2 to 5 empty, as the
        // asserts below show.
        for (int id = 1; id <= 5; id++) {
            db.setInitRecordPrefixInfo(id, true);
        }
        assertEquals("デフォルト", name(db, 1));
        assertFalse(db.isEmptyRecordFromPrefixInfo(1));
        assertTrue(db.isEmptyRecordFromPrefixInfo(2));
        assertEquals(2, db.getEmptyPrefixIdFromPrefixInfo());
        assertEquals(2, db.getNextOrderFromPrefixInfo());

        db.registDataToPrefixInfo(2, "Work", "0041", db.getNextOrderFromPrefixInfo(), true);
        assertEquals(3, db.getEmptyPrefixIdFromPrefixInfo());
        assertEquals(3, db.getNextOrderFromPrefixInfo());
        db.updateDataOfPrefixInfo(2, "Office", "0042", true);
        assertEquals("Office", name(db, 2));
        // The next order is one past the highest stored: with slot 2 set to order 7, it becomes 8.
        db.updateOrderColumnOfPrefixInfo(2, 7, true);
        assertEquals(8, db.getNextOrderFromPrefixInfo());
        db.removeDataFromPrefixInfo(2, true);
        assertTrue(db.isEmptyRecordFromPrefixInfo(2));
        // Removing slot 2 makes it the lowest empty slot again.
        assertEquals(2, db.getEmptyPrefixIdFromPrefixInfo());
        for (int id = 2; id <= 5; id++) {
            db.registDataToPrefixInfo(id, "P" + id, "00" + id, id, true);
        }
        assertFalse(db.isEmptyRecordFromPrefixInfo());
        // Once all five slots hold data the empty id is 0 and the no-argument check finds no empty
        // slot.
        assertEquals(0, db.getEmptyPrefixIdFromPrefixInfo());
        db.closeDB();
    }

    @Test
    public void anOldDatabaseIsCopiedIntoRealmAtTheNextStart() {
        // Deleting first makes the helper create the file fresh at version 1.
        app.deleteDatabase(DatabaseController.kAppDatabaseName);
        SQLiteDatabase old = new DatabaseOpenHelper(app, DatabaseController.kAppDatabaseName, 1).getWritableDatabase();
        // Columns are id, name, number, empty flag and order; row 3 is flagged empty, so only
        // three prefixes are expected after the copy.
        Object[][] rows = {{1, "デフォルト", "", 0, 1}, {2, "Work", "0041", 0, 3}, {3, "", "", 1, 0}, {4, "Trip", "0099", 0, 2}};
        for (Object[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("prefix_id", (Integer) row[0]);
            values.put("prefix_name", (String) row[1]);
            values.put("prefix_number", (String) row[2]);
            values.put("empty_flg", (Integer) row[3]);
            values.put("order_value", (Integer) row[4]);
            old.insert("pp_d_prefix_info", null, values);
        }
        old.close();

        // Running onCreate again performs the start-up copy over the hand-built file.
        app.onCreate();

        ArrayList<Prefix> prefixes = Prefix.findAll();
        // Prefixes come back by order value: default (1), Trip (2), Work (3), with the default
        // slot renamed to Default.
        assertEquals(3, prefixes.size());
        assertEquals("Default", prefixes.get(0).getPrefixName());
        assertEquals("Trip", prefixes.get(1).getPrefixName());
        assertEquals(2, prefixes.get(1).getPriority());
        assertEquals("0041", prefixes.get(2).getPrefixNumber());
        DatabaseController db = new DatabaseController();
        // With both flags true the ids follow the order values, giving 1, 4, 2; with both false
        // they follow the ids, giving 1, 2, 4.
        assertEquals(Arrays.asList("1", "4", "2"), db.getPrefixIdArrayFromPrefixInfo(true, true));
        assertEquals(Arrays.asList("1", "2", "4"), db.getPrefixIdArrayFromPrefixInfo(false, false));
        assertEquals("Work", db.getPrefixDataFromPrefixInfo(2).get("prefix_name"));
        // Slot 3 was stored empty, so its data map has no entries.
        assertTrue(db.getPrefixDataFromPrefixInfo(3).isEmpty());
    }
}
