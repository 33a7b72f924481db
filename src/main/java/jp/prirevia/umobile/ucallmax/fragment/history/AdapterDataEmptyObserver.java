/*
 * Watches a RecyclerView adapter and switches between two placeholder views: one for an empty list
 * with no search word, one for an empty search result. Each adapter change notification calls
 * notifyChanged with the last stored search word, and callers can also call it directly with a new
 * word. reset hides both placeholders and forgets the word.
 */
package jp.prirevia.umobile.ucallmax.fragment.history;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AdapterDataEmptyObserver extends RecyclerView.AdapterDataObserver {

    private RecyclerView.Adapter mAdapter = null;
    private View mDataEmptyView = null;
    private View mSearchNoResultView = null;
    private String mSearchWord = null;

    /**
     * Both views must be non-null here, because reset runs at once and sets their visibility.
     */
    public AdapterDataEmptyObserver(RecyclerView.Adapter adapter, View dataEmptyView, View searchNoResultView) {
        mAdapter = adapter;
        mDataEmptyView = dataEmptyView;
        mSearchNoResultView = searchNoResultView;
        reset();
    }

    /**
     * リセット
     */
    public void reset() {
        mDataEmptyView.setVisibility(View.GONE);
        mSearchNoResultView.setVisibility(View.GONE);
        mSearchWord = null;
    }

    /**
     * 検索ワード設定
     * @param searchWord 検索ワード
     */
    public void setSearchWord(String searchWord) {
        mSearchWord = searchWord;
    }

    /**
     * Stores the word first so later adapter notifications reuse it. With the word "abc" and zero
     * items only the no-result view shows; with null or "" and zero items only the empty view
     * shows; whenever items exist both are hidden.
     */
    public void notifyChanged(String searchWord) {
        setSearchWord(searchWord);
        if(mDataEmptyView == null || mSearchNoResultView == null) {
            return;
        }
        // An empty string counts the same as no search word.
        if(searchWord == null || searchWord.length() == 0) {
            // 検索ワードなし
            if(mAdapter.getItemCount() == 0) {
                // アイテムなし
                mDataEmptyView.setVisibility(View.VISIBLE);
            }
            else {
                mDataEmptyView.setVisibility(View.GONE);
            }
            mSearchNoResultView.setVisibility(View.GONE);
        }
        else {
            // 検索ワードあり
            if(mAdapter.getItemCount() == 0) {
                // アイテムなし
                mSearchNoResultView.setVisibility(View.VISIBLE);
            }
            else {
                mSearchNoResultView.setVisibility(View.GONE);
            }
            mDataEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Each override ignores the range arguments and re-evaluates against the adapter's current
     * item count.
     */
    @Override
    public void onChanged() {
        notifyChanged(mSearchWord);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        notifyChanged(mSearchWord);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
        onItemRangeChanged(positionStart, itemCount);
        notifyChanged(mSearchWord);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        notifyChanged(mSearchWord);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        notifyChanged(mSearchWord);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        notifyChanged(mSearchWord);
    }
}
