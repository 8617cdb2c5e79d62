package uk.co.lantenex.hive.ui.hubSetup;

import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import javax.inject.Inject;

import model.HubModel;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.model.DeviceFeatureInterface;
import uk.co.lantenex.hive.ui.base.BasePresenter;

/**
 * Drives the hub setup screen: connects the hub whose id the user typed to the user's account.
 */
public class HubSetupPresenter extends BasePresenter<HubSetupPresenter.HubSetupView> {

    private final DeviceFeatureInterface deviceFeatures;
    private final FragmentActivity activity;

    @Inject
    public HubSetupPresenter(DeviceFeatureInterface deviceFeatures, FragmentActivity activity) {
        this.deviceFeatures = deviceFeatures;
        this.activity = activity;
    }

    @Override
    public void attachView(HubSetupView view) {
        super.attachView(view);
        // Registered only while a view is attached, so hub-attached events reach onEvent.
        // detachView unregisters before the view goes.
        EventBus.register(this);
        // An empty stored hub id means the user has no hub yet.
        view.setHubSetupState(TextUtils.isEmpty(HubModel.getInstance().getHubID()));
    }

    @Override
    public void detachView() {
        EventBus.unregister(this);
        super.detachView();
    }

    /**
     * Connects the hub with the id the user typed; an empty id is not sent.
     */
    public void onConnectClicked(String hubId) {
        // An id of only spaces counts as empty. Nothing is sent, so connect is enabled for the
        // user to try again.
        if (TextUtils.isEmpty(hubId) || TextUtils.isEmpty(hubId.trim())) {
            getView().setConnectEnabled(true);
            return;
        }
        deviceFeatures.attachHubToUser(hubId.trim());
    }

    public void onEvent(DeviceFeatureInterface.EventGenericHubAttachedToUser event) {
        // The result may arrive after the view has gone; it is dropped then.
        if (!isViewAttached()) {
            return;
        }
        if (event.isOK()) {
            getView().enableHubImage();
            // On success the devices are refreshed so the new hub shows. On failure connect is
            // enabled for another try.
            deviceFeatures.refresh(true);
        } else {
            getView().setConnectEnabled(true);
        }
    }

    public void onNeedHelpClicked() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.hub_setup_help_url))));
    }

    /**
     * The hub setup screen.
     */
    public interface HubSetupView {

        /**
         * @param isFirstHub true when the user has no hub yet (help is offered)
         */
        void setHubSetupState(boolean isFirstHub);

        void setConnectEnabled(boolean enabled);

        void enableHubImage();
    }
}
