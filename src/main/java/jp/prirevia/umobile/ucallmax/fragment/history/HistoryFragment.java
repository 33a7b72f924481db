/*
 * Shows the call history screen as two segments, a date list and a by-count list, which share one
 * RecyclerView whose adapter and swipe helper are swapped when the segment radio buttons change.
 * onCreateView builds both adapters with their listeners, starts on the date segment and attaches
 * only the date helper. findByKeyword reloads the shown segment and then reapplies edit mode
 * through setEditing, which detaches that segment's swipe helper while editing. Row taps open an
 * action sheet that adds the number to contacts, adds it to favourites or deletes the row by
 * position. Calls, favourites and the menu are forwarded to the host activity, and a call request
 * sets reloadFlag so that onResume reloads the list once.
 */
package jp.prirevia.umobile.ucallmax.fragment.history;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import java.util.ArrayList;

import jp.prirevia.umobile.ucallmax.BaseApplication;
import jp.prirevia.umobile.ucallmax.Const;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.model.History;
import jp.prirevia.umobile.ucallmax.model.HistoryCount;
import jp.prirevia.umobile.ucallmax.model.Phone;
import jp.prirevia.umobile.ucallmax.utility.ViewUtil;
import jp.prirevia.umobile.ucallmax.view.SegmentedGroup;
import jp.prirevia.umobile.ucallmax.view.SimpleDividerItemDecoration;
import jp.prirevia.umobile.ucallmax.view.SimpleItemTouchHelperCallback;

public class HistoryFragment extends Fragment {
    public static final String TAG = "HistoryFragment";

    /**
     * Hosting activity, set in onAttach and cleared in onDetach; each use checks it for null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Single instance handed out by newInstance.
     */
    private static HistoryFragment fragment;

    /**
     * The open action sheet, kept so that its own item listener can dismiss it.
     */
    private ActionSheetFragment actionSheetFragment;

    private HistoryDateAdapter   dateAdapter;    // 履歴
    private ItemTouchHelper      dateHelper;
    private SimpleItemTouchHelperCallback dateCallback;

    private HistoryCountAdapter  countAdapter;   // よく掛ける
    private ItemTouchHelper      countHelper;
    private SimpleItemTouchHelperCallback countCallback;

    // 1: 履歴, 2: よく掛ける
    private int  selectedSegmentGroup = Const.SG_DATE;
    /**
     * One edit flag shared by both segments; apart from its initial value, only setEditing writes
     * it.
     */
    private boolean editMode      = false;
    /**
     * Set when a call is requested; the next onResume clears it and reloads the shown list once.
     */
    private boolean reloadFlag    = false;

    private SharedPreferences sp;

    @BindView(R.id.bt_menu) ImageView btMenu;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.tv_edit) TextView tvEdit;
    @BindView(R.id.nav_edit) FrameLayout btEdit;
    @BindView(R.id.nav_delete_all) FrameLayout btDeleteAll;

    @BindView(R.id.et_search) EditText etSearch;

    @BindView(R.id.sg_history) SegmentedGroup sgHistory;
    @BindView(R.id.rb_date) RadioButton rbDate;
    @BindView(R.id.rb_count) RadioButton rbCount;

    @BindView(R.id.ll_empty_view) LinearLayout emptyView;
    @BindView(R.id.fl_no_results_view) FrameLayout noResultsView;

    /**
     * Last submitted keyword; null until the first search or clear, and reused by loadData.
     */
    private String searchWord;
    /**
     * Watches the date adapter and toggles the empty and no-results views; it is given the current
     * search word before each date reload.
     */
    private AdapterDataEmptyObserver dateEmptyObserver = null;

    /**
     * インスタンス取得
     */
    @SuppressWarnings("unused")
    public static HistoryFragment newInstance() {
        // After the first call, the same fragment is returned each time, with its arguments reset
        // to an empty bundle.
        if (fragment == null) {
            fragment = new HistoryFragment();
        }

        Bundle args = new Bundle();
        // An existing Bundle is cleared and refilled instead of calling setArguments again, which
        // the support Fragment rejects once the fragment is active.
        if (fragment.getArguments() == null) {
            fragment.setArguments(args);
        } else {
            fragment.getArguments().clear();
            fragment.getArguments().putAll(args);
        }

        return fragment;
    }

    public HistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.bind(this,view);

        sp = BaseApplication.getAppPreferences();

        // The view is being rebuilt with fresh data here, so any pending reload request is
        // dropped.
        reloadFlag = false;

        // 履歴データ
        dateAdapter = new HistoryDateAdapter(History.findAll());
        // The observer is registered before the first data change, so it sees every later change
        // to the date list.
        dateEmptyObserver
                = new AdapterDataEmptyObserver(dateAdapter, emptyView, noResultsView);
        dateAdapter.registerAdapterDataObserver(dateEmptyObserver);
        dateCallback = new SimpleItemTouchHelperCallback(dateAdapter, false, true, 0, ItemTouchHelper.START);
        // Helpers are created for both segments, but only the helper of the shown segment is
        // attached at any time.
        dateHelper = new ItemTouchHelper(dateCallback);
        dateAdapter.setOnItemClickListener(new HistoryDateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(History data, int position) {
                // アクションシートを開く
                openActionSheet(position);
            }
            @Override
            public void onItemDismiss(History data) {
                // The adapter has already removed the row; this deletes the stored record.
                if (data != null) {
                    History.delete(data);
                }
            }
            @Override
            public void onRequestCall(History history) {
                if (mListener != null) {
                    // Setting the flag before the call request means the list reloads when the
                    // fragment resumes.
                    reloadFlag = true;
                    mListener.requestCall(history.getPhone(), history.getPrefix());
                }
            }
        });

        // よく掛ける
        countAdapter = new HistoryCountAdapter(new ArrayList<HistoryCount>(0));
        countCallback = new SimpleItemTouchHelperCallback(countAdapter, false, true, 0, ItemTouchHelper.START);
        countHelper = new ItemTouchHelper(countCallback);
        countAdapter.setOnItemClickListener(new HistoryCountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HistoryCount data, int position) {
                // アクションシートを開く
                openActionSheet(position);
            }
            @Override
            public void onItemDismiss(HistoryCount data) {
                // Deletes the history the entry holds, then the count entry itself.
                History.deleteAll(data.getHistory());
                HistoryCount.delete(data);
            }
            @Override
            public void onRequestCall(History history) {
                if (mListener != null) {
                    reloadFlag = true;
                    mListener.requestCall(history.getPhone(), history.getPrefix());
                }
            }
        });

        // One RecyclerView serves both segments; only its adapter and swipe helper change.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));

        selectedSegmentGroup = Const.SG_DATE;
        // If this changes the button's state, the bound check listener runs loadData for the date
        // segment.
        rbDate.setChecked(true);
        // With the date segment selected this also attaches dateHelper; attaching it again below
        // to the same RecyclerView has no effect in ItemTouchHelper.
        setEditing(false);
        recyclerView.setAdapter(dateAdapter);
        dateHelper.attachToRecyclerView(recyclerView);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, or attaching fails with a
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
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (reloadFlag) {
            // The flag is cleared first, so each call request causes only one reload.
            reloadFlag = false;
            loadData();
        }
    }

    private void loadData() {
        // Reloads with the last submitted keyword, so switching segments or returning to the
        // screen keeps the current date search.
        findByKeyword(searchWord);
    }

    private void findByKeyword(String word) {
        // The other segment's helper is detached before the adapter is swapped, so swipes never
        // reach the wrong adapter. The search word filters only the date list; the count list
        // always loads everything. The shown segment then takes the current edit mode.
        switch (selectedSegmentGroup) {
            case Const.SG_DATE: // 履歴
                dateEmptyObserver.setSearchWord(word);
                countHelper.attachToRecyclerView(null);
                dateAdapter.updateData(History.findAll(word));
                dateAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(dateAdapter);
                dateHelper.attachToRecyclerView(recyclerView);
                break;

            case Const.SG_COUNT: // よく掛ける
                dateHelper.attachToRecyclerView(null);
                countAdapter.updateData(HistoryCount.findAll());
                countAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(countAdapter);
                countHelper.attachToRecyclerView(recyclerView);
                break;

            default:
                break;
        }
        setEditing(editMode);
    }

    /**
     * Only the shown segment's adapter and helper are changed; the hidden one picks up the mode
     * when findByKeyword shows it, since that method ends with setEditing(editMode).
     */
    private void setEditing(boolean isEnabled) {
        editMode = isEnabled;
        if (isEnabled) {
            btDeleteAll.setVisibility(View.VISIBLE);
            btDeleteAll.setClickable(true);
            btDeleteAll.setFocusable(true);
            tvEdit.setText(getString(R.string.nav_done));
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            btDeleteAll.setVisibility(View.INVISIBLE);
            btDeleteAll.setClickable(false);
            btDeleteAll.setFocusable(false);
            tvEdit.setText(getString(R.string.nav_edit));
        }

        switch (selectedSegmentGroup) {
            case Const.SG_DATE: // 履歴
                if (dateAdapter != null) {
                    dateAdapter.setEditMode(isEnabled);
                }
                // While editing, the swipe helper is detached, so rows are removed only with their
                // delete buttons.
                if (isEnabled) {
                    dateHelper.attachToRecyclerView(null);
                } else {
                    dateHelper.attachToRecyclerView(recyclerView);
                }
                break;

            case Const.SG_COUNT: // よく掛ける
                if (countAdapter != null) {
                    countAdapter.setEditMode(isEnabled);
                }
                if (isEnabled) {
                    countHelper.attachToRecyclerView(null);
                } else {
                    countHelper.attachToRecyclerView(recyclerView);
                }
                break;
            default:
                break;
        }
    }

    private void openActionSheet(final int position) {

        // The row index is passed to the sheet; the listener below acts on the position the sheet
        // reports back.
        actionSheetFragment = ActionSheetFragment.newInstance(position);
        actionSheetFragment.setOnItemClickListener(new ActionSheetFragment.OnItemClickListener() {
            @Override
            public void onClickItem(int actionId, int position) {

                // 開いてるアクションシートを閉じる
                actionSheetFragment.dismiss();

                // Each action finds the row through the adapter of the segment selected now.
                switch (actionId) {
                    case ActionSheetFragment.ACTION_SHEET_ADD_TO_CONTACT://連絡先に登録する
                        addToContact(position);
                        break;
                    case ActionSheetFragment.ACTION_SHEET_ADD_TO_FAVORITE://よく使う連絡先に登録する
                        addToFavorite(position);
                        break;
                    case ActionSheetFragment.ACTION_SHEET_DELETE_FROM_HISTORY://履歴から削除する
                        deleteFromHistory(position);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onClose() {
            }
        });
        // The sheet is shown with the activity's fragment manager, tagged with its class name.
        actionSheetFragment.show(getActivity().getSupportFragmentManager(),
                ActionSheetFragment.class.getSimpleName());
    }

    private void addToContact(int position) {
        // ACTION_INSERT with the contacts content type opens a new-contact editor, prefilled with
        // the row's number as a work-mobile phone.
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        Phone phone = getPhoneData(position);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone.getNumber());
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE);
        startActivity(intent);
    }

    private void addToFavorite(int position) {
        if (mListener != null) {
            Phone phone = getPhoneData(position);
            mListener.addFavorite(phone);
        }
    }

    private void deleteFromHistory(int position) {
        // Deleting through the adapter fires its onItemDismiss listener, so for the date list the
        // stored record is deleted along with the row.
        switch (selectedSegmentGroup) {
            case Const.SG_DATE:
                dateAdapter.delete(position);
                break;
            case Const.SG_COUNT:
                countAdapter.delete(position);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the phone of the row at position in the shown segment, or null when neither segment
     * is selected.
     */
    private Phone getPhoneData(int position) {

        Phone phone = null;
        switch (selectedSegmentGroup) {
            case Const.SG_DATE:
                phone = dateAdapter.getItem(position).getPhone();
                break;
            case Const.SG_COUNT:
                // A count row's phone comes from the history record it holds.
                phone = countAdapter.getItem(position).getHistory().getPhone();
                break;
            default:
                break;
        }

        return phone;
    }

    @OnCheckedChanged({
            R.id.rb_date,
            R.id.rb_count
    })
    public void onRadioButtonCheckChanged(CompoundButton button, boolean checked) {

        // Switching segments fires for both buttons; only the newly checked one sets the segment
        // and reloads.
        if (checked) {
            switch (button.getId()) {
                case R.id.rb_date:  // 履歴
                    selectedSegmentGroup = Const.SG_DATE;
                    break;
                case R.id.rb_count: // よく掛ける
                    selectedSegmentGroup = Const.SG_COUNT;
                    break;
                default:
                    break;
            }
            // loadData swaps in the newly selected segment's adapter and helper and reapplies edit
            // mode.
            loadData();
        }
    }

    // 履歴削除
    @OnClick(R.id.nav_delete_all)
    void onClickDeleteAll() {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.history_delete_all))
                .setPositiveButton(getString(R.string.dialog_button_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms: clears stored history and counts,
                        // empties both adapters, then leaves edit mode.
                        History.deleteAll();
                        dateAdapter.deleteAll();
                        HistoryCount.deleteAll();
                        countAdapter.deleteAll();
                        // setEditing(false) also reattaches the swipe helper of the shown segment.
                        setEditing(false);
                    }
                })
                .setNegativeButton(getString(R.string.dialog_button_cancel), null)
                .show();
    }

    // 編集
    @OnClick(R.id.nav_edit)
    void onClickEdit() {
        setEditing(!editMode);
    }

    // メニュー
    @OnClick(R.id.bt_menu)
    void onClickMenu() {
        if (mListener != null) {
            mListener.onClickMenu(btMenu);
        }
    }

    // 検索
    @OnEditorAction(R.id.et_search)
    boolean onEditorAction(int id) {

        boolean result = false;
        // Only the search action is handled and consumed; other editor actions return false, so
        // normal handling continues.
        if (id == EditorInfo.IME_ACTION_SEARCH) {
            // The typed word is kept in searchWord so that later reloads reuse it.
            searchWord = etSearch.getText().toString();
            findByKeyword(searchWord);
            ViewUtil.hideKeyboard(getActivity());
            // Moving focus to the list takes it away from the search field.
            recyclerView.requestFocus();
            result = true;
        }

        return result;
    }

    // 検索クリアボタン
    @OnClick(R.id.bt_clear_search_word)
    void onClickClearSearchWord() {
        // Clearing sets searchWord to an empty string, not null, and reloads the shown segment.
        etSearch.setText("");
        searchWord = "";
        findByKeyword(searchWord);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int menu);
        void onClickMenu(View view);
        void addFavorite(Phone phone);
        void requestCall(Phone phone, String prefix);
    }
}
