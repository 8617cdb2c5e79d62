/*
 * Binds the Wi-Fi info fragment's next button field to the next_button view and nulls it on
 * unbind. A second unbind throws.
 */
package uk.co.lantenex.hive.ui.leak.wifisetup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LeakWifiInfoFragment_ViewBinding implements Unbinder {
  private LeakWifiInfoFragment target;

  public LeakWifiInfoFragment_ViewBinding(LeakWifiInfoFragment target, View source) {
    this.target = target;

    target.nextButton = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton'");
  }

  @Override
  public void unbind() {
    LeakWifiInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // The click listener the fragment set on the view is not removed here; only the field is
    // cleared.
    target.nextButton = null;
  }
}
