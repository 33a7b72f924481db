/*
 * Stand-in for Realm's RealmConfiguration (see Realm.java): holds what the app sets.
 */
package io.realm;

public class RealmConfiguration {

    private RealmConfiguration() { }

    public static class Builder {
        private String name;
        private long schemaVersion;
        private RealmMigration migration;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
