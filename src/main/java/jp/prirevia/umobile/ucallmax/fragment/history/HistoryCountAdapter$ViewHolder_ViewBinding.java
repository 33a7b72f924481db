/*
 * Finds the six views of a history cell in the item view and assigns them to the matching
 * HistoryCountAdapter.ViewHolder fields, each lookup requiring the view to exist with the stated
 * type. unbind nulls those fields once and throws on a second call.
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

public class HistoryCountAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryCountAdapter.ViewHolder target;

  @UiThread
  public HistoryCountAdapter$ViewHolder_ViewBinding(HistoryCountAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails, naming the field, if the id is absent or the view is not of the given
    // class.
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
    HistoryCountAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared; click listeners set later by setData stay on the views.
    target.cell = null;
    target.btDelete = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvDate = null;
    target.btCall = null;
  }
}
