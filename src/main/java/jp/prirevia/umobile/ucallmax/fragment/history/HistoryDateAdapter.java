/*
 * Feeds a RecyclerView with call history rows, each showing a name or number, a date, and either a
 * delete button or a call button depending on edit mode. The adapter keeps its own copy of the
 * list. updateData, deleteAll, delete and the touch-helper callbacks onItemMove and onItemDismiss
 * change that copy and then post the matching notify call. Row taps, call requests and removals go
 * out through OnItemClickListener, which is read when the click happens, so a listener set after
 * binding still gets events. Edit mode is one flag, applied to every row when the rows are
 * rebound.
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
import jp.prirevia.umobile.ucallmax.utility.Logger;
import jp.prirevia.umobile.ucallmax.view.SimpleItemTouchHelperAdapter;

public class HistoryDateAdapter
        extends RecyclerView.Adapter<HistoryDateAdapter.ViewHolder>
        implements SimpleItemTouchHelperAdapter {

    private ItemTouchHelper touchHelper;
    private final ArrayList<History> dataList;

    private RecyclerView mRecycler             = null;
    private OnItemClickListener mListener      = null;
    private boolean editMode                   = false;

    /**
     * The caller's list is copied, so later changes to it do not alter the rows; passing null
     * throws from addAll.
     */
    public HistoryDateAdapter(ArrayList<History> dataList) {
        this.dataList = new ArrayList<>(0);
        this.dataList.addAll(dataList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_history,parent,false);
        return new ViewHolder(view);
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
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Passing editMode on every bind is what lets setEditMode switch all rows with one
        // notifyDataSetChanged.
        holder.setData(position, dataList.get(position), editMode);
    }

    @Override
    public int getItemCount() { return dataList.size(); }

    public void setTouchHelper(ItemTouchHelper helper) { touchHelper = helper; }

    public void setOnItemClickListener(HistoryDateAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * dataList is final, so its contents are replaced in place instead of swapping in another
     * list.
     */
    public void updateData(ArrayList<History> newDataArray) {
        dataList.clear();
        this.dataList.addAll(newDataArray);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean mode) {
        editMode = mode;
        notifyDataSetChanged();
    }

    public void deleteAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Delete goes through onItemDismiss, so a removal chosen from the action sheet also notifies
     * the listener, just like a swipe.
     */
    public void delete(int position) {
        onItemDismiss(position);
    }

    public History getItem(int position) {
        return dataList.get(position);
    }

    private boolean removeItem(int position) {
        // True only when position < size: with 3 rows, position 2 passes (3 >= 3) and position 3
        // fails; negative values are filtered out by onItemDismiss beforehand.
        if (dataList.size() >= position+1) {
            dataList.remove(position);
            return true;
        }
        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bt_delete) FrameLayout btDelete;
        @BindView(R.id.tv_name) TextView tvName;
        @BindView(R.id.tv_phone) TextView tvPhone;
        @BindView(R.id.tv_date) TextView tvDate;
        @BindView(R.id.bt_call) FrameLayout btCall;
        @BindView(R.id.cell) LinearLayout cell;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(final int position, final History data, boolean edit) {
            // With prefix P and number N the text is "P N"; an empty prefix gives just "N".
            // getPrefix must not return null here.
            String phone = (data.getPrefix().length() > 0) ? data.getPrefix() + " " : "";
            phone += data.getNumber();
            // Without a display name, the number takes the name line and the phone line is hidden,
            // so each row shows the number once.
            if (data.getDisplayName() == null || data.getDisplayName().equals("")) {
                tvName.setText(phone);
                tvPhone.setVisibility(View.GONE);
            } else {
                tvName.setText(data.getDisplayName());
                tvPhone.setText(phone);
                tvPhone.setVisibility(View.VISIBLE);
            }

            tvDate.setText(data.getDateString());

            // In edit mode the row offers only its delete button; the call button is hidden and
            // taps on the row are turned off.
            if (edit) {
                btDelete.setVisibility(View.VISIBLE);
                btDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row's current position; NO_POSITION once it is removed.
                        onItemDismiss(getAdapterPosition());
                    }
                });

                btCall.setVisibility(View.GONE);
                cell.setClickable(false);
                cell.setFocusable(false);
            } else {
                btDelete.setVisibility(View.GONE);

                btCall.setVisibility(View.VISIBLE);
                btCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onRequestCall(data);
                        }
                    }
                });
                cell.setClickable(true);
                cell.setFocusable(true);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            // position is the index captured when this row was bound.
                            mListener.onItemClick(data, position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Logger.v("onItemMove:"+ fromPosition +":"+ toPosition);

        // Moving by adjacent swaps shifts the rows in between by one: moving index 1 to 3 in
        // [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(dataList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(dataList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        Logger.v("onItemDismiss:"+ position);
        // Out-of-range positions, including NO_POSITION from a row already removed, are ignored
        // and the listener is not called.
        if (position < 0 || position >= dataList.size()) {
            return;
        }

        // The item is read before removal so that the listener receives the record that was
        // removed.
        History item = dataList.get(position);

        if (removeItem(position)) {
            notifyItemRemoved(position);
            // Rows from position onward are rebound because each holder captured its position in
            // its row click listener. Without this, later rows would report their old indexes.
            notifyItemRangeChanged(position, getItemCount());
            if (mListener != null) {
                mListener.onItemDismiss(item);
            }
        }
    }

    /**
     * onItemDismiss reports a row that has already been removed from the adapter; any change to
     * stored data is up to the implementer.
     */
    public interface OnItemClickListener {
        void onItemClick(History data, int position);
        void onItemDismiss(History data);
        void onRequestCall(History data);
    }
}
