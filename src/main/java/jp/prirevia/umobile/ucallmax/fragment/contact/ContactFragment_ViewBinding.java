/*
 * Connects the contact screen's views to a ContactFragment. The constructor finds each required
 * view in the inflated layout, stores it in the fragment's field and routes its click or editor
 * action to a fragment method. Views that get a listener are also kept here so that unbind can
 * remove those listeners after clearing the fragment's fields; unbind may run only once per
 * binding.
 */
package jp.prirevia.umobile.ucallmax.fragment.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.view.FastScrollRecyclerView;

public class ContactFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ContactFragment target;

  /**
   * Each of these fields keeps one view that received a listener, so unbind can detach it without
   * looking it up again.
   */
  private View view2131230886;

  private View view2131230880;

  private View view2131230877;

  private View view2131230823;

  private View view2131230780;

  private View view2131230782;

  private View view2131230771;

  @UiThread
  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    // Reused for each lookup. The lookup throws if the id is absent, and castView throws if the
    // view has a different class, so a layout mismatch fails at binding time and names the field.
    View view;
    view = Utils.findRequiredView(source, R.id.nav_reload, "field 'btReload' and method 'onClickReload'");
    target.btReload = Utils.castView(view, R.id.nav_reload, "field 'btReload'", FrameLayout.class);
    view2131230886 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so rapid taps do not run the fragment method repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReload();
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_cancel, "field 'btCancel' and method 'onClickClose'");
    target.btCancel = Utils.castView(view, R.id.nav_cancel, "field 'btCancel'", FrameLayout.class);
    view2131230880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_add, "field 'btAdd' and method 'onClickAdd'");
    target.btAdd = Utils.castView(view, R.id.nav_add, "field 'btAdd'", FrameLayout.class);
    view2131230877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onEditorAction'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    view2131230823 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_menu, "field 'btMenu' and method 'onClickMenu'");
    target.btMenu = Utils.castView(view, R.id.bt_menu, "field 'btMenu'", ImageView.class);
    view2131230780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenu();
      }
    });
    // This button and the add button above both call onClickAdd.
    view = Utils.findRequiredView(source, R.id.bt_new_contact, "field 'btNew' and method 'onClickAdd'");
    target.btNew = Utils.castView(view, R.id.bt_new_contact, "field 'btNew'", RelativeLayout.class);
    view2131230782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FastScrollRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'emptyView'", LinearLayout.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.fl_no_results_view, "field 'noResultsView'", FrameLayout.class);
    // Bound only for its click, with no fragment field, so unbind only detaches its listener.
    view = Utils.findRequiredView(source, R.id.bt_clear, "method 'onClickClearSearchWord'");
    view2131230771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearSearchWord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = this.target;
    // A second call fails at once instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The saved views still hold listeners that capture the fragment, and the steps below remove
    // them.
    target.btReload = null;
    target.btCancel = null;
    target.btAdd = null;
    target.etSearch = null;
    target.btMenu = null;
    target.btNew = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.noResultsView = null;

    view2131230886.setOnClickListener(null);
    view2131230886 = null;
    view2131230880.setOnClickListener(null);
    view2131230880 = null;
    view2131230877.setOnClickListener(null);
    view2131230877 = null;
    ((TextView) view2131230823).setOnEditorActionListener(null);
    view2131230823 = null;
    view2131230780.setOnClickListener(null);
    view2131230780 = null;
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131230771.setOnClickListener(null);
    view2131230771 = null;
  }
}
