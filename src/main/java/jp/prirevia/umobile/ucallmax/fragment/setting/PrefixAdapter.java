/*
 * Feeds a RecyclerView with prefix rows from a private copy of the list passed in. It switches
 * between a normal mode, where only the prefix stored as current shows its info mark, and an edit
 * mode with delete and move handles. onBindViewHolder fills each row and sends taps, move-handle
 * presses and deletions to the OnItemClickListener. Drags reach onItemMove, which reorders the
 * list step by step, and deletions reach onItemDismiss, which removes the row and then reports the
 * removed Prefix; changes should go through these methods so each list change is matched by a
 * notify call.
 */
package jp.prirevia.umobile.ucallmax.fragment.setting;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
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

import jp.prirevia.umobile.ucallmax.BaseApplication;
import jp.prirevia.umobile.ucallmax.Const;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.model.Prefix;
import jp.prirevia.umobile.ucallmax.utility.Logger;
import jp.prirevia.umobile.ucallmax.view.SimpleItemTouchHelperAdapter;

/**
 * 先頭プレフィックスアダプター.
 */
public class PrefixAdapter extends RecyclerView.Adapter<PrefixAdapter.ViewHolder> implements SimpleItemTouchHelperAdapter {
    /**
     * getDataList() hands out this same list, so a caller that edits it must notify the adapter
     * itself.
     */
    private final ArrayList<Prefix> dataList;
    private SharedPreferences sp;

    private RecyclerView mRecycler = null;
    /**
     * コールバック.
     */
    private OnItemClickListener mListener = null;
    /**
     * 編集モードかどうか.
     */
    private boolean editMode = false;

    /**
     * コンストラクタ.
     */
    public PrefixAdapter(ArrayList<Prefix> prefixes) {
        super();
        // 内部でArrayListを保持する
        dataList = new ArrayList<>(0);
        // 引数のArrayListのコピーを保持する
        dataList.addAll(prefixes);

        // Read on each bind in normal mode to find the prefix stored as current.
        sp = BaseApplication.getAppPreferences();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_prefix, parent, false);
        return new ViewHolder(v);
    }

    /**
     * RecyclerViewを保持する.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecycler = recyclerView;
    }

    /**
     * RecyclerViewの参照を破棄する.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecycler = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // data is captured per bind, so a tap reports the Prefix that this row showed when it was
        // bound.
        final Prefix data = dataList.get(position);
        holder.setData(position, data);

        holder.cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(data);
                }
            }
        });
        holder.btMove.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press reports the holder, so the listener can start a drag at
                // once; returning false leaves the touch for other handlers.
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
            public void onClick(View view) {
                // getAdapterPosition() can be -1 (RecyclerView.NO_POSITION), for example after
                // notifyDataSetChanged and before the next layout; onItemDismiss ignores that
                // value.
                onItemDismiss(holder.getAdapterPosition());
            }
        });
        if (editMode) {
            holder.btInfo.setVisibility(View.GONE);
            if (data.isDefaultPrefix()) {
                // INVISIBLE keeps the slot's width, so the default row lines up with the others
                // while offering no delete.
                holder.btDelete.setVisibility(View.INVISIBLE);
            } else {
                holder.btDelete.setVisibility(View.VISIBLE);
            }
            holder.btMove.setVisibility(View.VISIBLE);

        } else {
            // With nothing stored, the default prefix id counts as current, so the default row
            // shows the info mark.
            int nowSettingPrefixId = sp.getInt(Const.kPreferences_NowSettingPrefixId, Const.kDefaultPrefixId);
            if (data.getPrefixId() == nowSettingPrefixId) {
                holder.btInfo.setVisibility(View.VISIBLE);
            } else {
                holder.btInfo.setVisibility(View.GONE);
            }
            holder.btDelete.setVisibility(View.GONE);
            holder.btMove.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * データを取得する.
     * @return 先頭プレフィックスリスト
     */
    public ArrayList<Prefix> getDataList() {
        return dataList;
    }

    /**
     * リストを更新する.
     * @param newDataList 新データリスト
     */
    public void updateData(ArrayList<Prefix> newDataList) {
        dataList.clear();
        dataList.addAll(newDataList);
        notifyDataSetChanged();
    }

    /**
     * 編集モードを変更する.
     */
    public void setEditMode(boolean mode) {
        editMode = mode;
        // A full rebind is needed because every row's button visibility depends on editMode.
        this.notifyDataSetChanged();
    }

    /**
     * 該当行がデフォルトのプレフィックスかどうか確認する.
     * @param position 該当行
     * @return デフォルトか
     */
    public boolean isDefaultPrefix(int position) {
        return dataList.get(position).isDefaultPrefix();
    }

    /**
     * リストから該当行を削除する.
     * @param position 該当行
     * @return 成功したか
     */
    public boolean removeItem(int position){
        // Example with 3 items: position 2 passes (3 >= 3) and is removed; position 3 fails (3 >=
        // 4) and returns false. onItemDismiss filters out negative positions before calling this.
        if (dataList.size() >= position + 1) {
            dataList.remove(position);
            return true;
        }
        return false;
    }

    /**
     * 項目の移動.
     * @param fromPosition 移動元
     * @param toPosition 移動先
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Locks the same monitor as onItemDismiss, so a move and a dismiss do not interleave on
        // the list.
        synchronized (this) {
            Logger.v("onItemMove:" + fromPosition + ":" + toPosition);
            // Adjacent swaps carry the item to toPosition and shift the rows in between by one:
            // moving 1 to 3 in [A,B,C,D] swaps (1,2) then (2,3), giving [A,C,D,B].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(dataList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(dataList, i, i - 1);
                }
            }
            // One notifyItemMoved matches the single-item move, keeping the view's animation in
            // step with the list.
            notifyItemMoved(fromPosition, toPosition);
        }
        // Always accepts the move.
        return true;
    }

    /**
     * 項目の削除.
     * @param position 削除する項目
     */
    @Override
    public synchronized void onItemDismiss(int position) {
        Logger.v("onItemDismiss:" + position);
        // Rejects -1 (NO_POSITION) and any index at or past the end.
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        // Read before removal so the listener receives the removed object.
        Prefix prefix = dataList.get(position);
        if (removeItem(position)) {
            notifyItemRemoved(position);
            // Rebinds rows from position onward.
            notifyItemRangeChanged(position, getItemCount());
            if (mListener != null) {
                mListener.onItemDismiss(prefix);
            }
        }
    }

    /**
     * クリックに対するコールバック.
     */
    public interface OnItemClickListener {
        void onItemClick(final Prefix prefix);
        /**
         * Called on a press of a row's move handle, with that row's holder.
         */
        void onTouchMove(RecyclerView.ViewHolder holder);
        void onItemDismiss(final Prefix prefix);
    }

    /**
     * ViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /** セル */
        @BindView(R.id.cell) LinearLayout cell;
        /** 名前テキスト */
        @BindView(R.id.tv_name) TextView tvName;
        /** 番号テキスト */
        @BindView(R.id.tv_prefix) TextView tvPrefix;
        /** 削除ボタン */
        @BindView(R.id.bt_delete) FrameLayout btDelete;
        /** 選択ボタン */
        @BindView(R.id.bt_info) FrameLayout btInfo;
        /** 移動ボタン */
        @BindView(R.id.bt_move) FrameLayout btMove;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void setData(int position, Prefix data) {
            tvName.setText(data.getPrefixName());
            // The default prefix shows the localized auto-setting label in place of a stored
            // number.
            if (data.getPrefixId() == Const.kDefaultPrefixId) {
                tvPrefix.setText(cell.getContext().getString(R.string.prefix_auto_setting), TextView.BufferType.SPANNABLE);
            } else {
                tvPrefix.setText(data.getPrefixNumber());
            }
        }
    }
}
