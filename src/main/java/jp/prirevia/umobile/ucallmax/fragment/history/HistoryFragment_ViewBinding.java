/*
 * Finds HistoryFragment's views by id, stores them in its fields and wires click, editor-action
 * and checked-change listeners to its handler methods. Each view that gets a listener is also kept
 * in a private field of this binding. unbind can then detach those listeners after the fragment's
 * own fields are cleared. The clear-search button gets only a listener and no fragment field.
 * unbind may run once; a second call throws.
 */
package jp.prirevia.umobile.ucallmax.fragment.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.view.SegmentedGroup;

/**
 * Binds HistoryFragment's views and handlers, set up by ButterKnife.bind in onCreateView.
 */
public class HistoryFragment_ViewBinding implements Unbinder {
  /**
   * Set from the constructor until unbind; null marks the binding as already cleared.
   */
  private HistoryFragment target;

  /**
   * These view fields exist only so unbind can remove listeners, because the fragment's matching
   * fields are nulled before that step.
   */
  private View viewBtMenu;

  private View viewNavEdit;

  private View viewNavDeleteAll;

  private View viewEtSearch;

  private View viewRbDate;

  private View viewRbCount;

  private View viewBtClearSearchWord;

  @UiThread
  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are split so that the same view both fills btMenu and receives
    // the click listener; the message names both uses for the thrown error.
    view = Utils.findRequiredView(source, R.id.bt_menu, "field 'btMenu' and method 'onClickMenu'");
    target.btMenu = Utils.castView(view, R.id.bt_menu, "field 'btMenu'", ImageView.class);
    viewBtMenu = view;
    // ButterKnife's debouncing listener drops a repeated click that arrives before the previous
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenu();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nav_edit, "field 'btEdit' and method 'onClickEdit'");
    target.btEdit = Utils.castView(view, R.id.nav_edit, "field 'btEdit'", FrameLayout.class);
    viewNavEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_delete_all, "field 'btDeleteAll' and method 'onClickDeleteAll'");
    target.btDeleteAll = Utils.castView(view, R.id.nav_delete_all, "field 'btDeleteAll'", FrameLayout.class);
    viewNavDeleteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onEditorAction'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    viewEtSearch = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id reaches the fragment; its boolean result tells the EditText whether
        // the action was consumed.
        return target.onEditorAction(p1);
      }
    });
    target.sgHistory = Utils.findRequiredViewAsType(source, R.id.sg_history, "field 'sgHistory'", SegmentedGroup.class);
    // Both segments share one handler, which receives the button and its new state.
    view = Utils.findRequiredView(source, R.id.rb_date, "field 'rbDate' and method 'onRadioButtonCheckChanged'");
    target.rbDate = Utils.castView(view, R.id.rb_date, "field 'rbDate'", RadioButton.class);
    viewRbDate = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Switching segments fires this once for the button being unchecked (false) and once for
        // the one being checked (true), so the handler must tell them apart by p0 and p1.
        target.onRadioButtonCheckChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_count, "field 'rbCount' and method 'onRadioButtonCheckChanged'");
    target.rbCount = Utils.castView(view, R.id.rb_count, "field 'rbCount'", RadioButton.class);
    viewRbCount = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioButtonCheckChanged(p0, p1);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'emptyView'", LinearLayout.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.fl_no_results_view, "field 'noResultsView'", FrameLayout.class);
    // No fragment field backs this button, so the view is only looked up for its listener and
    // never cast.
    view = Utils.findRequiredView(source, R.id.bt_clear_search_word, "method 'onClickClearSearchWord'");
    viewBtClearSearchWord = view;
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
    HistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first; the saved view references below still allow the listeners to be
    // removed.
    target.btMenu = null;
    target.recyclerView = null;
    target.tvEdit = null;
    target.btEdit = null;
    target.btDeleteAll = null;
    target.etSearch = null;
    target.sgHistory = null;
    target.rbDate = null;
    target.rbCount = null;
    target.emptyView = null;
    target.noResultsView = null;

    // The anonymous listeners capture the fragment as target. Removing them stops views that
    // outlive the binding from keeping the fragment reachable.
    viewBtMenu.setOnClickListener(null);
    viewBtMenu = null;
    viewNavEdit.setOnClickListener(null);
    viewNavEdit = null;
    viewNavDeleteAll.setOnClickListener(null);
    viewNavDeleteAll = null;
    ((TextView) viewEtSearch).setOnEditorActionListener(null);
    viewEtSearch = null;
    ((CompoundButton) viewRbDate).setOnCheckedChangeListener(null);
    viewRbDate = null;
    ((CompoundButton) viewRbCount).setOnCheckedChangeListener(null);
    viewRbCount = null;
    viewBtClearSearchWord.setOnClickListener(null);
    viewBtClearSearchWord = null;
  }
}
