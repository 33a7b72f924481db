/*
 * Connects a PrefixDetailFragment to its inflated layout. The constructor looks up each required
 * view in the source view and stores five of them in the fragment's fields. It also attaches
 * debounced click listeners to four views, each forwarding to one of the fragment's handlers.
 * Those four clickable views are kept in this object so that unbind can detach their listeners
 * later. unbind works only once: it clears the fragment's fields and every listener, and a second
 * call throws.
 */
package jp.prirevia.umobile.ucallmax.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.prirevia.umobile.ucallmax.R;

public class PrefixDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, and that null is how a repeated unbind is detected.
   */
  private PrefixDetailFragment target;

  private View view2131230883;

  private View view2131230832;

  private View view2131230880;

  private View view2131230834;

  @UiThread
  public PrefixDetailFragment_ViewBinding(final PrefixDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field and method that needed it in that error.
    view = Utils.findRequiredView(source, R.id.nav_done, "field 'btDone' and method 'onClickNavigationDone'");
    target.btDone = Utils.castView(view, R.id.nav_done, "field 'btDone'", FrameLayout.class);
    // Kept so unbind can remove the listener from this same view.
    view2131230883 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on Done reaches
    // onClickNavigationDone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigationDone();
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPrefix = Utils.findRequiredViewAsType(source, R.id.et_prefix, "field 'etPrefix'", EditText.class);
    target.ivCheckMark = Utils.findRequiredViewAsType(source, R.id.iv_checkmark, "field 'ivCheckMark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_delete, "field 'flDelete' and method 'onClickDelete'");
    target.flDelete = Utils.castView(view, R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
    view2131230832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete();
      }
    });
    // Cancel and use-as-default have click handlers but no field in the fragment, so only the
    // listener is attached and the view is stored.
    view = Utils.findRequiredView(source, R.id.nav_cancel, "method 'onClickNavigationCancel'");
    view2131230880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigationCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_use_as_default, "method 'onClickUseAsDefault'");
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUseAsDefault();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrefixDetailFragment target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on views
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btDone = null;
    target.etName = null;
    target.etPrefix = null;
    target.ivCheckMark = null;
    target.flDelete = null;

    // Removing each listener drops the anonymous class, which holds the final target parameter, so
    // the views stop referencing the fragment.
    view2131230883.setOnClickListener(null);
    view2131230883 = null;
    view2131230832.setOnClickListener(null);
    view2131230832 = null;
    view2131230880.setOnClickListener(null);
    view2131230880 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
  }
}
