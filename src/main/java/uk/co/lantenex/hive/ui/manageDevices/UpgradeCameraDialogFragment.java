package uk.co.lantenex.hive.ui.manageDevices;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.i;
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

public class UpgradeCameraDialogFragment extends i {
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
    public Dialog a(Bundle savedInstanceState) {
        a(0, R.style.RHCTheme_Dialog);
        Dialog dialog = super.a(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upgrade_camera, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        mUpdate.setOnClickListener(v -> {
            b();
            android.support.v4.app.j targetFragment = m();
            if (targetFragment != null) {
                ((DeviceInfoFragment) targetFragment).refreshInfo();
            } else {
                Logger.log(TAG, "can't find target fragment");
                b();
            }
        });
        mCancel.setOnClickListener(v -> b());
    }

    @Override
    public void E() {
        super.E();
        postUpgradeEvent();
    }

    @Override
    public void h() {
        unbinder.unbind();
        super.h();
    }

    private void postUpgradeEvent() {
        EventBus.post(new ActionEvents.DeviceActionEvent("UpgradeDevice"));
    }
}
