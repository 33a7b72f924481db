/*
 * Shows a list of favorites in a RecyclerView and applies reorders and removals to its own copy of
 * the data. onBindViewHolder fills each row and wires its tap, info, drag-handle and delete
 * controls. Row events are reported through OnItemClickListener. Drags and swipes come in through
 * onItemMove and onItemDismiss from SimpleItemTouchHelperAdapter. Those methods edit dataList and
 * then notify the view of the change. Edit mode only changes which row buttons are visible, and
 * toggling it rebinds every row.
 */
package jp.prirevia.umobile.ucallmax.fragment.favorite;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import jp.prirevia.umobile.ucallmax.model.Favorite;
import jp.prirevia.umobile.ucallmax.utility.Logger;
import jp.prirevia.umobile.ucallmax.view.SimpleItemTouchHelperAdapter;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> implements SimpleItemTouchHelperAdapter {
    /**
     * Holds the RecyclerView only between attach and detach; it is null otherwise.
     */
    private RecyclerView mRecycler = null;
    /**
     * The adapter's own list: reorders and removals change this list, not the one the caller
     * passed in.
     */
    private final ArrayList<Favorite> dataList;
    private OnItemClickListener mListener = null;
    private boolean editMode = false;

    public interface OnItemClickListener {
        void onItemClick(Favorite favorite);

        void onInfoClick(Favorite favorite);

        void onItemDismiss(Favorite favorite);

        /**
         * Sent when a row's move handle is pressed, so the receiver can start a drag for that
         * holder.
         */
        void onTouchMove(RecyclerView.ViewHolder holder);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cell)
        LinearLayout cell;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.bt_delete)
        FrameLayout btDelete;
        @BindView(R.id.bt_info)
        FrameLayout btInfo;
        @BindView(R.id.bt_move)
        FrameLayout btMove;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setData(int position, Favorite data) {
            // A display name counts only when it is both non-null and non-empty; otherwise the
            // number takes the name slot. The phone line ends up hidden in both cases.
            if (data.getDisplayName() != null && !data.getDisplayName().equals("")) {
                tvName.setText(data.getDisplayName());
                tvPhone.setText(data.getNumber());
                tvPhone.setVisibility(View.GONE);
            } else {
                tvName.setText(data.getNumber());
                tvPhone.setVisibility(View.GONE);
            }
        }
    }

    public FavoriteAdapter(ArrayList<Favorite> list) {
        // Copies the entries, so later changes to the caller's list do not reach the adapter.
        dataList = new ArrayList<Favorite>(0);
        dataList.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_favorite, parent, false);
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

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // `data` is fixed at bind time, so the tap and info clicks report the favorite this row
        // showed when it was last bound.
        final Favorite data = dataList.get(position);
        holder.setData(position, data);

        holder.cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(data);
                }
            }
        });

        holder.btInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onInfoClick(data);
                }
            }
        });

        holder.btMove.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press starts a drag. Returning false leaves the event
                // unconsumed for other handlers.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    if (mListener != null) {
                        mListener.onTouchMove(holder);
                    }
                }
                return false;
            }
        });

        // The delete reads the row's current position, which follows moves and removals.
        holder.btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemDismiss(holder.getAdapterPosition());
            }
        });

        // Info stays hidden in both modes; edit mode adds just the delete and move buttons.
        if (editMode) {
            holder.btInfo.setVisibility(View.GONE);
            holder.btDelete.setVisibility(View.VISIBLE);
            holder.btMove.setVisibility(View.VISIBLE);
        } else {
            holder.btInfo.setVisibility(View.GONE);
            holder.btDelete.setVisibility(View.GONE);
            holder.btMove.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Returns the live list, not a copy, so its order is the one after any drags.
     */
    public ArrayList<Favorite> getDataList() {
        return dataList;
    }

    public void updateData(ArrayList<Favorite> list) {
        // Refills the same list object in place, so references returned by getDataList stay valid.
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean removeItem(int index) {
        boolean result = false;
        // Removes only when index is below the size. With 3 items, index 2 passes because 3 >= 3,
        // and index 3 fails.
        if (dataList.size() >= (index + 1)) {
            dataList.remove(index);
            result = true;
        }
        return result;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Locks the adapter, the same lock the synchronized onItemDismiss takes, so a move and a
        // removal cannot interleave on dataList.
        synchronized (this) {
            int i = 0;
            Logger.v("onItemMove:" + fromPosition + ":" + toPosition);
            if (fromPosition < toPosition) {
                // The first argument reads i before the second increments it, so each pass swaps i
                // and i+1. Moving 1 to 3 swaps (1,2) then (2,3), and the other rows shift up by
                // one.
                for (i = fromPosition; i < toPosition; ) {
                    Collections.swap(dataList, i, ++i);
                }
            } else {
                // Moving 3 to 1 swaps (3,2) then (2,1), carrying the item down one place per pass.
                for (i = fromPosition; i > toPosition; --i) {
                    Collections.swap(dataList, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public synchronized void onItemDismiss(int position) {
        Logger.v("onItemDismiss:" + position);
        // Ignores positions outside the list, including the -1 a holder reports when it is no
        // longer in the adapter.
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        // Read before removal so the listener still receives the removed favorite.
        Favorite removedFavorite = dataList.get(position);
        if (removeItem(position)) {
            notifyItemRemoved(position);
            // Rebinds the following rows.
            notifyItemRangeChanged(position, getItemCount());
            if (mListener != null) {
                mListener.onItemDismiss(removedFavorite);
            }
        }
    }
}
