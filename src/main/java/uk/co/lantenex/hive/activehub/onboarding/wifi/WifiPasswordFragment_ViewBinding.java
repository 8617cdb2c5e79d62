/*
 * Assigns the four view fields of a WifiPasswordFragment and hooks a TextWatcher on the password
 * field that forwards afterTextChanged to updateConnectWifiButton. unbind nulls the fields and
 * removes that watcher through its own stored references, so later edits no longer reach the
 * fragment.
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

public class WifiPasswordFragment_ViewBinding implements Unbinder {
  private WifiPasswordFragment target;

  /**
   * The password field is held as a plain View so unbind can remove the watcher after the
   * fragment's field is cleared.
   */
  private View view;

  private TextWatcher textWatcher;

  public WifiPasswordFragment_ViewBinding(final WifiPasswordFragment target, View source) {
    this.target = target;

    target.mConnectWifiButton = Utils.findRequiredViewAsType(source, R.id.button_connect_to_wifi, "field 'mConnectWifiButton'", Button.class);
    target.mMacAddressTextView = Utils.findRequiredViewAsType(source, R.id.text_mac_address, "field 'mMacAddressTextView'", TextView.class);
    target.mSsidTextView = Utils.findRequiredViewAsType(source, R.id.text_ssid_value, "field 'mSsidTextView'", TextView.class);
    // Looked up once and then cast, so the field and the listener share one reference; it throws
    // if the id is missing or the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.edit_wifi_password, "field 'mWifiPasswordEditText' and method 'updateConnectWifiButton'");
    target.mWifiPasswordEditText = Utils.castView(view, R.id.edit_wifi_password, "field 'mWifiPasswordEditText'", EditText.class);
    textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // The fragment uses this Editable's length to enable or disable Connect.
        target.updateConnectWifiButton(p0);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
  }

  @Override
  public void unbind() {
    WifiPasswordFragment target = this.target;
    // Throws on a second unbind, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectWifiButton = null;
    target.mMacAddressTextView = null;
    target.mSsidTextView = null;
    target.mWifiPasswordEditText = null;

    ((TextView) view).removeTextChangedListener(textWatcher);
    // Cleared so the binding lets go of the watcher, which captures the fragment.
    textWatcher = null;
    view = null;
  }
}
