/*
 * Binds the details fragment's seventeen view fields after the base binding runs, and on unbind
 * nulls them before handing back to the base class.
 */
package uk.co.lantenex.hive.ui.manageDevices;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment_ViewBinding;

public class DeviceDetailsFragment_ViewBinding extends HiveBaseFragment_ViewBinding {
    private DeviceDetailsFragment target;

    public DeviceDetailsFragment_ViewBinding(DeviceDetailsFragment target, View source) {
        // The base binding runs first so its fields are set before these; unbind reverses that,
        // clearing these before super.unbind().
        super(target, source);
        this.target = target;

        // Each required lookup throws if the id is missing from source or the view has the wrong
        // type, so the inflated layout must contain all seventeen ids.
        target.mName = Utils.findRequiredViewAsType(source, R.id.deviceName, "field 'mName'", TextView.class);
        target.mModel = Utils.findRequiredViewAsType(source, R.id.model, "field 'mModel'", TextView.class);
        target.mLinkedTo = Utils.findRequiredViewAsType(source, R.id.linkedTo, "field 'mLinkedTo'", TextView.class);
        target.mPowerSource = Utils.findRequiredViewAsType(source, R.id.powerSource, "field 'mPowerSource'", TextView.class);
        target.mInternetConnection = Utils.findRequiredViewAsType(source, R.id.internetConnection, "field 'mInternetConnection'", TextView.class);
        target.mIpAddress = Utils.findRequiredViewAsType(source, R.id.ipAddress, "field 'mIpAddress'", TextView.class);
        target.mMacAddress = Utils.findRequiredViewAsType(source, R.id.macAddress, "field 'mMacAddress'", TextView.class);
        target.mHardwareVersion = Utils.findRequiredViewAsType(source, R.id.hardwareVersion, "field 'mHardwareVersion'", TextView.class);
        target.mFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.firmwareVersion, "field 'mFirmwareVersion'", TextView.class);
        target.mSerialNumber = Utils.findRequiredViewAsType(source, R.id.serialNumber, "field 'mSerialNumber'", TextView.class);
        target.mUptime = Utils.findRequiredViewAsType(source, R.id.uptime, "field 'mUptime'", TextView.class);
        target.mDeviceIdText = Utils.findRequiredViewAsType(source, R.id.device_id_text, "field 'mDeviceIdText'", TextView.class);
        // These three are typed as plain View, so any view class works; the fragment only sets
        // their visibility and click listeners.
        target.mRenameDevice = Utils.findRequiredView(source, R.id.deviceNameLayout, "field 'mRenameDevice'");
        target.mDelete = Utils.findRequiredView(source, R.id.deleteBtn, "field 'mDelete'");
        target.mHubReboot = Utils.findRequiredView(source, R.id.hubReboot, "field 'mHubReboot'");
        target.mHubRebootText = Utils.findRequiredViewAsType(source, R.id.hubRebootText, "field 'mHubRebootText'", TextView.class);
        target.mHubRebootBtn = Utils.findRequiredViewAsType(source, R.id.hubRebootBtn, "field 'mHubRebootBtn'", Button.class);
    }

    @Override
    public void unbind() {
        DeviceDetailsFragment target = this.target;
        // Checked before clearing, so a second unbind throws instead of passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the check above catches any repeat call.
        this.target = null;

        // From here on, fragment code that touches these fields before the next bind gets null; a
        // late onNodeLoaded would throw on mName.
        target.mName = null;
        target.mModel = null;
        target.mLinkedTo = null;
        target.mPowerSource = null;
        target.mInternetConnection = null;
        target.mIpAddress = null;
        target.mMacAddress = null;
        target.mHardwareVersion = null;
        target.mFirmwareVersion = null;
        target.mSerialNumber = null;
        target.mUptime = null;
        target.mDeviceIdText = null;
        target.mRenameDevice = null;
        target.mDelete = null;
        target.mHubReboot = null;
        target.mHubRebootText = null;
        target.mHubRebootBtn = null;

        // Called last, after this subclass has nulled its own fields.
        super.unbind();
    }
}
