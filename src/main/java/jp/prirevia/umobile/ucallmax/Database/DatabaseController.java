/*
 * Wraps one SQLite database holding the pp_d_prefix_info table of prefix slots keyed by prefix_id,
 * and also reads prefix lists from the app's Realm store. openDB must run before any SQLite
 * method, since every write and raw query uses the dataBase field it sets. Each write method
 * touches one row and takes an isManualTransaction flag that decides whether it opens its own
 * transaction or runs inside one the caller holds. getPrefixIdArrayFromPrefixInfo and
 * getPrefixDataFromPrefixInfo read Prefix objects from Realm instead, so they see what was stored
 * there, not the SQLite rows these writers change.
 */
package jp.prirevia.umobile.ucallmax.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.prirevia.umobile.ucallmax.BaseApplication;
import jp.prirevia.umobile.ucallmax.Const;
import jp.prirevia.umobile.ucallmax.model.Prefix;

public class DatabaseController {

	// data for sqlite
	private final static int dbVersion = 2;
	private DatabaseOpenHelper dbHelper = null;
	private SQLiteDatabase dataBase = null;

	// constant
	public static final String kAppDatabaseName = "PhonePrefix_DB";

	public void openDB(Context context) {
		// Closing first releases any helper and database left by an earlier openDB, so calling
		// openDB twice leaves a single open handle.
		closeDB();
		dbHelper = new DatabaseOpenHelper(context, kAppDatabaseName, dbVersion);
		// A stored database version lower than dbVersion makes this call run
		// DatabaseOpenHelper.onUpgrade; a new database file runs onCreate instead.
		dataBase = dbHelper.getWritableDatabase();
	}

	public void closeDB() {
		if (dataBase != null) {
			dataBase.close();
		}
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	public SQLiteDatabase getDB() {
		return dataBase;
	}

	// ----------------------------------------------------------------------------------------------------------------------

	public void setInitRecordPrefixInfo(int prefixId, boolean isManualTransaction) {
		// When isManualTransaction is false, the caller owns the transaction. Otherwise the change
		// commits only if it succeeds, and endTransaction rolls it back when it fails.
		Const.LOG(Const.kAppLogTagString_General,
				"replace PrefixInfo Start !!");

		// open transaction
		if (isManualTransaction) {
			dataBase.beginTransaction();
		}

		// Values are put as strings and rely on SQLite column affinity to store the INTEGER and
		// TINY_INT columns as numbers.
		String PrefixId = String.valueOf(prefixId);
		String PrefixName = "";
		String EmptyFlg = "1";
		String OrderValue = "0";

		// The default slot starts occupied (empty_flg 0, order 1) with the fixed name; every other
		// id starts as an empty slot with order 0.
		if (prefixId == Const.kDefaultPrefixId) {
			PrefixName = "デフォルト";
			EmptyFlg = "0";
			OrderValue = "1";
		}

		ContentValues values = new ContentValues();
		values.put("prefix_id", PrefixId);
		values.put("prefix_name", PrefixName);
		values.put("prefix_number", "");
		values.put("empty_flg", EmptyFlg);
		values.put("order_value", OrderValue);

		// replace inserts or overwrites by the prefix_id primary key, so calling this on an
		// existing slot resets its name, number and order. A result of -1 leaves the transaction
		// unmarked, so endTransaction rolls it back.
		if (-1 != dataBase.replace("pp_d_prefix_info", null, values)) {
			Const.LOG(Const.kAppLogTagString_General,
					"replace PrefixInfo Success !!");

			// commit transaction
			if (isManualTransaction) {
				dataBase.setTransactionSuccessful();
			}
		}

		// end transaction
		if (isManualTransaction) {
			dataBase.endTransaction();
		}

	}

	public void registDataToPrefixInfo(int prefixId, String prefixName,
			String prefixNumber, int order, boolean isManualTransaction) {

		// open transaction
		if (isManualTransaction) {
			dataBase.beginTransaction();
		}

		String OrderValue = String.valueOf(order);

		ContentValues values;
		values = new ContentValues();
		values.put("prefix_name", prefixName);
		values.put("prefix_number", prefixNumber);
		values.put("empty_flg", "0");
		values.put("order_value", OrderValue);

		String whereClause = "prefix_id = '" + prefixId + "'";
		// update returns 0 and changes nothing when no row has this prefix_id, so registration
		// only fills a slot that already exists, for example one found by
		// getEmptyPrefixIdFromPrefixInfo.
		if (0 < dataBase.update("pp_d_prefix_info", values, whereClause, null)) {
			// commit transaction
			if (isManualTransaction) {
				dataBase.setTransactionSuccessful();
			}
		}

		// end transaction
		if (isManualTransaction) {
			dataBase.endTransaction();
		}
	}

	public void updateDataOfPrefixInfo(int prefixId, String prefixName,
			String prefixNumber, boolean isManualTransaction) {

		// open transaction
		if (isManualTransaction) {
			dataBase.beginTransaction();
		}

		ContentValues values;
		values = new ContentValues();
		values.put("prefix_name", prefixName);
		values.put("prefix_number", prefixNumber);

		String whereClause = "prefix_id = '" + prefixId + "'";
		// Unlike registDataToPrefixInfo, this leaves empty_flg and order_value untouched, so
		// renaming keeps the slot's occupied state and position.
		if (0 < dataBase.update("pp_d_prefix_info", values, whereClause, null)) {
			// commit transaction
			if (isManualTransaction) {
				dataBase.setTransactionSuccessful();
			}
		}

		// end transaction
		if (isManualTransaction) {
			dataBase.endTransaction();
		}
	}

	public void removeDataFromPrefixInfo(int prefixId,
			boolean isManualTransaction) {

		// open transaction
		if (isManualTransaction) {
			dataBase.beginTransaction();
		}

		ContentValues values;
		values = new ContentValues();
		// Puts the slot back into the same empty state that setInitRecordPrefixInfo gives a
		// non-default id, keeping the row so it can be filled again.
		values.put("prefix_name", "");
		values.put("prefix_number", "");
		values.put("empty_flg", "1");
		values.put("order_value", "0");

		String whereClause = "prefix_id = '" + prefixId + "'";
		if (0 < dataBase.update("pp_d_prefix_info", values, whereClause, null)) {
			// commit transaction
			if (isManualTransaction) {
				dataBase.setTransactionSuccessful();
			}
		}

		// end transaction
		if (isManualTransaction) {
			dataBase.endTransaction();
		}
	}

	public void updateOrderColumnOfPrefixInfo(int prefixId, int order,
			boolean isManualTransaction) {

		// open transaction
		if (isManualTransaction) {
			dataBase.beginTransaction();
		}

		String OrderValue = String.valueOf(order);

		ContentValues values;
		values = new ContentValues();
		values.put("order_value", OrderValue);

		String whereClause = "prefix_id = '" + prefixId + "'";
		if (0 < dataBase.update("pp_d_prefix_info", values, whereClause, null)) {
			// commit transaction
			if (isManualTransaction) {
				dataBase.setTransactionSuccessful();
			}
		}

		// end transaction
		if (isManualTransaction) {
			dataBase.endTransaction();
		}
	}

	public ArrayList<String> getPrefixIdArrayFromPrefixInfo(boolean isEmpty, boolean isOrderBy) {
		ArrayList<String> array = new ArrayList<String>(0);
		Realm realm = BaseApplication.getAppDatabase();
		try {
			RealmQuery<Prefix> query = realm.where(Prefix.class);
			// When isEmpty is true, only prefixes with emptyFlg 0 (the registered ones) are
			// returned; false returns every Prefix.
			if (isEmpty) {
				// 登録済み（emptyFlg = 0）のみ
				query = query.equalTo("emptyFlg", 0);
			}
			RealmResults<Prefix> prefixes = query.findAll();
			if (isOrderBy) {
				// Sorting by priority and then prefixId keeps equal priorities in id order. For
				// example, ids 1, 2 and 3 with priorities 2, 1 and 1 give "2", "3", "1".
				prefixes = prefixes.sort(new String[]{"priority", "prefixId"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING});
			} else {
				prefixes = prefixes.sort(new String[]{"prefixId"}, new Sort[]{Sort.ASCENDING});
			}
			for (Prefix prefix : prefixes) {
				array.add(String.valueOf(prefix.getPrefixId()));
			}
		} catch (Exception e) {
			// An exception is logged with an empty message, and the ids already added before it
			// are still returned.
			Const.LOG(Const.kAppLogTagString_General, "");
		}
		Const.LOG(Const.kAppLogTagString_General, "count is " + array.size());
		return array;
	}

	public Map<String,String> getPrefixDataFromPrefixInfo(int prefixId) {
		Map<String, String> map = new HashMap<String, String>(0);
		Realm realm = BaseApplication.getAppDatabase();
		try {
			Prefix prefix = realm.where(Prefix.class).equalTo("prefixId", prefixId).findFirst();
			// An unknown id returns an empty map, so callers find neither key present rather than
			// empty strings.
			if (prefix == null) {
				return map;
			}
			map.put("prefix_name", prefix.getPrefixName());
			map.put("prefix_number", prefix.getPrefixNumber());
		} catch (Exception e) {
		}
		return map;
	}

	public int getEmptyPrefixIdFromPrefixInfo() {
		String sql = "";
		// Returns the lowest id among empty slots; MIN always yields one row, whose value is NULL
		// when no slot is empty.
		sql += "SELECT MIN(prefix_id) ";
		sql += " FROM pp_d_prefix_info WHERE empty_flg = '1' ";
		Const.LOG(Const.kAppLogTagString_General,
				"DBController/getPrefixDataFromPrefixInfo : sql is \n" + sql);
		Cursor cur = dataBase.rawQuery(sql, null);
		int prefixId = 0;
		while (cur.moveToNext()) {
			prefixId = cur.getInt(0);
		}
		cur.close();

		return prefixId;
	}

	public boolean isEmptyRecordFromPrefixInfo() {
		String sql = "";
		sql += "SELECT COUNT(*) ";
		sql += " FROM pp_d_prefix_info WHERE empty_flg = '1' ";
		Const.LOG(Const.kAppLogTagString_General,
				"DBController/getPrefixDataFromPrefixInfo : sql is \n" + sql);
		Cursor cur = dataBase.rawQuery(sql, null);
		int cnt = 0;
		while (cur.moveToNext()) {
			cnt = cur.getInt(0);
		}
		cur.close();

		// Any empty slot makes this true; COUNT always yields exactly one row.
		return cnt > 0;
	}

	/**
	 * Reads the empty_flg of that single row: a flag of 1 gives true, while an occupied row or an
	 * id with no row gives false.
	 */
	public boolean isEmptyRecordFromPrefixInfo(int prefixId) {
		String sql = "";
		sql = "SELECT empty_flg ";
		sql += " FROM pp_d_prefix_info WHERE prefix_id = '" + prefixId + "' ";
		Const.LOG(Const.kAppLogTagString_General,
				"DBController/getPrefixDataFromPrefixInfo with Id : sql is \n" + sql);
		Cursor cur = dataBase.rawQuery(sql, null);
		int cnt = 0;
		while (cur.moveToNext()) {
			cnt = cur.getInt(0);
		}
		cur.close();

		return cnt > 0;
	}

	public int getNextOrderFromPrefixInfo() {
		String sql = "";
		sql += "SELECT MAX(order_value) ";
		sql += " FROM pp_d_prefix_info WHERE empty_flg = '0' ";
		Const.LOG(Const.kAppLogTagString_General,
				"DBController/getNextOrderFromPrefixInfo : sql is \n" + sql);
		Cursor cur = dataBase.rawQuery(sql, null);
		int nextOrder = 0;
		while (cur.moveToNext()) {
			// The next order is one past the highest order among occupied slots; for example,
			// orders 1, 2 and 4 give 5.
			nextOrder = cur.getInt(0) + 1;
		}
		cur.close();

		return nextOrder;
	}
}
