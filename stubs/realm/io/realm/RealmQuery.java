/*
 * Stand-in for Realm's RealmQuery (see Realm.java): conditions are AND-ed, or() starts another
 * group, and an object matches when every condition of one group holds.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean holds(Object object);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<List<Condition>> groups = new ArrayList<>();
    private String[] distinctFields = null;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new ArrayList<Condition>());
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalNumber(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equalNumber(fieldName, value);
    }

    public RealmQuery<E> equalTo(final String fieldName, final String value) {
        return add(object -> value == null ? Realm.value(object, fieldName) == null
                : value.equals(Realm.value(object, fieldName)));
    }

    public RealmQuery<E> contains(final String fieldName, final String value) {
        return add(object -> {
            Object field = Realm.value(object, fieldName);
            return field != null && field.toString().contains(value);
        });
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> distinctValues(String fieldName, String... fieldNames) {
        distinctFields = new String[fieldNames.length + 1];
        distinctFields[0] = fieldName;
        System.arraycopy(fieldNames, 0, distinctFields, 1, fieldNames.length);
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        Set<List<Object>> seen = new HashSet<>();
        for (RealmObject object : realm.table(clazz)) {
            if (matches(object) && (distinctFields == null || seen.add(values(object, distinctFields)))) {
                found.add((E) object);
            }
        }
        // Returns a fixed list; Realm's own results update themselves as the stored data changes.
        return new RealmResults<>(realm, found);
    }

    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    public Number max(String fieldName) {
        Long max = null;
        for (E object : findAll()) {
            Number value = (Number) Realm.value(object, fieldName);
            if (value != null && (max == null || value.longValue() > max)) {
                // Every maximum comes back as a Long, so fractional fields lose their fraction;
                // Realm returns a Double for float and double fields.
                max = value.longValue();
            }
        }
        return max;
    }

    public long count() {
        return findAll().size();
    }

    private RealmQuery<E> equalNumber(final String fieldName, final Number value) {
        return add(object -> {
            Object field = Realm.value(object, fieldName);
            return value == null ? field == null
                    : field instanceof Number && ((Number) field).longValue() == value.longValue();
        });
    }

    private RealmQuery<E> add(Condition condition) {
        groups.get(groups.size() - 1).add(condition);
        return this;
    }

    private boolean matches(Object object) {
        for (List<Condition> group : groups) {
            boolean all = true;
            for (Condition condition : group) {
                all = all && condition.holds(object);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static List<Object> values(Object object, String[] fieldNames) {
        Object[] values = new Object[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++) {
            values[i] = Realm.value(object, fieldNames[i]);
        }
        return Arrays.asList(values);
    }
}
