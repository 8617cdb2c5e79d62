/*
 * Shows the attributes of one device, identified by the node id in its arguments, and reacts to
 * firmware upgrade outcomes. inject and createComponent override BaseFragment hooks, building a
 * DeviceInfoComponent on the activity's component and injecting into it. While the fragment is
 * resumed, the presenter is attached and loads the info, and NodeUpdateEvent reloads it. onPause
 * unregisters from the event bus and stops updates. Firmware results are shown as snackbars and
 * reported to the activity through result codes 6001 and 6002.
 */
package uk.co.lantenex.hive.ui.deviceSettings.ui.info;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.NodeUpdateEvent;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.deviceSettings.di.DeviceInfoComponent;
import uk.co.lantenex.hive.ui.deviceSettings.di.DeviceInfoModule;
import uk.co.lantenex.hive.ui.manageDevices.UpgradeCameraDialogFragment;

public class DeviceInfoFragment extends BaseFragment implements DeviceInfoPresenter.DeviceInfoView {

    /**
     * Argument key shared by newInstance and onViewCreated.
     */
    private static final String ARG_NODE_ID = "NODE_ID";

    @BindView(R.id.settings_info_recycler)
    RecyclerView mInfoList;

    @Inject
    DeviceInfoPresenter presenter;

    @Inject
    SnackbarHelper snackbarHelper;

    /**
     * Set in onViewCreated, which runs before onResume passes it to the presenter.
     */
    String nodeId;
    private Unbinder unbinder;

    @Override
    protected void inject(Object component) {
        // The component must be the DeviceInfoComponent returned by createComponent, or this cast
        // throws.
        injectInto((DeviceInfoComponent) component);
    }

    @Override
    protected Object createComponent() {
        return buildComponent();
    }

    public static DeviceInfoFragment newInstance(String nodeId) {
        Bundle args = new Bundle();
        args.putString(ARG_NODE_ID, nodeId);

        DeviceInfoFragment fragment = new DeviceInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected DeviceInfoComponent buildComponent() {
        // Adds the device info, fragment and controller modules on top of the activity's
        // component.
        return Injector2.from(getActivity())
                .plus(new DeviceInfoModule(), new FragmentModule(this), new ControllerModule(this));
    }

    protected void injectInto(DeviceInfoComponent component) {
        component.injectInfoFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        nodeId = getArguments().getString(ARG_NODE_ID);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The view is attached before loading, so the presenter has a target for the results.
        presenter.attachView(this);
        presenter.loadDeviceInfo(nodeId);
        // Registration lasts only from onResume to onPause, so node updates reload the list only
        // while the page is in front.
        EventBus.register(this);
    }

    /** The device changed (a rename): the page shows it as it is now. */
    public void onEvent(NodeUpdateEvent event) {
        presenter.loadDeviceInfo(nodeId);
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.unregister(this);
        // Unregistering and stopping updates mirror the steps in onResume, so nothing from this
        // fragment keeps running while it is paused.
        presenter.stopUpdates(nodeId);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showAttributes(List<DeviceAttribute> deviceDetails) {
        // Each call builds a new adapter that replaces the previous one. A row button opens the
        // upgrade dialog through the listener lambda.
        DeviceInfoAttributeAdapter adapter = new DeviceInfoAttributeAdapter(getActivity(), deviceDetails, () -> showUpgradeDialog());
        mInfoList.setAdapter(adapter);
    }

    private void showUpgradeDialog() {
        UpgradeCameraDialogFragment dialogFragment = UpgradeCameraDialogFragment.newInstance();
        // Setting this fragment as the target with request code 501 means any result the dialog
        // sends to its target reaches this fragment under that code.
        dialogFragment.setTargetFragment(this, 501);
        showDialogFragment(dialogFragment);
    }

    private void showDialogFragment(DialogFragment dialogFragment) {
        // getFragmentManager returns null when the fragment is not attached, and then no dialog is
        // shown.
        if (getFragmentManager() != null) {
            // The same enter and exit animations are used for showing the dialog and for popping
            // it. The tag is null.
            dialogFragment.show(getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fragment_dialog_enter, R.anim.fragment_dialog_exit, R.anim.fragment_dialog_enter, R.anim.fragment_dialog_exit), null);
        }
    }

    /**
     * Unlike onResume and onEvent, which call loadDeviceInfo, this asks the presenter for
     * refreshDeviceInfo.
     */
    public void refreshInfo() {
        presenter.refreshDeviceInfo(nodeId);
    }

    @Override
    public void showError(Throwable error) {
        // The user sees only a generic message. The error's own message goes to the log.
        snackbarHelper.show(getView(), R.string.no_error_message, SnackbarHelper.SnackbarType.ERROR, SnackbarHelper.SnackbarDuration.SHORT);
        Logger.error("DeviceInfoFragment", error.getMessage());
    }

    @Override
    public void onFinishRequested() {
        // On API 16 and higher, with an activity present, the activity gets result code 6001 and
        // closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && getActivity() != null) {
            getActivity().setResult(6001);
            getActivity().finish();
        }
    }

    @Override
    public void onFirmwareUpToDate() {
        snackbarHelper.show(getView(), R.string.camera_firmware_snackbar_up_to_date, SnackbarHelper.SnackbarType.INFO_NEW_CENTRED, SnackbarHelper.SnackbarDuration.LONG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && getActivity() != null) {
            // Sets result code 6002 without finishing, so the activity stays open and returns that
            // code when it is closed later.
            getActivity().setResult(6002);
        }
    }

    @Override
    public void onFirmwareUpdated() {
        snackbarHelper.show(getView(), R.string.camera_firmware_snackbar_updated, SnackbarHelper.SnackbarType.INFO_NEW_CENTRED, SnackbarHelper.SnackbarDuration.LONG);
    }

    @Override
    public void onFirmwareUpdateFailed() {
        snackbarHelper.show(getView(), R.string.camera_firmware_snackbar_failed, SnackbarHelper.SnackbarType.ERROR, SnackbarHelper.SnackbarDuration.LONG);
    }

    /**
     * Callback that adapter rows use to ask this fragment for an upgrade.
     */
    public interface UpgradeRequestListener {
        void onUpgradeRequested();
    }

}
