/*
 * Fills a RecyclerView from a flat list of Contact rows, each a search bar, a section header or a
 * contact entry according to its data type. getItemViewType reports that type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills the holder and wires its
 * views to the single OnItemClickListener. updateData replaces all rows at once.
 */
package jp.prirevia.umobile.ucallmax.fragment.contact;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.ArrayList;

import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.model.Contact;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter and changed only by the constructor and updateData; its index order is
     * the on-screen row order.
     */
    private final ArrayList<Contact> dataList;
    /**
     * The RecyclerView this adapter is attached to, or null while detached.
     */
    private RecyclerView mRecycler = null;
    /**
     * Shared by every bound row; while null, taps and search actions are ignored.
     */
    private OnItemClickListener mListener = null;

    public ContactAdapter(ArrayList<Contact> dataList) {
        super();

        // Copies the rows into a new list, so later edits to the argument do not reach the
        // adapter; a null argument fails in addAll.
        this.dataList = new ArrayList<Contact>(0);
        this.dataList.addAll(dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // view types: 0 = search, 1 = header, 2/3 = contact item
        switch (viewType) {
            // These labels must match what getItemViewType returns, because onBindViewHolder casts
            // the holder by the row's data type.
            case Contact.HEADER: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_contact_header, parent, false);
                return new HeaderViewHolder(v);
            }
            case Contact.SEARCH: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_contact_search, parent, false);
                return new SearchViewHolder(v);
            }
            case Contact.ITEM:
            case Contact.INDEX_AND_ITEM: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_contact_item, parent, false);
                return new ItemViewHolder(v);
            }
            default:
                return null;
        }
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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SearchViewHolder searchViewHolder;
        final Contact data = dataList.get(position);

        switch (data.getDataType()) {
            case Contact.HEADER: {
                HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
                holder.setData(position, data);
                break;
            }
            case Contact.ITEM:
            case Contact.INDEX_AND_ITEM: {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                holder.setData(position, data);

                // Set again on each bind because holders are reused; it captures this row's
                // Contact rather than the position.
                holder.cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(data);
                        }
                    }
                });
                break;
            }
            case Contact.SEARCH: {
                searchViewHolder = (SearchViewHolder) viewHolder;

                searchViewHolder.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the keyboard's search action submits, and it is reported as handled
                        // only when a listener exists.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            if (mListener != null) {
                                mListener.performSearch(v.getText().toString(), true);

                                searchViewHolder.cell.requestFocus();

                                return true;
                            }
                        }

                        return false;
                    }
                });

                searchViewHolder.btClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is emptied first, so the listener gets the same empty query
                        // the field now shows, with submit false.
                        searchViewHolder.etSearch.setText("");

                        if (mListener != null) {
                            mListener.performSearch("", false);
                        }
                    }
                });
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getDataType();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Copies the new rows in and tells the RecyclerView that every row may have changed, so all
     * visible rows are rebound.
     */
    public void updateData(ArrayList<Contact> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * onItemClick receives the tapped contact; performSearch receives the query, with submit true
     * for a keyboard search and false for the clear button.
     */
    public interface OnItemClickListener {
        void onItemClick(Contact item);

        void performSearch(String query, boolean submit);
    }
}
