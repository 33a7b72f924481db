/*
 * Shows one contact row: its name, plus the group's index label only on a group's first row.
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

public class ItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cell)
    public FrameLayout cell;
    @BindView(R.id.tv_index)
    AppCompatTextView tvIndex;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;

    public ItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(int position, Contact data) {

        // type 3 is the first item of a group and shows the index label
        if (data.getDataType() == Contact.INDEX_AND_ITEM) {
            tvIndex.setText(data.getLabel());
        } else {
            // Holders are reused, so plain items must clear the index; otherwise a holder rebound
            // from an INDEX_AND_ITEM row to an ITEM row would keep the old label.
            tvIndex.setText("");
        }

        tvName.setText(data.getName());
    }
}
