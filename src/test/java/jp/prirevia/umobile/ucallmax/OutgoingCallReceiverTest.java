/*
 * Sends the system's outgoing-call ordered broadcast through the app and reads the number the
 * final receiver is left with, checking how the app's receiver rewrites it under the saved
 * settings and when it records History. Settings pile up within the single test, so each step
 * depends on the preferences set before it.
 */
package jp.prirevia.umobile.ucallmax;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;

import jp.prirevia.umobile.ucallmax.model.History;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class OutgoingCallReceiverTest extends AppCase {

    /** The number another app dials, as the system's ordered broadcast hands it on. */
    private String dial(String number) {
        shadowOf(app).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS);
        // The final receiver runs after the app's receiver, so getResultData holds the number as
        // changed; the one-element array carries it out of the anonymous class.
        final String[] dialed = new String[1];
        Intent intent = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dialed[0] = getResultData();
            }
        }, null, Activity.RESULT_OK, number, null);
        idle();
        return dialed[0];
    }

    @Test
    public void callsFromOtherAppsGetThePrefixAsTheSettingsSay() {
        SharedPreferences settings = BaseApplication.getAppPreferences();

        assertEquals("003282460312345678", dial("0312345678"));
        assertEquals("110", dial("110"));
        assertEquals("0120123456", dial("0120123456"));
        // Numbers refused a prefix, such as 110 and 0120123456, are dialled unchanged, so only the
        // first call is recorded, with contact id 0.
        assertEquals(1, History.findAll().size());
        assertEquals("00328246", History.findAll().get(0).getPrefix());
        assertEquals(0, History.findAll().get(0).getContactId());

        // The ignore-once flag lets a single call through unchanged and is reset to false
        // afterwards.
        settings.edit().putBoolean("Preferences_IgnoreOutCallingOnce", true).commit();
        assertEquals("0312345678", dial("0312345678"));
        assertFalse(settings.getBoolean("Preferences_IgnoreOutCallingOnce", true));
        settings.edit().putInt("Preferences_NowSettingPrefixId", 2).putString("Preferences_NowSettingPrefixNumber", "0041").commit();
        assertEquals("00410312345678", dial("0312345678"));
        assertEquals(2, History.findAll().size());

        // With history-with-prefix off the prefix is still added but no entry is written; with
        // valid-prefix off the number is no longer rewritten.
        settings.edit().putBoolean("Preferences_HistoryWithPrefix", false).commit();
        assertEquals("00410312345678", dial("0312345678"));
        assertEquals(2, History.findAll().size());
        settings.edit().putBoolean("Preferences_ValidPrefix", false).commit();
        assertEquals("0312345678", dial("0312345678"));
    }
}
