/*
 * Drives the hot water control screen: a mode selector, a status image, an optional boost button
 * and a line about the next schedule change, all filled from HotWaterControlPresenter. The
 * presenter is built in createPresenter from the device feature sets. It must exist before
 * initViews runs, because initViews reads its mode type, registers it as the selector's listener
 * and asks it whether boost is supported. Each onResume calls refreshState, which reads the
 * current mode and schedule item from the presenter and pushes them into the image, the selector
 * and the schedule line.
 */
package uk.co.lantenex.hive.ui.hotWaterControl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.ui.base.BaseFragment;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.views.HotWaterView;
import uk.co.lantenex.hive.ui.views.ModeChangeRadioGroup;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericScheduleItem;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;

public class HotWaterControlFragment extends BaseFragment implements HotWaterControlPresenter.HotWaterControlView {

    public static final String TAG = HotWaterControlFragment.class.getName();

    @BindView(R.id.hotWaterSlider) ModeChangeRadioGroup modeChanger;

    @BindView(R.id.hotWaterBoost)
    View mBoostView;

    @BindView(R.id.hotWaterImage) HotWaterView image;

    @BindView(R.id.schedule_info) View scheduleInfoView;

    @BindView(R.id.schedule_time) TextView scheduleTime;
    /**
     * Holds the binding made in initViews. onDestroyView unbinds it, which clears the view fields,
     * so they must not be touched after that.
     */
    private Unbinder unbinder;
    private HotWaterControlPresenter presenter;

    @Override
    protected BasePresenter createPresenter() {
        // The typed field is what initViews, refreshState and the click handlers use; the returned
        // value is handed to the base class.
        presenter = new HotWaterControlPresenter(this,
                                                 DeviceFeatures.getHotWaterFeatures(),
                                                 DeviceFeatures.getHeatingFeatures(),
                                                 DeviceFeatures.getBoostFeatures(),
                                                 DeviceFeatures.getHolidayModeFeatures());
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = super.onCreateView(inflater, container, savedInstanceState);
        // With a non-null root, inflate attaches the layout to the base view and returns that
        // root, so the returned view and every bound view sit under the base class's view.
        final View view = inflater.inflate(R.layout.fragment_hot_water_control, (ViewGroup) baseView);
        initViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind on the same binding throws IllegalStateException, so this must run only
        // once per bound view.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    public String getStatusMessage() {
        return getString(R.string.accessibility_hot_water_control_tab);
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        modeChanger.setModeType(presenter.getModeType());
        modeChanger.setModeChangeListener(presenter);
        setupListeners();
        updateBoostButton();
    }

    @Override
    protected void setupListeners() {}

    private void updateBoostButton() {
        // Without boost support the button is GONE, taking no layout space, and gets no click
        // listener.
        if (presenter.isBoostSupported()) {
            mBoostView.setVisibility(View.VISIBLE);
            mBoostView.setOnClickListener((v) -> HotWaterControlFragment.this.presenter.onBoostClicked());
        } else {
            mBoostView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshState() {
        // The item must be non-null here; its active flag only affects the SCHEDULE case.
        GenericScheduleItem item = presenter.getCurrentScheduleItem();
        updateHotWaterImage(presenter.getMode(), item.isActive());
        // The image and selector are updated before the base refresh, and the schedule line after
        // it.
        super.refreshState();
        updateScheduleInfo(presenter.getMode());
    }

    public void selectMode(int i) {
        modeChanger.setSelectedMode(i);
    }

    /**
     * Maps the mode to an image state, accessibility text and selector position: BOOST 0, SCHEDULE
     * 1, MANUAL 2, OFF 3. In SCHEDULE the image follows active, so SCHEDULE with active false
     * shows off but still selects position 1. Any other mode, or null, leaves the image and
     * selector unchanged.
     */
    public void updateHotWaterImage(ThermostatMode state, boolean active) {
        if (ThermostatMode.BOOST.equals(state)) {
            image.setBoostOn();
            image.setContentDescription(getString(R.string.accessibility_hot_water_is_boosted));
            selectMode(0);
        } else if (ThermostatMode.SCHEDULE.equals(state)) {
            if (active) {
                image.setOn();
                image.setContentDescription(getString(R.string.accessibility_hot_water_on_and_schedule_active));
            } else {
                image.setOff();
                image.setContentDescription(getString(R.string.accessibility_hot_water_off_and_schedule_active));
            }
            selectMode(1);
        } else if (ThermostatMode.MANUAL.equals(state)) {
            image.setOn();
            image.setContentDescription(getString(R.string.accessibility_hot_water_on));
            selectMode(2);
        } else if (ThermostatMode.OFF.equals(state)) {
            image.setOff();
            image.setContentDescription(getString(R.string.accessibility_hot_water_off));
            selectMode(3);
        }
    }

    /**
     * Only SCHEDULE shows the line. Any other mode makes it INVISIBLE, which keeps its layout
     * space, and unfocusable.
     */
    private void updateScheduleInfo(ThermostatMode state) {

        if (ThermostatMode.SCHEDULE.equals(state)) {
            scheduleInfoView.setVisibility(View.VISIBLE);
            String infoAccessibilityContent = getContext().getString(R.string.accessibility_hot_water_schedule_info_text);

            final NextScheduleEvent localSchedule = presenter.getNextScheduleEvent();
            String toState = localSchedule.isOn() ? getString(R.string.schedule_next_on) : getString(R.string.schedule_next_off);

            // The visible format string takes three arguments in order: the on/off wording, the
            // time and the day of the next event.
            scheduleTime.setText(getString(R.string.schedule_how_water_info_next,
                                                             toState,
                                                             localSchedule.getTime(),
                                                             localSchedule.getDay()));
            // The spoken description joins the base info text, the active-schedule text and a
            // second formatted string. That string takes time, day and the literal "on" or "off",
            // in a different order from the visible text.
            infoAccessibilityContent += getString(R.string.schedule_hot_water_active_text) + getString(
                    R.string.accessibility_hot_water_schedule_tab_desc, localSchedule.getTime(), localSchedule.getDay(),
                    localSchedule.isOn() ? "on" : "off");

            scheduleInfoView.setFocusable(true);
            scheduleInfoView.setContentDescription(infoAccessibilityContent);
        } else {
            scheduleInfoView.setFocusable(false);
            scheduleInfoView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getScreenName() {
        return "HotWaterControl";
    }
}
