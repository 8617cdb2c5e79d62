/*
 * Shows the two install choices and routes each tap: the leak sensor choice starts the leak
 * onboarding flow from the host activity, and the partner choice asks the host activity to open
 * the partner device list.
 */
package uk.co.lantenex.hive.installdevices;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.installdevices.partnerdevice.InstallPartnerDeviceFragment;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingPresenter;

/**
 * Installing a device: a leak sensor (it joins the home Wi-Fi, no hub needed), or a partner's device.
 */
public class InstallDevicesFragment extends Fragment {

    public static final String TAG = InstallDevicesFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_devices, container, false);
        // The activity is read when the tap happens, not when the view is built.
        view.findViewById(R.id.install_leak_sensor).setOnClickListener(v -> LeakOnboardingPresenter.startInstall(getActivity()));
        view.findViewById(R.id.install_partner_device).setOnClickListener(v -> openPartnerDevices());
        return view;
    }

    private void openPartnerDevices() {
        // A host that is not a BaseActivity can't open fragments by tag, so the tap then does
        // nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).openFragment(InstallPartnerDeviceFragment.TAG,
                    getString(R.string.install_partner_device_title), false, true, true, false, null);
        }
    }
}
