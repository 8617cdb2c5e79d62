/*
 * ButterKnife binding for the settings fragment, built on the base fragment's binding. It assigns
 * the device ID and firmware text fields and hooks four clickable rows to the fragment's Wi-Fi,
 * alert notification, flow alert and help handlers. Each clickable view is kept in a field so
 * unbind can remove its listener. unbind clears this class's bindings before calling the base
 * unbind.
 */
package uk.co.lantenex.hive.ui.leak.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment_ViewBinding;

public class LeakSensorSettingsFragment_ViewBinding extends HiveBaseFragment_ViewBinding {
    private LeakSensorSettingsFragment target;

    private View leakWifiView;
    private View alertNotificationsView;
    private View flowAlertView;
    private View needHelpView;

    public LeakSensorSettingsFragment_ViewBinding(LeakSensorSettingsFragment target, View source) {
        // The base binding is set up first, so the base fields exist before this fragment's fields
        // and listeners are added.
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type; the message
        // names the field it was meant for.
        target.mTextDeviceId = Utils.findRequiredViewAsType(source, R.id.leak_sensor_device_id, "field 'mTextDeviceId'", TextView.class);
        target.mTextFirmware = Utils.findRequiredViewAsType(source, R.id.leak_sensor_firmware_version, "field 'mTextFirmware'", TextView.class);

        View wifi;
        wifi = Utils.findRequiredView(source, R.id.leak_wifi, "method 'onWifiClicked'");
        // The debouncing listener drops taps that arrive before it re-enables itself after the
        // previous one, so a quick double tap calls onWifiClicked only once.
        wifi.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWifiClicked();
            }
        });
        // Kept so unbind can remove the listener from this view.
        leakWifiView = wifi;


        View alert;
        alert = Utils.findRequiredView(source, R.id.leak_alert_notifications, "method 'onAlertNotificationClicked'");
        alert.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAlertNotificationClicked();
            }
        });
        alertNotificationsView = alert;


        View flow;
        flow = Utils.findRequiredView(source, R.id.leak_flow_alert, "method 'onFlowAlertClicked'");
        flow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFlowAlertClicked();
            }
        });
        flowAlertView = flow;


        View help;
        help = Utils.findRequiredView(source, R.id.need_help, "method 'onNeedHelpClicked'");
        help.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNeedHelpClicked();
            }
        });
        needHelpView = help;
    }

    @Override
    public void unbind() {
        LeakSensorSettingsFragment target = this.target;
        // Reading target into a local and nulling the field first makes a second unbind throw
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextDeviceId = null;
        target.mTextFirmware = null;

        // Removing each listener stops later taps from calling into the fragment once it is
        // unbound.
        leakWifiView.setOnClickListener(null);
        leakWifiView = null;

        alertNotificationsView.setOnClickListener(null);
        alertNotificationsView = null;

        flowAlertView.setOnClickListener(null);
        flowAlertView = null;

        needHelpView.setOnClickListener(null);
        needHelpView = null;

        // The base unbind runs last, after this class's fields and listeners are cleared.
        super.unbind();
    }
}
