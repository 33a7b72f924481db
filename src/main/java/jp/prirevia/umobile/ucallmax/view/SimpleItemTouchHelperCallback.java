/*
 * Fixes the drag and swipe directions and the long-press drag setting at construction; swipe can
 * be turned on or off later through setSwipe. Movement flags are computed for each holder, so a
 * PrefixAdapter's default-prefix row can still be dragged but not swiped.
 */
package jp.prirevia.umobile.ucallmax.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import jp.prirevia.umobile.ucallmax.fragment.setting.PrefixAdapter;

/**
 * Hands drags to SimpleItemTouchHelperAdapter.onItemMove and swipes to onItemDismiss. The default
 * prefix cannot be swiped away, as edit mode cannot delete it either.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final SimpleItemTouchHelperAdapter adapter;
    private final boolean longPressDrag;
    /**
     * Not final so setSwipe can change it; ItemTouchHelper asks isItemViewSwipeEnabled when a
     * gesture starts.
     */
    private boolean swipe;
    private final int dragFlags;
    private final int swipeFlags;

    public SimpleItemTouchHelperCallback(SimpleItemTouchHelperAdapter adapter, boolean longPressDrag,
                                         boolean swipe, int dragFlags, int swipeFlags) {
        this.adapter = adapter;
        this.longPressDrag = longPressDrag;
        this.swipe = swipe;
        this.dragFlags = dragFlags;
        this.swipeFlags = swipeFlags;
    }

    public void setSwipe(boolean swipe) {
        this.swipe = swipe;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipe;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Applies only to PrefixAdapter; every row of other adapters can be swiped.
        if (adapter instanceof PrefixAdapter
                && ((PrefixAdapter) adapter).isDefaultPrefix(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(dragFlags, 0);
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The result tells ItemTouchHelper whether the move took place; the adapter has to move
        // its own data and notify.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Passes the swiped row's position; the adapter is expected to remove that row.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
