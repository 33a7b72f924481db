/*
 * Binds the six views of a favorite row into a FavoriteAdapter.ViewHolder, and unbinds them. The
 * constructor looks up each view by id in the row and casts it to its field's type. unbind nulls
 * those fields, and it works only once.
 */
package jp.prirevia.umobile.ucallmax.fragment.favorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.prirevia.umobile.ucallmax.R;

public class FavoriteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavoriteAdapter.ViewHolder target;

  @UiThread
  public FavoriteAdapter$ViewHolder_ViewBinding(FavoriteAdapter.ViewHolder target, View source) {
    // Kept so unbind can reach the holder; once it is set back to null, the bindings count as
    // cleared.
    this.target = target;

    // Each lookup throws when the id is missing from the row or the view has another type, and the
    // quoted field text names the culprit.
    target.cell = Utils.findRequiredViewAsType(source, R.id.cell, "field 'cell'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.btDelete = Utils.findRequiredViewAsType(source, R.id.bt_delete, "field 'btDelete'", FrameLayout.class);
    target.btInfo = Utils.findRequiredViewAsType(source, R.id.bt_info, "field 'btInfo'", FrameLayout.class);
    target.btMove = Utils.findRequiredViewAsType(source, R.id.bt_move, "field 'btMove'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteAdapter.ViewHolder target = this.target;
    // A second unbind throws rather than passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cell = null;
    target.tvName = null;
    target.tvPhone = null;
    target.btDelete = null;
    target.btInfo = null;
    target.btMove = null;
  }
}
