/*
 * Wires an AnotherWifiNetworkFragment to its inflated layout: it assigns six view fields and
 * attaches a TextWatcher to the SSID field whose afterTextChanged calls the fragment's
 * updateConnectWifiButton. unbind nulls the fields and detaches that same watcher through the
 * stored view and watcher references, so later SSID edits no longer reach the fragment.
 */
package uk.co.lantenex.hive.activehub.onboarding.wifi;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class AnotherWifiNetworkFragment_ViewBinding implements Unbinder {
  private AnotherWifiNetworkFragment target;

  /**
   * The SSID field is held here so unbind can still remove the watcher after it has nulled the
   * fragment's own field.
   */
  private View view;

  /**
   * Only afterTextChanged forwards to the fragment; the other two callbacks are left empty.
   */
  private TextWatcher textWatcher;

  public AnotherWifiNetworkFragment_ViewBinding(final AnotherWifiNetworkFragment target, View source) {
    this.target = target;

    target.mConnectWifiButton = Utils.findRequiredViewAsType(source, R.id.button_connect_to_wifi, "field 'mConnectWifiButton'", Button.class);
    target.mWifiPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edit_wifi_password, "field 'mWifiPasswordEditText'", EditText.class);
    // Looked up as a plain View and then cast, so one reference serves both the fragment field and
    // the listener registration.
    view = Utils.findRequiredView(source, R.id.edit_wifi_ssid, "field 'mWifiSsidEditText' and method 'updateConnectWifiButton'");
    target.mWifiSsidEditText = Utils.castView(view, R.id.edit_wifi_ssid, "field 'mWifiSsidEditText'", EditText.class);
    textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // The fragment ignores this argument and reads the SSID field's length itself.
        target.updateConnectWifiButton(p0);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    target.mMacAddressTextView = Utils.findRequiredViewAsType(source, R.id.text_mac_address, "field 'mMacAddressTextView'", TextView.class);
    target.mWifiNetworkTextView = Utils.findRequiredViewAsType(source, R.id.text_wifi_network_header, "field 'mWifiNetworkTextView'", TextView.class);
    target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
  }

  @Override
  public void unbind() {
    AnotherWifiNetworkFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectWifiButton = null;
    target.mWifiPasswordEditText = null;
    target.mWifiSsidEditText = null;
    target.mMacAddressTextView = null;
    target.mWifiNetworkTextView = null;
    target.mRootLayout = null;

    ((TextView) view).removeTextChangedListener(textWatcher);
    // Dropping these stops the binding from holding the view and a watcher that captures the
    // fragment.
    textWatcher = null;
    view = null;
  }
}
