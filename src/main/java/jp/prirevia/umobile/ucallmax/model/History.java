/*
 * Stores call history in Realm: each entry is a snapshot of a Phone plus a prefix and the time it
 * was created. add assigns the next id and the current time inside one write transaction. findAll
 * and the keyword search return entries newest first. Entries can be deleted one at a time, as
 * every entry sharing a contact id and number, or all at once. Failures are caught and reported as
 * an empty list or false.
 */
package jp.prirevia.umobile.ucallmax.model;

import android.text.format.DateFormat;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

import jp.prirevia.umobile.ucallmax.BaseApplication;
import jp.prirevia.umobile.ucallmax.utility.StringUtil;

public class History extends RealmObject {

    /**
     * Primary key, assigned as the maximum stored id plus one by getNextId.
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
     * Stored as passed to add. HistoryCount groups entries by number together with this value.
     */
    private String prefix;
    /**
     * Milliseconds since the epoch, taken when the entry is built; used as the sort key for every
     * list.
     */
    private long created;

    public History() { }
    public History(Phone p, String prefix) {
        this.id = getNextId();
        this.contactId = p.getContactId();
        this.lookupKey = p.getLookupKey();
        this.displayName = p.getDisplayName();
        this.phoneticName = p.getPhoneticName();
        this.type = p.getType();
        // The number is stored after StringUtil.removeHyphen, not as p gave it. The number search
        // and the match in deleteAll(History) therefore run against this stored form.
        this.number = StringUtil.removeHyphen(p.getNumber());
        this.custom = p.getCustom();
        this.created = System.currentTimeMillis();
        this.prefix = prefix;
    }
    public int getId() { return this.id; }
    public long getContactId() { return this.contactId; }
    public String getLookupKey() { return this.lookupKey; }
    public String getDisplayName() { return this.displayName; }
    public String getPhoneticName() { return this.phoneticName; }
    public int getType() { return this.type; }
    public String getNumber() { return this.number; }
    public String getCustom() { return this.custom; }
    public long getCreated() { return this.created; }
    public String getPrefix() { return this.prefix; }

    /**
     * Formats created in the device's local time zone as year/month/day followed by hour:minute.
     */
    public String getDateString() {
        return DateFormat.format("yyyy/MM/dd kk:mm", getCreated()).toString();
    }
    /**
     * The returned Phone carries the number as stored here, not the form originally given.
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

    /**
     * Maximum stored id plus one, or 1 for an empty table. If the row with the top id is deleted,
     * its id is handed out again: with a maximum of 42, deleting 42 makes the next id 42.
     */
    public static int getNextId() {
        Number last = BaseApplication.getAppDatabase()
                .where(History.class)
                .max("id");
        if (last != null) {
            return (last.intValue() + 1);
        }
        return 1;
    }

    public static ArrayList<History> findAll() {
        ArrayList<History> ret = new ArrayList<>(0);
        Realm db = BaseApplication.getAppDatabase();

        try {
            RealmResults<History> result = db.where(History.class)
                    .findAll()
                    .sort("created", Sort.DESCENDING);
            ret.addAll(result);
        } catch (Exception ex) {
            // no code
        }

        return ret;
    }

    public static ArrayList<History> findAll(String keyword) {
        // A null or empty keyword falls back to the unfiltered list.
        if (keyword == null || keyword.length() == 0) {
            return findAll();
        }

        ArrayList<History> ret = new ArrayList<>(0);
        Realm db = BaseApplication.getAppDatabase();

        try {
            // The two converted keyword forms are tried on both name fields, and the raw keyword
            // on number. Any one match selects the row.
            String hiragana = StringUtil.toHiragana(keyword);
            String katakana = StringUtil.toKatakana(keyword);
            RealmResults<History> result = db.where(History.class)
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
                    .sort("created", Sort.DESCENDING);
            ret.addAll(result);
        } catch (Exception ex) {
            // no code
        }

        return ret;
    }

    /**
     * The transaction opens before the constructor runs, so getNextId and the insert happen inside
     * the same write transaction. Returns true once committed.
     */
    public static boolean add(Phone p, String prefix) {
        Realm db = BaseApplication.getAppDatabase();

        try {
            db.beginTransaction();
            History h = new History(p, prefix);
            db.insert(h);
            db.commitTransaction();
            return true;
        } catch (Exception ex) {
            // no code
        }
        // Reached only after a caught exception.
        db.cancelTransaction();
        return false;
    }

    /**
     * h must be a managed entry, such as one returned by findAll.
     */
    public static boolean delete(History h) {
        Realm db = BaseApplication.getAppDatabase();

        try {
            db.beginTransaction();
            h.deleteFromRealm();
            db.commitTransaction();
            return true;
        } catch (Exception ex) {
            // no code
        }
        db.cancelTransaction();
        return false;
    }

    /**
     * Deletes every entry with the same contactId and number as h, whatever their prefix. This
     * includes h itself if it is stored.
     */
    public static boolean deleteAll(History h) {
        Realm db = BaseApplication.getAppDatabase();

        try {
            db.beginTransaction();
            RealmResults<History> result = db.where(History.class)
                    .equalTo("contactId", h.getContactId())
                    .and()
                    .equalTo("number", h.getNumber())
                    .findAll();
            result.deleteAllFromRealm();
            db.commitTransaction();
            return true;
        } catch (Exception ex) {
            // no code
        }
        db.cancelTransaction();
        return false;
    }

    /**
     * Empties the History table only. HistoryCount rows remain until HistoryCount.findAll rebuilds
     * them.
     */
    public static boolean deleteAll() {
        Realm db = BaseApplication.getAppDatabase();

        try {
            db.beginTransaction();
            db.delete(History.class);
            db.commitTransaction();
            return true;
        } catch (Exception ex) {
            // no code
        }
        db.cancelTransaction();
        return false;
    }
}
