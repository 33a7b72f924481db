/*
 * Runs a dial pad screen: the keys edit the number shown in tvNumber, and updatedNumber shows its
 * container only while that text is non-empty. On call, the number is matched against the device
 * contacts, first exactly and then by a normalized suffix. The resulting Phone goes to the host
 * activity through OnFragmentInteractionListener, together with the selected prefix. If
 * READ_CONTACTS is not granted, the number waits in calledPhoneNumber until the host passes the
 * permission answer back. A preference flag set after each call makes the next onResume clear the
 * display, after which a phone number on the clipboard is pasted in.
 */
package jp.prirevia.umobile.ucallmax.fragment.dial;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.prirevia.umobile.ucallmax.BaseApplication;
import jp.prirevia.umobile.ucallmax.Const;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.model.Phone;
import jp.prirevia.umobile.ucallmax.model.Prefix;

public class DialFragment extends Fragment {
    public static final String TAG = DialFragment.class.getSimpleName();
    /**
     * Held statically, so newInstance hands the same object to every caller.
     */
    private static DialFragment fragment;
    private SharedPreferences sp;
    @BindView(R.id.fr_number) LinearLayout frNumber;
    @BindView(R.id.tv_number) AppCompatTextView tvNumber;

    /**
     * Number captured by onClickCall, so a call requested later from onRequestPermissionsResult
     * uses the text as it was when Call was pressed.
     */
    private String calledPhoneNumber = "";

    private ContentResolver contentResolver;

    /**
     * Creates the fragment on the first call only and returns that object afterwards. Its
     * arguments are reset to an empty bundle each time; an existing bundle is emptied in place,
     * because calling setArguments again on an already active fragment is rejected by Fragment.
     */
    public static DialFragment newInstance() {
        if (fragment == null) {
            fragment = new DialFragment();
        }

        Bundle bundle = new Bundle();
        if (fragment.getArguments() == null) {
            fragment.setArguments(bundle);
        }
        else {
            fragment.getArguments().clear();
            fragment.getArguments().putAll(bundle);
        }
        return fragment;
    }


    public DialFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_dial, container, false);

        // Fills frNumber and tvNumber and hooks up the button methods; this must happen before the
        // setText and updatedNumber calls below.
        ButterKnife.bind(this, rootView);

        // The preferences and resolver are set here, so onResume, the call paths and the contact
        // queries rely on a view having been created first.
        sp = BaseApplication.getAppPreferences();

        contentResolver = getActivity().getContentResolver();

        // Starts empty, so updatedNumber hides the number container.
        tvNumber.setText("");
        updatedNumber();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other host fails at attach time with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both call paths check mListener for null, so while the fragment is detached they skip
        // requestCall.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is set after each call request; clearing here shows an empty pad on return, and
        // the flag is reset so it acts only once.
        if (sp.getBoolean(Const.kPreferences_ClearDialNumber, false)) {
            tvNumber.setText("");
            sp.edit().putBoolean(Const.kPreferences_ClearDialNumber, false).commit();
        }

        // Runs after the clear, so a number on the clipboard still appears even when the flag has
        // just emptied the display.
        presetNumber();
        updatedNumber();
    }

    /**
     * Host callbacks; requestCall receives either the matched contact or an unregistered entry,
     * plus the selected prefix.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int i);
        void requestCall(Phone phone, String prefix);
    }

    private OnFragmentInteractionListener mListener;

    /**
     * Not a Fragment override: it takes a boolean grant result and acts only on the dial request
     * code. It calls calledPhoneNumber from onClickCall; when permission was refused, getPhone
     * skips the contact lookup. Afterwards it sets the clear flag, as onClickCall does.
     */
    public void onRequestPermissionsResult(int requestCode, boolean hasPermission) {
        switch (requestCode) {
            case Const.CHECK_PERMISSION_READ_CONTACTS_FROM_DIAL:
                if (mListener != null) {
                    mListener.requestCall(getPhone(calledPhoneNumber, hasPermission), Prefix.getSelectedPrefix());
                    sp.edit().putBoolean(Const.kPreferences_ClearDialNumber, true).commit();
                }
                break;
        }
    }

    //pragma mark - Function

    private void onClickDial(int i) {
        // Any code other than the four special constants is appended as its decimal text, e.g. 7
        // appends "7"; the special codes become +, #, 0 and *.
        String str = String.valueOf(i);

        if (i == Const.DIAL_PLUS) {
            str = "+";
        }
        else if (i == Const.DIAL_HASH) {
            str = "#";
        }
        else if (i == Const.DIAL_0) {
            str = "0";
        }
        else if (i == Const.DIAL_STAR) {
            str = "*";
        }

        // Appends the character to the current text, e.g. "012" plus "3" gives "0123".
        String number = String.format("%s%s", tvNumber.getText(), str);

        tvNumber.setText(number);
        updatedNumber();
    }

    /**
     * Replaces whatever was typed with a phone number from the clipboard, then clears the
     * clipboard so the same number is not pasted again on the next resume.
     */
    private void presetNumber() {
        Context context = getContext();
        if (Const.clipboardHasPhoneNumber(context)) {
            String phoneNumber = Const.getPhoneNumberFromClipboard(context);
            tvNumber.setText(phoneNumber);
            Const.clearClipboard(context);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the container's layout space; onClickErase also reads this
     * visibility.
     */
    private void updatedNumber() {
        if (tvNumber.getText().length() == 0) {
            frNumber.setVisibility(View.INVISIBLE);
        }
        else {
            frNumber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With permission, tries an exact NUMBER match and then a normalized suffix match. If both
     * fail, or permission is missing, it returns a Phone with kUnregisteredContactId, empty name
     * and label fields, type 0 and the dialed number.
     */
    private Phone getPhone(String phoneNumber, boolean hasPermission) {
        if (hasPermission) {
            Phone phone = getPhoneByNumber(phoneNumber);
            if (phone != null) {
                return phone;
            }
            else {
                phone = getPhoneByNormalizedNumber(phoneNumber);
                if (phone != null) {
                    return phone;
                }
            }
        }

        long contactId = Const.kUnregisteredContactId;
        String lookupKey = "";
        String displayName = "";
        String phoneticName = "";
        int phoneType = 0;
        String phoneLabel = "";
        return new Phone(contactId, lookupKey, displayName, phoneticName, phoneType, phoneNumber, phoneLabel);
    }

    /**
     * Matches only rows whose stored NUMBER equals the input exactly, including any formatting
     * characters. When several rows match, the first in primary sort-key order wins. The Phone
     * keeps the caller's string, and null means no row matched.
     */
    private Phone getPhoneByNumber(String phoneNumber) {
        String[] projection =
                {ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.PHONETIC_NAME,
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.LABEL};
        String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " = ? ";

        String[] selectionArgs = {phoneNumber};
        String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " ASC";
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (cursor.moveToFirst()) {
            long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
            String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneticName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHONETIC_NAME));
            int phoneType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            String phoneLabel = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
            // Closed before the early return, so both exits release the cursor.
            cursor.close();

            return new Phone(contactId, lookupKey, displayName, phoneticName, phoneType, phoneNumber, phoneLabel);
        }
        cursor.close();

        return null;
    }

    private Phone getPhoneByNormalizedNumber(String normalizedNumber) {
        // Inputs shorter than 9 characters return null without a query; e.g. "12345678" is never
        // suffix-matched.
        if (normalizedNumber.length() < 9) return null;
        String[] projection =
                {ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.PHONETIC_NAME,
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.LABEL};
        String selection = ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER + " like ?";

        // Drops one leading 0 and matches the rest as a suffix of the stored normalized number:
        // "0123456789" gives the pattern "%123456789", which also matches a stored value with a
        // country code in front of 123456789.
        String partialNumber = normalizedNumber.startsWith("0") ? normalizedNumber.substring(1) : normalizedNumber;
        String[] selectionArgs = {"%" + partialNumber};
        String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " ASC";
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (cursor.moveToFirst()) {
            long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
            String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneticName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHONETIC_NAME));
            int phoneType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            String phoneLabel = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
            cursor.close();

            // The Phone carries the dialed input, not the stored normalized number.
            return new Phone(contactId, lookupKey, displayName, phoneticName, phoneType, normalizedNumber, phoneLabel);
        }
        cursor.close();

        return null;
    }

    //pragma mark - Action

    @OnClick(R.id.bt_erase)
    void onClickErase() {
        // Does nothing when the display is hidden or empty; otherwise drops the last character,
        // e.g. "0123" becomes "012", and updatedNumber hides the container once nothing is left.
        if (frNumber.getVisibility() == View.INVISIBLE || tvNumber.getText().length() == 0) return;

        int len = tvNumber.getText().length();
        tvNumber.setText(tvNumber.getText().subSequence(0, len - 1));
        updatedNumber();
    }

    @OnClick(R.id.bt_call)
    void onClickCall() {
        if (tvNumber.getText().length() == 0) return;

        // Saved before the permission check so the deferred path in onRequestPermissionsResult
        // calls this same number.
        calledPhoneNumber = tvNumber.getText().toString();

        // With permission, the call is requested at once and the clear flag is set for the next
        // onResume. Without it, the request code ties the later answer back to this dial flow.
        if (checkReadContactsPermission()) {
            if (mListener != null) {
                mListener.requestCall(getPhone(calledPhoneNumber, true), Prefix.getSelectedPrefix());
                sp.edit().putBoolean(Const.kPreferences_ClearDialNumber, true).commit();
            }
        }
        else {
            requestReadContactsPermission(Const.CHECK_PERMISSION_READ_CONTACTS_FROM_DIAL);
        }
    }

    @OnClick(R.id.bt_1)
    void onClick1() {
        onClickDial(Const.DIAL_1);
    }

    @OnClick(R.id.bt_2)
    void onClick2() {
        onClickDial(Const.DIAL_2);
    }

    @OnClick(R.id.bt_3)
    void onClick3() {
        onClickDial(Const.DIAL_3);
    }

    @OnClick(R.id.bt_4)
    void onClick4() {
        onClickDial(Const.DIAL_4);
    }

    @OnClick(R.id.bt_5)
    void onClick5() {
        onClickDial(Const.DIAL_5);
    }

    @OnClick(R.id.bt_6)
    void onClick6() {
        onClickDial(Const.DIAL_6);
    }

    @OnClick(R.id.bt_7)
    void onClick7() {
        onClickDial(Const.DIAL_7);
    }

    @OnClick(R.id.bt_8)
    void onClick8() {
        onClickDial(Const.DIAL_8);
    }

    @OnClick(R.id.bt_9)
    void onClick9() {
        onClickDial(Const.DIAL_9);
    }

    /**
     * bt_10, bt_11 and bt_12 enter star, zero and hash, not digits matching their ids.
     */
    @OnClick(R.id.bt_10)
    void onClick10() {
        onClickDial(Const.DIAL_STAR);
    }

    @OnClick(R.id.bt_11)
    void onClick11() {
        onClickDial(Const.DIAL_0);
    }

    @OnClick(R.id.bt_12)
    void onClick12() {
        onClickDial(Const.DIAL_HASH);
    }

    //pragma mark - Permission

    private boolean checkReadContactsPermission() {
        // True only when READ_CONTACTS is granted to the host activity.
        return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both branches make the same request, with type as the request code; the activity receives
     * the answer.
     */
    private void requestReadContactsPermission(int type) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_CONTACTS},
                    type);

        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_CONTACTS},
                    type);
        }
    }
}
