package jp.prirevia.umobile.ucallmax.view;

/**
 * What a list adapter does when SimpleItemTouchHelperCallback reports a drag or a swipe.
 */
public interface SimpleItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
