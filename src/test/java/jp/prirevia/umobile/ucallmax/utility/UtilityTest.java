/*
 * Checks StringUtil's kana and hyphen conversions, ResourceUtil's lookup of resource ids by name,
 * and FragmentUtil's add, hide, show and remove on the fragment manager of a MainActivity launched
 * with the call and phone state permissions.
 */
package jp.prirevia.umobile.ucallmax.utility;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import org.junit.Test;

import jp.prirevia.umobile.ucallmax.AppCase;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.activity.MainActivity;
import jp.prirevia.umobile.ucallmax.fragment.setting.SettingFragment;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UtilityTest extends AppCase {

    @Test
    public void kanaConvertsBothWaysAndHyphensGo() {
        assertEquals("アイウエオン abc", StringUtil.toKatakana("あいうえおん abc"));
        // ヴ is expected to stay katakana, and kanji pass through unchanged.
        assertEquals("あいうヴ漢字", StringUtil.toHiragana("アイウヴ漢字"));
        // Small kana survive the round trip.
        assertEquals("ぁ", StringUtil.toHiragana(StringUtil.toKatakana("ぁ")));
        assertEquals("09012345678", StringUtil.removeHyphen("090-1234-5678"));
    }

    @Test
    public void resourcesAreFoundByName() {
        assertEquals(R.string.nav_edit, ResourceUtil.getStringIdentifier(app, "nav_edit"));
        assertEquals(R.drawable.ic_star, ResourceUtil.getDrawableIdentifier(app, "ic_star"));
        // Unknown names give 0 rather than an error, for strings and colors alike.
        assertEquals(0, ResourceUtil.getStringIdentifier(app, "no_such_string"));
        assertEquals(0, ResourceUtil.getColorIdentifier(app, "no_such_color"));
    }

    @Test
    public void fragmentsAreAddedOnceByTagHiddenShownAndRemoved() {
        MainActivity activity = launch(CALL_PHONE, READ_PHONE_STATE);
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment settings = SettingFragment.newInstance();

        FragmentUtil.addFragment(manager, settings, R.id.container, SettingFragment.TAG);
        idle();
        // Adding the same instance again under the same tag is expected to leave it added without
        // an error.
        FragmentUtil.addFragment(manager, settings, R.id.container, SettingFragment.TAG);
        idle();
        assertEquals(3, manager.getBackStackEntryCount());
        assertTrue(settings.isAdded());
        FragmentUtil.hideFragment(manager, settings);
        idle();
        assertTrue(settings.isHidden());
        FragmentUtil.showFragment(manager, settings);
        idle();
        assertFalse(settings.isHidden());
        FragmentUtil.removeFragment(manager, settings);
        idle();
        assertFalse(settings.isAdded());
        // A null manager is expected to return quietly; the test passes as long as this call does
        // not throw.
        FragmentUtil.addFragment(null, settings, R.id.container, SettingFragment.TAG);
    }
}
