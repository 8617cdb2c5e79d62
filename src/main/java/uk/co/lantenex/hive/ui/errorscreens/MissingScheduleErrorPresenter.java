/*
 * Reboots the hub from the missing-schedule error screen and reports the outcome in a long toast.
 * The view is attached in the constructor. tell skips the toast once the view or its context is
 * gone, so a response that arrives late shows nothing.
 */
package uk.co.lantenex.hive.ui.errorscreens;

import android.content.Context;
import android.widget.Toast;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HubController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * A missing schedule is mended by rebooting the hub: the hub reloads the schedules when it starts.
 */
public class MissingScheduleErrorPresenter extends BasePresenter<MissingScheduleErrorPresenter.MissingScheduleErrorView> {

    public interface MissingScheduleErrorView {
        Context getContext();
    }

    private final HubController hubController;

    public MissingScheduleErrorPresenter(MissingScheduleErrorView view) {
        this.hubController = HubController.getInstance();
        attachView(view);
    }

    public void rebootHub() {
        // With no hub in the HubController, no request is sent and the user sees the generic
        // error.
        if (hubController.getHub() == null) {
            tell(R.string.error_snackbar_unexpected_error);
            return;
        }
        hubController.rebootHub(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                // Success means only that the reboot request went through, so the message says the
                // hub is rebooting, not that the schedules are back.
                tell(R.string.manage_devices_hub_reboot_rebooting);
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                tell(R.string.error_snackbar_unexpected_error);
            }
        });
    }

    private void tell(int message) {
        MissingScheduleErrorView view = getView();
        if (view != null && view.getContext() != null) {
            Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
