/*
 * Base screen for the light device views, shared by subclasses that fill in the main view through
 * showMainView. It binds the common toggle, mode, dimmer and switcher views, gets an injected
 * presenter and helpers, and reloads the presenter whenever a node update event arrives.
 * Mimic-related prompts go through MimicDialogFragment with this fragment as target, and the
 * request code of each dialog picks the presenter action in onConfirm. The mimicType, enabled and
 * busy fields carry state set by the presenter through the view callbacks.
 */
package uk.co.lantenex.hive.ui.light;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.api.errors.ApiErrorException;
import uk.co.lantenex.hive.eventbus.core.NodeUpdateEvent;
import uk.co.lantenex.hive.session.UserSessionManager;
import uk.co.lantenex.hive.session.SessionProvider;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.mimic.Brand;
import uk.co.lantenex.hive.mimic.dialog.MimicDialogFragment;
import uk.co.lantenex.hive.mimic.onboarding.MimicOnboardingActivity;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.model.SelectedDeviceIdProvider;
import uk.co.lantenex.hive.model.light.colour.LightColour;
import uk.co.lantenex.hive.model.light.tunable.LightTunable;
import uk.co.lantenex.hive.model.light.white.LightWhite;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.dialog.DialogActionListener;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment;
import uk.co.lantenex.hive.ui.views.LightBulbDimmer;
import uk.co.lantenex.hive.upsell.mimic.UpsellMimicActivity;

/**
 * T is the presenter contract type, so subclasses get the injected presenter already typed.
 */
public abstract class BaseLightFragment<T extends LightContract> extends HiveBaseFragment implements SessionProvider, MimicDialogFragment.MimicDialogListener, DialogActionListener, LightContract.LightView {
    public static final String TAG = "uk.co.lantenex.hive.ui.light.BaseLightFragment";

    @BindView(R.id.light_toggle)
    protected View mToggleButton;

    @BindView(R.id.light_status_icon)
    protected TextView mOnOffToggle;

    @BindView(R.id.light_status_text)
    protected TextView mOnOffToggleText;

    @BindView(R.id.button_mode_status)
    protected TextView mMode;

    @BindView(R.id.button_mode_status_subhead)
    protected TextView mModeDetails;

    @BindView(R.id.light_toggle_outline)
    protected FrameLayout mToggleButtonOutline;

    @BindView(R.id.light_dimmer)
    protected LightBulbDimmer mLightDimmingArc;

    @BindView(R.id.light_switcher_mimic)
    protected View mMimicSwitcher;

    @BindView(R.id.light_switcher_mode)
    protected View mModeSwitcher;

    @Inject
    protected T presenter;

    @Inject
    SnackbarHelper snackbarHelper;

    @Inject
    UserSessionManager userSession;

    @Inject
    SelectedDeviceIdProvider selectedDeviceProvider;

    private Unbinder unbinder;
    /**
     * Picks the message resources for the activate, add and confirm dialogs; it stays HIVE until
     * setMimicType is called.
     */
    private Brand mimicType = Brand.HIVE;
    protected boolean enabled = true;
    protected boolean busy = false;

    /**
     * Always returns null, because this class uses the injected presenter field instead.
     */
    @Override
    @Deprecated
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super.onDestroyView clears every bound field, so the null checks further
        // down guard calls that arrive after that.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Report the current light state when the presenter has no light to show
        if (presenter.getLight() == null) {
            // The diagnostic holds the user id, the hub state, each cached white, tunable and
            // colour light and the selected id of each kind, to show why no light was found.
            StringBuilder sb = new StringBuilder();
            sb.append("userID: " + userSession.getUserId() + "\n");
            sb.append("hub offline: " + DeviceFeatures.getDeviceFeatureInterface().hubExistsButIsAbsent() + "\n");

            for (LightWhite light : HiveAppStatusModel.getInstance().getLightWhites().values()) {
                sb.append(light.toString() + "\n");
            }
            sb.append("selected light white: " + selectedDeviceProvider.getCurrentLightWhite());

            for (LightTunable light : HiveAppStatusModel.getInstance().getLightTunables().values()) {
                sb.append(light.toString() + "\n");
            }
            sb.append("selected light tunable: " + selectedDeviceProvider.getCurrentLightTunable());

            for (LightColour light : HiveAppStatusModel.getInstance().getLightColours().values()) {
                sb.append(light.toString() + "\n");
            }
            sb.append("selected light colour: " + selectedDeviceProvider.getCurrentLightColour());

            // The exception is only logged, not thrown, so the screen still goes on to
            // showMainView with no light.
            Logger.logException(new IllegalStateException("getLight() returns null" + ", data: \n" + sb.toString()));
            Logger.logWarning(TAG, "getLight() returns null onResume()");
        }
        // Runs on every resume whether or not a light was found, so subclasses must handle a null
        // light themselves.
        showMainView();
    }

    protected abstract void showMainView();

    @Override
    public void onEvent(NodeUpdateEvent nodeUpdateEvent) {
        // Reloading before passing the event to the base class means the presenter holds fresh
        // data before any base handling runs.
        presenter.reload(this);
        super.onEvent(nodeUpdateEvent);
    }

    @Override
    @Deprecated
    public String getDeviceName() {
        return null;
    }

    /**
     * Each dialog gets its own request code (1 activate, 2 add, 3 confirm, 4 upgrade hub, 5
     * Philips) that comes back through onConfirm.
     */
    @Override
    public void showActivateMimicDialog() {
        MimicDialogFragment mimicDialogFragment = MimicDialogFragment.newInstance(getString(R.string.mimic_dialog_activate_mimic_title),
                getString(mimicType.getActivateMessageRes()), getString(R.string.ok), getString(R.string.cancel));
        // Setting this fragment as target is how the dialog reaches the listener methods here.
        mimicDialogFragment.setTargetFragment(this, 1);
        mimicDialogFragment.show(getFragmentManager(), MimicDialogFragment.TAG);
    }

    @Override
    public void showAddToMimicDialog() {
        MimicDialogFragment mimicDialogFragment = MimicDialogFragment.newInstance(getString(R.string.mimic_dialog_add_to_mimic_title),
                getString(mimicType.getAddToMimicMessageRes()), getString(R.string.mimic_dialog_add_to_mimic_button_add), getString(R.string.cancel));
        mimicDialogFragment.setTargetFragment(this, 2);
        mimicDialogFragment.show(getFragmentManager(), MimicDialogFragment.TAG);
    }

    @Override
    public void showMimicConfirmDialog() {
        MimicDialogFragment mimicDialogFragment = MimicDialogFragment.newInstance(getString(R.string.mimic_dialog_activate_mimic_title),
                getString(mimicType.getConfirmMessageRes()), getString(R.string.mimic_dialog_add_to_mimic_button_add), getString(R.string.cancel));
        mimicDialogFragment.setTargetFragment(this, 3);
        mimicDialogFragment.show(getFragmentManager(), MimicDialogFragment.TAG);
    }

    @Override
    public void showUpgradeHubDialog() {
        // The support phone number string is put into the formatted message text.
        String message = getString(R.string.mimic_dialog_upgrade_hub_message_format, getString(R.string.mimic_call_hive_phone_number));
        MimicDialogFragment mimicDialogFragment = MimicDialogFragment.newInstance(getString(R.string.mimic_dialog_upgrade_hub_title),
                message, getString(R.string.mimic_dialog_upgrade_hub_ok_button), getString(R.string.cancel));
        mimicDialogFragment.setTargetFragment(this, 4);
        mimicDialogFragment.show(getFragmentManager(), MimicDialogFragment.TAG);
    }

    @Override
    public void onConfirm(int requestCode) {
        // Maps the dialog's request code to an action; for example the add-to-mimic dialog was set
        // up with code 2, so confirming it calls addToMimic, and any unknown code does nothing.
        if (requestCode == 1) {
            presenter.activateMimic();
        } else if (requestCode == 2) {
            presenter.addToMimic();
        } else if (requestCode == 3) {
            presenter.confirmMimic();
        } else if (requestCode == 4) {
            presenter.upgradeHub();
        } else if (requestCode == 5) {
            openMimicOnboarding();
        }
    }

    @Override
    public void showPhilipsDialog() {
        // Unlike the other dialogs, the message is taken from the PHILIPS brand whatever mimicType
        // holds, and confirming opens onboarding instead of calling the presenter.
        MimicDialogFragment mimicDialogFragment = MimicDialogFragment.newInstance(getString(R.string.mimic_dialog_activate_mimic_title),
                getString(Brand.PHILIPS.getActivateMessageRes()), getString(R.string.ok), getString(R.string.cancel));
        mimicDialogFragment.setTargetFragment(this, 5);
        mimicDialogFragment.show(getFragmentManager(), MimicDialogFragment.TAG);
    }

    @Override
    public void openMimicOnboarding() {
        MimicOnboardingActivity.start(getActivity());
    }

    @Override
    public void openUpsellMimic() {
        UpsellMimicActivity.start(getActivity());
    }

    @Override
    public void showSaveError(Throwable exception) {
        Logger.logWarning(TAG, exception.getMessage());
        snackbarHelper.show(getView(), R.string.error_saving, SnackbarHelper.SnackbarType.ERROR, SnackbarHelper.SnackbarDuration.LONG);
    }

    @Override
    public void showErrorMessage(Throwable exception) {
        // An ApiErrorException gives its API error text for the log; any other throwable gives its
        // plain message; the user sees the same snackbar either way.
        String error = exception instanceof ApiErrorException ? ((ApiErrorException) exception).getErrorMessage() : exception.getMessage();
        Logger.logWarning(TAG, error);
        snackbarHelper.show(getView(), R.string.error_saving, SnackbarHelper.SnackbarType.ERROR, SnackbarHelper.SnackbarDuration.LONG);
    }

    @Override
    public void setMimicSwitcherVisible(boolean visible) {
        // The null check skips the change when called after the views were unbound.
        if (mMimicSwitcher != null) {
            mMimicSwitcher.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void disableEnabled() {
        // Only clears the flag; nothing in this class sets it back to true.
        this.enabled = false;
    }

    @Override
    public void hideModeSwitcher() {
        if (mModeSwitcher != null) {
            // INVISIBLE keeps the switcher's space in the layout, unlike the GONE used for the
            // mimic switcher.
            mModeSwitcher.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setMimicType(Brand brand) {
        this.mimicType = brand;
    }

    @Override
    public void enableBusy() {
        // These calls only set the busy flag; nothing in this class reads it.
        this.busy = true;
    }

    @Override
    public void disableBusy() {
        this.busy = false;
    }

}
