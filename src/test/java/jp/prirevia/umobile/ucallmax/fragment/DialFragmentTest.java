/*
 * Tests the keypad: typing and erasing keys, calling the typed number, and looking it up in
 * contacts so the History entry carries the contact's name. A ContactsProvider subclass registered
 * for the contacts authority before each test records every cursor it returns, so each test can
 * check the lookup closed all of them.
 */
package jp.prirevia.umobile.ucallmax.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import host.ContactsProvider;
import jp.prirevia.umobile.ucallmax.AppCase;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.activity.MainActivity;
import jp.prirevia.umobile.ucallmax.model.History;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DialFragmentTest extends AppCase {

    /**
     * Index i holds the button for digit i, so KEYS[key - '0'] maps a typed digit to its button;
     * star and hash use bt_10 and bt_12.
     */
    private static final int[] KEYS = {R.id.bt_11, R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4,
            R.id.bt_5, R.id.bt_6, R.id.bt_7, R.id.bt_8, R.id.bt_9};

    /** The contacts stand-in, keeping each cursor it hands out so a test can see it closed. */
    public static class KeptCursorsContacts extends ContactsProvider {
        /**
         * Static so the provider instance Robolectric creates and the test share one list; it is
         * cleared before each test.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Before
    public void keepCursors() {
        KeptCursorsContacts.cursors.clear();
        // JUnit runs AppCase's @Before first, so this registration comes after
        // ContactsProvider.register for the same authority.
        Robolectric.setupContentProvider(KeptCursorsContacts.class, ContactsContract.AUTHORITY);
    }

    private static void assertCursorsClosed() {
        for (Cursor cursor : KeptCursorsContacts.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    private static void type(MainActivity activity, String number) {
        for (char key : number.toCharArray()) {
            tap(activity, key == '*' ? R.id.bt_10 : key == '#' ? R.id.bt_12 : KEYS[key - '0']);
        }
    }

    @Test
    public void keysTypeEraseAndCallFindsTheContactByItsNormalisedNumber() {
        addContact("Alice", "alice", "A", new String[]{"090-1111-2222", "2"});
        MainActivity activity = launch(CALL_PHONE, READ_PHONE_STATE, READ_CONTACTS);
        tap(activity, R.id.bt_keypad);
        // The number field is invisible while no key has been typed.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fr_number).getVisibility());

        type(activity, "09011112222*#");
        assertEquals("09011112222*#", text(activity, R.id.tv_number));
        // Each erase removes the last character, so two taps drop "*#".
        tap(activity, R.id.bt_erase);
        tap(activity, R.id.bt_erase);
        assertEquals("09011112222", text(activity, R.id.tv_number));
        tap(activity, R.id.bt_call);

        // The typed digits match Alice's dashed number once both are normalised, so the call is
        // recorded under her name, with the default prefix added.
        assertEquals("tel:0032824609011112222", nextStarted(activity).getDataString());
        assertEquals("Alice", History.findAll().get(0).getDisplayName());
        assertCursorsClosed();
        // After going to the background and back, the typed number is cleared and the field is
        // invisible again.
        pauseAndResume();
        assertEquals("", text(activity, R.id.tv_number));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fr_number).getVisibility());
    }

    @Test
    public void callFindsAnExactNumberAndWithoutContactsPermissionCallsTheNumberAlone() {
        // 117 is refused a prefix and matches Bob's number exactly.
        addContact("Bob", "bob", "B", new String[]{"117", "1"});
        MainActivity activity = launch(CALL_PHONE, READ_PHONE_STATE, READ_CONTACTS);
        tap(activity, R.id.bt_keypad);
        type(activity, "117");
        tap(activity, R.id.bt_call);
        assertEquals("tel:117", nextStarted(activity).getDataString());
        assertEquals("Bob", History.findAll().get(0).getDisplayName());
        assertCursorsClosed();

        // Without READ_CONTACTS, call requests it with code 1003; after a denial the number is
        // still dialled, and the new entry does not match Bob, so only one of the two entries
        // does.
        shadowOf(app).denyPermissions(READ_CONTACTS);
        pauseAndResume();
        type(activity, "117");
        tap(activity, R.id.bt_call);
        assertEquals(1003, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1003, new String[]{READ_CONTACTS}, new int[]{PERMISSION_DENIED});
        assertEquals("tel:117", nextStarted(activity).getDataString());
        assertEquals(2, History.findAll().size());
        assertEquals(1, History.findAll("Bob").size());
    }
}
