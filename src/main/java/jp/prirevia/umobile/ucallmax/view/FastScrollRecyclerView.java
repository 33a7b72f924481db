package jp.prirevia.umobile.ucallmax.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A list with an index strip on its right edge: each label of the index map has an equal cell,
 * and the strip fills indexHeightRatio of the list's height. Touching a label scrolls to the
 * label's first row; a label with position -1 has no row.
 */
public class FastScrollRecyclerView extends RecyclerView {

    public float indexHeightRatio = 1.0f;

    private LinkedHashMap<String, Integer> index = new LinkedHashMap<>();

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndex(LinkedHashMap<String, Integer> index) {
        this.index = index;
        invalidate();
    }

    /** Lays the strip out again at the next drawing. */
    public void requestSetupIndex() {
        invalidate();
    }

    List<String> getIndexLabels() {
        return new ArrayList<>(index.keySet());
    }

    float getIndexWidth() {
        return 24 * getResources().getDisplayMetrics().density;
    }

    float getIndexCellHeight() {
        return index.isEmpty() ? 0 : getHeight() * indexHeightRatio / index.size();
    }

    private boolean isOnIndex(MotionEvent event) {
        return getIndexCellHeight() > 0 && event.getX() >= getWidth() - getIndexWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A touch on the strip is the list's own, not a row's.
        return isOnIndex(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOnIndex(event)) {
            int cell = (int) (event.getY() / getIndexCellHeight());
            if (cell >= 0 && cell < index.size()) {
                int position = index.get(getIndexLabels().get(cell));
                if (position != -1) {
                    ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
