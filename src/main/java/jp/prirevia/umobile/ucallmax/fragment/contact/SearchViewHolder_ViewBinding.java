/*
 * Binds a SearchViewHolder's cell, search field and clear button from its item view and releases
 * them in unbind; no listeners are set here, because ContactAdapter attaches them on each bind.
 */
package jp.prirevia.umobile.ucallmax.fragment.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.prirevia.umobile.ucallmax.R;

public class SearchViewHolder_ViewBinding implements Unbinder {
  private SearchViewHolder target;

  @UiThread
  public SearchViewHolder_ViewBinding(SearchViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different class, so a changed row
    // layout fails as soon as the holder is built.
    target.cell = Utils.findRequiredViewAsType(source, R.id.cell, "field 'cell'", FrameLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.btClear = Utils.findRequiredViewAsType(source, R.id.bt_clear, "field 'btClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cell = null;
    target.etSearch = null;
    target.btClear = null;
  }
}
