/*
 * Deprecated settings screen for a leak sensor. It shows the sensor's device ID and firmware
 * version and routes taps to Wi-Fi settings, flow alerts, alert notifications and help. The node
 * ID comes from the NODE_ID argument in onCreate. onActivityCreated attaches the presenter and
 * asks it to load device info for that node, and the presenter replies through showDeviceInfo. The
 * presenter is detached in onDestroyView before the views are unbound.
 */
package uk.co.lantenex.hive.ui.leak.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.help.HelpLauncher;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment;
import uk.co.lantenex.hive.ui.leak.LeakRepository;
import uk.co.lantenex.hive.ui.leak.settings.model.LeakSensorWifiInfo;

@Deprecated
public class LeakSensorSettingsFragment extends HiveBaseFragment implements LeakSensorSettingsPresenter.ViewContract {

    public static final String TAG = LeakSensorSettingsFragment.class.getName();

    @BindView(R.id.leak_sensor_device_id)
    TextView mTextDeviceId;
    @BindView(R.id.leak_sensor_firmware_version)
    TextView mTextFirmware;

    private String nodeId;

    Unbinder unbinder;

    @Override
    protected BasePresenter createPresenter() {
        // newPresenter is typed as LeakSensorSettingsPresenter, which keeps the casts of presenter
        // below valid; overriding it changes the presenter that every click handler uses.
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once in onCreate, before onActivityCreated passes it to loadDeviceInfo; a missing
        // argument gives null.
        nodeId = getArguments().getString("NODE_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_leak_device_settings, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // After the base setup, the presenter is attached before loadDeviceInfo so it has a view
        // to deliver the result to.
        super.onActivityCreated(savedInstanceState);

        ((LeakSensorSettingsPresenter) presenter).attachView(this);
        ((LeakSensorSettingsPresenter) presenter).loadDeviceInfo(nodeId);
    }

    @Override
    public String getStatusMessage() {
        return null;
    }

    @Override
    public void onDestroyView() {
        ((LeakSensorSettingsPresenter) presenter).detachView();

        // Runs after the presenter is detached and before the base class's onDestroyView; it sets
        // both text fields to null.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @OnClick(R.id.leak_wifi)
    public void onWifiClicked() {
        ((LeakSensorSettingsPresenter) presenter).openWifiSettings();
    }

    /**
     * Opens the alert notification fragment by its TAG, titled with the leak_alert_notifications
     * string, through the host activity. The host must be a BaseActivity or the cast throws.
     */
    @OnClick(R.id.leak_alert_notifications)
    public void onAlertNotificationClicked() {
        ((BaseActivity) getActivity()).openFragment(LeakSettingsAlertNotificationFragment.TAG, getString(R.string.leak_alert_notifications), false, true, true, false, null);
    }

    @OnClick(R.id.leak_flow_alert)
    public void onFlowAlertClicked() {
        ((LeakSensorSettingsPresenter) presenter).openFlowAlert();
    }

    @OnClick(R.id.need_help)
    public void onNeedHelpClicked() {
        // Help is opened directly from the activity without going through the presenter.
        HelpLauncher.open(getActivity());
    }

    @Override
    public void showDeviceInfo(LeakSensorWifiInfo deviceInfo) {
        // Both values are inserted into format strings, so this needs the text views still bound.
        mTextDeviceId.setText(getString(R.string.leak_wifi_device_id, deviceInfo.getDeviceId()));
        mTextFirmware.setText(getString(R.string.leak_wifi_firmware_version, deviceInfo.getFirmwareVersion()));
    }

    protected LeakSensorSettingsPresenter newPresenter(){
        // Builds a new repository for the host activity each time a presenter is created.
        return LeakSensorSettingsPresenter.create(new LeakRepository(getHiveActivity()));
    }
}
