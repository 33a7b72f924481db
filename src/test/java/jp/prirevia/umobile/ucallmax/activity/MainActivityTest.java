/*
 * Drives MainActivity through AppCase: the first start without permissions, switching between tab
 * screens, the pop-up menu and the back key, opening the keypad from a number on the clipboard,
 * and placing calls with and without CALL_PHONE. Calls go through requestCall, and the tests read
 * the Intent that would start the dialler, the History rows written and the permission requests
 * and dialogs shown. Launching runs the app's start-up, so storage and preferences are ready
 * before any assert.
 */
package jp.prirevia.umobile.ucallmax.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import jp.prirevia.umobile.ucallmax.AppCase;
import jp.prirevia.umobile.ucallmax.BaseApplication;
import jp.prirevia.umobile.ucallmax.Const;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.fragment.contact.ContactFragment;
import jp.prirevia.umobile.ucallmax.fragment.dial.DialFragment;
import jp.prirevia.umobile.ucallmax.fragment.favorite.FavoriteFragment;
import jp.prirevia.umobile.ucallmax.fragment.history.HistoryFragment;
import jp.prirevia.umobile.ucallmax.fragment.setting.SettingFragment;
import jp.prirevia.umobile.ucallmax.model.History;
import jp.prirevia.umobile.ucallmax.model.Phone;
import jp.prirevia.umobile.ucallmax.model.Prefix;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppCase {

    @Test
    public void startPreparesStorageShowsFavoritesAndAsksPermissionsInTurn() {
        MainActivity activity = launch();

        // Start-up creates the default prefix with id 1 and also leaves the old SQLite file with
        // its prefix table in place; the count query only has to succeed.
        assertEquals("Default", Prefix.findAll().get(0).getPrefixName());
        assertEquals(1, Prefix.findAll().get(0).getPrefixId());
        SQLiteDatabase legacy = SQLiteDatabase.openDatabase(
                app.getDatabasePath("PhonePrefix_DB").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        legacy.rawQuery("SELECT COUNT(*) FROM pp_d_prefix_info", null).close();
        legacy.close();
        assertTrue(shown(activity, FavoriteFragment.TAG).isVisible());
        assertTrue(activity.findViewById(R.id.bt_favorite).isSelected());

        // Permissions are requested one at a time: first CALL_PHONE alone with code 3000, and only
        // after its result READ_PHONE_STATE with code 3002.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3000, request.requestCode);
        assertArrayEquals(new String[]{CALL_PHONE}, request.requestedPermissions);
        shadowOf(app).grantPermissions(CALL_PHONE);
        activity.onRequestPermissionsResult(3000, new String[]{CALL_PHONE}, new int[]{PERMISSION_GRANTED});
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3002, request.requestCode);
        assertArrayEquals(new String[]{READ_PHONE_STATE}, request.requestedPermissions);
    }

    @Test
    public void tabsMenuAndBackSwitchScreens() {
        addContact("Alice", "alice", "A", new String[]{"09011112222", "2"});
        MainActivity activity = launch(CALL_PHONE, READ_PHONE_STATE, READ_CONTACTS);

        tap(shown(activity, FavoriteFragment.TAG).getView().findViewById(R.id.nav_add));
        // The tab bar and keypad button stay hidden after the first back press and return only
        // after the second, once the contacts screen is removed.
        tap(row(shown(activity, ContactFragment.TAG).getView(), 0).findViewById(R.id.cell));
        activity.onBackPressed();
        idle();
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.tab).getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.bt_keypad).getVisibility());
        activity.onBackPressed();
        idle();
        assertNull(shown(activity, ContactFragment.TAG));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.tab).getVisibility());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.bt_keypad).getVisibility());

        tap(activity, R.id.bt_history);
        assertTrue(shown(activity, HistoryFragment.TAG).isVisible());
        // Switching tabs removes the previous screen rather than hiding it, and moves the selected
        // state to the new tab button.
        assertFalse(shown(activity, FavoriteFragment.TAG).isAdded());
        assertTrue(activity.findViewById(R.id.bt_history).isSelected());
        assertFalse(activity.findViewById(R.id.bt_favorite).isSelected());

        tap(activity, R.id.bt_keypad);
        assertTrue(shown(activity, DialFragment.TAG).isVisible());
        // The keypad button is made invisible, not gone, while the keypad or settings screen
        // shows, and is visible again on the contacts tab.
        assertEquals(android.view.View.INVISIBLE, activity.findViewById(R.id.bt_keypad).getVisibility());
        tap(activity, R.id.bt_contact);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.bt_keypad).getVisibility());

        tap(activity, R.id.bt_menu);
        // The same popup reference is used for the second menu tap, as it is not fetched again.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        tap(menu.getContentView().findViewById(R.id.menu_help));
        // nextStarted skips permission requests, so this is the view Intent started by the help
        // item.
        Intent browser = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://help.example/max/", browser.getDataString());
        tap(activity, R.id.bt_menu);
        tap(menu.getContentView().findViewById(R.id.menu_setting));
        assertTrue(shown(activity, SettingFragment.TAG).isVisible());
        assertEquals(android.view.View.INVISIBLE, activity.findViewById(R.id.bt_keypad).getVisibility());

        // On the settings screen, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneNumberOnClipboardOpensKeypadOnce() {
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // The dashed number is turned into digits, shown on the keypad, and then cleared from the
        // clipboard, so it opens the keypad only once.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "090-1234-5678"));
        MainActivity activity = launch(CALL_PHONE, READ_PHONE_STATE);

        assertTrue(shown(activity, DialFragment.TAG).isVisible());
        assertEquals("09012345678", text(activity, R.id.tv_number));
        assertEquals("", Const.getPhoneNumberFromClipboard(app));
    }

    @Test
    public void otherTextOnClipboardIsIgnored() {
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // Text with letters is not a phone number: favorites stay on screen and the clipboard is
        // left as it was.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "call me at 5"));
        MainActivity activity = launch(CALL_PHONE, READ_PHONE_STATE);

        assertTrue(shown(activity, FavoriteFragment.TAG).isVisible());
        assertEquals("call me at 5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void callAddsThePrefixWhereAllowedAndWritesHistory() {
        MainActivity activity = launch(CALL_PHONE, READ_PHONE_STATE);

        // The tel URI keeps the dashes with the prefix in front, while History stores digits only;
        // 0120123456 is refused by checkAddPrefixOk, so it is dialled bare and recorded with an
        // empty prefix.
        activity.requestCall(new Phone(0, "", "", "", 0, "03-1234-5678", ""), "0041");
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:004103-1234-5678", call.getDataString());
        activity.requestCall(new Phone(0, "", "", "", 0, "0120123456", ""), "0041");
        assertEquals("tel:0120123456", nextStarted(activity).getDataString());

        assertEquals("", History.findAll("0120").get(0).getPrefix());
        assertEquals("0041", History.findAll("0312").get(0).getPrefix());
        assertEquals("0312345678", History.findAll("0312").get(0).getNumber());
        // The call also sets the ignore-once flag, which makes the outgoing-call receiver pass the
        // next dialled number through unchanged.
        assertTrue(BaseApplication.getAppPreferences().getBoolean("Preferences_IgnoreOutCallingOnce", false));
    }

    @Test
    public void callWithoutPhonePermissionAsksAndShowsTheDenial() {
        MainActivity activity = launch(CALL_PHONE, READ_PHONE_STATE);
        // Withdrawing CALL_PHONE after launch makes requestCall ask for it with code 1000 instead
        // of dialling.
        shadowOf(app).denyPermissions(CALL_PHONE);

        activity.requestCall(new Phone(0, "", "", "", 0, "0312345678", ""), "0041");
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1000, new String[]{CALL_PHONE}, new int[]{PERMISSION_DENIED});
        idle();
        // A denial shows the call-denied message in a dialog, and nothing is dialled or recorded.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.permission_call_denied), message.getText().toString());
        assertNull(nextStarted(activity));
        assertTrue(History.findAll().isEmpty());
    }

    @Test
    public void callWaitsForThePhonePermission() {
        MainActivity activity = launch(CALL_PHONE, READ_PHONE_STATE);
        shadowOf(app).denyPermissions(CALL_PHONE);

        activity.requestCall(new Phone(0, "", "", "", 0, "0312345678", ""), "0041");
        // The call waits while the permission is pending and is placed with the same number and
        // prefix once the result grants it.
        assertNull(nextStarted(activity));
        shadowOf(app).grantPermissions(CALL_PHONE);
        activity.onRequestPermissionsResult(1000, new String[]{CALL_PHONE}, new int[]{PERMISSION_GRANTED});
        assertEquals("tel:00410312345678", nextStarted(activity).getDataString());
    }
}
