/*
 * Binds DialFragment to its inflated layout. The constructor fills the fragment's frNumber and
 * tvNumber fields and gives each of the fourteen buttons (erase, call, and bt_1 to bt_12) a click
 * listener that forwards to the matching fragment method. Each button is also kept in its own
 * field so unbind can detach its listener. unbind may run only once after the constructor; a
 * second call throws IllegalStateException.
 */
package jp.prirevia.umobile.ucallmax.fragment.dial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.prirevia.umobile.ucallmax.R;

public class DialFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and clicks; it is set to null in unbind, which is how a
   * repeated unbind is detected.
   */
  private DialFragment target;

  /**
   * Each view field holds one button found in the constructor and exists only so unbind can remove
   * that button's listener.
   */
  private View view2131230775;

  private View view2131230770;

  private View view2131230756;

  private View view2131230760;

  private View view2131230761;

  private View view2131230762;

  private View view2131230763;

  private View view2131230764;

  private View view2131230765;

  private View view2131230766;

  private View view2131230767;

  private View view2131230757;

  private View view2131230758;

  private View view2131230759;

  /**
   * Runs on the UI thread; source must be the root view inflated from the fragment's layout.
   */
  @UiThread
  public DialFragment_ViewBinding(final DialFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another class;
    // the quoted text names the field in that error.
    target.frNumber = Utils.findRequiredViewAsType(source, R.id.fr_number, "field 'frNumber'", LinearLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", AppCompatTextView.class);
    // The buttons only need to exist, not to have a set type, since only their click listener is
    // used.
    view = Utils.findRequiredView(source, R.id.bt_erase, "method 'onClickErase'");
    view2131230775 = view;
    // DebouncingOnClickListener drops further clicks on any debounced button until the main thread
    // has handled the current one. A fast double tap therefore reaches onClickCall or a digit
    // method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target, so each button keeps the fragment reachable
        // until unbind removes the listener.
        target.onClickErase();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_call, "method 'onClickCall'");
    view2131230770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_1, "method 'onClick1'");
    view2131230756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_2, "method 'onClick2'");
    view2131230760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick2();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_3, "method 'onClick3'");
    view2131230761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick3();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_4, "method 'onClick4'");
    view2131230762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick4();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_5, "method 'onClick5'");
    view2131230763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick5();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_6, "method 'onClick6'");
    view2131230764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick6();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_7, "method 'onClick7'");
    view2131230765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick7();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_8, "method 'onClick8'");
    view2131230766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick8();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_9, "method 'onClick9'");
    view2131230767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick9();
      }
    });
    // bt_10 forwards to onClick10, which the fragment turns into star; bt_11 and bt_12 likewise
    // lead to zero and hash.
    view = Utils.findRequiredView(source, R.id.bt_10, "method 'onClick10'");
    view2131230757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick10();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_11, "method 'onClick11'");
    view2131230758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick11();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_12, "method 'onClick12'");
    view2131230759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick12();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second call fails the
    // check instead of touching cleared fields.
    DialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields drops its references to the old layout.
    target.frNumber = null;
    target.tvNumber = null;

    // Each listener is removed and then its button reference is dropped, which frees the fragment
    // from the buttons' listener closures.
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131230770.setOnClickListener(null);
    view2131230770 = null;
    view2131230756.setOnClickListener(null);
    view2131230756 = null;
    view2131230760.setOnClickListener(null);
    view2131230760 = null;
    view2131230761.setOnClickListener(null);
    view2131230761 = null;
    view2131230762.setOnClickListener(null);
    view2131230762 = null;
    view2131230763.setOnClickListener(null);
    view2131230763 = null;
    view2131230764.setOnClickListener(null);
    view2131230764 = null;
    view2131230765.setOnClickListener(null);
    view2131230765 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
    view2131230757.setOnClickListener(null);
    view2131230757 = null;
    view2131230758.setOnClickListener(null);
    view2131230758 = null;
    view2131230759.setOnClickListener(null);
    view2131230759 = null;
  }
}
