/*
 * Binds the scan fragment's eight widgets by id onto its fields, and nulls them again on unbind.
 * The plain View fields use findRequiredView, which checks only that the view exists. The typed
 * fields use findRequiredViewAsType, which also fails if the view has a different class. Renaming
 * an id in the layout without updating it here makes binding fail when the view is created.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class CameraWifiScanFragment_ViewBinding implements Unbinder {
  private CameraWifiScanFragment target;

  public CameraWifiScanFragment_ViewBinding(CameraWifiScanFragment target, View source) {
    this.target = target;

    target.mWifiIcon = Utils.findRequiredView(source, R.id.fragment_obscura_wifi_scanning, "field 'mWifiIcon'");
    target.mWifiSpinning = Utils.findRequiredView(source, R.id.fragment_obscura_wifi_spinning, "field 'mWifiSpinning'");
    target.mWifiCompleted = Utils.findRequiredView(source, R.id.fragment_obscura_wifi_completed, "field 'mWifiCompleted'");
    target.mWifiFailed = Utils.findRequiredView(source, R.id.fragment_obscura_wifi_failed, "field 'mWifiFailed'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.fragment_obscura_wifi_subheading, "field 'mTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_obscura_wifi_list, "field 'mListView'", RecyclerView.class);
    target.mTryAgainButton = Utils.findRequiredViewAsType(source, R.id.obscura_wifi_scan_try_again_button, "field 'mTryAgainButton'", Button.class);
    // Declared as a plain View, so any clickable widget type can serve as this button.
    target.mJoinAnotherNetworkButton = Utils.findRequiredView(source, R.id.obscura_wifi_join_another_network, "field 'mJoinAnotherNetworkButton'");
  }

  @Override
  public void unbind() {
    CameraWifiScanFragment target = this.target;
    // A second unbind throws, so onDestroyView must call it exactly once for each bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the fragment keeps no views after its view is destroyed.
    target.mWifiIcon = null;
    target.mWifiSpinning = null;
    target.mWifiCompleted = null;
    target.mWifiFailed = null;
    target.mTitle = null;
    target.mListView = null;
    target.mTryAgainButton = null;
    target.mJoinAnotherNetworkButton = null;
  }
}
