/*
 * Looks up each view field of CameraBluetoothPairingFragment in the inflated layout by its id and
 * assigns it. The required-view lookups fail at once when an id is missing or the view has the
 * wrong type. unbind nulls the fields again and may be called only once.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class CameraBluetoothPairingFragment_ViewBinding implements Unbinder {
  private CameraBluetoothPairingFragment target;

  /**
   * mCameraIcon and mPairingSpinning are plain Views, so only the other five fields are checked
   * against a type.
   */
  public CameraBluetoothPairingFragment_ViewBinding(CameraBluetoothPairingFragment target,
      View source) {
    this.target = target;

    target.mIconFlipper = Utils.findRequiredViewAsType(source, R.id.fragment_obscura_pairing_flipper, "field 'mIconFlipper'", ViewFlipper.class);
    target.mCameraIcon = Utils.findRequiredView(source, R.id.fragment_obscura_progress_pairing, "field 'mCameraIcon'");
    target.mPairingSpinning = Utils.findRequiredView(source, R.id.fragment_scan_progress_spinning, "field 'mPairingSpinning'");
    target.mBodyText = Utils.findRequiredViewAsType(source, R.id.fragment_obscura_pairing_body, "field 'mBodyText'", TextView.class);
    target.mExitButton = Utils.findRequiredViewAsType(source, R.id.fragment_obscura_pairing_exit_button, "field 'mExitButton'", TextView.class);
    target.mPairingButton = Utils.findRequiredViewAsType(source, R.id.fragment_obscura_pairing_button, "field 'mPairingButton'", Button.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.fragment_obscura_pairing_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraBluetoothPairingFragment target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconFlipper = null;
    target.mCameraIcon = null;
    target.mPairingSpinning = null;
    target.mBodyText = null;
    target.mExitButton = null;
    target.mPairingButton = null;
    target.mTitle = null;
  }
}
