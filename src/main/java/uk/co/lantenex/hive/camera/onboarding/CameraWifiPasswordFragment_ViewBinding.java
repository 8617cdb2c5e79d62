/*
 * Binds the password fragment's four widgets by id onto its fields, and nulls them again on
 * unbind. findRequiredViewAsType fails when a view is missing from the layout or has another type,
 * so the layout and these ids must stay in step.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class CameraWifiPasswordFragment_ViewBinding implements Unbinder {
  private CameraWifiPasswordFragment target;

  public CameraWifiPasswordFragment_ViewBinding(CameraWifiPasswordFragment target, View source) {
    this.target = target;

    target.mSsidEditText = Utils.findRequiredViewAsType(source, R.id.fragment_obscura_wifi_password_network_name, "field 'mSsidEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.fragment_obscura_password_edittext, "field 'mPasswordEditText'", EditText.class);
    target.mPasswordVisibilityIcon = Utils.findRequiredViewAsType(source, R.id.fragment_obscura_visibility, "field 'mPasswordVisibilityIcon'", ImageView.class);
    target.mConnectButton = Utils.findRequiredViewAsType(source, R.id.fragment_obscura_password_connect_button, "field 'mConnectButton'", Button.class);
  }

  @Override
  public void unbind() {
    CameraWifiPasswordFragment target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are, which marks this binding as used up.
    this.target = null;

    target.mSsidEditText = null;
    target.mPasswordEditText = null;
    target.mPasswordVisibilityIcon = null;
    target.mConnectButton = null;
  }
}
