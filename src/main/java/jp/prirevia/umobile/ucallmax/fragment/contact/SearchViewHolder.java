/*
 * Holds the search row's cell, text field and clear button; ContactAdapter attaches the search and
 * clear listeners to them on each bind.
 */
package jp.prirevia.umobile.ucallmax.fragment.contact;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.prirevia.umobile.ucallmax.R;

public class SearchViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cell)
    public FrameLayout cell;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.bt_clear)
    ImageView btClear;

    public SearchViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
