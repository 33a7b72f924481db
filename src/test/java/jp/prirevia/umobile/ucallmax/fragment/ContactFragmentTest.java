/*
 * Tests the contacts screen: the permission request and denial dialog, rows grouped under index
 * labels, search, clear and reload, the add-contact actions, and the index strip down the list's
 * right edge that scrolls to a label's group in an English and a Japanese locale. Contacts are
 * added to the provider before the screen opens, and the default locale is put back after each
 * test because the index labels follow it.
 */
package jp.prirevia.umobile.ucallmax.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import jp.prirevia.umobile.ucallmax.AppCase;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.activity.MainActivity;
import jp.prirevia.umobile.ucallmax.fragment.contact.ContactFragment;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ContactFragmentTest extends AppCase {

    /**
     * Read once when the class loads, before any test changes the default.
     */
    private static final Locale DEFAULT = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(DEFAULT);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Touches the index strip at the middle of a label's cell; returns the first row shown then. */
    private static int touchIndex(View screen, int label, int labels, float heightRatio) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        layout(list);
        // The strip covers heightRatio of the list height split into equal cells, and the touch
        // lands mid-cell; for 480 px, ratio 0.7, 27 labels and label 13 that is 480 × 0.7 / 27 ×
        // 13.5 = 168 px.
        float y = list.getHeight() * heightRatio / labels * (label + 0.5f);
        long now = SystemClock.uptimeMillis();
        // x is two pixels inside the right edge; only ACTION_DOWN is sent, and the second layout
        // applies the scroll before the first visible row is read.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() - 2, y, 0));
        layout(list);
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /** Lays the list out shorter than its rows, so that it can scroll. */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 480);
    }

    private MainActivity openContacts() {
        MainActivity activity = launch(CALL_PHONE, READ_PHONE_STATE, READ_CONTACTS);
        tap(activity, R.id.bt_contact);
        return activity;
    }

    @Test
    public void withoutPermissionTheListAsksAndShowsTheDenial() {
        MainActivity activity = launch(CALL_PHONE, READ_PHONE_STATE);
        tap(activity, R.id.bt_contact);
        // Opening contacts without READ_CONTACTS requests it with code 1001.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(1001, new String[]{READ_CONTACTS}, new int[]{PERMISSION_DENIED});
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_contacts_denied),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Dismissing the dialog leaves an empty list with the empty view shown.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        View screen = shown(activity, ContactFragment.TAG).getView();
        assertEquals(0, rowCount(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_empty_view).getVisibility());
    }

    @Test
    public void rowsAreGroupedByLabelAndSearchedClearedAndReloaded() {
        addContact("Bob", "bob", "B", new String[]{"0311111111", "1"});
        addContact("Adam", "adam", "A", new String[]{"0322222222", "1"});
        addContact("Alice", "alice", "A", new String[]{"0333333333", "1"});
        // A name starting with a digit falls under "#" and sorts before the letters; within A,
        // Adam comes before Alice, and only a group's first row shows its label.
        addContact("110", "110", "", new String[]{"110", "1"});
        MainActivity activity = openContacts();
        View screen = shown(activity, ContactFragment.TAG).getView();

        assertEquals(4, rowCount(screen));
        assertEquals("#", text(row(screen, 0), R.id.tv_index));
        assertEquals("A", text(row(screen, 1), R.id.tv_index));
        assertEquals("Adam", text(row(screen, 1), R.id.tv_name));
        assertEquals("", text(row(screen, 2), R.id.tv_index));
        assertEquals("Alice", text(row(screen, 2), R.id.tv_name));
        assertEquals("B", text(row(screen, 3), R.id.tv_index));

        // Search ignores case: "BO" finds Bob.
        search(screen, "BO");
        assertEquals(1, rowCount(screen));
        assertEquals("Bob", text(row(screen, 0), R.id.tv_name));
        tap(screen.findViewById(R.id.bt_clear));
        assertEquals(4, rowCount(screen));
        addContact("Carol", "carol", "C", new String[]{"0344444444", "1"});
        // A contact added after loading appears only after reload.
        tap(screen.findViewById(R.id.nav_reload));
        assertEquals(5, rowCount(screen));

        tap(screen.findViewById(R.id.nav_add));
        // Both the add item and the new-contact button start a contacts insert Intent.
        Intent insert = nextStarted(activity);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, insert.getType());
        tap(screen.findViewById(R.id.bt_new_contact));
        assertEquals(Intent.ACTION_INSERT, nextStarted(activity).getAction());
    }

    @Test
    public void indexStripJumpsToTheLabelsGroup() {
        Locale.setDefault(Locale.US);
        // Thirteen letters, A, C, E and so on to Y, with three contacts each give 39 rows, and
        // each group starts at three times the letter's place: M, the seventh, at row 18, and C at
        // row 3.
        for (char letter = 'A'; letter <= 'Y'; letter += 2) {
            for (int i = 0; i < 3; i++) {
                String name = letter + "name" + i;
                addContact(name, name.toLowerCase(Locale.US), String.valueOf(letter), new String[]{"031234567" + i, "1"});
            }
        }
        View screen = shown(openContacts(), ContactFragment.TAG).getView();

        // Labels: # A B ... Z, 27 cells over 0.7 of the height. "M" is cell 13, its group row 18.
        assertEquals(18, touchIndex(screen, 13, 27, 0.7f));
        // "N" has no contact: the list stays where it is.
        assertEquals(18, touchIndex(screen, 14, 27, 0.7f));
        // Cell 3 is C, so the list jumps to its group at row 3.
        assertEquals(3, touchIndex(screen, 3, 27, 0.7f));
    }

    @Test
    public void japaneseIndexGroupsKanaRowsAndTheRest() {
        Locale.setDefault(Locale.JAPAN);
        // Each label gets six contacts whose sort name is the label's reading with 0 to 5
        // appended.
        String[][] contacts = {{"か", "かとう"}, {"き", "きむら"}, {"さ", "さとう"}, {"他", "ほか"}, {"わ", "わたなべ"},
                {"B", "brown"}};
        for (String[] contact : contacts) {
            for (int i = 0; i < 6; i++) {
                addContact(contact[1] + i, contact[1] + i, contact[0], new String[]{"031234567" + i, "1"});
            }
        }
        View screen = shown(openContacts(), ContactFragment.TAG).getView();

        // Rows by sort key: B 0-5, か 6-11, き 12-17, さ 18-23, 他 24-29, わ 30-35.
        // Labels: # あ か さ た な は ま や ら わ 他 A, 13 cells over the whole height; "A" takes
        // the first group of no other label, き counts under か.
        assertEquals(24, touchIndex(screen, 11, 13, 1.0f));
        assertEquals(0, touchIndex(screen, 12, 13, 1.0f));
        assertEquals(6, touchIndex(screen, 2, 13, 1.0f));
        // さ jumps to its group at row 18; あ has no contacts, so the list stays at row 18 from the
        // previous touch.
        assertEquals(18, touchIndex(screen, 3, 13, 1.0f));
        assertEquals(18, touchIndex(screen, 1, 13, 1.0f));
    }
}
