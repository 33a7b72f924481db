/*
 * Drives the favorites tab of the real MainActivity under Robolectric, seeding favorites with
 * Favorite.add and contacts with addContact before launch, then reading rows and view visibility
 * back from the fragment. Each test checks the screen and the stored Favorite list together, so a
 * change on either side shows up. Two kinds of favorite appear here: one tied to a contact id and
 * one holding only a number. The tests compare how each kind is shown, searched, kept on resume
 * and opened on tap, and how edit mode and the plus button change the stored list.
 */
package jp.prirevia.umobile.ucallmax.fragment;

import android.content.ContentUris;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import jp.prirevia.umobile.ucallmax.AppCase;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.activity.MainActivity;
import jp.prirevia.umobile.ucallmax.fragment.contact.ContactFragment;
import jp.prirevia.umobile.ucallmax.fragment.favorite.FavoriteFragment;
import jp.prirevia.umobile.ucallmax.fragment.phone.PhoneFragment;
import jp.prirevia.umobile.ucallmax.model.Favorite;
import jp.prirevia.umobile.ucallmax.model.Phone;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FavoriteFragmentTest extends AppCase {

    /**
     * Contact id 0 and empty name fields leave only the number, so the favorite is tied to no
     * contact; such a row shows its number in the name field and outlives contact deletion in the
     * resume test.
     */
    private static Phone number(String number) {
        return new Phone(0, "", "", "", 0, number, "");
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Grants calling, phone-state and contacts permissions up front, so the contact screen can
     * load without first asking for contacts access.
     */
    private MainActivity launchAll() {
        return launch(CALL_PHONE, READ_PHONE_STATE, READ_CONTACTS);
    }

    @Test
    public void listShowsNamesOrNumbersAndSearchesKanaAndNumbers() {
        // The reading is given in hiragana while the later query is in katakana, so a match there
        // means search treats the two kana forms alike.
        long yamada = addContact("山田太郎", "やまだたろう", "や", new String[]{"09011112222", "2"});
        Favorite.add(new Phone(yamada, "lookup-山田太郎", "山田太郎", "やまだたろう", 2, "09011112222", null));
        Favorite.add(number("0312345678"));
        View screen = shown(launchAll(), FavoriteFragment.TAG).getView();

        // The contact favorite shows its display name and the number-only one its number, in the
        // order they were added.
        assertEquals(2, rowCount(screen));
        assertEquals("山田太郎", name(row(screen, 0)));
        assertEquals("0312345678", name(row(screen, 1)));
        search(screen, "ヤマダ");
        assertEquals(1, rowCount(screen));
        assertEquals("山田太郎", name(row(screen, 0)));
        // A run of digits from the middle of the number still matches, so number search matches
        // any part of the number, not only its start.
        search(screen, "3456");
        assertEquals("0312345678", name(row(screen, 0)));
        search(screen, "nobody");
        assertEquals(0, rowCount(screen));
        // With favorites present but no match, the no-results view shows and the empty-list view
        // stays hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_no_results_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_empty_view).getVisibility());
        // Clearing the search brings back both rows and hides the no-results view again.
        tap(screen.findViewById(R.id.bt_clear));
        assertEquals(2, rowCount(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.fl_no_results_view).getVisibility());
    }

    @Test
    public void resumeDropsOnlyFavoritesWhoseContactWasDeletedAndANumberIsCalled() {
        long yamada = addContact("山田太郎", "やまだたろう", "や", new String[]{"09011112222", "2"});
        Favorite.add(new Phone(yamada, "lookup-山田太郎", "山田太郎", "やまだたろう", 2, "09011112222", null));
        Favorite.add(number("0312345678"));
        MainActivity activity = launchAll();
        View screen = shown(activity, FavoriteFragment.TAG).getView();
        assertEquals(2, rowCount(screen));

        // The contact is removed from the provider while the screen is already up, so only the
        // resume path can notice it.
        app.getContentResolver().delete(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, yamada), null, null);
        // Resume drops the contact-backed favorite from both the screen and the store, and keeps
        // the number-only one.
        pauseAndResume();
        assertEquals(1, rowCount(screen));
        assertEquals(1, Favorite.findAll().size());
        tap(row(screen, 0).findViewById(R.id.cell));
        // The dialled URI is the selected prefix followed by the stored number: default prefix
        // 00328246 plus 0312345678 gives tel:003282460312345678.
        assertEquals("tel:003282460312345678", nextStarted(activity).getDataString());
    }

    @Test
    public void swipeAndEditModeDeleteAndDoneSavesTheNewOrder() throws Exception {
        Favorite.add(number("0311111111"));
        Favorite.add(number("0322222222"));
        Favorite.add(number("0333333333"));
        Favorite.add(number("0344444444"));
        MainActivity activity = launchAll();
        View screen = shown(activity, FavoriteFragment.TAG).getView();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        ItemTouchHelper.Callback gestures = touchCallback(list);

        // The returned row is unused; the call comes before any view holder is fetched by adapter
        // position.
        row(screen, 0);
        // Outside edit mode a swipe to the start deletes at once: 0311111111 leaves the store, so
        // 0322222222 is now first.
        gestures.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        assertEquals(3, rowCount(screen));
        assertEquals("0322222222", Favorite.findAll().get(0).getNumber());

        // Edit mode relabels the button Done and turns swiping off, leaving each row's delete
        // button as the way to remove it.
        tap(screen.findViewById(R.id.nav_edit));
        assertEquals("Done", ((TextView) screen.findViewById(R.id.tv_edit)).getText().toString());
        assertFalse(gestures.isItemViewSwipeEnabled());
        row(screen, 0);
        // Dragging row 1 above row 0 makes the screen order 0333, 0322, 0344.
        gestures.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        // Deleting 0322222222 from row 1 also stores the dragged order: two entries remain and
        // 0333333333 comes first.
        tap(row(screen, 1).findViewById(R.id.bt_delete));
        assertEquals(2, Favorite.findAll().size());
        assertEquals("0333333333", Favorite.findAll().get(0).getNumber());
        row(screen, 0);
        // A second drag makes the order 0344, 0333, which the Done tap below then stores.
        gestures.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        tap(screen.findViewById(R.id.nav_edit));

        // Leaving edit mode turns swiping back on, and the store holds the order shown, 0344444444
        // then 0333333333.
        assertTrue(gestures.isItemViewSwipeEnabled());
        assertEquals("0344444444", Favorite.findAll().get(0).getNumber());
        assertEquals("0333333333", Favorite.findAll().get(1).getNumber());
        // A favorite added after the reorder goes after the saved ones, at index 2.
        Favorite.add(number("0355555555"));
        assertEquals("0355555555", Favorite.findAll().get(2).getNumber());
    }

    @Test
    public void tappingAContactFavoriteOpensItsScreenAndClosingReloadsTheList() {
        long alice = addContact("Alice", "alice", "A", new String[]{"09011112222", "2"});
        Favorite.add(new Phone(alice, "lookup-Alice", "Alice", "alice", 2, "09011112222", null));
        MainActivity activity = launchAll();
        View screen = shown(activity, FavoriteFragment.TAG).getView();

        // Tapping a contact favorite opens the contact screen rather than dialling, and the keypad
        // button is hidden while it shows.
        tap(row(screen, 0).findViewById(R.id.cell));
        View contact = shown(activity, PhoneFragment.TAG).getView();
        assertEquals("Alice", ((TextView) contact.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.bt_keypad).getVisibility());
        // Un-starring removes the only favorite; closing the contact screen then reloads the list,
        // which is now empty and shows the empty-list view.
        tap(contact.findViewById(R.id.nav_favorite));
        tap(contact.findViewById(R.id.nav_close));

        assertNull(shown(activity, PhoneFragment.TAG));
        assertEquals(0, rowCount(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_empty_view).getVisibility());
    }

    @Test
    public void plusPicksAContactNumberAndShowsTheNewFavorite() {
        // The contact has two numbers, so its screen lists two rows and the test picks the second.
        addContact("Alice", "alice", "A", new String[]{"09011112222", "2"}, new String[]{"0312345678", "1"});
        MainActivity activity = launchAll();
        View screen = shown(activity, FavoriteFragment.TAG).getView();

        // Plus opens the contact list in pick mode, with the tab bar hidden and a cancel button
        // shown.
        tap(screen.findViewById(R.id.nav_add));
        View contacts = shown(activity, ContactFragment.TAG).getView();
        assertEquals(View.GONE, activity.findViewById(R.id.tab).getVisibility());
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.nav_cancel).getVisibility());
        tap(row(contacts, 0).findViewById(R.id.cell));
        View contact = shown(activity, PhoneFragment.TAG).getView();
        // In pick mode the contact screen hides its star button.
        assertEquals(View.GONE, contact.findViewById(R.id.nav_favorite).getVisibility());
        // Tapping a number here stores it as a favorite instead of calling it.
        tap(row(contact, 1).findViewById(R.id.cell));

        // The stored favorite is the picked second number, not the first; the contact list closes
        // and the tab bar and keypad button come back.
        assertEquals("0312345678", Favorite.findAll().get(0).getNumber());
        assertNull(shown(activity, ContactFragment.TAG));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_keypad).getVisibility());
        assertEquals(1, rowCount(screen));
        assertEquals("Alice", name(row(screen, 0)));
        // No intent was started, so the pick did not dial.
        assertNull(nextStarted(activity));
    }
}
