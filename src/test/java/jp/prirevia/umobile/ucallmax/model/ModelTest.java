/*
 * Exercises the prefix, favorite and call history models through their static helpers, reading
 * stored state back after each step. The assertions expect one default prefix to be stored before
 * a test adds any, and the selected prefix is kept in the app preferences under
 * Preferences_NowSettingPrefixId, which the first test writes and reads directly.
 */
package jp.prirevia.umobile.ucallmax.model;

import android.content.SharedPreferences;

import org.junit.Test;

import java.util.ArrayList;

import jp.prirevia.umobile.ucallmax.AppCase;
import jp.prirevia.umobile.ucallmax.BaseApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ModelTest extends AppCase {

    /**
     * Fixes the lookup key and the two other constructor arguments, so tests vary only contact id,
     * name, kana and number.
     */
    private static Phone phone(long contactId, String name, String kana, String number) {
        return new Phone(contactId, "lookup", name, kana, 2, number, null);
    }

    @Test
    public void prefixesTakeNextIdsSwapPrioritiesAndFallBackWhenTheSelectedOneGoes() {
        Prefix.add("Work", "0041");
        Prefix.add("Home", "0042");
        ArrayList<Prefix> prefixes = Prefix.findAll();
        assertEquals(3, prefixes.size());
        // Ids continue from the preset prefix with id 1: Work gets 2 and Home 3, each with a
        // priority equal to its id.
        assertEquals(3, prefixes.get(2).getPrefixId());
        assertEquals(3, prefixes.get(2).getPriority());
        assertTrue(prefixes.get(0).isDefaultPrefix());

        Prefix.swapPriority(prefixes.get(1), prefixes.get(2));
        // Swapping exchanges priorities, not ids, and findAll orders by priority, so Home moves to
        // index 1 but keeps id 3.
        assertEquals("Home", Prefix.findAll().get(1).getPrefixName());

        SharedPreferences settings = BaseApplication.getAppPreferences();
        settings.edit().putInt("Preferences_NowSettingPrefixId", 3).commit();
        assertEquals("0042", Prefix.getSelectedPrefix());
        // After the swap index 2 is Work; deleting Home next, the selected prefix, is expected to
        // reset the selection to id 1.
        assertTrue(Prefix.delete(Prefix.findAll().get(2)));
        assertTrue(Prefix.delete(Prefix.findAll().get(1)));
        assertEquals(1, settings.getInt("Preferences_NowSettingPrefixId", 0));
        assertEquals("00328246", Prefix.getSelectedPrefix());
        // With only id 1 left the next id is 2 again, so freed ids are reused.
        assertEquals(2, Prefix.getNextId());
    }

    @Test
    public void registeredMaximumCountsUsedPrefixesOnly() {
        for (int i = 2; i <= 4; i++) {
            Prefix.add("P" + i, "00" + i);
        }
        assertFalse(Prefix.isRegisteredMax());
        Prefix.add("P5", "005");
        assertTrue(Prefix.isRegisteredMax());
        BaseApplication.getAppDatabase().beginTransaction();
        Prefix.findAll().get(4).setEmptyFlg(1);
        BaseApplication.getAppDatabase().commitTransaction();
        // Flagging the fifth prefix empty drops it from the count, so only prefixes in use reach
        // the maximum of five.
        assertFalse(Prefix.isRegisteredMax());
        Prefix.makeDefaultsPrefix(app);
        assertEquals(5, Prefix.findAll().size());
    }

    @Test
    public void favoritesAreUniquePerContactOrNumberOrderedAndSearched() {
        Favorite.add(phone(7, "山田", "やまだ", "0311111111"));
        Favorite.add(phone(7, "山田", "やまだ", "0322222222"));
        Favorite.add(phone(0, "", "", "0333333333"));
        Favorite.add(phone(0, "", "", "0333333333"));
        Favorite.add(phone(0, "", "", "0344444444"));
        // Five adds keep three: contact 7 keeps only its first number, and entries without a
        // contact (id 0) are kept once per number.
        assertEquals(3, Favorite.findAll().size());
        assertEquals("0311111111", Favorite.find(7).getNumber());
        assertTrue(Favorite.isFavorited(7));
        assertFalse(Favorite.isFavorited(8));
        assertNull(Favorite.find(8));
        assertEquals(4, Favorite.getNextId());

        ArrayList<Favorite> favorites = Favorite.findAll();
        Favorite.swapPriority(favorites.get(0), favorites.get(2));
        assertEquals("0344444444", Favorite.findAll().get(0).getNumber());
        assertEquals(1, Favorite.findAll("ヤマ").size());
        assertEquals(1, Favorite.findAll("やま").size());
        assertEquals(3, Favorite.findAll("03").size());
        assertEquals(0, Favorite.findAll("x").size());
        assertTrue(Favorite.updatePriority(new ArrayList<Favorite>()));
        assertTrue(Favorite.delete(Favorite.find(7)));
        assertFalse(Favorite.isFavorited(7));
    }

    @Test
    public void historyCountsPerNumberAndPrefixAndDeletesANumbersRecords() throws Exception {
        History.add(phone(0, "", "", "03-1111-1111"), "0041");
        History.add(phone(0, "", "", "0311111111"), "0041");
        History.add(phone(0, "", "", "0311111111"), "");
        History.add(phone(5, "佐藤", "さとう", "0322222222"), "0041");
        assertEquals(5, History.getNextId());
        assertEquals("0311111111", History.findAll("1111").get(0).getNumber());
        assertEquals(1, History.findAll("サトウ").size());

        ArrayList<HistoryCount> counts = HistoryCount.findAll();
        // Three groups, the first counting 2 with prefix 0041, mean the hyphenated and plain
        // 0311111111 are counted together, while the same number without a prefix counts apart.
        assertEquals(3, counts.size());
        assertEquals(2, counts.get(0).getCount());
        assertEquals("0041", counts.get(0).getHistory().getPrefix());
        assertEquals(3, HistoryCount.findAll().size());

        // deleteAll removes every record sharing the given one's number, whatever its prefix, so
        // two calls empty the history and the next id returns to 1.
        assertTrue(History.deleteAll(History.findAll("佐藤").get(0)));
        assertTrue(History.deleteAll(History.findAll("0311111111").get(0)));
        assertTrue(History.findAll().isEmpty());
        assertEquals(1, History.getNextId());
    }
}
