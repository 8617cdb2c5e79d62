/*
 * Bottom sheet with two entries, add device and add action. Add device is enabled only when
 * newInstance was given true; tapping it calls the parent DashboardHomeFragment and dismisses the
 * sheet. Add action starts the template list for a quick action from the host activity, then
 * dismisses.
 */
package uk.co.lantenex.hive.ui.dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.overview.AddDeviceType;
import uk.co.lantenex.hive.discovery.template.list.DiscoverTemplateListActivity;

public class DashboardBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public static String TAG = DashboardBottomSheetDialogFragment.class.getName();

    public static DashboardBottomSheetDialogFragment newInstance(boolean hasUnplacedDevices) {
        Bundle args = new Bundle();
        // Storing the flag in the arguments keeps it when the fragment is recreated.
        args.putBoolean("arg_has_unplaced_devices", hasUnplacedDevices);
        DashboardBottomSheetDialogFragment fragment = new DashboardBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Unbinder unbinder;

    @BindView(R.id.add_device)
    LinearLayout mAddDevice;

    @BindView(R.id.add_dashboard_action)
    LinearLayout mAddAction;

    @BindView(R.id.add_device_text)
    TextView mAddDeviceText;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated without a parent, then bound before setContentView and setupAddDevice, which
        // both need the bound views.
        View contentView = View.inflate(getContext(), R.layout.fragment_dashboard_modal_bottom_sheet, null);

        unbinder = ButterKnife.bind(this, contentView);
        dialog.setContentView(contentView);
        setupAddDevice();
        mAddAction.setOnClickListener(view -> {
            Intent intent = DiscoverTemplateListActivity.createIntent(getActivity(), AddDeviceType.QUICK_ACTION);
            // Started from the activity, so the result arrives in the activity's onActivityResult
            // under request code 565, not in this fragment.
            getActivity().startActivityForResult(intent, 565);
            getDialog().dismiss();
        });
    }

    public DashboardBottomSheetDialogFragment() {
    }

    private void setupAddDevice() {
        // Without unplaced devices the listener is removed, the row stops taking clicks and its
        // text shows as disabled.
        if (hasUnplacedDevices()) {
            mAddDevice.setOnClickListener(v -> {
                openHomeAndRefresh();
                getDialog().dismiss();
            });
            mAddDevice.setClickable(true);
            mAddDeviceText.setEnabled(true);
        } else {
            mAddDevice.setOnClickListener(null);
            mAddDevice.setClickable(false);
            mAddDeviceText.setEnabled(false);
        }
    }

    private void openHomeAndRefresh() {
        // The cast requires the sheet to be shown as a child of a DashboardHomeFragment.
        DashboardHomeFragment fragment = (DashboardHomeFragment) getParentFragment();
        fragment.onAddDeviceSelected();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder comes from setupDialog; unbind releases the bound views.
        unbinder.unbind();
    }

    private boolean hasUnplacedDevices() {
        // Expects the arguments to come from newInstance.
        return getArguments().getBoolean("arg_has_unplaced_devices");
    }
}
