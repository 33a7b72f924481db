/*
 * Stand-in for Realm's Android database (Realm needs its Gradle bytecode transformer and
 * Android-only native code, so it cannot run here). Only the members the app calls, kept in
 * memory per instance: objects are stored by class, fields are read by reflection.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public class Realm {

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    /** What was stored when the open transaction began: per object its field values. */
    private Map<Class<?>, List<RealmObject>> savedTables = null;
    private Map<RealmObject, Object[]> savedValues = null;

    private Realm() { }

    /**
     * Ignores the context and loads nothing, while Realm's own init must run before any Realm is
     * opened.
     */
    public static void init(Context context) { }

    /**
     * Each call returns a new, empty store and ignores the configuration; in Realm, instances
     * opened with the same configuration see the same data.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        savedTables = new HashMap<>();
        savedValues = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            savedTables.put(table.getKey(), new ArrayList<>(table.getValue()));
            for (RealmObject object : table.getValue()) {
                savedValues.put(object, readFields(object));
            }
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        savedTables = null;
        savedValues = null;
    }

    public void cancelTransaction() {
        if (!isInTransaction()) {
            return;
        }
        tables.clear();
        tables.putAll(savedTables);
        for (Map.Entry<RealmObject, Object[]> saved : savedValues.entrySet()) {
            writeFields(saved.getKey(), saved.getValue());
        }
        savedTables = null;
        savedValues = null;
    }

    public void insert(RealmObject object) {
        checkInTransaction();
        if (findByPrimaryKey(object) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + object);
        }
        store(object);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object.realm == this) {
            return object;
        }
        @SuppressWarnings("unchecked")
        E existing = (E) findByPrimaryKey(object);
        if (existing == null) {
            return store(object);
        }
        writeFields(existing, readFields(object));
        return existing;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        for (RealmObject object : table(clazz)) {
            object.realm = null;
        }
        table(clazz).clear();
    }

    boolean isInTransaction() {
        return savedTables != null;
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private <E extends RealmObject> E store(E object) {
        E copy = newInstance(object);
        writeFields(copy, readFields(object));
        // The stored copy is a plain object, so setting its fields outside a transaction goes
        // unchecked here, whereas Realm throws IllegalStateException for that.
        copy.realm = this;
        table(object.getClass()).add(copy);
        return copy;
    }

    private RealmObject findByPrimaryKey(RealmObject object) {
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                Object key = value(object, field.getName());
                for (RealmObject stored : table(object.getClass())) {
                    if (key.equals(value(stored, field.getName()))) {
                        return stored;
                    }
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E> E newInstance(E object) {
        try {
            java.lang.reflect.Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return (E) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a no-argument constructor", e);
        }
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Object value(Object object, String fieldName) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("Invalid field name: " + fieldName);
    }

    private static Object[] readFields(Object object) {
        List<Field> fields = fields(object.getClass());
        Object[] values = new Object[fields.size()];
        try {
            for (int i = 0; i < values.length; i++) {
                values[i] = fields.get(i).get(object);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void writeFields(Object object, Object[] values) {
        List<Field> fields = fields(object.getClass());
        try {
            for (int i = 0; i < values.length; i++) {
                fields.get(i).set(object, values[i]);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
