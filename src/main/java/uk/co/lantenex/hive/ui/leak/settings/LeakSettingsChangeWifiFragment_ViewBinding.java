/*
 * Connects two clickable views in the change-Wi-Fi settings layout to the fragment's connect and
 * light-not-flashing handlers, and later removes those connections. The constructor first passes
 * the fragment and root view to the base binding, then finds each required view and keeps it in a
 * field so unbind can clear its listener. Clicks arrive through debouncing listeners, so closely
 * repeated taps are dropped rather than each reaching the fragment.
 */
package uk.co.lantenex.hive.ui.leak.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment_ViewBinding;

public class LeakSettingsChangeWifiFragment_ViewBinding extends HiveBaseFragment_ViewBinding {
  private LeakSettingsChangeWifiFragment target;

  private View connectButton;

  private View notFlashingButton;

  public LeakSettingsChangeWifiFragment_ViewBinding(final LeakSettingsChangeWifiFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.connectBtn, "method 'onConnectClicked'");
    connectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.leak_started_not_flashing, "method 'onLightNotFlashingClicked'");
    notFlashingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLightNotFlashingClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks a binding that was already cleared, so unbind may run only once and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target = null;

    connectButton.setOnClickListener(null);
    connectButton = null;
    notFlashingButton.setOnClickListener(null);
    notFlashingButton = null;

    // The base binding is cleared only after this class has released its own two views.
    super.unbind();
  }
}
