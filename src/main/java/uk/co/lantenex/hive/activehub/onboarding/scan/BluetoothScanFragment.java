/*
 * Runs the Bluetooth scan step of hub onboarding. The injected presenter reports each discovered
 * device through onDeviceFound, and the fragment collects these devices in a list shown in a
 * ListView. Each found device refreshes the count text, rebuilds the adapter, changes the title to
 * ask for a selection and shows the footer. Tapping a row passes the matching device to
 * presenter.selectDevice. The device list is created fresh in onStart before the presenter is
 * attached, so a restarted page counts from zero.
 */
package uk.co.lantenex.hive.activehub.onboarding.scan;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.onboarding.DiscoveredDevice;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingHost;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingPage;
import uk.co.lantenex.hive.activehub.onboarding.di.OnboardingComponent;
import uk.co.lantenex.hive.activehub.onboarding.scan.di.ScanModule;
import uk.co.lantenex.hive.injection.Injector;

public class BluetoothScanFragment extends Fragment implements OnboardingPage, ScanPresenter.ScanView {

    @Inject
    ScanPresenter presenter;

    @BindView(R.id.list_scan_results)
    ListView mScanResultsListView;

    @BindView(R.id.text_devices_found)
    TextView mDevicesFoundTextView;

    @BindView(R.id.image_scan_completed)
    ImageView mScanCompletedImageView;

    @BindView(R.id.image_scan_failed)
    ImageView mScanFailedImageView;

    @BindView(R.id.text_title_middle)
    TextView mTitleView;

    @BindView(R.id.layout_footer)
    View mFooterView;

    /**
     * A new adapter is built around devices on each found device; until the first one arrives,
     * this field is null.
     */
    private DeviceListAdapter adapter;

    /**
     * This list holds devices in the order they arrive, with duplicates kept, and it is replaced
     * on every onStart.
     */
    private List<DiscoveredDevice> devices;

    public static BluetoothScanFragment newInstance() {
        return new BluetoothScanFragment();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        Injector.getComponent(OnboardingComponent.class, getActivity())
                .plus(new ScanModule())
                .inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                  final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_active_hub_bluetooth_scan, container,
                false);
        ButterKnife.bind(this, view);
        // Only the row position is used, as an index into the adapter currently set.
        mScanResultsListView.setOnItemClickListener((parent, view1, position, id) -> onDeviceSelected(position));
        registerHostListener();
        return view;
    }

    // Tells the hosting activity, if it tracks onboarding pages, that this page is shown.
    private void registerHostListener() {
        Object activity = getActivity();
        if (activity instanceof OnboardingHost) {
            ((OnboardingHost) activity).setCurrentPage(this);
        }
    }

    private void onDeviceSelected(int position) {
        DiscoveredDevice device = adapter.getItem(position);
        presenter.selectDevice(device);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is created before attachView so that any onDeviceFound the presenter sends
        // while attaching has a list to add to.
        devices = new ArrayList<>();
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        presenter.detachView();
        super.onStop();
    }

    @Override
    public void onDeviceFound(DiscoveredDevice device) {
        // The add must come first, because both the count text and the new adapter read devices.
        this.devices.add(device);
        updateDevicesFoundText();
        showDeviceList();
        mTitleView.setText(R.string.active_hub_select_to_continue);
        mFooterView.setVisibility(View.VISIBLE);
    }

    private void updateDevicesFoundText() {
        String message = getDevicesFoundMessage();
        mDevicesFoundTextView.setText(message);
        mDevicesFoundTextView.setVisibility(View.VISIBLE);
    }

    private String getDevicesFoundMessage() {
        // A count of exactly one picks the singular string. Any other count, for example 3,
        // formats the plural one as getString(R.string.active_hub_devices_found, 3). Zero cannot
        // reach here, since this only runs after an add.
        int pluralResId = devices.size() == 1 ?
                R.string.active_hub_device_found :
                R.string.active_hub_devices_found;
        return getString(pluralResId, devices.size());
    }

    private void showDeviceList() {
        // Setting a fresh adapter makes the ListView show the whole current list, including the
        // device just added.
        adapter = new DeviceListAdapter(getContext(), devices);
        mScanResultsListView.setAdapter(adapter);
    }

    @Override
    public void showScanCompleted() {
        // Only the completed image changes; the list, title and footer are left as they are.
        mScanCompletedImageView.setVisibility(View.VISIBLE);
    }

    /**
     * The OnboardingPage values for this page are the set-up title, a back button and no close
     * button.
     */
    @Override
    public int getTitleResId() {
        return R.string.active_hub_set_up;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public boolean hasCloseButton() {
        return false;
    }
}
