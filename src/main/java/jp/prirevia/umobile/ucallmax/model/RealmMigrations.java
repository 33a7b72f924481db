/*
 * Realm migration hook that only reads the schema, changing nothing for any old or new version.
 */
package jp.prirevia.umobile.ucallmax.model;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class RealmMigrations implements RealmMigration {
    @Override
    public void migrate(final DynamicRealm realm, long oldVersion, long newVersion) {
        realm.getSchema();
    }
}
