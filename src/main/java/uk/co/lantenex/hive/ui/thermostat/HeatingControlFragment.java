/*
 * Displays heating data: a mode selector, a temperature dial, the inside temperature, a current
 * state line, a boost button and the next schedule slot. HeatingControlPresenter holds the data,
 * and the fragment is attached to it from onStart to onStop. refreshState redraws everything: it
 * first asks the presenter to update its state, then reads the temperatures, mode and schedule
 * from it. User input goes the other way, since the mode selector, the dial and the schedule
 * button call the presenter directly.
 */
package uk.co.lantenex.hive.ui.thermostat;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.host.FragmentHost;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.base.BaseFragment;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.thermostat.injection.HeatingControlModule;
import uk.co.lantenex.hive.ui.views.ModeChangeRadioGroup;
import uk.co.lantenex.hive.ui.views.TempControlView;
import uk.co.lantenex.hive.ui.widgets.DrawableTextView;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.utils.animation.AnimationLoader;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;

public class HeatingControlFragment extends BaseFragment implements HeatingControlPresenter.HeatingControlView {

    public static final String TAG = HeatingControlFragment.class.getName();

    /**
     * Also returned by createPresenter, so the base class and this fragment share one instance.
     */
    @Inject
    HeatingControlPresenter presenter;

    @Inject
    AccessibilityHelper accessibilityHelper;

    private Unbinder unbinder;

    @BindView(R.id.heatingBoost)
    View mBoostView;

    @BindView(R.id.schedule_info)
    View scheduleInfoView;

    @BindView(R.id.schedule_time)
    TextView scheduleTime;

    @BindView(R.id.schedule_btn)
    ImageView scheduleBtn;

    @BindView(R.id.heating_slider)
    ModeChangeRadioGroup mModeChanger;

    @BindView(R.id.heating_control_view)
    TempControlView mTempControlView;

    @BindView(R.id.inside_temperature)
    DrawableTextView mInsideTemperature;

    @BindView(R.id.current_state)
    DrawableTextView mCurrentState;

    /**
     * Anchor view for the snackbar in showNextSlotMessage.
     */
    @BindView(R.id.top_level_layout)
    View mRootView;

    @Override
    protected BasePresenter createPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so presenter is already set if the base class
        // calls createPresenter during creation.
        Injector2.from(getActivity())
                .plus(new FragmentModule(this),
                        new HeatingControlModule())
                .inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // With a non-null root, inflate attaches the layout to that root and returns the root.
        // rootLayout is therefore the base class's view, not the heating layout itself.
        View rootLayout = inflater.inflate(R.layout.fragment_heating, (ViewGroup) view);

        bindViews(rootLayout);
        // Needs bindViews to have run first, because mBoostView is null until it is bound.
        accessibilityHelper.setActionDescription(mBoostView, R.string.accessibility_heating_boost_action);

        return rootLayout;
    }

    @Override
    public String getScreenName() {
        return "HeatingControl";
    }

    @Override
    public String getTabTitle() {
        return getString(R.string.accessibility_heating_control_tab);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter talks to this view only between onStart and onStop. onStop detaches before
        // calling super.onStop, the reverse of this order.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        presenter.detachView();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from presenter data each time the screen returns to the foreground.
        refreshState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void onDetachPresenter() {
    }

    private void setBoostActive(boolean isActive) {
        android.support.v4.app.FragmentActivity host = getActivity();
        // Only a host that implements FragmentHost can show the overlay; with any other activity,
        // or none, the call does nothing.
        if (host != null && host instanceof FragmentHost) {
            ((FragmentHost)host).setOverlayVisible(isActive);
        }
    }

    @Override
    public void hideOverlay() {
        setBoostActive(false);
    }

    @Override
    public void showOverlay() {
        setBoostActive(true);
    }

    @Override
    public void resetModeSelection() {
        // Only index 2 is reset, to index 0; any other selection is left as it is.
        if (mModeChanger.getSelectedModeIndex() == 2) {
            mModeChanger.selectMode(0);
        }
    }

    @Override
    protected void bindViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);

        // The presenter is wired as listener for mode changes, temperature picks and schedule
        // button taps right after binding.
        mModeChanger.setModeType(0);
        mModeChanger.setModeChangeListener(presenter);
        mTempControlView.setOnTemperatureSetListener(presenter);
        scheduleBtn.setOnClickListener(view -> presenter.advanceToNextSlot());
    }

    @Override
    public void refreshState() {
        super.refreshState();
        // updateState runs first so that every getter below reads fresh values.
        presenter.updateState();
        updateHeatingState();
        updateSchedule();

        float temperature = presenter.getCurrentTemperature();
        // Float concatenation keeps the decimal: 21.5 shows as 21.5 and 20 as 20.0, followed by
        // the degree string.
        String insideTemperatureText = temperature + getString(R.string.degree);
        mInsideTemperature.setText(insideTemperatureText);
        mInsideTemperature.setContentDescription(getString(R.string.accessibility_heating_control_inside_temperature, temperature));
    }

    @Override
    public void onModeChanged() {
        // Animates the selector, then redraws the whole screen rather than only the mode.
        AnimationLoader.getInstance().animate(mModeChanger, true);
        refreshState();
    }

    @Override
    public void showNextSlotMessage() {
        // Asks the presenter for the next slot again, so the message shows that slot's time as the
        // presenter reports it now.
        SnackbarHelper.show(getString(R.string.accessibility_heating_schedule_advanced_next_time_slot_result, presenter.getNextScheduleSlot().getTimeText()), mRootView);
    }

    @Override
    public void setBoostVisible(boolean visible) {
        if (visible) {
            mBoostView.setVisibility(View.VISIBLE);
            // The listener is set only when the button is shown. Hiding it leaves the old listener
            // on a GONE view, which cannot be tapped.
            mBoostView.setOnClickListener(v -> {
                HeatingControlFragment.this.presenter.onBoostClicked();
            });
        } else {
            mBoostView.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the state line in priority order: preheating, then heating, then target equal to the
     * frost protect temperature, then temperature reached. With target 7, frost protect 7 and
     * neither flag set, it shows frost protect; with target 21 it shows temperature reached.
     */
    private void updateHeatingState() {
        float targetTemperature = presenter.getTargetTemperature();
        float currentTemperature = presenter.getCurrentTemperature();
        float frostTemperature = presenter.getFrostProtectTemperature();

        // Set target temperature
        mTempControlView.setTempControlValue(targetTemperature, false);

        // A current temperature of exactly -9000.0f hides the state line and skips the
        // announcement. INVISIBLE keeps the line's space in the layout.
        if (isValidTemperature(currentTemperature)) {
            mCurrentState.setVisibility(View.VISIBLE);
            if (presenter.isPreheating()) {
                // Preheating
                mCurrentState.setText(R.string.ready_by_preheating);
                mCurrentState.setDrawableTintColor(R.color.hive_brand_orange_color);
                announceState(R.string.accessibility_heating_control_flame_on);

            } else if (presenter.isHeating()) {
                // Currently heating
                mCurrentState.setText(R.string.heating_now);
                mCurrentState.setDrawableTintColor(R.color.hive_brand_orange_color);
                announceState(R.string.accessibility_heating_control_flame_on);

            } else if (isTemperatureReached(targetTemperature, frostTemperature)) {
                // Frost protect active
                // Target temp equal to frost temp
                mCurrentState.setText(R.string.frost_protect);
                mCurrentState.setDrawableTintColor(R.color.hive_brand_light_grey_color);
                announceState(R.string.accessibility_heating_control_frost_protection);

            } else {
                // Temperature reached
                mCurrentState.setText(R.string.temp_reached);
                mCurrentState.setDrawableTintColor(R.color.hive_brand_light_grey_color);
                announceState(R.string.accessibility_heating_control_flame_off);
            }
        } else {
            mCurrentState.setVisibility(View.INVISIBLE);
        }

        // The selector is reset from the presenter on every refresh, overriding any local
        // selection.
        int currentModeIndex = presenter.getModeIndex();
        setModeIndex(currentModeIndex);
    }

    private void announceState(int stateDescription) {
        // Each chosen state is announced through the accessibility helper after a 3000 ms delay.
        accessibilityHelper.announceDelayed(mCurrentState, stateDescription, 3000L);
    }

    private void setModeIndex(int modeIndex) {
        mModeChanger.selectMode(modeIndex);
    }

    @Override
    public void onTemperatureChanged(int newTemperatureSet) {
        // The new value is ignored; the dial reloads its temperatures itself.
        mTempControlView.loadTemperatures();
    }

    private void updateSchedule() {
        // When the presenter has no schedule info, the block is made INVISIBLE and keeps its
        // space.
        if (presenter.isScheduleInfoAvailable()) {
            scheduleInfoView.setVisibility(View.VISIBLE);
            ScheduleSlot nextSchedule = presenter.getNextScheduleSlot();
            String nextScheduleTemperature = TemperatureConverter.format(nextSchedule.getTemperature()) + (getContext().getString(R.string.degree));
            ThermostatMode mode = presenter.getThermostatMode();
            // The visible text is filled only in SCHEDULE mode and is empty in every other mode.
            // The accessibility action description below is set in every mode.
            String nextScheduleText = ThermostatMode.SCHEDULE.equals(mode)
                    ? getContext().getString(R.string.schedule_info_next, nextScheduleTemperature, nextSchedule.getDayText(), nextSchedule.getTimeText()) : "";
            scheduleTime.setText(nextScheduleText);
            String forceTxt = getString(R.string.accessibility_heating_schedule_advance_to_next_slot_action, nextScheduleTemperature, nextSchedule.getDayText(), nextSchedule.getTimeText());
            accessibilityHelper.setActionDescriptionText(scheduleBtn, forceTxt);

            // Advancing is disabled when the target already equals the next slot's temperature,
            // for example target 20.0 and next slot 20.0. The comparison is exact.
            boolean enable = presenter.getTargetTemperature() != nextSchedule.getTemperature();
            scheduleTime.setEnabled(enable);
            scheduleBtn.setEnabled(enable);

            if (!enable) {
                // 2 and 1 are ViewCompat's IMPORTANT_FOR_ACCESSIBILITY_NO and
                // IMPORTANT_FOR_ACCESSIBILITY_YES. The description is changed while the button is
                // marked not important, and then the button is marked important again.
                ViewCompat.setImportantForAccessibility(scheduleBtn, 2);
                scheduleBtn.setContentDescription(getString(R.string.accessibility_heating_schedule_advance_to_next_slot_disabled));
                ViewCompat.setImportantForAccessibility(scheduleBtn, 1);
            }
        } else {
            scheduleInfoView.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isValidTemperature(float temperature) {
        // Exact float comparison: only -9000.0f itself is invalid, and every other value counts as
        // valid.
        return temperature != -9000.0f;
    }

    private boolean isTemperatureReached(float temperatureA, float temperatureB) {
        // Exact float equality, so 7.0 and 7.01 do not match.
        return temperatureA == temperatureB;
    }
}
