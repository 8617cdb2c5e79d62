/*
 * Runs a Bluetooth scan through the host activity's controller while the fragment is resumed,
 * listing each device found once, by name or else by address. Tapping a row asks the activity to
 * pair with that device. The device list and the adapter are kept in step, so a row's position
 * indexes its device.
 */
package uk.co.lantenex.hive.camera.onboarding.devicescan;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.onboarding.CameraOnboardingActivity;

/**
 * Looks for cameras nearby over Bluetooth and lists them; choosing one pairs with it.
 */
public class CameraBluetoothScanFragment extends Fragment {

    public static final String TAG = CameraBluetoothScanFragment.class.getName();

    /**
     * Parallel to the adapter rows: entry i is the device shown at row i.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View progress;

    public static CameraBluetoothScanFragment newInstance() {
        return new CameraBluetoothScanFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hivecam_bluetooth_scan, container, false);
        progress = view.findViewById(R.id.hivecam_scan_progress);
        adapter = new ArrayAdapter<>(getContext(), R.layout.hivecam_scan_list_item, R.id.hivecam_scan_device_name);
        ListView list = view.findViewById(R.id.hivecam_scan_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, item, position, id) -> getOnboardingActivity().showPairing(devices.get(position)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing both lists together on each resume keeps positions aligned and empties the list
        // before the new scan starts.
        devices.clear();
        adapter.clear();
        progress.setVisibility(View.VISIBLE);
        getOnboardingActivity().getBluetoothController().startScan(getContext(), this::onDeviceFound);
    }

    @Override
    public void onPause() {
        // Stopping in onPause matches the start in onResume, so each visible period starts one
        // scan and stops it.
        getOnboardingActivity().getBluetoothController().stopScan();
        super.onPause();
    }

    private void onDeviceFound(BluetoothDevice device) {
        // Drops repeat reports of a device; BluetoothDevice equality compares the hardware
        // address.
        if (devices.contains(device)) {
            return;
        }
        devices.add(device);
        adapter.add(TextUtils.isEmpty(device.getName()) ? device.getAddress() : device.getName());
        // The progress indicator hides when the first device arrives.
        progress.setVisibility(View.GONE);
    }

    private CameraOnboardingActivity getOnboardingActivity() {
        return (CameraOnboardingActivity) getActivity();
    }
}
