/*
 * Holds one phone number of a contact in memory, outside any database. Favorite and History copy
 * its seven fields in their constructors and build a new one through getPhone. getTypeString turns
 * the ContactsContract phone type code into a label from the app's string resources. The custom
 * label is used for TYPE_CUSTOM, and the "other" label for any code it does not list.
 */
package jp.prirevia.umobile.ucallmax.model;

import android.content.Context;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;

import jp.prirevia.umobile.ucallmax.R;

public class Phone {

    /**
     * Favorite.add compares this value with Const.kUnregisteredContactId to decide how it detects
     * duplicates.
     */
    private long contactId;
    private String lookupKey;
    private String displayName;
    private String phoneticName;
    /**
     * A ContactsContract.CommonDataKinds.Phone type code, as read by getTypeString.
     */
    private int type;
    private String number;
    /**
     * Nullable label that getTypeString returns only when type is TYPE_CUSTOM.
     */
    private String custom;

    public Phone() { }
    /**
     * Stores every value as given, with no checks. History removes hyphens from number when it
     * copies this object, while Favorite keeps number as it is.
     */
    public Phone(long contactId, String lookupKey, String displayName, String phoneticName, int type, String number, @Nullable String custom) {
        this.contactId = contactId;
        this.lookupKey = lookupKey;
        this.displayName = displayName;
        this.phoneticName = phoneticName;
        this.type = type;
        this.number = number;
        this.custom = custom;
    }
    public long getContactId() { return contactId; }
    public String getLookupKey() { return lookupKey; }
    public String getDisplayName() { return displayName; }
    public String getPhoneticName() { return phoneticName; }
    public int getType() { return type; }
    public String getNumber() { return number; }
    public String getCustom() { return custom; }
    /**
     * Needs a Context only to read string resources. For example, TYPE_MOBILE (2) gives the text
     * of R.string.TYPE_MOBILE.
     */
    public String getTypeString(Context c) {
        String typeString;
        switch (type) {
            // Each listed code maps to the string resource with the matching name.
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                typeString = c.getString(R.string.TYPE_HOME);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                typeString = c.getString(R.string.TYPE_MOBILE);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                typeString = c.getString(R.string.TYPE_WORK);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                typeString = c.getString(R.string.TYPE_FAX_WORK);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                typeString = c.getString(R.string.TYPE_FAX_HOME);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                typeString = c.getString(R.string.TYPE_PAGER);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                typeString = c.getString(R.string.TYPE_OTHER);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
                typeString = c.getString(R.string.TYPE_CALLBACK);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
                typeString = c.getString(R.string.TYPE_CAR);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                typeString = c.getString(R.string.TYPE_COMPANY_MAIN);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_ISDN:
                typeString = c.getString(R.string.TYPE_ISDN);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                typeString = c.getString(R.string.TYPE_MAIN);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
                typeString = c.getString(R.string.TYPE_OTHER_FAX);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_RADIO:
                typeString = c.getString(R.string.TYPE_RADIO);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_TELEX:
                typeString = c.getString(R.string.TYPE_TELEX);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD:
                typeString = c.getString(R.string.TYPE_TTY_TDD);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                typeString = c.getString(R.string.TYPE_WORK_MOBILE);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
                typeString = c.getString(R.string.TYPE_WORK_PAGER);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT:
                typeString = c.getString(R.string.TYPE_ASSISTANT);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MMS:
                typeString = c.getString(R.string.TYPE_MMS);
                break;
            // Returns custom directly, so the result can be null. A Phone built with the no-arg
            // constructor has type 0, which equals TYPE_CUSTOM, and custom is null there.
            case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                typeString = custom;
                break;
            // Any unlisted code gets the same resource as TYPE_OTHER.
            default:
                typeString = c.getString(R.string.TYPE_OTHER);
                break;
        }
        return typeString;
    }
}
