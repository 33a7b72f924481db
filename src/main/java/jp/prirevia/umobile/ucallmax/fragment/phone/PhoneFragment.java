/*
 * Shows one device contact: the name and photo come from the contact row, and the numbers come
 * from its phone data rows, which fill PhoneAdapter. newInstance stores the arguments, onCreate
 * copies them into fields, and onCreateView builds the views. Data loads on each onStart when
 * READ_CONTACTS is granted, or when the activity later forwards a granted result. Taps and the
 * close button go to the host activity, which must implement OnFragmentInteractionListener. The
 * star reads and writes Favorite by contact id.
 */
package jp.prirevia.umobile.ucallmax.fragment.phone;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.prirevia.umobile.ucallmax.Const;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.model.Favorite;
import jp.prirevia.umobile.ucallmax.model.Phone;
import jp.prirevia.umobile.ucallmax.model.Prefix;
import jp.prirevia.umobile.ucallmax.view.SimpleDividerItemDecoration;

/**
 * One contact: name, photo and phone numbers. A tapped number is called with the selected prefix,
 * or in favorite mode added to the favorites. The star adds or removes the contact's favorite.
 */
public class PhoneFragment extends Fragment {
    public static final String TAG = "PhoneFragment";

    /**
     * Bundle keys; each call to the five-argument newInstance writes all five of them.
     */
    private static final String CONTACT_ID = "CONTACT_ID";
    private static final String LOOKUP_KEY = "LOOKUP_KEY";
    private static final String FAVORITE = "FAVORITE";
    private static final String SHOW_FAVORITE = "SHOW_FAVORITE";
    private static final String CLOSE_EVENT = "CLOSE_EVENT";

    /**
     * One shared instance that every newInstance call returns again, so a later call changes the
     * arguments of the same fragment object.
     */
    private static PhoneFragment fragment = null;

    private OnFragmentInteractionListener mListener;

    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.photo) ImageView photo;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.nav_edit) FrameLayout btEdit;
    @BindView(R.id.nav_favorite) FrameLayout btFavorite;
    @BindView(R.id.iv_favorite) ImageView ivFavorite;

    private ContentResolver contentResolver;
    private PhoneAdapter adapter;
    private long contactId;
    private String lookupKey;
    private boolean favoriteMode;
    private boolean showFavorite;
    private int closeEvent;

    /**
     * The star shows outside favorite mode, and closing sends 100.
     */
    public static PhoneFragment newInstance(long contactId, String lookupKey, boolean favoriteMode) {
        return newInstance(contactId, lookupKey, favoriteMode, !favoriteMode);
    }

    public static PhoneFragment newInstance(long contactId, String lookupKey, boolean favoriteMode, boolean showFavorite) {
        return newInstance(contactId, lookupKey, favoriteMode, showFavorite, Const.EVENT_CLOSE);
    }

    /**
     * Returns the one shared instance with its arguments refilled in place, like the other screens.
     */
    public static PhoneFragment newInstance(long contactId, String lookupKey, boolean favoriteMode, boolean showFavorite, int closeEvent) {
        if (fragment == null) {
            fragment = new PhoneFragment();
        }
        Bundle args = new Bundle();
        args.putLong(CONTACT_ID, contactId);
        args.putString(LOOKUP_KEY, lookupKey);
        args.putBoolean(FAVORITE, favoriteMode);
        args.putBoolean(SHOW_FAVORITE, showFavorite);
        args.putInt(CLOSE_EVENT, closeEvent);
        // Refilling the existing bundle in place avoids calling setArguments again on a fragment
        // that may already be active, which the support library rejects with an exception.
        if (fragment.getArguments() == null) {
            fragment.setArguments(args);
        } else {
            fragment.getArguments().clear();
            fragment.getArguments().putAll(args);
        }
        return fragment;
    }

    public PhoneFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The arguments are copied here, so a later newInstance refill takes effect only when the
        // fragment is created again.
        contactId = args.getLong(CONTACT_ID);
        lookupKey = args.getString(LOOKUP_KEY);
        favoriteMode = args.getBoolean(FAVORITE);
        showFavorite = args.getBoolean(SHOW_FAVORITE);
        closeEvent = args.getInt(CLOSE_EVENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone, container, false);
        ButterKnife.bind(this, view);
        // loadData uses contentResolver, so it relies on onCreateView having run; onStart comes
        // after it in the lifecycle.
        contentResolver = getActivity().getContentResolver();

        // GONE removes the star from the layout rather than leaving an empty gap.
        btFavorite.setVisibility(showFavorite ? View.VISIBLE : View.GONE);
        // The selected state draws the star as on; onClickFavorite sets it again after each
        // toggle.
        ivFavorite.setSelected(Favorite.isFavorited(contactId));

        // Starts empty; loadData fills it once the permission is known to be granted.
        adapter = new PhoneAdapter(new ArrayList<Phone>(0));
        adapter.setOnItemClickListener(new PhoneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Phone phone) {
                // A tap that arrives while no host is attached is dropped.
                if (mListener == null) {
                    return;
                }
                // In favorite mode the number goes to addFavorite. Otherwise the host is asked to
                // call it with the prefix selected at tap time.
                if (favoriteMode) {
                    mListener.addFavorite(phone);
                } else {
                    mListener.requestCall(phone, Prefix.getSelectedPrefix());
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host lacks the interface, so later listener calls can rely
        // on its type.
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
        // Cleared so that taps or a close after detach do not reach the old activity.
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read again on every start, so changes made in the contact editor show up.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadData();
        } else {
            // The result goes to the activity. Without the permission, each new start asks again.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, Const.CHECK_PERMISSION_READ_CONTACTS_FROM_PROFILE);
        }
    }

    /**
     * The host activity forwards the READ_CONTACTS result (1002) here.
     */
    public void onRequestPermissionsResult(int requestCode, boolean granted) {
        // The request code is not checked; only granted decides between loading and the denial
        // dialog.
        if (granted) {
            loadData();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.permission))
                    .setMessage(getString(R.string.permission_contacts_denied))
                    .setPositiveButton(getString(R.string.dialog_button_ok), null)
                    .show();
        }
    }

    private void loadData() {
        // Reading uses only contactId; lookupKey is used only to build the edit link.
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        // Only DISPLAY_NAME is projected, so it is column 0. If the contact row is gone, the name
        // keeps its previous text.
        Cursor cursor = contentResolver.query(contactUri, new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor.moveToFirst()) {
            tvName.setText(cursor.getString(0));
        }
        cursor.close();

        // Returns null for a contact without a photo; the image view then keeps whatever it showed
        // before.
        InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, contactUri);
        if (stream != null) {
            photo.setImageBitmap(BitmapFactory.decodeStream(stream));
            try {
                stream.close();
            } catch (IOException e) {
                // The photo is already decoded; nothing is lost.
            }
        }

        // Column order is significant: indices 0 to 5 below are passed to the Phone constructor in
        // this order, so reordering the projection swaps its fields.
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.PHONETIC_NAME,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.LABEL};
        // The id is bound as a selection argument rather than joined into the query text.
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
        String[] selectionArgs = {String.valueOf(contactId)};
        ArrayList<Phone> phones = new ArrayList<>(0);
        cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, selectionArgs, null);
        while (cursor.moveToNext()) {
            // A contact with a mobile and a home number gives two Phone objects with the same
            // contactId, in provider order, because no sort order is passed.
            phones.add(new Phone(contactId, cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getInt(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        adapter.updateData(phones);
    }

    @OnClick(R.id.nav_favorite)
    void onClickFavorite() {
        // If the contact is already a favorite, its record is deleted. Otherwise the first listed
        // number is added. A contact with no numbers cannot become a favorite.
        if (Favorite.isFavorited(contactId)) {
            Favorite.delete(Favorite.find(contactId));
        } else if (adapter.getItemCount() > 0) {
            Favorite.add(adapter.getItem(0));
        }
        // The state is read back instead of flipped, so the star stays off when nothing was added.
        ivFavorite.setSelected(Favorite.isFavorited(contactId));
    }

    @OnClick(R.id.nav_edit)
    void onClickNavigationEdit() {
        // A lookup URI combines the key and the id, so the editor can still find the contact if
        // its row id has changed.
        Intent intent = new Intent(Intent.ACTION_EDIT, ContactsContract.Contacts.getLookupUri(contactId, lookupKey));
        startActivity(intent);
    }

    @OnClick(R.id.nav_close)
    void onClickNavigationClose() {
        if (mListener != null) {
            // Sends the event id given at creation; the shorter newInstance overloads pass
            // Const.EVENT_CLOSE.
            mListener.onFragmentInteraction(closeEvent);
        }
    }

    /**
     * Implemented by the host activity: close with an event id, place a call with a prefix, or add
     * a number to favorites.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int eventId);
        void requestCall(Phone phone, String prefix);
        void addFavorite(Phone phone);
    }
}
