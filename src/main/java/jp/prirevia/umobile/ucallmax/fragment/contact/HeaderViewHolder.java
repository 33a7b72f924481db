/*
 * Holds one section-header row and shows the Contact's label; ButterKnife looks up its views when
 * the holder is built.
 */
package jp.prirevia.umobile.ucallmax.fragment.contact;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.model.Contact;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cell)
    public FrameLayout cell;
    @BindView(R.id.tv_label)
    AppCompatTextView tvLabel;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The position argument is unused; only the label is shown.
     */
    public void setData(int position, Contact data) {
        tvLabel.setText(data.getLabel());
    }
}
