/*
 * Holds one contact row with two ids, a lookup key, display and phonetic names, an index label, a
 * kind code and a header position. The values are set only through the constructor, since the
 * class has no setters. A null display or phonetic name becomes an empty string. getName, getKana
 * and getLabel return "" in place of null.
 */
package jp.prirevia.umobile.ucallmax.model;

import android.support.annotation.NonNull;

public class Contact {

    /**
     * Four distinct int codes, 0 to 3, for kinds of rows.
     */
    public static final int SEARCH = 0;
    public static final int HEADER = 1;
    public static final int ITEM = 2;
    public static final int INDEX_AND_ITEM = 3;

    private int id;
    private long contact_id;
    private String lookup_key;
    private String display_name = "";
    private String phonetic_name = "";
    private int data_type;
    private int header_position;
    /**
     * Stored as given and may be null: getPhonebookLabel can return null, while getLabel returns
     * "" in that case.
     */
    private String phonebook_label;

    /**
     * Leaves lookup_key and phonebook_label null, but the two names keep their "" defaults.
     */
    public Contact() {

    }

    public Contact(int id, long contact_id, String lookup_key, String phonebook_label, String display_name, String phonetic_name, int data_type, int header_position) {
        this.id = id;
        this.contact_id = contact_id;
        this.lookup_key = lookup_key;
        this.phonebook_label = phonebook_label;
        if (display_name != null) {
            this.display_name = display_name;
        }
        if (phonetic_name != null) {
            this.phonetic_name = phonetic_name;
        }
        this.data_type = data_type;
        this.header_position = header_position;
    }

    public int getId() { return this.id; }
    public long getContactId() { return this.contact_id; }
    public String getLookupKey() { return this.lookup_key; }
    public String getPhonebookLabel() { return this.phonebook_label; }
    public String getDisplayName() { return this.display_name; }
    public String getPhoneticName() { return this.phonetic_name; }
    public int getDataType() { return this.data_type; }
    public int getHeaderPosition() { return this.header_position; }

    @NonNull
    public String getName() {
        return (this.display_name == null ? "" : display_name);
    }

    @NonNull
    public String getKana() {
        return (this.phonetic_name == null ? "" : phonetic_name);
    }

    @NonNull
    public String getLabel() {
        return (this.phonebook_label == null ? "" : phonebook_label);
    }
}
