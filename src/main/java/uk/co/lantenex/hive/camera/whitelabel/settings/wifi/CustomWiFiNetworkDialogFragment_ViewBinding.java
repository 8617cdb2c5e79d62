/*
 * Finds the SSID text field, password input layout and security spinner in a
 * CustomWiFiNetworkDialogFragment's view and writes them into that fragment's fields. unbind sets
 * the same three fields back to null, so the fragment stops holding references to the view tree.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.wifi;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class CustomWiFiNetworkDialogFragment_ViewBinding implements Unbinder {
    private CustomWiFiNetworkDialogFragment target;

    public CustomWiFiNetworkDialogFragment_ViewBinding(CustomWiFiNetworkDialogFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another class,
        // so a layout mismatch fails at bind time instead of as a later null.
        target.mSsidEditText = Utils.findRequiredViewAsType(source, R.id.editText_wifi_ssid, "field 'mSsidEditText'", EditText.class);
        target.mPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.textInputLayout_wifi_password, "field 'mPasswordInputLayout'", TextInputLayout.class);
        target.mSecuritySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_wifi_security, "field 'mSecuritySpinner'", Spinner.class);
    }

    @Override
    public void unbind() {
        CustomWiFiNetworkDialogFragment target = this.target;
        // A second unbind call throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSsidEditText = null;
        target.mPasswordInputLayout = null;
        target.mSecuritySpinner = null;
    }
}
