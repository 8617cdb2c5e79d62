/*
 * Assigns BluetoothPairingFragment's four view fields from views found by id in the inflated
 * layout, and sets them back to null on unbind. The Utils.findRequired lookups make the
 * constructor fail if an id is missing or has the wrong type.
 */
package uk.co.lantenex.hive.activehub.onboarding.pairing;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class BluetoothPairingFragment_ViewBinding implements Unbinder {
    private BluetoothPairingFragment target;

    public BluetoothPairingFragment_ViewBinding(BluetoothPairingFragment target, View source) {
        this.target = target;

        // mScanCompletedView is fetched as a plain View, so the layout may use any view type for
        // it. The other three must be TextView or Button.
        target.mScanCompletedView = Utils.findRequiredView(source, R.id.image_scan_completed, "field 'mScanCompletedView'");
        target.mHeaderTextView = Utils.findRequiredViewAsType(source, R.id.text_pairing_bluetooth_header, "field 'mHeaderTextView'", TextView.class);
        target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.text_pairing_bluetooth_description, "field 'mDescriptionTextView'", TextView.class);
        target.mConnectToWifiButton = Utils.findRequiredViewAsType(source, R.id.button_connect_to_wifi, "field 'mConnectToWifiButton'", Button.class);
    }

    @Override
    public void unbind() {
        BluetoothPairingFragment target = this.target;
        // The first unbind clears target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScanCompletedView = null;
        target.mHeaderTextView = null;
        target.mDescriptionTextView = null;
        target.mConnectToWifiButton = null;
    }
}
