/*
 * Backs a RecyclerView list of call-history entries, each a HistoryCount pairing a History with a
 * count. The adapter holds its own copy of the data, changed through updateData, deleteAll, delete
 * or the move and dismiss callbacks of SimpleItemTouchHelperAdapter, each of which notifies the
 * RecyclerView. An edit-mode flag switches every row between a delete button and a call button
 * with a tappable cell. Row taps, call requests and removals go to an OnItemClickListener when one
 * is set.
 */
package jp.prirevia.umobile.ucallmax.fragment.history;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;

import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.model.History;
import jp.prirevia.umobile.ucallmax.model.HistoryCount;
import jp.prirevia.umobile.ucallmax.utility.Logger;
import jp.prirevia.umobile.ucallmax.view.SimpleItemTouchHelperAdapter;

public class HistoryCountAdapter extends RecyclerView.Adapter<HistoryCountAdapter.ViewHolder> implements SimpleItemTouchHelperAdapter {

    /**
     * Filled by copying, so later changes to the list passed in do not reach the adapter.
     */
    private final ArrayList<HistoryCount> dataList;
    private ItemTouchHelper touchHelper;
    private RecyclerView mRecycler = null;
    private OnItemClickListener mListener = null;
    /**
     * Read at each bind; setEditMode rebinds every row to apply it.
     */
    private boolean editMode = false;

    public HistoryCountAdapter(ArrayList<HistoryCount> list) {
        dataList = new ArrayList<>(0);
        dataList.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_history, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecycler = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecycler = null;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // setData runs on every bind, replacing the click listeners a recycled holder kept from
        // its previous item.
        holder.setData(position, dataList.get(position), editMode);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cell)
        LinearLayout cell;
        @BindView(R.id.bt_delete)
        FrameLayout btDelete;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.bt_call)
        FrameLayout btCall;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Builds the phone text as prefix, space and number, leaving out the prefix when empty:
         * prefix "A" and number "123" give "A 123". With a display name the top line is
         * "name(count)" and the phone shows below; without one the phone takes the top line, as in
         * "A 123(4)", and the phone line is hidden.
         */
        public void setData(final int position, final HistoryCount data, boolean editMode) {

            String phone = "";
            // getPrefix must not return null, as length is called on it directly.
            if (data.getHistory().getPrefix().length() > 0) {
                phone += data.getHistory().getPrefix() + " ";
            }
            phone += data.getHistory().getNumber();
            if (data.getHistory().getDisplayName() != null && !data.getHistory().getDisplayName().equals("")) {
                tvName.setText(String.format("%s(%d)", data.getHistory().getDisplayName(), data.getCount()));
                tvPhone.setText(phone);
                tvPhone.setVisibility(View.VISIBLE);
            } else {
                tvName.setText(String.format("%s(%d)", phone, data.getCount()));
                tvPhone.setVisibility(View.GONE);
            }
            tvDate.setText(data.getHistory().getDateString());
            if (editMode) {
                btDelete.setVisibility(View.VISIBLE);
                // Delete reads the row's current position, so a row already removed (NO_POSITION)
                // is ignored.
                btDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemDismiss(getAdapterPosition());
                    }
                });
                btCall.setVisibility(View.GONE);
                // In edit mode the cell stops taking taps and focus so only the delete button
                // reacts.
                cell.setClickable(false);
                cell.setFocusable(false);
            } else {
                btDelete.setVisibility(View.GONE);
                btCall.setVisibility(View.VISIBLE);
                btCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onRequestCall(data.getHistory());
                        }
                    }
                });
                cell.setClickable(true);
                cell.setFocusable(true);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // Passes the position captured at bind time, not the holder's current
                            // adapter position.
                            mListener.onItemClick(data, position);
                        }
                    }
                });
            }
        }
    }

    public void updateData(ArrayList<HistoryCount> list) {
        dataList.clear();
        dataList.addAll(list);
        // Whole-list refresh after replacing the contents; observers such as
        // AdapterDataEmptyObserver receive onChanged from it.
        notifyDataSetChanged();
    }

    public void setEditMode(boolean edit) {
        editMode = edit;
        notifyDataSetChanged();
    }

    /**
     * Clears without going through onItemDismiss, so the listener hears of no single removals.
     */
    public void deleteAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Takes the same path as a swipe, so the listener's onItemDismiss is called too.
     */
    public void delete(int position) {
        onItemDismiss(position);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public HistoryCount getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Returns false when position is past the end; with size 3 only 0 to 2 pass, since 3 >=
     * position + 1. Callers check for negative positions first.
     */
    private boolean removeItem(int position) {
        if (dataList.size() >= position + 1) {
            dataList.remove(position);
            return true;
        }
        return false;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Logger.v("onItemMove:" + fromPosition + ":" + toPosition);
        // Moves one item by swapping it step by step with its neighbour, keeping the order of the
        // others: moving 1 to 3 in [a,b,c,d] swaps (1,2) then (2,3), giving [a,c,d,b].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(dataList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(dataList, i, i - 1);
            }
        }
        // One move notification matches the net effect of all the swaps.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        Logger.v("onItemDismiss:" + position);
        // Positions outside the list are ignored, so nothing is removed or reported.
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        // Read before removal so the listener receives the removed entry.
        HistoryCount historyCount = dataList.get(position);
        if (removeItem(position)) {
            notifyItemRemoved(position);
            // Rebinds rows from position onward so the positions their row taps report shift down
            // by one.
            notifyItemRangeChanged(position, getItemCount());
            // The listener is told only after the list and views have been updated.
            if (mListener != null) {
                mListener.onItemDismiss(historyCount);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HistoryCount historyCount, int index);

        void onItemDismiss(HistoryCount historyCount);

        void onRequestCall(History history);
    }
}
