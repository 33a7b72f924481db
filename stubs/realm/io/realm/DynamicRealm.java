/*
 * Stand-in for Realm's DynamicRealm (see Realm.java): the in-memory store has no schema to migrate.
 */
package io.realm;

public class DynamicRealm {
    public Object getSchema() {
        return null;
    }
}
