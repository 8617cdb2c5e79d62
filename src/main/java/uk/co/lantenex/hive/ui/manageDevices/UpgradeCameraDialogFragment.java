/*
 * Shows a camera upgrade dialog with update and cancel buttons; touching outside the dialog does
 * not cancel it. Each time the dialog resumes, it posts an UpgradeDevice action event on the
 * EventBus. The update button closes the dialog and asks the target fragment, which must be a
 * DeviceInfoFragment, to refresh its info. The cancel button only closes the dialog.
 */
package uk.co.lantenex.hive.ui.manageDevices;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.ActionEvents;
import uk.co.lantenex.hive.ui.deviceSettings.ui.info.DeviceInfoFragment;

public class UpgradeCameraDialogFragment extends DialogFragment {
    private static final String TAG = UpgradeCameraDialogFragment.class.getSimpleName();

    public static UpgradeCameraDialogFragment newInstance() {
        return new UpgradeCameraDialogFragment();
    }

    private Unbinder unbinder;

    @BindView(R.id.positive_button)
    TextView mUpdate;

    @BindView(R.id.negative_button)
    TextView mCancel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog builds the dialog, or the theme is not
        // applied. 0 is DialogFragment.STYLE_NORMAL.
        setStyle(0, R.style.RHCTheme_Dialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upgrade_camera, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds mUpdate and mCancel, which the click listeners below need.
        unbinder = ButterKnife.bind(this, view);

        mUpdate.setOnClickListener(v -> {
            // Dismisses first, then looks up the target fragment set by the code that showed this
            // dialog.
            dismiss();
            android.support.v4.app.Fragment targetFragment = getTargetFragment();
            // The cast throws ClassCastException if the target is any fragment other than a
            // DeviceInfoFragment.
            if (targetFragment != null) {
                ((DeviceInfoFragment) targetFragment).refreshInfo();
            } else {
                Logger.log(TAG, "can't find target fragment");
                // The dialog was already dismissed at the top of the listener, so this second call
                // only repeats it.
                dismiss();
            }
        });
        mCancel.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to a dialog that is still open posts the event again.
        postUpgradeEvent();
    }

    @Override
    public void onDestroyView() {
        // Bindings are cleared before the base class tears down the view.
        unbinder.unbind();
        super.onDestroyView();
    }

    private void postUpgradeEvent() {
        EventBus.post(new ActionEvents.DeviceActionEvent("UpgradeDevice"));
    }
}
