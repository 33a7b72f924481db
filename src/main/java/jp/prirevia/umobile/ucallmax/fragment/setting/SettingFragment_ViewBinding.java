/*
 * Connects a SettingFragment to its layout. The two switches and the version text are stored in
 * the fragment's fields. Switch toggles are forwarded to the fragment's checked-change handlers,
 * and taps on the prefix-setting and help cells go through debounced click listeners. All four
 * interactive views are also kept here so unbind can remove their listeners. unbind may run once;
 * it clears the fragment's fields first, then the listeners.
 */
package jp.prirevia.umobile.ucallmax.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.prirevia.umobile.ucallmax.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  private View view2131230959;

  private View view2131230958;

  private View view2131230788;

  private View view2131230786;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // The switch is first found as a plain view; castView then checks that it is a Switch before
    // the field is set.
    view = Utils.findRequiredView(source, R.id.sw_valid_prefix, "field 'validPrefixSwitch' and method 'onCheckedChangedEnablePrefixSwitch'");
    target.validPrefixSwitch = Utils.castView(view, R.id.sw_valid_prefix, "field 'validPrefixSwitch'", Switch.class);
    // Kept so unbind can clear this switch's checked-change listener.
    view2131230959 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Checked-change events are not debounced: every toggle reaches the handler, including
        // those caused by loadContent's setChecked calls.
        target.onCheckedChangedEnablePrefixSwitch(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_history_with_prefix, "field 'historyWithPrefixSwitch' and method 'onCheckedChangedAddPrefixToHistorySwitch'");
    target.historyWithPrefixSwitch = Utils.castView(view, R.id.sw_history_with_prefix, "field 'historyWithPrefixSwitch'", Switch.class);
    view2131230958 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChangedAddPrefixToHistorySwitch(isChecked);
      }
    });
    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'versionTextView'", AppCompatTextView.class);
    // The cells have handlers but no fields, so only the listener is attached and the view stored.
    view = Utils.findRequiredView(source, R.id.cell_prefix_setting, "method 'onClickPrefixSettingCell'");
    view2131230788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPrefixSettingCell();
      }
    });
    view = Utils.findRequiredView(source, R.id.cell_help, "method 'onClickHelpCell'");
    view2131230786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHelpCell();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A second call throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.validPrefixSwitch = null;
    target.historyWithPrefixSwitch = null;
    // The checked-change listeners are cleared next through CompoundButton, the type they were set
    // on, and the cells' click listeners after that.
    target.versionTextView = null;

    ((CompoundButton) view2131230959).setOnCheckedChangeListener(null);
    view2131230959 = null;
    ((CompoundButton) view2131230958).setOnCheckedChangeListener(null);
    view2131230958 = null;
    view2131230788.setOnClickListener(null);
    view2131230788 = null;
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
  }
}
