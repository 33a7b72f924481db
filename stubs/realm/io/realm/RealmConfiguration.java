/*
 * Stand-in for Realm's RealmConfiguration (see Realm.java): the in-memory store has no file to
 * name and no schema to migrate, so the settings are taken and left unused.
 */
package io.realm;

public class RealmConfiguration {

    private RealmConfiguration() { }

    public static class Builder {

        public Builder name(String name) {
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
