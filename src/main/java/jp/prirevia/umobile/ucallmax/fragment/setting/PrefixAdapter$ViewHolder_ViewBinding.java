/*
 * Binds the six views of a prefix row to PrefixAdapter.ViewHolder by id, and nulls them again in
 * unbind(). It attaches no listeners; PrefixAdapter.onBindViewHolder sets those on every bind.
 */
package jp.prirevia.umobile.ucallmax.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.prirevia.umobile.ucallmax.R;

public class PrefixAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PrefixAdapter.ViewHolder target;

  @UiThread
  public PrefixAdapter$ViewHolder_ViewBinding(PrefixAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds a view of another type, so a
    // layout missing any of the six ids fails when the holder is created.
    target.cell = Utils.findRequiredViewAsType(source, R.id.cell, "field 'cell'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrefix = Utils.findRequiredViewAsType(source, R.id.tv_prefix, "field 'tvPrefix'", TextView.class);
    target.btDelete = Utils.findRequiredViewAsType(source, R.id.bt_delete, "field 'btDelete'", FrameLayout.class);
    target.btInfo = Utils.findRequiredViewAsType(source, R.id.bt_info, "field 'btInfo'", FrameLayout.class);
    target.btMove = Utils.findRequiredViewAsType(source, R.id.bt_move, "field 'btMove'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrefixAdapter.ViewHolder target = this.target;
    // Calling unbind() twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cell = null;
    target.tvName = null;
    target.tvPrefix = null;
    target.btDelete = null;
    target.btInfo = null;
    target.btMove = null;
  }
}
