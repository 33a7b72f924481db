/*
 * Connects MainActivity's annotated view fields and click handlers to the views of a layout, and
 * undoes that on unbind. The constructor looks up each required view, casts it into the matching
 * field, and attaches a click listener that calls the activity's handler. Each clickable view is
 * also kept in its own field, so unbind can later remove its listener.
 */
package jp.prirevia.umobile.ucallmax.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.prirevia.umobile.ucallmax.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view2131230776;

  private View view2131230777;

  private View view2131230772;

  private View view2131230779;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no view given, the lookup searches the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A required view that is missing from the layout, or has the wrong type, throws, and the
    // message names the field.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_favorite, "field 'btFavorite' and method 'onClickFavorite'");
    target.btFavorite = Utils.castView(view, R.id.bt_favorite, "field 'btFavorite'", ImageView.class);
    view2131230776 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // onClickFavorite only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_history, "field 'btHistory' and method 'onClickHistory'");
    target.btHistory = Utils.castView(view, R.id.bt_history, "field 'btHistory'", ImageView.class);
    view2131230777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_contact, "field 'btContact' and method 'onClickContact'");
    target.btContact = Utils.castView(view, R.id.bt_contact, "field 'btContact'", ImageView.class);
    view2131230772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_keypad, "field 'btKeypad' and method 'onClickKeypad'");
    target.btKeypad = Utils.castView(view, R.id.bt_keypad, "field 'btKeypad'", ImageView.class);
    view2131230779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tab = null;
    target.btFavorite = null;
    target.btHistory = null;
    target.btContact = null;
    target.btKeypad = null;

    // Each saved view loses its listener, so the activity is no longer reachable from those views.
    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    view2131230772.setOnClickListener(null);
    view2131230772 = null;
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
  }
}
