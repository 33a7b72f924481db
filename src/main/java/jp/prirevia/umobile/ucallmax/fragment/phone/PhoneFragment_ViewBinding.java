/*
 * Connects PhoneFragment to its inflated layout: the constructor looks up each required view by
 * id, stores it in the fragment's fields, and attaches debounced click listeners that call the
 * fragment's edit, favorite and close handlers. The three views that carry listeners are also kept
 * here, so unbind() can detach those listeners after nulling the fragment's fields. Construct it
 * on the UI thread once the layout exists; unbind() may run only once.
 */
package jp.prirevia.umobile.ucallmax.fragment.phone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.prirevia.umobile.ucallmax.R;

public class PhoneFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null marks the bindings as already cleared.
   */
  private PhoneFragment target;

  private View view7f0800a4;

  private View view7f0800a5;

  /**
   * The close view has no field on the fragment, so this reference is the only way unbind() can
   * reach it.
   */
  private View view7f0800a1;

  @UiThread
  public PhoneFragment_ViewBinding(final PhoneFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has another type; the quoted text names the field
    // in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.nav_edit, "field 'btEdit' and method 'onClickNavigationEdit'");
    target.btEdit = Utils.castView(view, R.id.nav_edit, "field 'btEdit'", FrameLayout.class);
    view7f0800a4 = view;
    // Debouncing drops a click that follows another in quick succession, so a rapid double tap
    // calls onClickNavigationEdit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNavigationEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_favorite, "field 'btFavorite' and method 'onClickFavorite'");
    target.btFavorite = Utils.castView(view, R.id.nav_favorite, "field 'btFavorite'", FrameLayout.class);
    view7f0800a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFavorite();
      }
    });
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'ivFavorite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.nav_close, "method 'onClickNavigationClose'");
    view7f0800a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNavigationClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneFragment target = this.target;
    // A second unbind() fails here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.photo = null;
    target.recyclerView = null;
    target.btEdit = null;
    target.btFavorite = null;
    target.ivFavorite = null;

    // Detaching the listeners drops their hold on the fragment, since each anonymous listener
    // captured target.
    view7f0800a4.setOnClickListener(null);
    view7f0800a4 = null;
    view7f0800a5.setOnClickListener(null);
    view7f0800a5 = null;
    view7f0800a1.setOnClickListener(null);
    view7f0800a1 = null;
  }
}
