/*
 * Finds a number row's cell layout, label text and number text by id and stores them in the
 * holder's fields. unbind nulls them and throws if it has already run.
 */
package jp.prirevia.umobile.ucallmax.fragment.phone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.prirevia.umobile.ucallmax.R;

/**
 * Binds one number row of PhoneAdapter, set up by ButterKnife.bind in the holder's constructor.
 */
public class PhoneAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PhoneAdapter.ViewHolder target;

  @UiThread
  public PhoneAdapter$ViewHolder_ViewBinding(PhoneAdapter.ViewHolder target, View source) {
    this.target = target;

    // R.id.cell must be a LinearLayout here to match the holder's field type; any other view type
    // at that id makes the lookup throw.
    target.cell = Utils.findRequiredViewAsType(source, R.id.cell, "field 'cell'", LinearLayout.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneAdapter.ViewHolder target = this.target;
    // target is nulled on the first unbind, so calling it again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cell = null;
    target.tvLabel = null;
    target.tvPhone = null;
  }
}
