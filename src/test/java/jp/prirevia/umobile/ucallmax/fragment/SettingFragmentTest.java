/*
 * Tests the settings screen, the prefix list and the prefix detail screen of MainActivity under
 * Robolectric, reached through a popup menu. Each test starts with openSettings or openPrefixes,
 * which launch the activity and keep it in the activity field that detail() and later lookups
 * read. Results are checked on screen and in the stored preferences and Prefix records. In these
 * tests the prefix list begins with a Default entry showing Automatic, which cannot be swiped
 * away, deleted or renamed, and adding stops once five entries exist.
 */
package jp.prirevia.umobile.ucallmax.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jp.prirevia.umobile.ucallmax.AppCase;
import jp.prirevia.umobile.ucallmax.BaseApplication;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.activity.MainActivity;
import jp.prirevia.umobile.ucallmax.fragment.setting.PrefixDetailFragment;
import jp.prirevia.umobile.ucallmax.fragment.setting.PrefixFragment;
import jp.prirevia.umobile.ucallmax.fragment.setting.SettingFragment;
import jp.prirevia.umobile.ucallmax.model.Prefix;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingFragmentTest extends AppCase {

    /**
     * Set by openSettings; detail() and the shown lookups read it, so it stays null until one of
     * the open helpers has run.
     */
    private MainActivity activity;

    private View openSettings() {
        activity = launch(CALL_PHONE, READ_PHONE_STATE);
        // The menu button opens a popup window, not a fragment, so the setting item is taken from
        // the latest popup the shadow app recorded.
        tap(activity, R.id.bt_menu);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(R.id.menu_setting));
        return shown(activity, SettingFragment.TAG).getView();
    }

    private View openPrefixes() {
        tap(openSettings().findViewById(R.id.cell_prefix_setting));
        return shown(activity, PrefixFragment.TAG).getView();
    }

    /**
     * Looks the detail fragment up afresh on each call, so each step works on the screen shown at
     * that moment.
     */
    private View detail() {
        return shown(activity, PrefixDetailFragment.TAG).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Adds a prefix on the detail screen as a user types it. */
    private void addPrefix(View prefixes, String name, String number) {
        // Done is tapped last because the detail screen enables it only once both name and number
        // are filled in.
        tap(prefixes.findViewById(R.id.nav_add));
        ((EditText) detail().findViewById(R.id.et_name)).setText(name);
        ((EditText) detail().findViewById(R.id.et_prefix)).setText(number);
        tap(detail().findViewById(R.id.nav_done));
    }

    @Test
    public void settingsStoreSwitchesShowTheVersionAndOpenHelpAndPrefixes() {
        View screen = openSettings();
        Switch validPrefix = screen.findViewById(R.id.sw_valid_prefix);
        Switch historyWithPrefix = screen.findViewById(R.id.sw_history_with_prefix);

        // Both switches start on.
        assertTrue(validPrefix.isChecked());
        assertTrue(historyWithPrefix.isChecked());
        tap(validPrefix);
        tap(historyWithPrefix);
        // The values are read with a default of true, so the checks pass only if each tap wrote
        // false.
        assertFalse(BaseApplication.getAppPreferences().getBoolean("Preferences_ValidPrefix", true));
        assertFalse(BaseApplication.getAppPreferences().getBoolean("Preferences_HistoryWithPrefix", true));
        assertEquals("2.0.1", text(screen, R.id.tv_app_version));

        // Help opens an outside view intent rather than a screen inside the app.
        tap(screen.findViewById(R.id.cell_help));
        Intent help = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("http://app.example/help/", help.getDataString());

        tap(screen.findViewById(R.id.cell_prefix_setting));
        assertTrue(shown(activity, PrefixFragment.TAG).isVisible());
        // After a back press and idle, the prefix list is no longer shown.
        activity.onBackPressed();
        idle();
        assertNull(shown(activity, PrefixFragment.TAG));
    }

    @Test
    public void prefixListShowsTheDefaultMarksTheOneInUseAndStopsAddingAtFive() {
        View prefixes = openPrefixes();
        // Before any adds the list holds only Default, shown with Automatic as its number and the
        // info mark that flags the prefix in use.
        assertEquals(1, rowCount(prefixes));
        assertEquals("Default", text(row(prefixes, 0), R.id.tv_name));
        assertEquals("Automatic", text(row(prefixes, 0), R.id.tv_prefix));
        assertEquals(View.VISIBLE, row(prefixes, 0).findViewById(R.id.bt_info).getVisibility());

        for (int i = 1; i <= 4; i++) {
            assertTrue(prefixes.findViewById(R.id.nav_add).isEnabled());
            addPrefix(prefixes, "Line " + i, "00" + i);
        }
        assertEquals(5, rowCount(prefixes));
        assertEquals("Line 4", text(row(prefixes, 4), R.id.tv_name));
        assertEquals("004", text(row(prefixes, 4), R.id.tv_prefix));
        // Added prefixes do not take the in-use mark; it stays on Default.
        assertEquals(View.GONE, row(prefixes, 4).findViewById(R.id.bt_info).getVisibility());
        // With five entries the add button turns off.
        assertFalse(prefixes.findViewById(R.id.nav_add).isEnabled());

        // Reopening the list keeps add disabled, so the limit follows the stored count, not the
        // state of one screen.
        tap(prefixes.findViewById(R.id.nav_back));
        tap(shown(activity, SettingFragment.TAG).getView().findViewById(R.id.cell_prefix_setting));
        assertFalse(shown(activity, PrefixFragment.TAG).getView().findViewById(R.id.nav_add).isEnabled());
    }

    @Test
    public void prefixListReordersDeletesAndNeverLosesTheDefault() throws Exception {
        View prefixes = openPrefixes();
        addPrefix(prefixes, "Home", "001");
        addPrefix(prefixes, "Work", "002");
        addPrefix(prefixes, "Trip", "003");
        // The rows are now Default, Home, Work and Trip.
        RecyclerView list = prefixes.findViewById(R.id.recyclerView);
        ItemTouchHelper.Callback gestures = touchCallback(list);

        row(prefixes, 0);
        // Default may be dragged but not swiped, so its swipe flags are 0, while other rows also
        // allow a swipe to the start.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0),
                gestures.getMovementFlags(list, list.findViewHolderForAdapterPosition(0)));
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START),
                gestures.getMovementFlags(list, list.findViewHolderForAdapterPosition(1)));
        // Swiping row 3 deletes Trip at once, leaving three prefixes.
        gestures.onSwiped(list.findViewHolderForAdapterPosition(3), ItemTouchHelper.START);
        assertEquals(3, Prefix.findAll().size());

        tap(prefixes.findViewById(R.id.nav_edit));
        // In edit mode Default has no delete button while the other rows do.
        assertEquals(View.INVISIBLE, row(prefixes, 0).findViewById(R.id.bt_delete).getVisibility());
        assertEquals(View.VISIBLE, row(prefixes, 1).findViewById(R.id.bt_delete).getVisibility());
        // Dragging Home below Work and then leaving edit mode stores Default, Work, Home.
        gestures.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
        tap(prefixes.findViewById(R.id.nav_edit));
        assertEquals("Work", Prefix.findAll().get(1).getPrefixName());
        assertEquals("Home", Prefix.findAll().get(2).getPrefixName());

        tap(prefixes.findViewById(R.id.nav_edit));
        row(prefixes, 0);
        // Home is dragged back above Work before row 1 is deleted; Work remaining at index 1 shows
        // the delete used the dragged order and removed Home.
        gestures.onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(1));
        tap(row(prefixes, 1).findViewById(R.id.bt_delete));
        assertEquals(2, Prefix.findAll().size());
        assertEquals("Work", Prefix.findAll().get(1).getPrefixName());
    }

    @Test
    public void prefixDetailValidatesSelectsTheUsedPrefixAndDeletesAfterConfirming() {
        View prefixes = openPrefixes();
        tap(prefixes.findViewById(R.id.nav_add));
        View screen = detail();
        EditText name = screen.findViewById(R.id.et_name);
        EditText number = screen.findViewById(R.id.et_prefix);
        // Done starts disabled and stays so while there is a name but no number.
        assertFalse(screen.findViewById(R.id.nav_done).isEnabled());
        name.setText("Work");
        // The typed name survives a pause and resume.
        pauseAndResume();
        assertEquals("Work", name.getText().toString());
        assertFalse(screen.findViewById(R.id.nav_done).isEnabled());
        // A value with a hyphen is refused whole, leaving the field empty instead of keeping the
        // digits.
        number.setText("00-41");
        assertEquals("", number.getText().toString());
        number.setText("0041");
        assertTrue(screen.findViewById(R.id.nav_done).isEnabled());
        // The checkmark stays hidden until use-as-default is tapped.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_checkmark).getVisibility());
        tap(screen.findViewById(R.id.fl_use_as_default));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_checkmark).getVisibility());
        tap(screen.findViewById(R.id.nav_done));

        // Saving with use-as-default selects 0041 and stores the new entry's id, 2, as the one in
        // use; the read default of 1 makes a missing key fail.
        assertEquals("0041", Prefix.getSelectedPrefix());
        assertEquals(2, BaseApplication.getAppPreferences().getInt("Preferences_NowSettingPrefixId", 1));
        // The in-use mark moves from Default to the new row.
        assertEquals(View.VISIBLE, row(prefixes, 1).findViewById(R.id.bt_info).getVisibility());
        assertEquals(View.GONE, row(prefixes, 0).findViewById(R.id.bt_info).getVisibility());

        tap(prefixes.findViewById(R.id.nav_add));
        ((EditText) detail().findViewById(R.id.et_name)).setText("Odd");
        ((EditText) detail().findViewById(R.id.et_prefix)).setText(activity.getString(R.string.prefix_auto_setting));
        tap(detail().findViewById(R.id.nav_done));
        TextView alert = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.prefix_detail_alert_prefix_number_wrong_character_error),
                alert.getText().toString());
        assertEquals(2, Prefix.findAll().size());

        // Default's detail locks its name field, shows Automatic as its number and hides the
        // delete area.
        tap(row(prefixes, 0).findViewById(R.id.cell));
        assertFalse(detail().findViewById(R.id.et_name).isEnabled());
        assertEquals("Automatic", text(detail(), R.id.et_prefix));
        assertEquals(View.INVISIBLE, detail().findViewById(R.id.fl_delete).getVisibility());
        tap(detail().findViewById(R.id.nav_cancel));

        tap(row(prefixes, 1).findViewById(R.id.cell));
        assertEquals("0041", text(detail(), R.id.et_prefix));
        // Deleting the prefix in use asks first; confirming removes it, sets the in-use id back to
        // 1, read with a default of 0 so a missing key fails, and makes Default's 00328246 the
        // selected prefix again.
        tap(detail().findViewById(R.id.fl_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, Prefix.findAll().size());
        assertEquals(1, rowCount(prefixes));
        assertEquals(1, BaseApplication.getAppPreferences().getInt("Preferences_NowSettingPrefixId", 0));
        assertEquals("00328246", Prefix.getSelectedPrefix());
    }
}
