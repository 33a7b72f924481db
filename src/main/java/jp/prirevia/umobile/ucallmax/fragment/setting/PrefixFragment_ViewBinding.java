/*
 * Connects a PrefixFragment to its layout. The constructor stores tvEdit, btAddPrefix and
 * recyclerView in the fragment, and routes debounced clicks on the add, back and edit views to the
 * matching handlers. The three clickable views are kept here so unbind can detach their listeners
 * after clearing the fragment's fields. unbind may run only once.
 */
package jp.prirevia.umobile.ucallmax.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.prirevia.umobile.ucallmax.R;

public class PrefixFragment_ViewBinding implements Unbinder {
  private PrefixFragment target;

  private View view2131230877;

  private View view2131230878;

  private View view2131230884;

  @UiThread
  public PrefixFragment_ViewBinding(final PrefixFragment target, View source) {
    this.target = target;

    View view;
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    // btAddPrefix is both a field and a click source, so one lookup serves the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.nav_add, "field 'btAddPrefix' and method 'onClickNavigationAdd'");
    target.btAddPrefix = Utils.castView(view, R.id.nav_add, "field 'btAddPrefix'", FrameLayout.class);
    view2131230877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigationAdd();
      }
    });
    // recyclerView must be present before the fragment's onCreateView sets its adapter and layout
    // manager.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.nav_back, "method 'onClickNavigationBack'");
    view2131230878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigationBack();
      }
    });
    // The edit handler is attached to nav_edit, while the label it changes is the separate tv_edit
    // view.
    view = Utils.findRequiredView(source, R.id.nav_edit, "method 'onClickNavigationEdit'");
    view2131230884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigationEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrefixFragment target = this.target;
    // A second call throws instead of dereferencing view fields that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEdit = null;
    target.btAddPrefix = null;
    target.recyclerView = null;

    // Removing each listener drops the anonymous class holding the fragment, so the views no
    // longer reference it.
    view2131230877.setOnClickListener(null);
    view2131230877 = null;
    view2131230878.setOnClickListener(null);
    view2131230878 = null;
    view2131230884.setOnClickListener(null);
    view2131230884 = null;
  }
}
