/*
 * Shows a bottom sheet with three actions for one history row and reports the tapped action,
 * together with the row position the sheet was opened for, to a registered OnItemClickListener.
 * newInstance stores the position in the arguments bundle, and onCreate copies it into mPosition.
 * onCreateView inflates the layout, binds the three buttons and makes the sheet open fully
 * expanded. Closing is reported through onClose when the fragment detaches. The listener must be
 * set before the user taps, since each click handler does nothing while it is null.
 */
package jp.prirevia.umobile.ucallmax.fragment.history;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.prirevia.umobile.ucallmax.R;

public class ActionSheetFragment extends BottomSheetDialogFragment {

    @BindView(R.id.bt_add_to_contact)
    RelativeLayout btAddToContact;
    @BindView(R.id.bt_add_to_favorite)
    RelativeLayout btAddToFavorite;
    @BindView(R.id.bt_delete_from_history)
    RelativeLayout btDeleteFromHistory;

    public static final int ACTION_SHEET_ADD_TO_CONTACT = 0;
    public static final int ACTION_SHEET_ADD_TO_FAVORITE = 1;
    public static final int ACTION_SHEET_DELETE_FROM_HISTORY = 2;

    private OnItemClickListener mListener = null;
    /**
     * One shared instance reused by every newInstance call, so a listener set earlier stays with
     * it until replaced.
     */
    private static ActionSheetFragment fragment;
    private int mPosition = 0;

    /**
     * Reuses or creates the shared instance and replaces its "POSITION" argument; calling with 3
     * after an earlier 1 clears the old bundle and puts 3, so the next onCreate reads 3.
     */
    public static ActionSheetFragment newInstance(int position) {
        if (fragment == null) {
            fragment = new ActionSheetFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("POSITION", position);
        // setArguments is only called when no bundle exists yet; an existing bundle is cleared and
        // refilled in place instead.
        if (fragment.getArguments() == null) {
            fragment.setArguments(bundle);
        }
        else {
            fragment.getArguments().clear();
            fragment.getArguments().putAll(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mPosition keeps its default of 0.
        if (getArguments() != null) {
            mPosition = getArguments().getInt("POSITION");
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs once the dialog is shown, when the design_bottom_sheet view exists, and switches
        // the sheet to the expanded state rather than leaving it collapsed.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(d.findViewById(R.id.design_bottom_sheet));
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        View view = inflater.inflate(R.layout.fragment_action_sheet, container, false);
        // Binding fills the three button fields and wires their taps to the click methods below.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Reports the close on each detach while a listener is set, whatever dismissed the sheet.
        if(mListener != null) {
            mListener.onClose();
        }
        super.onDetach();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Each handler passes its action constant and the stored position; with no listener the tap is
     * ignored.
     */
    @OnClick(R.id.bt_add_to_contact)
    void onClickAddToContact() {
        if(mListener != null) {
            mListener.onClickItem(ACTION_SHEET_ADD_TO_CONTACT, mPosition);
        }
    }

    @OnClick(R.id.bt_add_to_favorite)
    void onClickAddToFavorite() {
        if(mListener != null) {
            mListener.onClickItem(ACTION_SHEET_ADD_TO_FAVORITE, mPosition);
        }
    }

    @OnClick(R.id.bt_delete_from_history)
    void onClickDeleteFromHistory() {
        if(mListener != null) {
            mListener.onClickItem(ACTION_SHEET_DELETE_FROM_HISTORY, mPosition);
        }
    }

    /**
     * item is one of the ACTION_SHEET_ constants and index is the position given to newInstance.
     */
    public interface OnItemClickListener {
        void onClickItem(int item, int index);
        void onClose();
    }

}
