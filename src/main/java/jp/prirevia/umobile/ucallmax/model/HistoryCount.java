/*
 * Keeps a derived Realm table that pairs one History entry with the number of history entries
 * sharing its number and prefix. findAll rebuilds the table on every call. It clears the table,
 * inserts one row per distinct number and prefix pair, and returns the rows by count, highest
 * first. delete and deleteAll change this table only, and the next findAll fills it again.
 */
package jp.prirevia.umobile.ucallmax.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import jp.prirevia.umobile.ucallmax.BaseApplication;

public class HistoryCount extends RealmObject {

    /**
     * A link to one History entry that stands for its whole number and prefix group.
     */
    private History history;
    private int count;

    public HistoryCount() { }
    public HistoryCount(History history, int count) {
        this.history = history;
        this.count = count;
    }
    public History getHistory() { return this.history; }
    public int getCount() { return this.count; }

    public static ArrayList<HistoryCount> findAll() {
        ArrayList<HistoryCount> ret = new ArrayList<>(0);
        Realm db = BaseApplication.getAppDatabase();

        try {
            // Clearing first keeps repeated calls from piling up duplicate counts.
            db.beginTransaction();
            db.delete(HistoryCount.class);
            db.commitTransaction();

            // Rebuild the counts: one entry per distinct number and prefix
            db.beginTransaction();
            // distinctValues keeps one History entry per number and prefix pair; those entries
            // drive the loop below.
            RealmResults<History> histories = db.where(History.class)
                    .distinctValues("number", "prefix")
                    .findAll()
                    .sort("created", Sort.DESCENDING);
            for (History h : histories) {
                // Counts the entries with the same number and prefix as the group's entry. Three
                // calls to one number under one prefix give a count of 3.
                RealmResults<History> result = db.where(History.class)
                        .equalTo("number", h.getNumber())
                        .equalTo("prefix", h.getPrefix())
                        .findAll();
                HistoryCount hc = new HistoryCount(h, result.size());
                db.insert(hc);
            }
            db.commitTransaction();

            // Highest count first.
            RealmResults<HistoryCount> result = db.where(HistoryCount.class)
                    .findAll()
                    .sort("count", Sort.DESCENDING);
            ret.addAll(result);
        } catch (Exception ex) {
            // On a failure before the final query, ret is still empty and is returned empty.
            db.cancelTransaction();
        }

        return ret;
    }

    /**
     * h must be a managed row. Only this count row goes, and History is left as it is.
     */
    public static boolean delete(HistoryCount h) {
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
     * Clears the counts only. History is untouched, so the next findAll fills the table again.
     */
    public static boolean deleteAll() {
        Realm db = BaseApplication.getAppDatabase();

        try {
            db.beginTransaction();
            db.delete(HistoryCount.class);
            db.commitTransaction();
            return true;
        } catch (Exception ex) {
            // no code
        }
        db.cancelTransaction();
        return false;
    }
}
