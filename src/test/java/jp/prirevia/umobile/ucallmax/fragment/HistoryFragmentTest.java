/*
 * Exercises the history screen of MainActivity under Robolectric with records seeded through
 * History.add before launch. Each record keeps the prefix it was dialled with; a row without a
 * name shows prefix and number joined by a space, and redial joins them without one. Two segments
 * are tested: by date, one row per record with the newest first, and by count, one row per number
 * and prefix pair with its record count. Deletion by swipe, edit-mode buttons, delete-all and the
 * action sheet is checked against both the rows and History.findAll.
 */
package jp.prirevia.umobile.ucallmax.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jp.prirevia.umobile.ucallmax.AppCase;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.activity.MainActivity;
import jp.prirevia.umobile.ucallmax.fragment.favorite.FavoriteFragment;
import jp.prirevia.umobile.ucallmax.fragment.history.ActionSheetFragment;
import jp.prirevia.umobile.ucallmax.fragment.history.HistoryFragment;
import jp.prirevia.umobile.ucallmax.model.Favorite;
import jp.prirevia.umobile.ucallmax.model.History;
import jp.prirevia.umobile.ucallmax.model.Phone;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HistoryFragmentTest extends AppCase {

    /** A call record, made after the one before (records are stamped with the real time). */
    private static void called(String name, String number, String prefix) throws InterruptedException {
        // The 2 ms pause keeps successive stamps apart, so the newest-first order on screen
        // follows the call order each test writes.
        Thread.sleep(2);
        // Contact id 0 and empty lookup fields leave a record with only a display name, which may
        // be empty, and a number.
        History.add(new Phone(0, "", name, "", 0, number, ""), prefix);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private View openHistory(MainActivity activity) {
        tap(activity, R.id.bt_history);
        return shown(activity, HistoryFragment.TAG).getView();
    }

    private View openActionSheet(MainActivity activity, View screen, int position) {
        tap(row(screen, position).findViewById(R.id.cell));
        // The action sheet is found with its class's simple name as the fragment tag.
        return shown(activity, ActionSheetFragment.class.getSimpleName()).getView();
    }

    @Test
    public void byDateNewestFirstWithPrefixAndNameSearchedAndRedialled() throws Exception {
        called("", "0311111111", "0041");
        called("Alice", "0322222222", "");
        MainActivity activity = launch(CALL_PHONE, READ_PHONE_STATE);
        View screen = openHistory(activity);

        assertEquals(2, rowCount(screen));
        // Newest first: the named record from the second call heads the list, and its number moves
        // to the phone line.
        assertEquals("Alice", text(row(screen, 0), R.id.tv_name));
        assertEquals("0322222222", text(row(screen, 0), R.id.tv_phone));
        // With no name, the name line shows the prefix, a space, then the number.
        assertEquals("0041 0311111111", text(row(screen, 1), R.id.tv_name));
        // findAll uses the same newest-first order, so its index 1 is the older record shown in
        // row 1.
        assertEquals(History.findAll().get(1).getDateString(), text(row(screen, 1), R.id.tv_date));

        search(screen, "0311");
        assertEquals(1, rowCount(screen));
        tap(row(screen, 0).findViewById(R.id.bt_call));
        // Redial uses the record's own prefix, 0041, joined to the number without a space.
        assertEquals("tel:00410311111111", nextStarted(activity).getDataString());
        tap(screen.findViewById(R.id.bt_clear_search_word));
        // The redial itself added a record, so clearing the search shows three rows, not two.
        assertEquals(3, rowCount(screen));
    }

    @Test
    public void byCountOneRowPerNumberAndPrefix() throws Exception {
        called("", "0311111111", "0041");
        called("", "0311111111", "0041");
        called("", "0311111111", "");
        called("Alice", "0322222222", "0041");
        called("Alice", "0322222222", "0041");
        called("Alice", "0322222222", "0041");
        View screen = openHistory(launch(CALL_PHONE, READ_PHONE_STATE));

        // Rows group by number and prefix: 0311111111 with 0041 and without it are separate rows,
        // so six records give three rows.
        tap(screen.findViewById(R.id.rb_count));
        assertEquals(3, rowCount(screen));
        // The highest count comes first; a named row shows name(count) and moves the prefix and
        // number to the phone line.
        assertEquals("Alice(3)", text(row(screen, 0), R.id.tv_name));
        assertEquals("0041 0322222222", text(row(screen, 0), R.id.tv_phone));
        assertEquals("0041 0311111111(2)", text(row(screen, 1), R.id.tv_name));
        // A group without a prefix has no leading space before the number.
        assertEquals("0311111111(1)", text(row(screen, 2), R.id.tv_name));
        tap(screen.findViewById(R.id.rb_date));
        assertEquals(6, rowCount(screen));
    }

    @Test
    public void editDeletesRowsSwipesAndDeletesAllAfterConfirming() throws Exception {
        called("", "0300000000", "0041");
        called("", "0311111111", "0041");
        called("", "0322222222", "0041");
        called("", "0322222222", "0041");
        called("", "0333333333", "0041");
        called("", "0344444444", "0041");
        View screen = openHistory(launch(CALL_PHONE, READ_PHONE_STATE));
        RecyclerView list = screen.findViewById(R.id.recyclerView);

        row(screen, 0);
        // In date order row 0 is the newest call, 0344444444; swiping it removes only that record,
        // so 0333333333 becomes newest.
        touchCallback(list).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        assertEquals(5, History.findAll().size());
        assertEquals("0333333333", History.findAll().get(0).getNumber());

        tap(screen.findViewById(R.id.rb_count));
        row(screen, 0);
        // In count order row 0 is 0322222222, the only number with two records.
        touchCallback(list).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        // The most called number goes with all its records.
        assertEquals(3, rowCount(screen));
        assertEquals(3, History.findAll().size());
        // A search for that number's digits now finds no record.
        assertEquals(0, History.findAll("0322").size());

        // Delete-all keeps its place in the layout but stays invisible outside edit mode.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.nav_delete_all).getVisibility());
        tap(screen.findViewById(R.id.nav_edit));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nav_delete_all).getVisibility());
        // Switching segments keeps edit mode; a second tap on a deleted last row does nothing.
        tap(screen.findViewById(R.id.rb_date));
        // In date order the rows are now 0333, 0311 and 0300, so row 2 is the oldest, 0300000000.
        View delete = row(screen, 2).findViewById(R.id.bt_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        tap(delete);
        tap(delete);
        assertEquals(2, History.findAll().size());
        // By count both numbers left have one record each; tapping row 1's delete twice removes
        // only one record.
        tap(screen.findViewById(R.id.rb_count));
        delete = row(screen, 1).findViewById(R.id.bt_delete);
        tap(delete);
        tap(delete);
        assertEquals(1, rowCount(screen));
        assertEquals(1, History.findAll().size());

        // Delete-all asks first, and only the positive button clears the records.
        tap(screen.findViewById(R.id.nav_delete_all));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, rowCount(screen));
        assertTrue(History.findAll().isEmpty());
        // Clearing everything also leaves edit mode, so the button reads Edit again.
        assertEquals("Edit", text(screen, R.id.tv_edit));
    }

    @Test
    public void actionSheetAddsToContactsAndFavoritesAndDeletes() throws Exception {
        called("", "0311111111", "0041");
        called("", "0322222222", "0041");
        MainActivity activity = launch(CALL_PHONE, READ_PHONE_STATE, READ_CONTACTS);
        View screen = openHistory(activity);

        // Row 1 is the older record, 0311111111; adding it to contacts starts an insert intent
        // that carries only the number, without its prefix.
        tap(openActionSheet(activity, screen, 1).findViewById(R.id.bt_add_to_contact));
        Intent insert = nextStarted(activity);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("0311111111", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        // Deleting row 0, the newer 0322222222, through the sheet leaves only the older record.
        tap(openActionSheet(activity, screen, 0).findViewById(R.id.bt_delete_from_history));
        assertEquals(1, rowCount(screen));
        assertEquals("0311111111", History.findAll().get(0).getNumber());

        // Adding to favorites stores the number without its prefix and brings up the favorites
        // tab, where the number stands in for a name.
        tap(openActionSheet(activity, screen, 0).findViewById(R.id.bt_add_to_favorite));
        assertEquals("0311111111", Favorite.findAll().get(0).getNumber());
        View favorites = shown(activity, FavoriteFragment.TAG).getView();
        assertTrue(favorites.isShown());
        assertEquals(1, rowCount(favorites));
        assertEquals("0311111111", text(row(favorites, 0), R.id.tv_name));
    }
}
