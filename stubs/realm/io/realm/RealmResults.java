/*
 * Stand-in for Realm's RealmResults (see Realm.java): a snapshot list of managed objects.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/**
 * Extends ArrayList, so add and remove work on it, whereas Realm's results throw
 * UnsupportedOperationException for them.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Realm realm;

    RealmResults(Realm realm, Collection<E> objects) {
        super(objects);
        this.realm = realm;
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        Comparator<E> order = (a, b) -> 0;
        for (int i = 0; i < fieldNames.length; i++) {
            final String fieldName = fieldNames[i];
            final int sign = sortOrders[i] == Sort.ASCENDING ? 1 : -1;
            order = order.thenComparing((a, b) -> sign * compare(Realm.value(a, fieldName), Realm.value(b, fieldName)));
        }
        RealmResults<E> sorted = new RealmResults<>(realm, this);
        sorted.sort(order);
        return sorted;
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        for (E object : this) {
            object.deleteFromRealm();
        }
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return (a == null ? 0 : 1) - (b == null ? 0 : 1);
        }
        return ((Comparable) a).compareTo(b);
    }
}
