/*
 * Stand-in for Android's own contacts provider (the host's, not the app's): serves
 * ContactsContract's contacts, data and phone tables from an in-memory SQLite database. The start
 * and the tests register it; the app's manifest does not.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

public class ContactsProvider extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int CONTACT = 2;
    private static final int DATA = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", DATA);
    }

    private SQLiteDatabase db;

    /** Registers a new, empty provider for ContactsContract.AUTHORITY. */
    public static void register() {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact and its numbers, each given as {number, type}; returns the contact id. */
    public static long addContact(ContentResolver resolver, String name, String phoneticName, String label,
                                  String[]... numbers) {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.LOOKUP_KEY, "lookup-" + name);
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        contact.put("phonetic_name", phoneticName);
        contact.put("phonebook_label", label);
        contact.put("sort_key", phoneticName);
        long id = ContentUris.parseId(resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact));
        for (String[] number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
            phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number[0]);
            phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, Integer.parseInt(number[1]));
            resolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
        }
        return id;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, lookup TEXT, display_name TEXT,"
                + " phonetic_name TEXT, phonebook_label TEXT, sort_key TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT,"
                + " data2 INTEGER, data3 TEXT, data4 TEXT)");
        db.execSQL("CREATE VIEW phones AS SELECT data.*, lookup, display_name, phonetic_name,"
                + " phonebook_label, sort_key FROM data JOIN contacts ON contacts._id = data.contact_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case CONTACT:
                return db.query("contacts", projection, "_id = ?",
                        new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
            case DATA:
                return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = MATCHER.match(uri) == DATA ? "data" : "contacts";
        if (table.equals("data") && !values.containsKey(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)) {
            // Derives the normalized number by dropping every character but digits and plus, so
            // "03-1111-1111" becomes "0311111111"; Android's provider stores it in E.164 form
            // instead.
            values.put(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                    values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER).replaceAll("[^0-9+]", ""));
        }
        return ContentUris.withAppendedId(uri, db.insert(table, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes the contact whose id ends the path, together with its data rows, and ignores the
        // selection and its arguments, which Android's provider applies.
        String id = uri.getLastPathSegment();
        db.delete("data", "contact_id = ?", new String[]{id});
        return db.delete("contacts", "_id = ?", new String[]{id});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Refuses every update, where Android's provider accepts them.
        throw new UnsupportedOperationException("The contacts stand-in is filled by insert only");
    }

    @Override
    public String getType(Uri uri) {
        // Reports no MIME type, where Android's provider names one for its contact and data paths.
        return null;
    }
}
