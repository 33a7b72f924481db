/*
 * Screen that lists the stored favorites, with a keyword search, an edit mode for reordering and
 * deleting, and a button to add from contacts. onCreateView builds the adapter, its empty-state
 * observer and an ItemTouchHelper over the list. onResume then deletes favorites whose contact is
 * gone from the device contacts, and reloads the list filtered by the current keyword. Taps on a
 * row either place a call through the host or open a PhoneFragment. Leaving edit mode writes the
 * on-screen order back as priorities. The host activity must implement
 * OnFragmentInteractionListener.
 */
package jp.prirevia.umobile.ucallmax.fragment.favorite;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import java.util.List;

import jp.prirevia.umobile.ucallmax.BaseApplication;
import jp.prirevia.umobile.ucallmax.Const;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.fragment.contact.ContactFragment;
import jp.prirevia.umobile.ucallmax.fragment.history.AdapterDataEmptyObserver;
import jp.prirevia.umobile.ucallmax.fragment.phone.PhoneFragment;
import jp.prirevia.umobile.ucallmax.model.Favorite;
import jp.prirevia.umobile.ucallmax.model.Phone;
import jp.prirevia.umobile.ucallmax.model.Prefix;
import jp.prirevia.umobile.ucallmax.utility.FragmentUtil;
import jp.prirevia.umobile.ucallmax.utility.ViewUtil;
import jp.prirevia.umobile.ucallmax.view.SimpleDividerItemDecoration;
import jp.prirevia.umobile.ucallmax.view.SimpleItemTouchHelperCallback;

public class FavoriteFragment extends Fragment {
    public static final String TAG = "FavoriteFragment";

    /**
     * A single shared instance returned by newInstance.
     */
    private static FavoriteFragment fragment = null;

    private OnFragmentInteractionListener mListener;

    @BindView(R.id.bt_menu)
    ImageView btMenu;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_empty_view)
    LinearLayout emptyView;
    @BindView(R.id.fl_no_results_view)
    FrameLayout noResultsView;

    private FavoriteAdapter adapter;
    private SimpleItemTouchHelperCallback callback;
    private ItemTouchHelper helper;
    private SharedPreferences sp;
    private ContentResolver contentResolver;
    /**
     * Last submitted search keyword. It is null until the first search or clear, and onResume
     * reloads with it.
     */
    private String searchWord;
    private boolean editMode = false;
    private AdapterDataEmptyObserver emptyObserver = null;

    /**
     * Each call returns the same cached instance and leaves it with empty arguments. An existing
     * bundle is emptied in place instead of being replaced.
     */
    public static FavoriteFragment newInstance() {
        if (fragment == null) {
            fragment = new FavoriteFragment();
        }
        Bundle args = new Bundle();
        if (fragment.getArguments() == null) {
            fragment.setArguments(args);
        } else {
            fragment.getArguments().clear();
            fragment.getArguments().putAll(args);
        }
        return fragment;
    }

    public FavoriteFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        ButterKnife.bind(this, view);
        sp = BaseApplication.getAppPreferences();
        contentResolver = getActivity().getContentResolver();

        // Each new view starts outside edit mode, even when this cached instance is reused.
        editMode = false;

        // Initial contents, unfiltered; onResume replaces them with the keyword-filtered list.
        adapter = new FavoriteAdapter(Favorite.findAll());
        emptyObserver = new AdapterDataEmptyObserver(adapter, emptyView, noResultsView);
        // The observer receives this adapter's change notifications and is handed the empty and
        // no-results views.
        adapter.registerAdapterDataObserver(emptyObserver);

        // Passes vertical (UP | DOWN) and START direction flags to the callback that feeds the
        // adapter's onItemMove and onItemDismiss.
        callback = new SimpleItemTouchHelperCallback(adapter, false, true,
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START);
        helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        adapter.setOnItemClickListener(new FavoriteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Favorite favorite) {
                if (!editMode && mListener != null) {
                    // A favorite with no linked contact is called directly with the selected
                    // prefix. Any other opens its contact in a PhoneFragment and asks the host to
                    // hide the keypad icon.
                    if (favorite.getContactId() == Const.kUnregisteredContactId) {
                        mListener.requestCall(favorite.getPhone(), Prefix.getSelectedPrefix());
                    } else {
                        PhoneFragment fragment = PhoneFragment.newInstance(favorite.getContactId(), favorite.getLookupKey(), false, true, Const.EVENT_CLOSE_AND_RELOAD);
                        FragmentUtil.addFragment(getActivity().getSupportFragmentManager(), fragment, R.id.container, PhoneFragment.TAG);
                        mListener.onFragmentInteraction(Const.EVENT_HIDE_KEYPAD_ICON);
                    }
                }
            }

            @Override
            public void onInfoClick(Favorite favorite) {
                // Ignored in edit mode, as row taps are.
                if (!editMode) {
                    PhoneFragment fragment = PhoneFragment.newInstance(favorite.getContactId(), favorite.getLookupKey(), false, false);
                    FragmentUtil.addFragment(getActivity().getSupportFragmentManager(), fragment, R.id.container, PhoneFragment.TAG);
                }
            }

            @Override
            public void onTouchMove(RecyclerView.ViewHolder holder) {
                // The adapter calls this on a press of a row's move handle, and it makes the
                // helper drag that row.
                if (helper != null && holder != null) {
                    helper.startDrag(holder);
                }
            }

            @Override
            public void onItemDismiss(Favorite favorite) {
                if (favorite != null) {
                    // Only the stored record is deleted here; the adapter has already dropped the
                    // row from its list.
                    Favorite.delete(favorite);
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws when the host does not implement the listener, so mListener is non-null while
        // attached.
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
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pruning runs before the reload so that favorites of deleted contacts are not shown.
        removeDeletedContacts();
        reloadData();
    }

    public void reloadData() {
        findByKeyword(searchWord);
    }

    private void setEditing(boolean edit) {
        editMode = edit;
        if (editMode) {
            tvEdit.setText(getString(R.string.nav_done));
            // Swipe is off while editing and back on when leaving edit mode.
            callback.setSwipe(false);
        } else {
            tvEdit.setText(getString(R.string.nav_edit));
            callback.setSwipe(true);
            if (adapter != null) {
                // Saves the adapter's current order, which includes any drags made while editing.
                Favorite.updatePriority(adapter.getDataList());
            }
        }
        if (adapter != null) {
            adapter.setEditMode(editMode);
        }
    }

    private void findByKeyword(String keyword) {
        // The keyword reaches the observer before updateData fires the change it reacts to.
        emptyObserver.setSearchWord(keyword);
        adapter.updateData(Favorite.findAll(keyword));
        adapter.notifyDataSetChanged();
    }

    // Drops favorites whose contact no longer exists in the address book
    private void removeDeletedContacts() {
        List<Favorite> list = Favorite.findAll();
        for (Favorite data : list) {
            // A favorite without a contact (a number only) has no row to look for.
            if (data.getContactId() == Const.kUnregisteredContactId) {
                continue;
            }
            Uri contactUri = ContactsContract.Contacts.CONTENT_URI;
            String [] projection = new String[]{ContactsContract.Contacts._ID};
            // The id is concatenated into the selection, so only rows with that exact _ID can
            // match.
            String selection = ContactsContract.Contacts._ID + "=" +
                    data.getContactId();
            Cursor managedCursor = contentResolver.query(contactUri, projection, selection,
                    null, null);
            // moveToFirst is false when no row came back. For example, a contact removed from the
            // address book returns zero rows, and its favorite is deleted below.
            boolean found = managedCursor.moveToFirst();
            // Closed before the delete so the cursor is not held during the write.
            managedCursor.close();
            if (!found) {
                Favorite.delete(data);
            }
        }
    }

    @OnClick(R.id.nav_add)
    void onClickNavigationAdd() {
        // Taps are ignored while a list animation, such as a move or removal, is still running.
        if (recyclerView.getItemAnimator().isRunning()) {
            return;
        }
        ContactFragment fragment = ContactFragment.newInstance(true);
        FragmentUtil.addFragment(getActivity().getSupportFragmentManager(), fragment, R.id.container, ContactFragment.TAG);
        if (mListener != null) {
            mListener.onFragmentInteraction(Const.EVENT_HIDE_TAB);
        }
    }

    @OnClick(R.id.nav_edit)
    void onClickNavigationEdit() {
        // Edit mode cannot be toggled mid-animation either.
        if (recyclerView.getItemAnimator().isRunning()) {
            return;
        }
        setEditing(!editMode);
    }

    @OnClick(R.id.bt_menu)
    void onClickMenu() {
        if (mListener != null) {
            mListener.onClickMenu(btMenu);
        }
    }

    @OnEditorAction(R.id.et_search)
    boolean onEditorAction(int actionId) {
        boolean bResult = false;
        // Only the search action is consumed. Other editor actions return false and keep their
        // default handling.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            bResult = true;
            searchWord = etSearch.getText().toString();
            findByKeyword(searchWord);
            ViewUtil.hideKeyboard(getActivity());
            // Moves focus off the search field after the keyboard is hidden.
            recyclerView.requestFocus();
        }
        return bResult;
    }

    @OnClick(R.id.bt_clear)
    void onClickClearSearchWord() {
        etSearch.setText("");
        // Resets the stored keyword too, so a later onResume reloads the unfiltered list instead
        // of the old search.
        searchWord = "";
        findByKeyword(searchWord);
    }

    public interface OnFragmentInteractionListener {
        void requestCall(Phone phone, final String prefix);
        void onFragmentInteraction(int menuCode);
        void onClickMenu(View view);
    }
}
