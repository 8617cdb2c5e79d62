/*
 * Shows the device list in a vertical RecyclerView and turns presenter callbacks into navigation.
 * The injected presenter is attached only between onResume and onPause. While attached, it pushes
 * data through setDevices, setThirdPartyDevice, setThirdPartyDevices and clearDevices, which only
 * store values in fields. It then calls populateList, which builds a new adapter from whatever
 * those fields hold at that moment. Item taps go back to the presenter through the adapter
 * listener, and most of the open and show methods route through startHiveActivity to load another
 * fragment inside HiveActivity.
 */
package uk.co.lantenex.hive.ui.manageDevices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.offline.ActiveHubOfflineFragment;
import uk.co.lantenex.hive.camera.whitelabel.settings.SettingsActivity;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.model.GenericNodeItem;
import uk.co.lantenex.hive.thirdparty.philips.model.PhilipsBridge;
import uk.co.lantenex.hive.thirdparty.philips.model.PhilipsDevice;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.base.HiveActivity;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment;
import uk.co.lantenex.hive.ui.boiler.BoilerEntitlementsRenewFragment;
import uk.co.lantenex.hive.ui.deviceSettings.DeviceSettingsActivity;
import uk.co.lantenex.hive.ui.leak.entitlement.LeakEntitlementRenewFragment;
import uk.co.lantenex.hive.utils.DeviceListHelper;
import uk.co.lantenex.hive.utils.titles.ScreenTitle;

public class ManageDevicesFragment extends HiveBaseFragment implements ManageDevicesPresenter.DevicesView {
    /**
     * Fully qualified class name, the same kind of value that openNodeDetails and the other
     * navigation methods pass as the fragment to load.
     */
    public static final String TAG = ManageDevicesFragment.class.getName();
    private Unbinder unbinder;
    /**
     * Filled only by setDevices, so it stays null until the presenter calls it; populateList hands
     * it to the adapter as it is.
     */
    private List<GenericNodeItem> devices;
    private PhilipsBridge thirdPartyDevice;
    /**
     * Null until clearDevices or setThirdPartyDevices runs; clearDevices sets it to an immutable
     * empty list rather than null.
     */
    private List<PhilipsDevice> thirdPartyDevices;

    @BindView(android.R.id.list) RecyclerView mRecyclerView;

    @BindView(android.R.id.progress) View mProgressBar;

    @Inject ManageDevicesPresenter presenter;

    @Inject ManageDevicesAdapter adapter;

    @Inject DeviceListHelper helper;

    /**
     * Only stores the list; nothing is drawn until populateList runs.
     */
    @Override public void setDevices(List<GenericNodeItem> devices) {
        this.devices = devices;

    }

    @Override protected BasePresenter createPresenter() {
        return null;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Injection must finish here so that presenter, adapter and helper are set before onResume
        // and populateList use them.
        Injector2.from(activity)
            .plus(new FragmentModule(this))
            .inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The same title is set on the activity and stored in ScreenTitle.MANAGE_DEVICES.
        String currentTitle = getString(R.string.manage_devices);
        getActivity().setTitle(currentTitle);
        ScreenTitle.MANAGE_DEVICES.setTitle(currentTitle);
        View mainView = inflater.inflate(R.layout.fragment_manage_devices, container, false);
        // mRecyclerView and mProgressBar can be used only after this call; the Unbinder is kept so
        // onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, mainView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        ManageDevicesAdapter.ItemDivider divider = new ManageDevicesAdapter.ItemDivider(getContext());
        mRecyclerView.addItemDecoration(divider);

        return mainView;
    }

    @Override public void onResume() {
        super.onResume();
        // Attaching here and unbinding in onPause means the presenter drives this view only while
        // it is in the foreground.
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unbindView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, so populateList must run only between onCreateView
        // and this point.
        unbinder.unbind();
    }

    @Override
    public void showSettings() {
        SettingsActivity.start(getActivity());
    }

    @Override
    public void openNodeDetails(String nodeId, String title) {
        Bundle extras = new Bundle();
        // The node id travels as the NODE_ID extra, which startHiveActivity merges into the
        // intent. The title is stored in ScreenTitle.DEVICE_DETAILS first, so the getTitle call on
        // the next line can read it back.
        extras.putString("NODE_ID", nodeId);
        ScreenTitle.DEVICE_DETAILS.setTitle(title);
        startHiveActivity(DeviceDetailsFragment.TAG, ScreenTitle.DEVICE_DETAILS.getTitle(getActivity()), false, true, true, false, extras);
    }

    @Override
    public void clearDevices() {
        thirdPartyDevice = null;
        thirdPartyDevices = Collections.emptyList();
    }

    @Override
    public void setThirdPartyDevice(PhilipsBridge thirdPartyDevice) {
        this.thirdPartyDevice = thirdPartyDevice;
    }

    @Override
    public void setThirdPartyDevices(List<PhilipsDevice> thirdPartyDevices) {
        this.thirdPartyDevices = thirdPartyDevices;
    }

    @Override
    public void openActiveHubOffline() {
        // Uses the DEVICE_DETAILS screen title rather than one of its own, so the heading is
        // whatever ScreenTitle.DEVICE_DETAILS.getTitle returns at that moment.
        startHiveActivity(ActiveHubOfflineFragment.TAG, ScreenTitle.DEVICE_DETAILS.getTitle(getActivity()), false, true, true, false, null);
    }

    @Override
    public void showLeakEntitlementRenew() {
        startHiveActivity(LeakEntitlementRenewFragment.TAG, getString(R.string.leak_entitlement_renew_title), false, true, true, false, null);
    }

    @Override
    public void showBoilerEntitlementRenew() {
        startHiveActivity(BoilerEntitlementsRenewFragment.className, getString(R.string.boiler_entitlement_renew_title), false, true, true, false, null);
    }

    @Override
    public void openDeviceSettings(String nodeName) {
        DeviceSettingsActivity.start(getActivity(), nodeName);
    }

    /*
     * Starts new Hive Activity
     */
    public void startHiveActivity(String fragmentToLoad, String title, boolean isRefreshEnabled, boolean isHiveBarShown, boolean canAccessBackButton, boolean canAccessMenu, Bundle bundle) {
        // Each argument becomes an extra under a fixed key for HiveActivity to read. For example,
        // openNodeDetails passes refresh false, top bar true, back button true and menu false.
        Intent intent = new Intent(getActivity(), HiveActivity.class);
        intent.putExtra("fragment_back_button", canAccessBackButton);
        intent.putExtra("fragment_show_top_bar", isHiveBarShown);
        intent.putExtra("load_fragment", fragmentToLoad);
        intent.putExtra("fragment_title", title);
        intent.putExtra("fragment_refresh", isRefreshEnabled);
        intent.putExtra("fragment_enable_menu", canAccessMenu);
        // Caller extras are merged after the fixed keys, so a bundle entry using one of those key
        // names would replace that value.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The activity, not this fragment, starts the intent, so the result for request code 999
        // is delivered to the activity's onActivityResult.
        getActivity().startActivityForResult(intent, 999);
    }

    @Override public void populateList() {
        // Every call replaces the injected adapter with a fresh one built from the current fields.
        // Any field the presenter has not yet set is passed as null.
        adapter = new ManageDevicesAdapter(devices, thirdPartyDevices, thirdPartyDevice,helper);
        // Taps are forwarded to onItemSelected on the presenter instance held at this moment.
        adapter.setListener(presenter::onItemSelected);
        mRecyclerView.setAdapter(adapter);
        // The progress indicator is hidden once a list has been installed.
        mProgressBar.setVisibility(View.GONE);
        refreshState();
    }

    @Override public String getStatusMessage() {
        return null;
    }

    @Override public String getTabTitle() {
        return null;
    }

    @Override public String getScreenName() {
        // Fixed name that identifies this screen.
        return "ManageDevices";
    }
}
