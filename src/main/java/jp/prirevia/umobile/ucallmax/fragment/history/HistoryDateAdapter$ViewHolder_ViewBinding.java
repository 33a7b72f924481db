/*
 * Connects the six views of one history row to a HistoryDateAdapter.ViewHolder: the constructor
 * looks each one up by id in the inflated row and stores it on the holder, and unbind drops them
 * again.
 */
package jp.prirevia.umobile.ucallmax.fragment.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.prirevia.umobile.ucallmax.R;

public class HistoryDateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryDateAdapter.ViewHolder target;

  @UiThread
  public HistoryDateAdapter$ViewHolder_ViewBinding(HistoryDateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the row layout lacks that id or the
    // view there has another type.
    target.cell = Utils.findRequiredViewAsType(source, R.id.cell, "field 'cell'", LinearLayout.class);
    target.btDelete = Utils.findRequiredViewAsType(source, R.id.bt_delete, "field 'btDelete'", FrameLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.btCall = Utils.findRequiredViewAsType(source, R.id.bt_call, "field 'btCall'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryDateAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cell = null;
    target.btDelete = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvDate = null;
    target.btCall = null;
  }
}
