/*
 * Connects the favorites screen's layout to FavoriteFragment, and disconnects it. The constructor
 * looks up each view by id and assigns it to the matching fragment field. It routes editor actions
 * and clicks to the fragment's handler methods. The view of each handler-bearing control is kept
 * in a field of this class so unbind can remove its listener before dropping it.
 */
package jp.prirevia.umobile.ucallmax.fragment.favorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.prirevia.umobile.ucallmax.R;

public class FavoriteFragment_ViewBinding implements Unbinder {
  private FavoriteFragment target;

  /**
   * View for et_search, kept so unbind can remove its editor-action listener.
   */
  private View view2131230823;

  /**
   * View for bt_menu, kept so unbind can clear its click listener.
   */
  private View view2131230780;

  /**
   * View for nav_add, which has no fragment field and is held only here.
   */
  private View view2131230877;

  /**
   * View for nav_edit, also held only here.
   */
  private View view2131230884;

  /**
   * View for bt_clear, held only here.
   */
  private View view2131230771;

  @UiThread
  public FavoriteFragment_ViewBinding(final FavoriteFragment target, View source) {
    this.target = target;

    View view;
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    // The search field is both a fragment field and a handler source. It is looked up once, then
    // cast, and the text names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onEditorAction'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    view2131230823 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Passes only the action id; the fragment's return value decides whether the action is
        // consumed.
        return target.onEditorAction(actionId);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_menu, "field 'btMenu' and method 'onClickMenu'");
    target.btMenu = Utils.castView(view, R.id.bt_menu, "field 'btMenu'", ImageView.class);
    view2131230780 = view;
    // A debouncing listener suppresses rapid repeated clicks, so one quick double tap triggers
    // onClickMenu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenu();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'emptyView'", LinearLayout.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.fl_no_results_view, "field 'noResultsView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.nav_add, "method 'onClickNavigationAdd'");
    view2131230877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigationAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_edit, "method 'onClickNavigationEdit'");
    view2131230884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigationEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_clear, "method 'onClickClearSearchWord'");
    view2131230771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClearSearchWord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteFragment target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEdit = null;
    target.etSearch = null;
    target.btMenu = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.noResultsView = null;

    ((TextView) view2131230823).setOnEditorActionListener(null);
    view2131230823 = null;
    view2131230780.setOnClickListener(null);
    view2131230780 = null;
    view2131230877.setOnClickListener(null);
    view2131230877 = null;
    view2131230884.setOnClickListener(null);
    view2131230884 = null;
    view2131230771.setOnClickListener(null);
    view2131230771 = null;
  }
}
