/*
 * Stores favorite phone entries in Realm, each copied from a Phone and ordered by an int priority.
 * Every static helper uses the shared database from BaseApplication.getAppDatabase. Lists come
 * back sorted by priority ascending, and writes run inside transactions. add allows one favorite
 * per contact id, or one per number when the id is Const.kUnregisteredContactId. updatePriority
 * renumbers a list as 1..n in its given order, and swapPriority exchanges two priorities. Most
 * helpers catch every exception and report it as an empty list, null or false. getNextId is the
 * exception: it has no handler.
 */
package jp.prirevia.umobile.ucallmax.model;

import android.support.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

import jp.prirevia.umobile.ucallmax.BaseApplication;
import jp.prirevia.umobile.ucallmax.Const;
import jp.prirevia.umobile.ucallmax.utility.StringUtil;

public class Favorite extends RealmObject {

    /**
     * Primary key, so copyToRealmOrUpdate in updatePriority and swapPriority replaces the stored
     * row that has the same id.
     */
    @PrimaryKey
    private int id;
    private long contactId;
    private String lookupKey;
    private String displayName;
    private String phoneticName;
    private int type;
    private String number;
    private String custom;
    /**
     * Sort key for both findAll methods, where a lower value comes first.
     */
    private int priority;

    public Favorite() { }
    /**
     * The id and the starting priority share one getNextId value, so a new favorite sorts last.
     * With ids 1, 2 and 3, both become 4. This constructor queries the app database.
     */
    public Favorite(Phone p) {
        int id = getNextId();
        this.id = id;
        this.contactId = p.getContactId();
        this.lookupKey = p.getLookupKey();
        this.displayName = p.getDisplayName();
        this.phoneticName = p.getPhoneticName();
        this.type = p.getType();
        this.number = p.getNumber();
        this.custom = p.getCustom();
        setPriority(id);
    }
    public int getId() { return this.id; }
    public long getContactId() { return this.contactId; }
    public String getLookupKey() { return this.lookupKey; }
    public String getDisplayName() { return this.displayName; }
    public String getPhoneticName() { return this.phoneticName; }
    public int getType() { return this.type; }
    public String getNumber() { return this.number; }
    public String getCustom() { return this.custom; }
    public int getPriority() { return this.priority; }
    public void setPriority(int n) { this.priority = n; }
    /**
     * Builds a new Phone from the seven copied fields, in the order the Phone constructor takes
     * them.
     */
    public Phone getPhone() {
        return new Phone(
                getContactId(),
                getLookupKey(),
                getDisplayName(),
                getPhoneticName(),
                getType(),
                getNumber(),
                getCustom());
    }

    public static ArrayList<Favorite> findAll() {
        ArrayList<Favorite> ret = new ArrayList<>(0);
        Realm db = BaseApplication.getAppDatabase();

        try {
            RealmResults<Favorite> result = db.where(Favorite.class)
                    .findAll()
                    .sort("priority", Sort.ASCENDING);
            // The list is a plain ArrayList, but its elements are still the managed Realm objects,
            // so delete and swapPriority can act on them directly.
            ret.addAll(result);
        } catch (Exception ex) {
            // no code
        }

        return ret;
    }

    public static ArrayList<Favorite> findAll(String keyword) {
        // A null or empty keyword falls back to the full list.
        if (keyword == null || keyword.length() == 0) {
            return findAll();
        }

        ArrayList<Favorite> ret = new ArrayList<>(0);
        Realm db = BaseApplication.getAppDatabase();

        try {
            // Both converted forms of the keyword are matched against displayName and
            // phoneticName, and the raw keyword against number. Any single match selects the row.
            String hiragana = StringUtil.toHiragana(keyword);
            String katakana = StringUtil.toKatakana(keyword);
            RealmResults<Favorite> result = db.where(Favorite.class)
                    .contains("displayName", hiragana)
                    .or()
                    .contains("displayName", katakana)
                    .or()
                    .contains("phoneticName", hiragana)
                    .or()
                    .contains("phoneticName", katakana)
                    .or()
                    .contains("number", keyword)
                    .findAll()
                    .sort("priority", Sort.ASCENDING);
            ret.addAll(result);
        } catch (Exception ex) {
            // no code
        }

        return ret;
    }

    /**
     * Gives each element its position in the list, starting at 1. For example, [C, A, B] becomes
     * C=1, A=2, B=3. An empty list returns true without touching the database.
     */
    public static boolean updatePriority(ArrayList<Favorite> data) {
        if (data.size() == 0) {
            return true;
        }

        Realm db = BaseApplication.getAppDatabase();

        try {
            // Incremented before each use, so the first priority is 1, not 0.
            int priority = 0;
            db.beginTransaction();
            for (Favorite f : data) {
                priority++;
                f.setPriority(priority);
                db.copyToRealmOrUpdate(f);
            }
            // One commit covers every element, so the new numbering is saved as a whole.
            db.commitTransaction();
            return true;
        } catch (Exception ex) {
            // no code
        }
        // Reached only after a caught exception, because the success path has already returned.
        db.cancelTransaction();
        return false;
    }

    /**
     * Returns the first favorite with this contact id, or null when there is none or the query
     * fails. Under the unregistered id several favorites can exist with different numbers, and
     * only one of them is returned.
     */
    @Nullable
    public static Favorite find(long contactId) {
        Realm db = BaseApplication.getAppDatabase();

        try {
            return db.where(Favorite.class)
                    .equalTo("contactId", contactId)
                    .findFirst();
        } catch (Exception ex) {
            // no code
        }

        return null;
    }

    /**
     * Inserts only when no matching favorite exists, and silently does nothing otherwise. For the
     * unregistered id a match needs the same number as well. For any other id, the contact id
     * alone matches, so a second number of the same contact is not added.
     */
    public static void add(Phone p) {
        Realm db = BaseApplication.getAppDatabase();

        try {
            Favorite result;
            if (p.getContactId() == Const.kUnregisteredContactId) {
                result = db.where(Favorite.class)
                        .equalTo("contactId", p.getContactId())
                        .and()
                        .equalTo("number", p.getNumber())
                        .findFirst();
            } else {
                result = db.where(Favorite.class)
                        .equalTo("contactId", p.getContactId())
                        .findFirst();
            }
            if (result == null) {
                // The constructor calls getNextId, which reads the table before the write
                // transaction begins.
                Favorite f = new Favorite(p);
                db.beginTransaction();
                db.insert(f);
                db.commitTransaction();
            }
        } catch (Exception ex) {
            db.cancelTransaction();
        }
    }

    /**
     * f must be a managed object, such as one from findAll. If deleteFromRealm throws, the
     * transaction is cancelled and false is returned.
     */
    public static boolean delete(Favorite f) {
        Realm db = BaseApplication.getAppDatabase();

        try {
            db.beginTransaction();
            f.deleteFromRealm();
            db.commitTransaction();
            return true;
        } catch (Exception ex) {
            // no code
        }
        db.cancelTransaction();
        return false;
    }

    /**
     * Reads both priorities before the transaction. For example, a=2 and b=5 become a=5 and b=2.
     */
    public static void swapPriority(Favorite a, Favorite b) {
        int x = a.getPriority();
        int y = b.getPriority();

        Realm db = BaseApplication.getAppDatabase();

        try {
            db.beginTransaction();
            a.setPriority(y);
            b.setPriority(x);
            // Writes both objects by primary key inside the same transaction, so neither change is
            // saved alone.
            db.copyToRealmOrUpdate(a);
            db.copyToRealmOrUpdate(b);
            db.commitTransaction();
        } catch (Exception ex) {
            db.cancelTransaction();
        }
    }

    /**
     * Based on the highest id, which is never below the highest priority, as priorities are
     * renumbered 1..n. A maximum id of 7 gives 8, and an empty table gives 1.
     */
    public static int getNextId() {
        Number last = BaseApplication.getAppDatabase()
                .where(Favorite.class)
                .max("id");
        if (last != null) {
            return (last.intValue() + 1);
        }
        return 1;
    }

    /**
     * True when any favorite has this contact id; false when there is none or the query throws.
     */
    public static boolean isFavorited(long contactId) {
        Realm db = BaseApplication.getAppDatabase();

        try {
            Favorite result = db.where(Favorite.class)
                    .equalTo("contactId", contactId)
                    .findFirst();
            if (result != null) {
                return true;
            }
        } catch (Exception ex) {
            // no code
        }

        return false;
    }
}
