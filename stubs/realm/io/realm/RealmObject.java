/*
 * Stand-in for Realm's RealmObject (see Realm.java): an object is managed once a Realm stores it.
 */
package io.realm;

public abstract class RealmObject {

    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not managed by a Realm.");
        }
        realm.checkInTransaction();
        realm.table(getClass()).remove(this);
        realm = null;
    }
}
