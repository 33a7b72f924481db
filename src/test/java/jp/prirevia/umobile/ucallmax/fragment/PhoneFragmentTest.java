/*
 * Tests the contact detail screen, reached from the contacts or favorites tab of MainActivity
 * under Robolectric. The first test follows one contact through listing its numbers, dialling,
 * starring and unstarring, editing and closing. The second opens the screen without the contacts
 * permission and follows the request, a denial and a later grant. Results are read from the
 * screen, from started intents and from the History and Favorite stores.
 */
package jp.prirevia.umobile.ucallmax.fragment;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jp.prirevia.umobile.ucallmax.AppCase;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.activity.MainActivity;
import jp.prirevia.umobile.ucallmax.fragment.contact.ContactFragment;
import jp.prirevia.umobile.ucallmax.fragment.favorite.FavoriteFragment;
import jp.prirevia.umobile.ucallmax.fragment.phone.PhoneFragment;
import jp.prirevia.umobile.ucallmax.model.Favorite;
import jp.prirevia.umobile.ucallmax.model.History;
import jp.prirevia.umobile.ucallmax.model.Phone;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneFragmentTest extends AppCase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void contactScreenListsNumbersCallsTogglesTheStarAndEdits() {
        // The second element of each pair sets the label on screen: 2 shows Mobile and 1 shows
        // Home; the hyphens in the first number are kept.
        long alice = addContact("Alice", "alice", "A", new String[]{"090-1111-2222", "2"}, new String[]{"0312345678", "1"});
        MainActivity activity = launch(CALL_PHONE, READ_PHONE_STATE, READ_CONTACTS);
        tap(activity, R.id.bt_contact);
        tap(row(shown(activity, ContactFragment.TAG).getView(), 0).findViewById(R.id.cell));
        View screen = shown(activity, PhoneFragment.TAG).getView();

        assertEquals("Alice", text(screen, R.id.tv_name));
        // One row per number, in the order given.
        assertEquals(2, rowCount(screen));
        assertEquals("Mobile", text(row(screen, 0), R.id.tv_label));
        assertEquals("090-1111-2222", text(row(screen, 0), R.id.tv_phone));
        assertEquals("Home", text(row(screen, 1), R.id.tv_label));

        tap(row(screen, 0).findViewById(R.id.cell));
        // Dialling puts the default prefix 00328246 in front of the number exactly as stored,
        // hyphens included.
        assertEquals("tel:00328246090-1111-2222", nextStarted(activity).getDataString());
        // The call is also recorded in History with the contact's name and the prefix used.
        assertEquals("Alice", History.findAll().get(0).getDisplayName());
        assertEquals("00328246", History.findAll().get(0).getPrefix());

        // Starring stores the contact's first number as the favorite and selects the star icon; a
        // second tap removes it and clears the icon.
        tap(screen.findViewById(R.id.nav_favorite));
        assertTrue(Favorite.isFavorited(alice));
        assertEquals("090-1111-2222", Favorite.find(alice).getNumber());
        assertTrue(screen.findViewById(R.id.iv_favorite).isSelected());
        tap(screen.findViewById(R.id.nav_favorite));
        assertFalse(Favorite.isFavorited(alice));
        assertFalse(screen.findViewById(R.id.iv_favorite).isSelected());

        tap(screen.findViewById(R.id.nav_edit));
        Intent edit = nextStarted(activity);
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // The edit intent targets the lookup URI built from the contact id and the lookup key it
        // was given.
        assertEquals(ContactsContract.Contacts.getLookupUri(alice, "lookup-Alice"), edit.getData());

        // Closing removes the screen and shows the keypad button again.
        tap(screen.findViewById(R.id.nav_close));
        assertNull(shown(activity, PhoneFragment.TAG));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_keypad).getVisibility());
    }

    @Test
    public void withoutContactsPermissionTheScreenAsksShowsTheDenialAndLoadsOnceGranted() {
        long alice = addContact("Alice", "alice", "A", new String[]{"09011112222", "2"});
        Favorite.add(new Phone(alice, "lookup-Alice", "Alice", "alice", 2, "09011112222", null));
        // READ_CONTACTS is left out, so the screen has to ask for it.
        MainActivity activity = launch(CALL_PHONE, READ_PHONE_STATE);
        tap(row(shown(activity, FavoriteFragment.TAG).getView(), 0).findViewById(R.id.cell));
        View screen = shown(activity, PhoneFragment.TAG).getView();

        // The screen asks with request code 1002 and lists no numbers until an answer comes.
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, rowCount(screen));
        // The denial is answered with a dialog; idle runs first so the latest dialog can be read.
        activity.onRequestPermissionsResult(1002, new String[]{READ_CONTACTS}, new int[]{PERMISSION_DENIED});
        idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.permission_contacts_denied), message.getText().toString());

        // The permission is granted in the shadow app as well as reported as granted, and the
        // number and name then load.
        shadowOf(app).grantPermissions(READ_CONTACTS);
        activity.onRequestPermissionsResult(1002, new String[]{READ_CONTACTS}, new int[]{PERMISSION_GRANTED});
        assertEquals(1, rowCount(screen));
        assertEquals("Alice", text(screen, R.id.tv_name));
    }
}
