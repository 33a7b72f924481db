/*
 * Stores caller-number prefix records in Realm and provides static helpers to create the default
 * record, list, add, reorder and delete records, and resolve the number currently selected.
 * Priority is the display order: findAll sorts by it ascending, updatePriority renumbers a list
 * from 1, and swapPriority exchanges two values. New ids come from getNextId (highest id plus
 * one), and the constructor uses that id as the first priority too. The selected id lives in
 * SharedPreferences rather than in Realm; delete resets it to the default id when that record is
 * removed, and getSelectedPrefix turns the id back into a number.
 */
package jp.prirevia.umobile.ucallmax.model;

import android.content.Context;
import android.content.SharedPreferences;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

import jp.prirevia.umobile.ucallmax.BaseApplication;
import jp.prirevia.umobile.ucallmax.Const;
import jp.prirevia.umobile.ucallmax.R;

/**
 * 発信元番号モデル
 */
public class Prefix extends RealmObject
{
    @PrimaryKey private int     prefixId;       // 発信元番号ID
    private String  prefixName;     // 発信元番号名称
    private String  prefixNumber;   // 発信元番号
    /**
     * isRegisteredMax counts only rows holding 0 here, and every record created in this class is
     * given 0.
     */
    private int     emptyFlg;       // 空フラグ
    private int     priority;       // 優先順

    public int getPrefixId() {
        return prefixId;
    }

    public void setPrefixId(int prefixId) {
        this.prefixId = prefixId;
    }

    public String getPrefixName() {
        return prefixName;
    }

    public void setPrefixName(String prefixName) {
        this.prefixName = prefixName;
    }

    public String getPrefixNumber() {
        return prefixNumber;
    }

    public void setPrefixNumber(String prefixNumber) {
        this.prefixNumber = prefixNumber;
    }

    public int getEmptyFlg() {
        return emptyFlg;
    }

    public void setEmptyFlg(int emptyFlg) {
        this.emptyFlg = emptyFlg;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Only the id is compared, so a record counts as the default whatever its name or number.
     */
    public boolean isDefaultPrefix() {
        return getPrefixId() == Const.kDefaultPrefixId;
    }

    public boolean isNotDefaultPrefix() {
        return !isDefaultPrefix();
    }

    public static void makeDefaultsPrefix(Context context)
    {
        // すでに存在する場合は名称更新
        Realm realm = BaseApplication.getAppDatabase();
        // If the default record already exists, only its name is rewritten from the current string
        // resource; its number and priority are left alone.
        Prefix prefix = realm.where(Prefix.class)
                .equalTo("prefixId", Const.kDefaultPrefixId)
                .findFirst();
        if (prefix != null) {
            try {
                realm.beginTransaction();
                // The object returned by the query is managed by Realm, so this write has to sit
                // between beginTransaction and commitTransaction.
                prefix.prefixName = context.getString(R.string.default_prefix_name);
                realm.commitTransaction();
            } catch (Exception e) {
                realm.cancelTransaction();
            }
            return;
        }

        Prefix defaultPrefix = new Prefix();
        defaultPrefix.prefixId = Const.kDefaultPrefixId;
        defaultPrefix.prefixName = context.getString(R.string.default_prefix_name);
        // The stored number stays empty; getSelectedPrefix does not read it for the default id and
        // returns Const.kDefaultPrefixNumber() instead.
        defaultPrefix.prefixNumber = "";
        defaultPrefix.emptyFlg = 0;
        defaultPrefix.priority = 1;

        // データベース登録
        try {
            realm.beginTransaction();
            // copyToRealmOrUpdate matches on the primary key, so it inserts the record or
            // overwrites a row with the same id.
            realm.copyToRealmOrUpdate(defaultPrefix);
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
        }
    }

    public static ArrayList<Prefix> findAll()
    {
        // Any query failure is swallowed, so callers get an empty list instead of an exception.
        ArrayList<Prefix> allPrefixes = new ArrayList<Prefix>(0);
        Realm realm = BaseApplication.getAppDatabase();
        try {
            RealmResults<Prefix> dbPrefixes = realm.where(Prefix.class)
                    .findAll().sort("priority", Sort.ASCENDING);
            allPrefixes.addAll(dbPrefixes);
        } catch (Exception e) {

        }
        return allPrefixes;
    }

    /**
     * Positions in saveList become the new priorities, e.g. a list of three records gets 1, 2 and
     * 3 in list order; an empty list returns true without opening a transaction.
     */
    public static boolean updatePriority(ArrayList<Prefix> saveList)
    {
        // データベース登録
        int saveListSize = saveList.size();
        if (saveListSize == 0) {
            return true;
        }

        Realm realm = BaseApplication.getAppDatabase();
        try {
            realm.beginTransaction();

            int updatePriority = 1;
            for (Prefix prefix : saveList) {
                prefix.setPriority(updatePriority);
                // Every write shares one transaction, so on failure the cancel rolls back all of
                // them and false is returned.
                realm.copyToRealmOrUpdate(prefix);
                updatePriority++;
            }

            realm.commitTransaction();
            return true;

        } catch (Exception e) {
            realm.cancelTransaction();
            return false;
        }
    }

    public static void add(String prefixName, String prefixNumber)
    {
        Realm realm = BaseApplication.getAppDatabase();

        try {
            // Returns quietly if a row already holds the id about to be assigned; the constructor
            // below calls getNextId again to pick that same id.
            Prefix existingPrefix = realm.where(Prefix.class)
                    .equalTo("prefixId", getNextId())
                    .findFirst();
            if (existingPrefix != null) {
                return;
            }

            Prefix prefix = new Prefix(prefixName, prefixNumber);
            realm.beginTransaction();
            // insert adds a new row; it does not update an existing one.
            realm.insert(prefix);
            realm.commitTransaction();

        } catch (Exception e) {
            realm.cancelTransaction();
        }

        return;
    }

    public static boolean delete(Prefix deletePrefix)
    {
        // 今の設定中の発信元のID削除の場合デフォルト設定に戻す
        final SharedPreferences prefs = BaseApplication.getAppPreferences();
        final SharedPreferences.Editor editor = prefs.edit();
        final int settingPrefixId = prefs.getInt(Const.kPreferences_NowSettingPrefixId, Const.kDefaultPrefixId);
        // Example: with id 3 selected, deleting record 3 sets the selected id back to the default
        // and clears the stored number.
        if (settingPrefixId == deletePrefix.getPrefixId()) {
            editor.putInt(Const.kPreferences_NowSettingPrefixId, Const.kDefaultPrefixId);                 // グローバル保存
            editor.putString(Const.kPreferences_NowSettingPrefixNumber, "");       // グローバル保存
            editor.commit();
        }

        // データベース削除
        Realm realm = BaseApplication.getAppDatabase();
        try {
            realm.beginTransaction();
            // deleteFromRealm works only on a managed object; an unmanaged one throws, which is
            // caught here and reported as false.
            deletePrefix.deleteFromRealm();
            realm.commitTransaction();
            return true;

        } catch (Exception e) {
            realm.cancelTransaction();
            return false;
        }
    }

    public static void swapPriority(Prefix prefix1, Prefix prefix2)
    {
        // Both values are read before either is set, e.g. priorities 2 and 5 end as 5 and 2.
        int prefix1Priority = prefix1.getPriority();
        int prefix2Priority = prefix2.getPriority();

        Realm realm = BaseApplication.getAppDatabase();
        try {
            realm.beginTransaction();

            prefix1.setPriority(prefix2Priority);
            prefix2.setPriority(prefix1Priority);

            realm.copyToRealmOrUpdate(prefix1);
            realm.copyToRealmOrUpdate(prefix2);

            realm.commitTransaction();

        } catch (Exception e) {
            realm.cancelTransaction();
        }
    }

    // 次のprefixIdを取得(1はじまり)
    public static int getNextId()
    {
        Realm realm = BaseApplication.getAppDatabase();
        // max returns null on an empty table, giving 1; with ids 1 and 4 stored the next id is 5.
        Number currentIdNum = realm.where(Prefix.class).max("prefixId");
        int nextId;
        if (currentIdNum != null) {
            nextId = ((currentIdNum.intValue()) + 1);
        } else {
            nextId = 1;
        }
        return nextId;
    }

    // 発信元番号登録の最大数に達しているか
    public static boolean isRegisteredMax()
    {
        Realm realm = BaseApplication.getAppDatabase();
        long count = realm.where(Prefix.class)
                .equalTo("emptyFlg", 0)
                .count();
        // Checks for exact equality with the limit, not greater-or-equal.
        return count == Const.kRegisteredPrefixesMax;
    }

    // 現在使用中の発信元番号取得
    public static String getSelectedPrefix()
    {
        final SharedPreferences prefs = BaseApplication.getAppPreferences();
        String prefixNumber;
        // A missing preference key falls back to the default id.
        int prefixId = prefs.getInt(Const.kPreferences_NowSettingPrefixId, Const.kDefaultPrefixId);
        if (prefixId == Const.kDefaultPrefixId) {
            prefixNumber = Const.kDefaultPrefixNumber();
        } else {
            prefixNumber = "";
            Realm realm = BaseApplication.getAppDatabase();
            Prefix prefix = realm.where(Prefix.class)
                    .equalTo("prefixId", prefixId)
                    .findFirst();
            // An id with no matching row yields an empty string.
            if (prefix != null)
            {
                prefixNumber = prefix.getPrefixNumber();
            }
        }
        return prefixNumber;
    }

    // 発信元番号追加用コンストラクタ
    public Prefix(String prefixName, String prefixNumber)
    {
        // Id and priority start equal: with highest id 3 the new record gets id 4 and priority 4,
        // which places it last in findAll.
        int nextId = getNextId();
        setPrefixId(nextId);
        setPrefixName(prefixName);
        setPrefixNumber(prefixNumber);
        setEmptyFlg(0);
        setPriority(nextId);
    }


    /**
     * Realm needs a public no-argument constructor to build objects it reads back.
     */
    public Prefix(){}
}
