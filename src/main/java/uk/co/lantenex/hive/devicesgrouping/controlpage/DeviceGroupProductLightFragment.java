/*
 * Acts as the view for DeviceGroupLightPresenter to control a group of lights. The presenter is
 * attached in onStart and detached in onStop. It pushes a DeviceGroup through showDeviceGroup,
 * which stores the group and its ring type and rebuilds the screen through showMode. User actions
 * on the toggle, the ring buttons, the dimmer, tone and colour rings, the mode arrows and the
 * mimic button call back into the presenter with the stored group's id. The presenter answers with
 * dialogs, navigation and error snackbars. Mimic dialogs are tagged with request codes that
 * onConfirm maps back to presenter actions.
 */
package uk.co.lantenex.hive.devicesgrouping.controlpage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.api.errors.ApiErrorException;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.devicesgrouping.DeviceGroup;
import uk.co.lantenex.hive.devicesgrouping.DeviceGroupDefaults;
import uk.co.lantenex.hive.devicesgrouping.injection.DeviceGroupRepositoryModule;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.mimic.Brand;
import uk.co.lantenex.hive.mimic.dialog.MimicDialogFragment;
import uk.co.lantenex.hive.mimic.injection.MimicModule;
import uk.co.lantenex.hive.mimic.onboarding.MimicOnboardingActivity;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.light.tunable.ToneNameFormatter;
import uk.co.lantenex.hive.ui.views.LightBulbColour;
import uk.co.lantenex.hive.ui.views.LightBulbDimmer;
import uk.co.lantenex.hive.ui.views.LightBulbTone;
import uk.co.lantenex.hive.ui.widgets.DrawableTextView;
import uk.co.lantenex.hive.upsell.mimic.UpsellMimicActivity;
import uk.co.lantenex.hive.utils.ColourUtils;
import uk.co.lantenex.hive.utils.EntitlementNavigator;

public class DeviceGroupProductLightFragment extends Fragment implements DeviceGroupLightPresenter.DeviceGroupLightView,
        MimicDialogFragment.MimicDialogListener {

    /**
     * Used as the log tag for the error callbacks.
     */
    public static final String TAG = DeviceGroupProductLightFragment.class.getName();

    /**
     * Warm white applied to the dimmer and the toggle outline when the group is in WHITE light
     * mode.
     */
    public static final int DEFAULT_COLOUR = android.graphics.Color.rgb(0xFF, 0xF6, 0xB9);

    @Inject
    DeviceGroupLightPresenter presenter;

    @Inject
    SnackbarHelper dialogHelper;

    /**
     * Invoked when the user confirms the upgrade-hub dialog (request code 4).
     */
    @Inject
    EntitlementNavigator hubUpgradeNavigator;

    @BindView(R.id.light_toggle)
    View mToggleButton;

    @BindView(R.id.light_dimmer)
    LightBulbDimmer mLightBulbDimmer;

    @BindView(R.id.light_tone)
    LightBulbTone mLightBulbTone;

    @BindView(R.id.light_colour)
    LightBulbColour mLightBulbColour;

    @BindView(R.id.light_status_icon)
    ImageView mOnOffToggle;

    @BindView(R.id.light_status_text)
    TextView mOnOffToggleText;

    @BindView(R.id.group_light_tone_button)
    DrawableTextView mToneButton;

    @BindView(R.id.group_light_colour_button)
    DrawableTextView mColourButton;

    @BindView(R.id.group_light_dimmer_button)
    DrawableTextView mDimmerButton;

    @BindView(R.id.group_light_white_button)
    DrawableTextView mWhiteButton;

    @BindView(R.id.button_mode_left)
    ImageView mModeLeft;

    @BindView(R.id.button_mode_right)
    ImageView mModeRight;

    @BindView(R.id.button_mode_status)
    TextView mMode;

    @BindView(R.id.button_mode_status_subhead)
    TextView mModeDetails;

    @BindView(R.id.light_toggle_outline)
    FrameLayout mToggleButtonOutline;

    @BindView(R.id.light_tone_status_text)
    TextView mToneStatusText;

    @BindView(R.id.group_light_mimic_button)
    TextView mMimicButton;

    /**
     * Supplies the name and text strings for the mimic dialogs. It is not reassigned in this
     * class, so those dialogs show the HIVE texts unless other code sets it.
     */
    Brand mode = Brand.HIVE;

    /**
     * Latest group pushed by the presenter. It stays null until the first showDeviceGroup, so
     * every click handler that reads it assumes a group has already been shown.
     */
    private DeviceGroup deviceGroup;

    /**
     * Ring whose full control is displayed. It is set from the group in showDeviceGroup,
     * overwritten by ring-button clicks and cleared in onStop, and showMode needs it set because
     * showRingForState switches on it.
     */
    private DeviceGroup.RingType pendingRing;

    private Unbinder unbinder;

    public static Fragment newInstance() {
        return new DeviceGroupProductLightFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens on attach, so the presenter and helpers exist before onStart attaches
        // the presenter.
        Injector2.from(getActivity())
                .modules(new FragmentModule(this), new DeviceGroupRepositoryModule(), new MimicModule())
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_group_light, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mToneButton.setDrawableTintColor(R.color.hive_brand_grey_color);
        mDimmerButton.setDrawableTintColor(R.color.hive_brand_grey_color);
        mWhiteButton.setDrawableTintColor(R.color.hive_brand_grey_color);
        mColourButton.setDrawableTintColor(R.color.hive_brand_grey_color);
        ((GradientDrawable) mToggleButtonOutline.getBackground()).setColor(Color.WHITE);
        setupListeners();
    }

    private void setupListeners() {
        mToggleButton.setOnClickListener(view -> onToggleClicked());
        mDimmerButton.setOnClickListener(view -> onDimmerRingClicked());
        mToneButton.setOnClickListener(view -> onToneRingClicked());
        mWhiteButton.setOnClickListener(view -> onWhiteRingClicked());
        mColourButton.setOnClickListener(view -> onColourRingClicked());
        mLightBulbDimmer.setOnDimmerChangeListener(dimmerListener);
        mLightBulbTone.setOnToneChangeListener(toneListener);
        mLightBulbColour.setOnColourChangeListener(colourListener);
        // Both arrows do the same thing, flipping the schedule flag. The lambda reads the
        // deviceGroup field at click time, not when the listener is set.
        mModeLeft.setOnClickListener(view -> onModeArrowClicked(deviceGroup));
        mModeRight.setOnClickListener(view -> onModeArrowClicked(deviceGroup));
        mMimicButton.setOnClickListener(view -> presenter.onMimicClicked(deviceGroup.getId()));
    }

    /**
     * Each ring click records the chosen ring before notifying the presenter. A later showMode
     * displays that ring, while a later showDeviceGroup replaces it with the group's own ring
     * type.
     */
    private void onWhiteRingClicked() {
        pendingRing = DeviceGroup.RingType.COLOUR_WHITE_RING;
        presenter.onWhiteRingSelected(deviceGroup.getId());
    }

    /**
     * Unlike the other ring clicks, this passes only the light mode and no group id.
     */
    private void onDimmerRingClicked() {
        pendingRing = DeviceGroup.RingType.DIMMER_RING;
        presenter.onDimmerRingSelected(deviceGroup.getLightMode());
    }

    private void onToneRingClicked() {
        pendingRing = DeviceGroup.RingType.TONE_RING;
        presenter.onToneRingSelected(deviceGroup.getId(), deviceGroup.getTone(), deviceGroup.getLightMode());
    }

    private void onColourRingClicked() {
        pendingRing = DeviceGroup.RingType.COLOUR_RING;
        presenter.onColourRingSelected(deviceGroup.getId(), deviceGroup.getHue(), deviceGroup.getLightMode());
    }

    private void onModeArrowClicked(DeviceGroup deviceGroup) {
        // Sends the inverse of the current schedule flag. For example, a scheduled group sends
        // false, which switches it to manual.
        presenter.setScheduleEnabled(this.deviceGroup.getId(), !deviceGroup.isScheduled());
    }

    private void onToggleClicked() {
        // Requests the opposite power state. For example, a group that is on sends false.
        presenter.setPower(deviceGroup.getId(), !deviceGroup.isOn());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with detach in onStop, so presenter callbacks arrive only while the fragment is
        // started.
        presenter.attach(this);
    }

    @Override
    public void showDeviceGroup(DeviceGroup deviceGroup) {
        this.deviceGroup = deviceGroup;
        // Discards any ring picked since the last update in favour of the ring type the group
        // reports.
        this.pendingRing = deviceGroup.getRingType();
        showMode(this.deviceGroup.getLightMode());
    }

    @Override
    public void showMode(DeviceGroup.LightMode lightMode) {
        // Everything is hidden first so that controls from the previous ring do not stay visible.
        // The current ring's control, the buttons for the other rings, the mode text and the
        // toggle styling are then shown in that order.
        hideAllControls();
        showRingForState();
        showRings();
        showModeStatus();
        updateBulbForMode(lightMode);
    }

    private void showRings() {
        // A button appears for each ring the group supports except the one on screen. For example,
        // a group with colour and tone rings and pendingRing COLOUR_RING shows only the tone
        // button.
        if (deviceGroup.hasColourRing() && !DeviceGroup.RingType.COLOUR_RING.equals(pendingRing)) {
            showColourButton();
        }
        if (deviceGroup.hasToneRing() && !DeviceGroup.RingType.TONE_RING.equals(pendingRing)) {
            showToneButton();
        }
        if (deviceGroup.hasWhiteRing() && !DeviceGroup.RingType.COLOUR_WHITE_RING.equals(pendingRing)) {
            showWhiteButton();
        }
        // The dimmer button is also suppressed while the white ring is shown, because
        // showWhiteDimmer already displays the dimmer.
        if (deviceGroup.hasDimmerRing() && !DeviceGroup.RingType.DIMMER_RING.equals(pendingRing)
                && !DeviceGroup.RingType.COLOUR_WHITE_RING.equals(pendingRing)) {
            showDimmerButton();
        }
    }

    @Override
    public void setMimicButtonVisible(boolean visible) {
        mMimicButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showModeStatus() {
        boolean isScheduled = deviceGroup.isScheduled();
        // The label reads schedule or manual. The details line is always filled but is visible
        // only when the group is scheduled.
        mMode.setText(isScheduled ? R.string.schedule : R.string.hive_common_modes_manual);
        mMode.setTextColor(getResources().getColor(R.color.light_white_grey));
        mModeDetails.setVisibility(isScheduled ? View.VISIBLE : View.GONE);
        mModeDetails.setText(deviceGroup.getModeDetails());
    }

    private void updateBulbForMode(DeviceGroup.LightMode lightMode) {
        // The on/off indicator appears only for groups with power. The toggle style below is
        // applied either way.
        if (deviceGroup.hasPower()) {
            showOnOffToggle();
        }
        // COLOUR mode styles from the group's hue and WHITE mode uses DEFAULT_COLOUR. Any other
        // mode, including TONE or null, gets the default style, because equals is called on the
        // constant.
        if (DeviceGroup.LightMode.COLOUR.equals(lightMode)) {
            applyColourToggleStyle(deviceGroup.getHue());
        } else if (DeviceGroup.LightMode.WHITE.equals(lightMode)) {
            applyWhiteToggleStyle();
        } else {
            applyDefaultToggleStyle();
        }
    }

    private void showRingForState() {
        // A ring type without a case here leaves every ring control hidden.
        switch (pendingRing) {
            case DIMMER_RING:
                showDimmer();
                break;
            case TONE_RING:
                showTone();
                break;
            case COLOUR_RING:
                showColour();
                break;
            case COLOUR_WHITE_RING:
                showWhiteDimmer();
                break;
        }
    }

    private void showOnOffToggle() {
        mOnOffToggle.setVisibility(View.VISIBLE);
        mOnOffToggle.setColorFilter(getToggleColour(deviceGroup.isOn()));
        // When on, the text shows the brightness through progress_on_format. When off, it shows
        // the off string instead.
        mOnOffToggleText.setText(deviceGroup.isOn() ? getOnFormat(deviceGroup.getBrightness()) : getString(R.string.off_capital));
    }

    private int getToggleColour(Boolean isOn) {
        return isOn ? getResources().getColor(R.color.light_white_orange)
                : getResources().getColor(R.color.light_white_grey);
    }

    private void hideAllControls() {
        mLightBulbDimmer.setVisibility(View.GONE);
        mLightBulbTone.setVisibility(View.GONE);
        mToneStatusText.setVisibility(View.GONE);
        mLightBulbColour.setVisibility(View.GONE);
        mOnOffToggle.setVisibility(View.GONE);
        mDimmerButton.setVisibility(View.GONE);
        mToneButton.setVisibility(View.GONE);
        mColourButton.setVisibility(View.GONE);
        mWhiteButton.setVisibility(View.GONE);
    }

    private void showDimmer() {
        mLightBulbDimmer.setVisibility(View.VISIBLE);
        mLightBulbDimmer.setEnabled(deviceGroup.isOn());
        // When the group is off, the dimmer is disabled and drawn at 0 instead of the stored
        // brightness.
        mLightBulbDimmer.setProgress(deviceGroup.isOn() ? deviceGroup.getBrightness() : 0, false);
    }

    private void showWhiteDimmer() {
        mLightBulbDimmer.setVisibility(View.VISIBLE);
        mLightBulbDimmer.setEnabled(deviceGroup.isOn());
        // Behaves the same as showDimmer. It is reached for the white ring, for which showRings
        // also hides the dimmer button.
        mLightBulbDimmer.setProgress(deviceGroup.isOn() ? deviceGroup.getBrightness() : 0, false);
    }

    private void showTone() {
        mLightBulbTone.setVisibility(View.VISIBLE);
        mLightBulbTone.setEnabled(deviceGroup.isOn());
        mLightBulbTone.setKelvin(deviceGroup.getTone());
        // The status label is derived from the group's kelvin value, so it matches the ring
        // position just set.
        onToneStatus(LightBulbTone.ToneName.fromKelvin(deviceGroup.getTone()));
    }

    private void showColour() {
        mLightBulbColour.setVisibility(View.VISIBLE);
        mLightBulbColour.setEnabled(deviceGroup.isOn());
        mLightBulbColour.setHue(deviceGroup.getHue());
    }

    private void showDimmerButton() {
        mDimmerButton.setVisibility(View.VISIBLE);
    }

    private void showToneButton() {
        mToneButton.setVisibility(View.VISIBLE);
    }

    private void showColourButton() {
        mColourButton.setVisibility(View.VISIBLE);
    }

    private void showWhiteButton() {
        mWhiteButton.setVisibility(View.VISIBLE);
    }

    private String getOnFormat(Integer brightness) {
        return getString(R.string.progress_on_format, brightness);
    }

    private LightBulbDimmer.DimmerChangeListener dimmerListener = new LightBulbDimmer.DimmerChangeListener() {

        @Override
        public void onDimmerSettled(LightBulbDimmer dimmer, int progress) {
            // Only the settled value reaches the presenter, so dragging sends one request per
            // release, not one per step.
            presenter.setBrightness(deviceGroup.getId(), progress);
        }

        @Override
        public void onDimmerChanged(LightBulbDimmer dimmer, int progress, boolean fromUser) {
            // The label follows the drag only for user changes on an enabled dimmer. Programmatic
            // setProgress calls in showDimmer therefore leave the toggle text alone, for example
            // Off at progress 0.
            if (dimmer.isEnabled() && fromUser) {
                mOnOffToggleText.setText(getOnFormat(progress));
            }
        }

        @Override
        public void onDimmerTouched(LightBulbDimmer dimmer) {
            // No Impl
        }
    };

    private LightBulbTone.OnToneChangeListener toneListener = new LightBulbTone.OnToneChangeListener() {

        @Override
        public void onToneSettled(LightBulbTone tone, int toneInKelvin) {
            // Settles arriving after the fragment is detached are ignored.
            if (isAdded()) {
                DeviceGroup.LightMode lightMode = deviceGroup.getLightMode();
                // In COLOUR mode the chosen kelvin is sent through setTone. In other modes it goes
                // through setTemperature.
                if (lightMode.equals(DeviceGroup.LightMode.COLOUR)) {
                    presenter.setTone(deviceGroup.getId(), Integer.valueOf(toneInKelvin));
                } else {
                    presenter.setTemperature(deviceGroup.getId(), toneInKelvin);
                }
            }
        }

        @Override
        public void onToneChanged(LightBulbTone tone) {
            onToneStatus(tone.getToneName());
        }
    };

    private LightBulbColour.ColourChangeListener colourListener = new LightBulbColour.ColourChangeListener() {

        @Override
        public void onColourSettled(LightBulbColour lightBulbColour, int hue, int saturation) {
            if (isAdded()) {
                DeviceGroup.LightMode lightMode = deviceGroup.getLightMode();
                // In TONE mode the hue is sent through setToneColour, otherwise through setColour.
                // The saturation from the ring is ignored and
                // DeviceGroupDefaults.defaultSaturation is sent every time.
                if (DeviceGroup.LightMode.TONE.equals(lightMode)) {
                    presenter.setToneColour(deviceGroup.getId(), hue, DeviceGroupDefaults.defaultSaturation);
                } else {
                    presenter.setColour(deviceGroup.getId(), hue, DeviceGroupDefaults.defaultSaturation);
                }
            }
        }

        @Override
        public void onColourChanged(LightBulbColour lightBulbColour, int hue) {
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
        // Clearing the ring means the next showDeviceGroup after a restart sets it again from the
        // group.
        pendingRing = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onGenericError(Throwable throwable) {
        Logger.error(TAG, throwable.getMessage());
        dialogHelper.show(getView(), R.string.error_saving, SnackbarHelper.SnackbarType.ERROR,
                SnackbarHelper.SnackbarDuration.LONG);
    }

    @Override
    public void onSaveFailed(Throwable throwable) {
        dialogHelper.show(getView(), R.string.error_saving, SnackbarHelper.SnackbarType.ERROR,
                SnackbarHelper.SnackbarDuration.LONG);
    }

    @Override
    public void onApiFailed(Throwable throwable) {
        String errorMessage;
        // An ApiErrorException carries its own error message, which is logged instead of the
        // throwable's message.
        if (throwable instanceof ApiErrorException) {
            errorMessage = ((ApiErrorException) throwable).getErrorMessage();
        } else {
            errorMessage = throwable.getMessage();
        }
        Logger.error(TAG, errorMessage);
        dialogHelper.show(getView(), R.string.error_saving, SnackbarHelper.SnackbarType.ERROR,
                SnackbarHelper.SnackbarDuration.LONG);
    }

    private void onToneStatus(LightBulbTone.ToneName tone) {
        // ToneNameFormatter returns a string resource id. The label made visible here is hidden
        // again by hideAllControls on the next showMode.
        int textId = new ToneNameFormatter().format(tone);
        mToneStatusText.setVisibility(View.VISIBLE);
        mToneStatusText.setText(textId);
    }

    private void applyWhiteToggleStyle() {
        // White mode paints the dimmer and the outline in DEFAULT_COLOUR with black icon and text
        // for contrast.
        mLightBulbDimmer.setColor(DEFAULT_COLOUR);
        ((GradientDrawable) mToggleButtonOutline.getBackground()).setColor(DEFAULT_COLOUR);
        mOnOffToggle.setColorFilter(getResources().getColor(R.color.black));
        mOnOffToggleText.setTextColor(getResources().getColor(R.color.black));
    }

    private void applyDefaultToggleStyle() {
        mLightBulbDimmer.setColor(getResources().getColor(R.color.light_white_orange));
        ((GradientDrawable) mToggleButtonOutline.getBackground()).setColor(Color.WHITE);
        // In the default style only the icon colour depends on power: orange when on, grey when
        // off.
        mOnOffToggle.setColorFilter(getToggleColour(deviceGroup.isOn()));
        mOnOffToggleText.setTextColor(getResources().getColor(R.color.black));
    }

    private void applyColourToggleStyle(int hue) {
        // The hue is converted to a colour for the dimmer, which is set only when its colour
        // differs, and for the outline, with a white icon and text drawn over it.
        if (mLightBulbDimmer.getColor() != ColourUtils.hueToColour(hue)) {
            mLightBulbDimmer.setColor(ColourUtils.hueToColour(hue));
        }
        ((GradientDrawable) mToggleButtonOutline.getBackground()).setColor(ColourUtils.hueToColour(hue));
        mOnOffToggle.setColorFilter(getResources().getColor(R.color.white));
        mOnOffToggleText.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void showActivateMimicDialog() {
        MimicDialogFragment dialog = MimicDialogFragment
                .newInstance(getString(R.string.mimic_dialog_activate_mimic_title), getString(mode.getName()),
                        getString(R.string.ok), getString(R.string.cancel));
        // Request codes 1 to 5 identify which mimic dialog was confirmed, and onConfirm maps each
        // code back to its action.
        dialog.setTargetFragment(this, 1);
        dialog.show(getFragmentManager(), MimicDialogFragment.TAG);
    }

    @Override
    public void showAddToMimicDialog() {
        MimicDialogFragment dialog = MimicDialogFragment
                .newInstance(getString(R.string.mimic_dialog_add_to_mimic_title), getString(mode.getAddText()),
                        getString(R.string.mimic_dialog_add_to_mimic_button_add), getString(R.string.cancel));
        dialog.setTargetFragment(this, 2);
        dialog.show(getFragmentManager(), MimicDialogFragment.TAG);
    }

    @Override
    public void showMimicAddDialog() {
        MimicDialogFragment dialog = MimicDialogFragment
                .newInstance(getString(R.string.mimic_dialog_activate_mimic_title), getString(mode.getActivateText()),
                        getString(R.string.mimic_dialog_add_to_mimic_button_add), getString(R.string.cancel));
        dialog.setTargetFragment(this, 3);
        dialog.show(getFragmentManager(), MimicDialogFragment.TAG);
    }

    @Override
    public void showUpgradeHubDialog() {
        // The upgrade message embeds the phone number string through a format resource.
        String message = getString(R.string.mimic_dialog_upgrade_hub_message_format, getString(R.string.mimic_call_hive_phone_number));
        MimicDialogFragment dialog = MimicDialogFragment
                .newInstance(getString(R.string.mimic_dialog_upgrade_hub_title), message,
                        getString(R.string.mimic_dialog_upgrade_hub_ok_button), getString(R.string.cancel));
        dialog.setTargetFragment(this, 4);
        dialog.show(getFragmentManager(), MimicDialogFragment.TAG);
    }

    @Override
    public void onConfirm(int requestCode) {
        // Codes 1 to 3 go to the presenter, 4 opens the hub upgrade and 5 opens mimic onboarding.
        // Any other code is ignored.
        if (requestCode == 1) {
            presenter.activateMimic();
        } else if (requestCode == 2) {
            presenter.addToMimic();
        } else if(requestCode == 3) {
            presenter.addMimicAndActivate();
        } else if (requestCode == 4) {
            onUpgradeHubAccepted();
        } else if (requestCode == 5) {
            openMimicOnboarding();
        }
    }

    @Override
    public void showPhilipsActivateDialog() {
        MimicDialogFragment dialog = MimicDialogFragment
                .newInstance(getString(R.string.mimic_dialog_activate_mimic_title), getString(Brand.PHILIPS.getName()),
                        getString(R.string.ok), getString(R.string.cancel));
        dialog.setTargetFragment(this, 5);
        dialog.show(getFragmentManager(), MimicDialogFragment.TAG);
    }

    public void onUpgradeHubAccepted() {
        hubUpgradeNavigator.navigate();
    }

    @Override
    public void openMimicOnboarding() {
        // Starts onboarding from the host activity, so the fragment must still be attached.
        MimicOnboardingActivity.start(getActivity());
    }

    @Override
    public void openUpsellMimic() {
        // Starts the upsell screen from the host activity, so the fragment must still be attached.
        UpsellMimicActivity.start(getActivity());
    }
}
