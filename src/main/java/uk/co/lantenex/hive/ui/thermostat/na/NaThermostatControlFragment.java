/*
 * Shows the control tab for a thermostat whose state comes from the injected ThermostatState. Each
 * refreshView fills in the inside temperature and humidity, shows either the off button or a
 * temperature picker, and updates the hold label and schedule panel. The picker is a child
 * fragment chosen by control mode, and it reports heating or cooling activity back through
 * updateStatus. The fragment listens on EventBus only between onResume and onPause. Pairing events
 * trigger a full refresh, while boost events refresh only the picker, the schedule text and the
 * hold label.
 */
package uk.co.lantenex.hive.ui.thermostat.na;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.di.components.NaThermostatComponent;
import uk.co.lantenex.hive.injection.modules.ApiModule;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.PhilipsPairingSuccessEvent;
import uk.co.lantenex.hive.eventbus.events.LeakEvents;
import uk.co.lantenex.hive.session.SessionProvider;
import uk.co.lantenex.hive.tstat.format.TemperatureDescriber;
import uk.co.lantenex.hive.ui.dialog.DialogActionListener;
import uk.co.lantenex.hive.ui.thermostat.na.picker.NaTempPickerDualFragment;
import uk.co.lantenex.hive.ui.thermostat.na.picker.NaTempPickerFragment;
import uk.co.lantenex.hive.ui.thermostat.na.picker.NaTempPickerNonDualFragment;
import uk.co.lantenex.hive.ui.thermostat.na.picker.NaTempPickerSimpleFragment;
import uk.co.lantenex.hive.ui.thermostat.na.settings.NaSettingsActivity;
import uk.co.lantenex.hive.ui.widgets.DrawableTextView;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;

public class NaThermostatControlFragment extends BaseFragment implements SessionProvider, DialogActionListener, NaTempPickerFragment.TempControlListener {

    public static final String TAG = NaThermostatControlFragment.class.getName();

    /**
     * Null until updateTempPicker first runs while the thermostat is not off. It is replaced by a
     * new instance on each refresh that is not off.
     */
    private NaTempPickerFragment tempPickerFragment;

    @javax.inject.Inject
    ThermostatState viewModel;
    @javax.inject.Inject
    TemperatureConverter formatter;
    /**
     * Copied from the view model right after injection, and sent as the NODE_ID extra when
     * settings are opened.
     */
    String nodeId;
    @javax.inject.Inject
    TemperatureDescriber temperatureDescriber;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.off_status)
    View mOffStatusBtn;
    @BindView(R.id.off_icon)
    View mOffIcon;
    @BindView(R.id.off_text)
    View mOffText;
    @BindView(R.id.setting_button)
    View mSettingsButton;
    @BindView(R.id.tempPickerFragmentLayout)
    View mTempPickerFragmentLayout;
    @BindView(R.id.holdMessaging)
    View mHoldModeLabel;
    @BindView(R.id.scheduleInfoContainer)
    View mScheduleInfo;
    @BindView(R.id.tab_schedule_text_1)
    TextView mScheduleTitle;
    @BindView(R.id.tab_schedule_text_2)
    TextView mScheduleValue;
    @BindView(R.id.inside_temperature)
    DrawableTextView mInsideTemperature;
    @BindView(R.id.humidity)
    DrawableTextView mHumidity;
    @BindView(R.id.status)
    DrawableTextView mStatus;

    @Override
    protected void onComponentReady(Object component) {
        // The component must be the one that createComponent built, so this cast holds.
        injectComponent((NaThermostatComponent) component);
    }

    @Override
    protected Object createComponent() {
        return buildComponent();
    }

    /**
     * The controller module gets this fragment, which is how the controller can reach
     * updateStatus.
     */
    protected NaThermostatComponent buildComponent() {
        return Injector2.get(getActivity())
                .createNaThermostatComponent(new FragmentModule(this),
                        new ControllerModule(this),
                        new ApiModule());
    }

    protected void injectComponent(NaThermostatComponent component) {
        component.inject(this);
        // Read only after inject has filled viewModel.
        nodeId = viewModel.getNodeId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_na_stat_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // The settings button and the off-status button both open the same settings screen.
        mSettingsButton.setOnClickListener(v -> openSettings());

        mOffStatusBtn.setOnClickListener(v -> openSettings());

        updateAccessibility();

    }

    private void updateAccessibility() {
        mOffStatusBtn.setContentDescription(getString(R.string.accessibility_tstat_off, viewModel.getName()));
        mSettingsButton.setContentDescription(getString(R.string.accessibility_tstat_more_settings));
        // A value of 2 is IMPORTANT_FOR_ACCESSIBILITY_NO. It hides the off icon and its text so
        // that only the off button's description is read.
        ViewCompat.setImportantForAccessibility(mOffIcon, 2);
        ViewCompat.setImportantForAccessibility(mOffText, 2);
    }

    private void updateTempPicker() {
        // When the thermostat is off, the picker container is removed from the layout with GONE
        // and the status is hidden with INVISIBLE, which keeps its space. No picker is created in
        // this case.
        if (viewModel.isOff()) {
            mTempPickerFragmentLayout.setVisibility(View.GONE);
            mOffStatusBtn.setVisibility(View.VISIBLE);
            mStatus.setVisibility(View.INVISIBLE);
        } else {
            mTempPickerFragmentLayout.setVisibility(View.VISIBLE);
            mOffStatusBtn.setVisibility(View.GONE);
            mStatus.setVisibility(View.VISIBLE);

            // The container is pinned to the parent top for the simple and non-dual pickers. The
            // dual branch removes that rule again.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            // Simple control takes priority over dual mode. For example, a thermostat that is both
            // simple and dual gets the simple picker.
            if (viewModel.isSimpleControl()) {
                tempPickerFragment = new NaTempPickerSimpleFragment();
            } else if (viewModel.isDualMode()) {
                tempPickerFragment = new NaTempPickerDualFragment();
                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                tempPickerFragment = new NaTempPickerNonDualFragment();
            }

            // The picker receives this fragment's own arguments and reports back to this fragment.
            tempPickerFragment.setArguments(getArguments());
            tempPickerFragment.setListener(this);
            // replace swaps any earlier picker in the container, so only the picker from the
            // latest refresh stays attached.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.tempPickerFragmentLayout, tempPickerFragment)
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is refreshed on every resume, so changes made on the settings screen show up
        // when the user comes back.
        EventBus.register(this);
        refreshView();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEvent(PhilipsPairingSuccessEvent event) {
        refreshView();
    }

    public void onEvent(LeakEvents.BoostEvent event) {
        // Refreshes the picker only if one exists. There is none before the first refresh that
        // finds the thermostat on.
        if (tempPickerFragment != null) {
            tempPickerFragment.refresh();
        }
        mScheduleValue.setText(viewModel.getScheduleText());
        updateHoldLabel();
    }

    public void refreshView() {
        // The inside temperature text from the view model is followed by the degree string. Its
        // spoken description adds the temperature unit label instead.
        mInsideTemperature.setText(TextUtils.concat(
                viewModel.getInsideTemperatureText(),
                getString(R.string.degree)
        ));

        mInsideTemperature.setContentDescription(getString(R.string.accessibility_current_inside_temperature, viewModel.getInsideTemperatureText(), temperatureDescriber.getLabel()));

        if (viewModel.hasHumidity()) {

            mHumidity.setText(TextUtils.concat(
                    viewModel.getHumidityText(),
                    "%"
            ));

            mHumidity.setContentDescription(getString(R.string.accessibility_humidity_inside, viewModel.getHumidityText()));
            mHumidity.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the humidity slot keeps its space when there is no
            // humidity reading.
            mHumidity.setVisibility(View.INVISIBLE);
        }

        // This runs before updateHoldLabel and the schedule step, which read the same view-model
        // state.
        updateTempPicker();

        updateHoldLabel();

        // The schedule panel appears only when a schedule exists, the thermostat is on and control
        // is not simple. In every other case it is hidden but keeps its space.
        if (viewModel.hasSchedule() && !viewModel.isOff() && !viewModel.isSimpleControl()) {
            showSchedule();
        } else {
            mScheduleInfo.setVisibility(View.INVISIBLE);
        }
    }

    private void updateHoldLabel() {

        // The label starts hidden and is shown only when the thermostat is on, in hold mode and
        // not on simple control. Its description is updated only in that case.
        int holdModeVisibility = View.INVISIBLE;
        if (!viewModel.isOff()) {
            if (viewModel.isHoldMode() && !viewModel.isSimpleControl()) {
                holdModeVisibility = View.VISIBLE;
                mHoldModeLabel.setContentDescription(getHoldModeText());
            }
        }
        mHoldModeLabel.setVisibility(holdModeVisibility);
    }

    private void showSchedule() {
        mScheduleInfo.setVisibility(View.VISIBLE);
        mScheduleValue.setText(viewModel.getScheduleText());

        // Both text views are kept out of accessibility, and the container becomes focusable, so a
        // screen reader reads the single schedule description instead.
        ViewCompat.setImportantForAccessibility(mScheduleTitle, 2);
        ViewCompat.setImportantForAccessibility(mScheduleValue, 2);
        mScheduleInfo.setFocusable(true);
        mScheduleInfo.setContentDescription(viewModel.getScheduleDescription());
    }

    private void openSettings() {
        Intent intent = new Intent(getActivity(), NaSettingsActivity.class);
        Bundle extras = new Bundle();
        // The settings activity receives the node id under the key NODE_ID.
        extras.putString("NODE_ID", nodeId);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public String getAccessibilityLabel() {
        return getString(R.string.accessibility_heating_control_tab);
    }

    @Override
    public String getScreenName() {
        return "HeatingControl";
    }

    private String getHoldModeText() {
        // HEAT and COOL report their own targets. DUAL reports the heat target when heating is
        // active, the cool target when cooling is active, and a generic dual message otherwise.
        // Any other mode throws IllegalStateException.
        HeatingCoolController.ControlMode mode = viewModel.getControlMode();
        switch (mode) {
            case HEAT:
                return getString(R.string.accessibility_hvac_tstat_heating_manual_mode,
                        getString(R.string.heating_cooling_heating_activity),
                        formatter.format(viewModel.getHeatTarget()),
                        temperatureDescriber.getLabel());
            case COOL:
                return getString(R.string.accessibility_hvac_tstat_heating_manual_mode,
                        getString(R.string.heating_cooling_cooling_activity),
                        formatter.format(viewModel.getCoolTarget()),
                        temperatureDescriber.getLabel());
            case DUAL:
                String modeText = getString(R.string.hvac_system_mode_dual);
                if (viewModel.isHeatingActive()) {
                    float coolTemp = viewModel.getHeatTarget();
                    return getString(R.string.accessibility_hvac_tstat_heating_manual_mode,
                            modeText,
                            formatter.format(coolTemp),
                            temperatureDescriber.getLabel());
                } else if (viewModel.isCoolingActive()) {
                    float heatTemp = viewModel.getCoolTarget();
                    return getString(R.string.accessibility_hvac_tstat_heating_manual_mode,
                            modeText,
                            formatter.format(heatTemp),
                            temperatureDescriber.getLabel());
                } else {
                    return getString(R.string.accessibility_hvac_tstat_dual_manual_mode);
                }
            default:
                throw new IllegalStateException("Can't get accessibility hold mode text in this control mode: " + mode);
        }
    }

    @Override
    public void updateStatus(boolean heating, boolean cooling, HeatingCoolController.ControlMode mode) {
        // Called back by the picker. Each mode sets the status icon, tint and text, and uses the
        // same text as the spoken description. A mode with no case here leaves the status
        // unchanged.
        switch (mode) {
            case COOL:
                int tintColor = cooling ? R.color.coolingNow : R.color.hive_brand_light_grey_color;
                mStatus.setDrawableTintColor(tintColor);
                int icon = R.drawable.ic_cooling_normal;

                mStatus.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);

                String tempReachedCooling = getString(cooling ? R.string.cooling_now :
                        R.string.temp_reached);
                mStatus.setText(tempReachedCooling);
                mStatus.setContentDescription(tempReachedCooling);
                break;
            case DUAL:
                int dualSetTintColor;
                String displayTextDual;
                int dualIcon;
                // Cooling wins when both flags are true. For example, heating=true and
                // cooling=true shows the cooling colour, icon and "cooling now" text.
                if (cooling || heating) {
                    dualSetTintColor = cooling ? R.color.coolingNow : R.color.heatingNow;
                    dualIcon = cooling ? R.drawable.ic_cooling_normal : R.drawable.ic_heating_normal;
                    displayTextDual = getString(cooling ? R.string.cooling_now : R.string.heating_now);
                } else {
                    dualSetTintColor = R.color.hive_brand_light_grey_color;
                    dualIcon = R.drawable.ic_reassurance;
                    displayTextDual = getString(R.string.comfort_zone);
                }
                mStatus.setDrawableTintColor(dualSetTintColor);
                mStatus.setCompoundDrawablesWithIntrinsicBounds(dualIcon, 0, 0, 0);
                mStatus.setText(displayTextDual);
                mStatus.setContentDescription(displayTextDual);
                break;
            case HEAT:
                int tempColor = heating ? R.color.heatingNow : R.color.hive_brand_light_grey_color;
                mStatus.setDrawableTintColor(tempColor);

                int tempIcon = R.drawable.ic_heating_normal;

                mStatus.setCompoundDrawablesWithIntrinsicBounds(tempIcon, 0, 0, 0);

                String tempReached = getString(heating ? R.string.heating_now :
                        R.string.temp_reached);
                mStatus.setText(tempReached);
                mStatus.setContentDescription(tempReached);
                break;
            case OFF:
                // Only hides the status. It is made visible again by updateTempPicker when the
                // thermostat is not off.
                mStatus.setVisibility(View.INVISIBLE);
                break;
        }
    }

}
