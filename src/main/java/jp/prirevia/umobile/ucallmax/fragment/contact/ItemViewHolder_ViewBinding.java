/*
 * Finds the row's cell, index text and name text by id and stores them in the holder's fields.
 * unbind clears those fields and the binding's own reference.
 */
package jp.prirevia.umobile.ucallmax.fragment.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.prirevia.umobile.ucallmax.R;

/**
 * Binds ItemViewHolder's row views, set up by ButterKnife.bind in its constructor.
 */
public class ItemViewHolder_ViewBinding implements Unbinder {
  private ItemViewHolder target;

  @UiThread
  public ItemViewHolder_ViewBinding(ItemViewHolder target, View source) {
    this.target = target;

    // The lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that message.
    target.cell = Utils.findRequiredViewAsType(source, R.id.cell, "field 'cell'", FrameLayout.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", AppCompatTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cell = null;
    target.tvIndex = null;
    target.tvName = null;
  }
}
