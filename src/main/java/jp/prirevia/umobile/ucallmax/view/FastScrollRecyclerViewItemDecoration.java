/*
 * Draws each label of a FastScrollRecyclerView's index on top of the rows. Labels are centred in
 * the strip's width and in the cell the list computes for them. Any other parent fails the cast in
 * onDrawOver.
 */
package jp.prirevia.umobile.ucallmax.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Draws the index labels of a FastScrollRecyclerView's strip in one colour.
 */
public class FastScrollRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FastScrollRecyclerViewItemDecoration(Context context, int color) {
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the size 12 sp, so it follows the user's font scale.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        FastScrollRecyclerView list = (FastScrollRecyclerView) parent;
        List<String> labels = list.getIndexLabels();
        float cellHeight = list.getIndexCellHeight();
        float x = list.getWidth() - list.getIndexWidth() / 2;
        for (int i = 0; i < labels.size(); i++) {
            // Subtracting half of ascent plus descent moves the baseline so the text is centred
            // vertically in its cell. For example, with a cellHeight of 40 the label at i = 1 is
            // centred at y = 60.
            canvas.drawText(labels.get(i), x, (i + 0.5f) * cellHeight - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
