/*
 * Binds the connect-to-sensor fragment's next button field to the view with the copy_password id,
 * and clears that field on unbind. A second unbind throws.
 */
package uk.co.lantenex.hive.ui.leak.wifisetup;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LeakWifiConnectToSensorFragment_ViewBinding implements Unbinder {
  private LeakWifiConnectToSensorFragment target;

  public LeakWifiConnectToSensorFragment_ViewBinding(
      LeakWifiConnectToSensorFragment target, View source) {
    this.target = target;

    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.copy_password, "field 'mNextButton'", Button.class);
  }

  @Override
  public void unbind() {
    LeakWifiConnectToSensorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Only the field is cleared here; the click listener the fragment set in onViewCreated stays
    // on the view.
    target.mNextButton = null;
  }
}
