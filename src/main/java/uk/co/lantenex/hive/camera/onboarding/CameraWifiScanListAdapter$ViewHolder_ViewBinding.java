/*
 * Binds a network row's icon and SSID label by id onto its view holder, and nulls both on unbind.
 * Both lookups fail if a view is missing or has another type, so each row layout must contain both
 * ids.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class CameraWifiScanListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CameraWifiScanListAdapter.ViewHolder target;

  public CameraWifiScanListAdapter$ViewHolder_ViewBinding(CameraWifiScanListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.wifi_icon, "field 'mIcon'", ImageView.class);
    target.mSsid = Utils.findRequiredViewAsType(source, R.id.wifi_ssid, "field 'mSsid'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraWifiScanListAdapter.ViewHolder target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mSsid = null;
  }
}
