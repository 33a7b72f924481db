/*
 * Lists the registered prefixes and lets the user open, add, reorder and delete them. onCreateView
 * binds the views and loads all prefixes into a PrefixAdapter. It then attaches an ItemTouchHelper
 * for up/down drag and start-side swipe. Tapping an item outside edit mode, or tapping the add
 * button, pushes a PrefixDetailFragment that is given this fragment, so it can request a reload
 * through onReloadRequestPrefixList. reloadData re-reads the store, passes the list through
 * Prefix.updatePriority and refreshes the add button. The host context must implement
 * OnFragmentInteractionListener.
 */
package jp.prirevia.umobile.ucallmax.fragment.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import jp.prirevia.umobile.ucallmax.BaseApplication;
import jp.prirevia.umobile.ucallmax.Const;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.model.Phone;
import jp.prirevia.umobile.ucallmax.model.Prefix;
import jp.prirevia.umobile.ucallmax.utility.FragmentUtil;
import jp.prirevia.umobile.ucallmax.view.SimpleDividerItemDecoration;
import jp.prirevia.umobile.ucallmax.view.SimpleItemTouchHelperCallback;

public class PrefixFragment extends Fragment implements PrefixDetailFragment.PrefixListOnReloadRequestListener {
    public static final String TAG = "PrefixFragment";
    /**
     * Static, so newInstance hands out this one object on every call after the first.
     */
    private static PrefixFragment fragment = null;

    /**
     * Set in onAttach and cleared in onDetach; the handlers check it for null so nothing is pushed
     * or sent while detached.
     */
    private OnFragmentInteractionListener mListener;
    private PrefixAdapter adapter;
    private SharedPreferences sp;
    /**
     * Kept so setEditing can turn swipe on and off while the list is shown.
     */
    private SimpleItemTouchHelperCallback callback;
    private ItemTouchHelper helper;
    /**
     * Reset to false in every onCreateView, so a recreated view never starts in edit mode.
     */
    private boolean editMode = false;

    @BindView(R.id.nav_add) FrameLayout btAddPrefix;
    @BindView(R.id.tv_edit) TextView tvEdit;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    // Factory method
    public static PrefixFragment newInstance() {
        // The fragment is created only on the first call; later calls return that same object.
        if (fragment == null) {
            fragment = new PrefixFragment();
        }

        // Existing arguments are emptied in place, and a new empty bundle is set only when none
        // exists, so no earlier arguments remain on the reused instance.
        Bundle args = new Bundle();
        if (fragment.getArguments() == null) {
            fragment.setArguments(args);
        } else {
            fragment.getArguments().clear();
            fragment.getArguments().putAll(args);
        }

        return fragment;
    }

    public PrefixFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prefix, container, false);
        // Binding must come first, because tvEdit, btAddPrefix and recyclerView are used below.
        ButterKnife.bind(this, view);

        sp = BaseApplication.getAppPreferences();
        editMode = false;

        // Setup recyclerView
        adapter = new PrefixAdapter(Prefix.findAll());
        //drag&drop，swipeにはItemTouchHelperを使う
        callback = new SimpleItemTouchHelperCallback(adapter, false, true,
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START);
        // The callback is given the adapter, two flags (false, true), up/down drag directions and
        // start-side swipe. The helper applies them to recyclerView.
        helper= new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        //リスト区切り線設定
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        // The adapter reports three kinds of event here: item taps, drag starts and swipe
        // dismissals.
        adapter.setOnItemClickListener(new PrefixAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(Prefix prefix) {
                // プレフィクスタップ && 編集画面表示中以外の場合プレフィクス詳細画面へ遷移
                if (!editMode) {
                    addPrefixDetailFragment(prefix);
                }
            }

            @Override
            public void onTouchMove(RecyclerView.ViewHolder viewHolder) {
                // startDrag begins the drag at once on the adapter's signal; it is skipped if
                // either the helper or the holder is null.
                if (helper != null && viewHolder != null) {
                    helper.startDrag(viewHolder);
                }
            }

            @Override
            public void onItemDismiss(Prefix prefix) {
                if (prefix != null) {
                    // A swiped prefix is removed from storage, and then the whole list is re-read,
                    // so adapter contents match what remains stored.
                    Prefix.delete(prefix);
                    reloadData();
                }
            }
        });

        // Item changes do not resize the RecyclerView itself, so it can skip measuring itself
        // again on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        updateAddPrefixButtonState();

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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

    /**
     * Reads every prefix and hands that list to Prefix.updatePriority. It then replaces the
     * adapter's data and redraws all rows before rechecking whether adding is still allowed.
     */
    public void reloadData() {
        ArrayList<Prefix> prefixList = Prefix.findAll();
        Prefix.updatePriority(prefixList);
        adapter.updateData(prefixList);
        // A full refresh is used because a deletion or reorder can shift any row.
        adapter.notifyDataSetChanged();
        updateAddPrefixButtonState();
    }

    /**
     * In edit mode, tvEdit shows the done label and swipe is off, so rows cannot be dismissed
     * while being dragged. Leaving edit mode restores swipe and the edit label.
     */
    private void setEditing(boolean e) {
        editMode = e;

        if (editMode) {
            tvEdit.setText(getString(R.string.nav_done));
            callback.setSwipe(false);
        } else {
            tvEdit.setText(getString(R.string.nav_edit));
            callback.setSwipe(true);

            //ドラッグ＆ドロップの結果を反映する
            if (adapter != null) {
                // Leaving edit mode is where the order produced by dragging gets stored, by
                // passing the adapter's current list to Prefix.updatePriority.
                Prefix.updatePriority(adapter.getDataList());
            }
        }

        if (adapter != null) {
            adapter.setEditMode(editMode);
        }
    }

    // --------------------------------------------------------------------------------------------
    // Private methods
    // --------------------------------------------------------------------------------------------

    private void addPrefixDetailFragment(Prefix prefix) {
        // prefix is null when called from the add button and is the tapped item otherwise. This
        // fragment is passed along as the reload listener.
        if (mListener != null) {
            PrefixDetailFragment prefixDetailFragment = PrefixDetailFragment.newInstance(prefix, this);
            // UI constructure
            FragmentUtil.addFragment(getActivity().getSupportFragmentManager(),
                    prefixDetailFragment, R.id.container, PrefixDetailFragment.TAG);
        }
    }

    // --------------------------------------------------------------------------------------------
    // UI state
    // --------------------------------------------------------------------------------------------

    private void updateAddPrefixButtonState() {
        // Add is disabled once Prefix.isRegisteredMax reports the limit is reached, and enabled
        // again after a deletion brings the count below it.
        if (Prefix.isRegisteredMax()) {
            btAddPrefix.setEnabled(false);
        } else {
            btAddPrefix.setEnabled(true);
        }
    }

    // --------------------------------------------------------------------------------------------
    // Interaction
    // --------------------------------------------------------------------------------------------


    @OnClick(R.id.nav_back)
    void onClickNavigationBack() {
        if (mListener != null) {
            // Asks the host to close this screen with Const.EVENT_CLOSE.
            mListener.onFragmentInteraction(Const.EVENT_CLOSE);
        }
    }

    @OnClick(R.id.nav_add)
    void onClickNavigationAdd() {
        // Passes no prefix, unlike an item tap, which passes the chosen one.
        addPrefixDetailFragment(null);
    }

    @OnClick(R.id.nav_edit)
    void onClickNavigationEdit() {
        // Toggling is refused while the item animator is running, so the mode and the swipe
        // setting do not change mid-animation.
        if (recyclerView.getItemAnimator().isRunning()) {
            return;
        }
        setEditing(!editMode);
    }

    // --------------------------------------------------------------------------------------------
    // Callback methods for PrefixDetailFragment
    // --------------------------------------------------------------------------------------------
    @Override
    public void onReloadRequestPrefixList() {
        // Called back through PrefixListOnReloadRequestListener by the detail screen this fragment
        // opened.
        reloadData();
    }

    // --------------------------------------------------------------------------------------------
    // OnFragmentInteractionListener
    // --------------------------------------------------------------------------------------------

    public interface OnFragmentInteractionListener {
        /**
         * eventId values are Const constants, such as Const.EVENT_CLOSE sent by the back button.
         */
        void onFragmentInteraction(int eventId);
        void requestCall(Phone phone, String prefix);
    }
}
