/*
 * Checks the static helpers in Const against the Robolectric application: which numbers may take a
 * prefix, how the prefix is chosen from saved preferences or the network operator, how a phone
 * number is read from and cleared off the clipboard, and the version, locale and browser helpers.
 * Each test writes the same shared preferences and system services the app reads, so a value set
 * here feeds straight into Const.
 */
package jp.prirevia.umobile.ucallmax;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.telephony.TelephonyManager;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConstTest extends AppCase {

    @Test
    public void prefixIsAddedOnlyToOrdinaryNumbers() {
        // The empty string is allowed, so checkAddPrefixOk accepts an empty number; the refused
        // set covers short codes, numbers starting with # or *, and several ranges told apart by
        // their leading digits.
        String[] allowed = {"0312345678", "09012345678", "1840312345678", "1860312345678", "0312177177", ""};
        String[] refused = {"1840120123456", "177", "0312177", "0100123456", "0200123456", "0600123456",
                "110", "1234", "#31#0312345678", "*310312345678", "0012345678", "0570123456",
                "0800123456", "0910123456", "0990123456", "0180123456"};
        for (String number : allowed) {
            assertTrue(number, Const.checkAddPrefixOk(number));
        }
        for (String number : refused) {
            assertFalse(number, Const.checkAddPrefixOk(number));
        }
    }

    @Test
    public void prefixComesFromTheSelectionOrTheCarrier() {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // With no operator set on the shadow TelephonyManager, getNetworkOperator returns the word
        // "empty" and the carrier type falls back to Other.
        assertEquals("empty", Const.getNetworkOperator(app));
        assertEquals(Const.kCarrierType_Other, Const.getCarrierType(app));
        shadowOf(telephony).setNetworkOperator("44010");
        assertEquals(Const.kCarrierType_Docomo, Const.getCarrierType(app));
        assertEquals("44010", Const.getNetworkOperator(app));
        shadowOf(telephony).setNetworkOperator("44020");
        assertEquals(Const.kCarrierType_Softbank, Const.getCarrierType(app));
        assertEquals(Const.kDefaultPrefixNumber_Other, Const.getDefaultPrefix(99));

        assertEquals("00328246", Const.getPrefix(app, "0312345678"));
        // A saved prefix id without a saved prefix number makes getPrefix return an empty prefix;
        // saving the number as well makes it the one used. These keys stay in the preferences for
        // the rest of the test.
        BaseApplication.getAppPreferences().edit().putInt("Preferences_NowSettingPrefixId", 3).commit();
        assertEquals("", Const.getPrefix(app, "0312345678"));
        BaseApplication.getAppPreferences().edit().putString("Preferences_NowSettingPrefixNumber", "0041").commit();
        assertEquals("0041", Const.getPrefix(app, "0312345678"));

        assertEquals("00328246", Const.decidePrefix("0312345678", "00328246"));
        assertEquals("0041", Const.decidePrefix("0312345678", "0041"));
    }

    @Test
    public void clipboardGivesOnlyPhoneNumbers() {
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("", Const.getPhoneNumberFromClipboard(app));
        // Dashes and spaces are stripped, so "03-1234 5678" reads back as 0312345678.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "03-1234 5678"));
        assertEquals("0312345678", Const.getPhoneNumberFromClipboard(app));
        // Plus, comma, semicolon, hash and star still count as phone characters, while any letter,
        // as in "tel 0312345678", makes the clip not a phone number.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "+81,3;#*1"));
        assertTrue(Const.clipboardHasPhoneNumber(app));
        clipboard.setPrimaryClip(ClipData.newPlainText("", "tel 0312345678"));
        assertFalse(Const.clipboardHasPhoneNumber(app));
        clipboard.setPrimaryClip(ClipData.newPlainText("", "0312345678"));
        Const.clearClipboard(app);
        assertEquals("", Const.getPhoneNumberFromClipboard(app));
    }

    @Test
    public void versionLocaleAndBrowser() {
        assertEquals("2.0.1", Const.getVersionName(app));
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.JAPAN);
        assertTrue(Const.isJaLocale());
        Locale.setDefault(Locale.UK);
        assertFalse(Const.isJaLocale());
        Locale.setDefault(locale);

        // Neither an empty nor a null URL starts an activity.
        Const.openBrowser("", app);
        Const.openBrowser(null, app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
