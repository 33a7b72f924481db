/*
 * Looks up the three action buttons of ActionSheetFragment in the inflated view, stores them in
 * the fragment's fields and routes their taps to the fragment's click methods. The constructor
 * does all the wiring; unbind reverses it and may be called only once.
 */
package jp.prirevia.umobile.ucallmax.fragment.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.prirevia.umobile.ucallmax.R;

public class ActionSheetFragment_ViewBinding implements Unbinder {
  private ActionSheetFragment target;

  /**
   * Each button is kept here so unbind can remove the click listener set on it.
   */
  private View view2131230768;

  private View view2131230769;

  private View view2131230774;

  @UiThread
  public ActionSheetFragment_ViewBinding(final ActionSheetFragment target, View source) {
    this.target = target;

    View view;
    // The description names the field and method in the error raised when the view is absent, and
    // castView fails the same way if it is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.bt_add_to_contact, "field 'btAddToContact' and method 'onClickAddToContact'");
    target.btAddToContact = Utils.castView(view, R.id.bt_add_to_contact, "field 'btAddToContact'", RelativeLayout.class);
    view2131230768 = view;
    // The debouncing listener ignores further taps that arrive before the first one has been
    // handled, so a quick double tap fires the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddToContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_add_to_favorite, "field 'btAddToFavorite' and method 'onClickAddToFavorite'");
    target.btAddToFavorite = Utils.castView(view, R.id.bt_add_to_favorite, "field 'btAddToFavorite'", RelativeLayout.class);
    view2131230769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddToFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_delete_from_history, "field 'btDeleteFromHistory' and method 'onClickDeleteFromHistory'");
    target.btDeleteFromHistory = Utils.castView(view, R.id.bt_delete_from_history, "field 'btDeleteFromHistory'", RelativeLayout.class);
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeleteFromHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionSheetFragment target = this.target;
    // A second unbind throws, because target is set to null just below on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btAddToContact = null;
    target.btAddToFavorite = null;
    target.btDeleteFromHistory = null;

    // Removing the listeners leaves the views with no handler that still refers to the fragment.
    view2131230768.setOnClickListener(null);
    view2131230768 = null;
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
  }
}
