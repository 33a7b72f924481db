/*
 * Builds the process-wide state once at startup and exposes it through static getters that read
 * the single instance set here. The order matters: preferences first, then Realm, then the legacy
 * database step, then the default prefix. The getters work only after onCreate has run.
 */
package jp.prirevia.umobile.ucallmax;

import android.app.Application;
import android.content.SharedPreferences;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import jp.prirevia.umobile.ucallmax.Database.DatabaseController;
import jp.prirevia.umobile.ucallmax.model.Prefix;
import jp.prirevia.umobile.ucallmax.model.RealmMigrations;

/**
 * Holds the app-wide Realm and preferences. At start the legacy SQLite table is opened once, so an
 * old database is migrated into Realm, and the default prefix (id 1) is made.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance = null;

    private Realm appDatabase;
    private SharedPreferences appPreferences;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Realm getAppDatabase() {
        // Dereferences instance directly, so a call made before onCreate throws
        // NullPointerException. The Realm was opened on the main thread, and Realm instances stay
        // tied to the thread that opened them.
        return instance.appDatabase;
    }

    public static SharedPreferences getAppPreferences() {
        return instance.appPreferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appPreferences = Const.getDefaultSharedPreferences(this);

        // Realm.init has to run before the configuration is built and the instance is opened.
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name(Const.REALM_NAME)
                .schemaVersion(Const.REALM_VERSION)
                .migration(new RealmMigrations())
                .build();
        appDatabase = Realm.getInstance(config);

        DatabaseController databaseController = new DatabaseController();
        databaseController.openDB(this);
        databaseController.closeDB();

        Prefix.makeDefaultsPrefix(this);
    }
}
