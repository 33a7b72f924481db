/*
 * Keeps its own copy of the phone list and inflates one cell_phone row per entry, filling in the
 * type label and the number. A tap on a row passes that row's Phone to the single listener, if one
 * is set. updateData replaces the whole copy and redraws every row.
 */
package jp.prirevia.umobile.ucallmax.fragment.phone;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.model.Phone;

/**
 * The phone numbers of one contact, each with its type label.
 */
public class PhoneAdapter extends RecyclerView.Adapter<PhoneAdapter.ViewHolder> {
    /**
     * A copy made in the constructor, so later changes to the caller's list show only after
     * updateData.
     */
    private final ArrayList<Phone> dataList;
    /**
     * Null until setOnItemClickListener is called, and taps are ignored while it is null. It is
     * read at click time, so setting it later also covers rows already bound.
     */
    private OnItemClickListener mListener = null;

    public interface OnItemClickListener {
        void onItemClick(Phone phone);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cell) LinearLayout cell;
        @BindView(R.id.tv_label) TextView tvLabel;
        @BindView(R.id.tv_phone) TextView tvPhone;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public PhoneAdapter(ArrayList<Phone> list) {
        dataList = new ArrayList<>(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_phone, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Phone data = dataList.get(position);
        holder.tvLabel.setText(data.getTypeString(holder.cell.getContext()));
        holder.tvPhone.setText(data.getNumber());
        // A fresh listener is made on each bind because a recycled holder must report the Phone it
        // shows now, not the one it showed before.
        holder.cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public Phone getItem(int position) {
        return dataList.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void updateData(ArrayList<Phone> list) {
        dataList.clear();
        dataList.addAll(list);
        // There is no per-item change tracking, so every visible row is rebound.
        notifyDataSetChanged();
    }
}
