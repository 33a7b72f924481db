/*
 * Creates the prefix table when the database file is new and, on a version upgrade, copies its
 * occupied rows into Realm as Prefix objects. onCreate builds pp_d_prefix_info inside a
 * transaction, and onUpgrade hands the database to migrateToRealm, which leaves the SQLite table
 * and its rows in place.
 */
package jp.prirevia.umobile.ucallmax.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.realm.Realm;

import jp.prirevia.umobile.ucallmax.BaseApplication;
import jp.prirevia.umobile.ucallmax.Const;
import jp.prirevia.umobile.ucallmax.model.Prefix;

public class DatabaseOpenHelper extends SQLiteOpenHelper{

	public DatabaseOpenHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Const.LOG(Const.kAppLogTagString_General,
				"DatabaseOpenHelper / OnCreate");
		// pp_d_prefix_info		prefix_id	        INTEGER
		// pp_d_prefix_info		prefix_name			    TEXT
		// pp_d_prefix_info		prefix_number			TEXT
		// pp_d_prefix_info		empty_flg		      TINY_INT
		// pp_d_prefix_info		order_value		      INTEGER

		String TABLE_NAME = "pp_d_prefix_info";
		// A failing CREATE TABLE is only logged; the transaction is not marked successful, so
		// endTransaction rolls it back and no table exists.
		db.beginTransaction();
		try {
			// 基本情報登録
			db.execSQL(
					"CREATE TABLE " +
							TABLE_NAME +
							"("+
							"'prefix_id'\t\t\t\t\tINTEGER,"+
							"'prefix_name'\t\t\t\tTEXT,"+
							"'prefix_number'\t\t\t\tTEXT,"+
							"'empty_flg'\t\t\t\t    TINY_INT,"+
							"'order_value'\t\t\t\tINTEGER,"+
							"PRIMARY KEY(prefix_id)"+
							")");

			db.setTransactionSuccessful();
		} catch (Exception e){
			Const.LOG( Const.kAppLogTagString_General ,
					"DatabaseOpenHelper / error is "+e.getLocalizedMessage());
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Const.LOG(Const.kAppLogTagString_General,
				"DatabaseOpenHelper / onUpgrade");
		// sqliteのデータをrealmへ移行
		migrateToRealm(db);
    }

    private void migrateToRealm(SQLiteDatabase db) {
		String sql = "";
		// Only occupied slots (empty_flg 0) are copied, in prefix_id order; order_value becomes
		// priority and emptyFlg is fixed at 0.
		sql += "SELECT prefix_id, prefix_name, prefix_number, order_value FROM pp_d_prefix_info WHERE empty_flg = 0 ORDER BY prefix_id ASC" ;
		Const.LOG(Const.kAppLogTagString_General,
				"DBController/getPrefixDataFromPrefixInfo with Id : sql is \n" + sql);
		Cursor cur = db.rawQuery(sql, null);
		while (cur.moveToNext()) {
			Prefix prefix = new Prefix();
			prefix.setPrefixId(cur.getInt(0));
			prefix.setPrefixName(cur.getString(1));
			prefix.setPrefixNumber(cur.getString(2));
			prefix.setPriority(cur.getInt(3));
			prefix.setEmptyFlg(0);
			Realm realm = BaseApplication.getAppDatabase();
			// Each row gets its own Realm transaction, so a failing row is cancelled while the
			// other rows are still written; copyToRealmOrUpdate overwrites an existing object with
			// the same primary key.
			try {
				realm.beginTransaction();
				realm.copyToRealmOrUpdate(prefix);
				realm.commitTransaction();
			} catch (Exception e) {
				realm.cancelTransaction();
			}
		}
		cur.close();

		// Runs once after every row is copied, over all Prefix objects now in Realm, including any
		// that were stored before this upgrade.
		Prefix.updatePriority(Prefix.findAll());
    }
}
