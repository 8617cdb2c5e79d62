/*
 * Runs the holiday-mode setup screen: departure and return date and time, target temperatures that
 * depend on thermostat mode, fan mode, and an activate button. After attach in onStart, the
 * presenter calls showHolidayMode, which fills the date labels, asks the presenter for single or
 * dual temperature data or shows the off pane, and sets the fan buttons. The presenter answers
 * with setUpSingleTempPicker or setUpDualTempPickers. User edits go back through the presenter's
 * setters, and a successful activation moves to the activated screen. holidayStatus and mode are
 * shared by the labels, date dialogs, pickers and fan display.
 */
package uk.co.lantenex.hive.tstat.holiday.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import org.threeten.bp.ZonedDateTime;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.base.component.FragmentComponent;
import uk.co.lantenex.hive.tstat.FanMode;
import uk.co.lantenex.hive.tstat.ThermostatMode;
import uk.co.lantenex.hive.tstat.holiday.HolidayModeState;
import uk.co.lantenex.hive.ui.holidayMode.DateTimePickerDialog;
import uk.co.lantenex.hive.ui.holidayMode.HolidayModeCallbacks;
import uk.co.lantenex.hive.ui.widgets.DrawableTextView;
import uk.co.lantenex.hive.ui.widgets.wheel.adapter.TempPickerAdapter;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;

public class HvacHolidayModeConfigFragment extends BaseFragment implements
        HvacHolidayModeConfigPresenter.ConfigView,
        DateTimePickerDialog.OnDateTimeSetListener {

    @javax.inject.Inject
    HolidayModeNavigator navigator;

    @BindView(R.id.departure_dates) View mDeparturePane;
    @BindView(R.id.return_dates) View mReturnPane;
    @BindView(R.id.single_temp_picker_pane) View mSingleTempPickerPane;
    @BindView(R.id.dual_temp_picker_pane) View mDualTempPickerPane;
    @BindView(R.id.off_temp_picker_pane) View mOffTempPickerPane;
    @BindView(R.id.activateHolidayMode) View mActivateHolidayMode;
    @BindView(R.id.na_settings_fan_auto) DrawableTextView mFanAuto;
    @BindView(R.id.na_settings_fan_always_on) DrawableTextView mFanAlwaysOn;
    @BindView(R.id.na_settings_fan_circulate) DrawableTextView mFanCirculate;
    @BindView(R.id.fan_config) View mFanConfig;

    /**
     * The host Activity; errors are shown through it.
     */
    private HolidayModeCallbacks callbacks;
    /**
     * Last state received from the presenter; it supplies the date labels, the dialogs' starting
     * times and the fan selection.
     */
    private HolidayModeState holidayStatus;
    /**
     * These labels are found inside their pane by bindViews rather than bound by ButterKnife,
     * because both date panes use the same child ids.
     */
    TextView returnTimeLabel;
    TextView departureTimeLabel;
    TextView departureDateLabel;
    TextView returnDateLabel;
    TextView heatCoolLabel;

    private Unbinder unbinder;

    /**
     * Pickers are also looked up by bindViews, so they stay set after unbind and onDestroyView can
     * still remove their listeners.
     */
    TempWheelView singleTempPicker;
    TempWheelView dualCoolPicker;
    TempWheelView dualHeatPicker;

    /**
     * COOL and HEAT use the single picker, DUAL uses the two pickers, and any other value,
     * including null, shows the off pane.
     */
    private ThermostatMode mode;

    /**
     * Listeners are kept so that onDestroyView can remove exactly the instances that were added.
     */
    private TempWheelView.OnTempChangeListener singleTempListener;
    private TempWheelView.OnTempChangeListener dualCoolListener;
    private TempWheelView.OnTempChangeListener dualHeatListener;

    @javax.inject.Inject
    HvacHolidayModeConfigPresenter presenter;

    @Override
    protected void onInject(Object injector) {
        inject((FragmentComponent) injector);
    }

    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // HolidayModeCallbacks.
        callbacks = (HolidayModeCallbacks) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hvac_holiday_mode_config, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bind must run first, because bindViews, bindLabels and the click setup all read the pane
        // fields it fills.
        unbinder = ButterKnife.bind(this, view);
        // The activate button's click is set here, not through a ButterKnife binding.
        mActivateHolidayMode.setOnClickListener(view1 -> presenter.activate());
        bindViews();
        bindLabels();
        setClickListeners();
    }

    private void bindViews() {
        // Each lookup is scoped to its own pane because both panes share the holiday_date and
        // holiday_time ids.
        departureDateLabel = (TextView) mDeparturePane.findViewById(R.id.holiday_date);
        departureTimeLabel = (TextView) mDeparturePane.findViewById(R.id.holiday_time);

        returnDateLabel = (TextView) mReturnPane.findViewById(R.id.holiday_date);
        returnTimeLabel = (TextView) mReturnPane.findViewById(R.id.holiday_time);
        singleTempPicker = (TempWheelView) mSingleTempPickerPane.findViewById(R.id.temp_picker);
        heatCoolLabel = (TextView) mSingleTempPickerPane.findViewById(R.id.heat_cool_label);

        dualCoolPicker = (TempWheelView) mDualTempPickerPane.findViewById(R.id.temp_picker_cool);
        dualHeatPicker = (TempWheelView) mDualTempPickerPane.findViewById(R.id.temp_picker_heat);
    }

    private void setClickListeners() {
        // The field code passed here, 0 for departure and 1 for return, comes back in
        // onDateTimeSet and tells the presenter which time to change.
        mDeparturePane.setOnClickListener(view -> showDatePicker(departureTime(), 0));
        mReturnPane.setOnClickListener(view -> showDatePicker(returnTime(), 1));
        mFanAuto.setOnClickListener(view -> selectFanMode(FanMode.AUTO));
        mFanCirculate.setOnClickListener(view -> selectFanMode(FanMode.CIRCULATE));
        mFanAlwaysOn.setOnClickListener(view -> selectFanMode(FanMode.ALWAYS_ON));
    }

    /**
     * Both date panes use one layout, so the label text and icon are set for each pane separately.
     */
    private void bindLabels() {
        ((TextView) ButterKnife.findById(mDeparturePane,
                R.id.date_label)).setText(getString(R.string.holiday_mode_set_departure));
        ((ImageView) ButterKnife.findById(mDeparturePane,
                R.id.date_icon)).setImageResource(R.drawable.ic_plane);
        ((TextView) ButterKnife.findById(mReturnPane,
                R.id.date_label)).setText(getString(R.string.holiday_mode_set_return));
        ((ImageView) ButterKnife.findById(mReturnPane,
                R.id.date_icon)).setImageResource(R.drawable.ic_home);
    }

    private long returnTime() {
        // Epoch milliseconds are what the dialog takes; for example, a time one second after the
        // epoch gives 1000.
        return holidayStatus.getReturn().toInstant().toEpochMilli();
    }

    private long departureTime() {
        return holidayStatus.getDeparture().toInstant().toEpochMilli();
    }

    /**
     * For single or dual modes the presenter loads the values and calls back the matching setUp
     * method; the off pane needs no data.
     */
    private void showTempPicker() {
        if (isCoolOrHeat()) {
            presenter.loadSingleTemperature();
        } else if (isDual()) {
            presenter.loadDualTemperatures();
        } else {
            showOffTempPicker();
        }
    }

    private boolean isCoolOrHeat() {
        // The constant is written first so that a null mode yields false instead of throwing.
        return ThermostatMode.COOL.equals(mode) || ThermostatMode.HEAT.equals(mode);
    }

    private boolean isDual() {
        return ThermostatMode.DUAL.equals(mode);
    }

    // configuredTime is 0 for the departure pane and 1 for the return pane
    private void showDatePicker(long time, int configuredTime) {
        DateTimePickerDialog dialog = DateTimePickerDialog.newInstance(time, configuredTime);
        // The dialog gets this fragment as its target. This fragment implements
        // OnDateTimeSetListener, and its onDateTimeSet passes the field and time on.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager());
    }

    /**
     * Only tells the presenter. The button highlighting changes when showFanMode or updateFanMode
     * runs.
     */
    public void selectFanMode(FanMode mode) {
        presenter.setFanMode(mode);
    }

    /**
     * Each select method marks one button selected, with the fan-on icon and orange tint, and
     * resets the other two to unselected, fan-off and grey, so exactly one button shows as chosen.
     */
    private void selectFanAuto() {
        mFanAuto.setSelected(true);
        mFanAuto.setDrawableLeft(R.drawable.ic_fan_on);
        mFanAuto.setDrawableTintColor(R.color.hive_brand_orange_color);

        mFanCirculate.setSelected(false);
        mFanCirculate.setDrawableLeft(R.drawable.ic_fan_off);
        mFanCirculate.setDrawableTintColor(R.color.hive_brand_grey_color);

        mFanAlwaysOn.setSelected(false);
        mFanAlwaysOn.setDrawableLeft(R.drawable.ic_fan_off);
        mFanAlwaysOn.setDrawableTintColor(R.color.hive_brand_grey_color);
    }

    private void selectFanCirculate() {
        mFanAuto.setSelected(false);
        mFanAuto.setDrawableLeft(R.drawable.ic_fan_off);
        mFanAuto.setDrawableTintColor(R.color.hive_brand_grey_color);

        mFanCirculate.setSelected(true);
        mFanCirculate.setDrawableLeft(R.drawable.ic_fan_on);
        mFanCirculate.setDrawableTintColor(R.color.hive_brand_orange_color);

        mFanAlwaysOn.setSelected(false);
        mFanAlwaysOn.setDrawableLeft(R.drawable.ic_fan_off);
        mFanAlwaysOn.setDrawableTintColor(R.color.hive_brand_grey_color);
    }

    private void selectFanAlwaysOn() {
        mFanAuto.setSelected(false);
        mFanAuto.setDrawableLeft(R.drawable.ic_fan_off);
        mFanAuto.setDrawableTintColor(R.color.hive_brand_grey_color);

        mFanCirculate.setSelected(false);
        mFanCirculate.setDrawableLeft(R.drawable.ic_fan_off);
        mFanCirculate.setDrawableTintColor(R.color.hive_brand_grey_color);

        mFanAlwaysOn.setSelected(true);
        mFanAlwaysOn.setDrawableLeft(R.drawable.ic_fan_on);
        mFanAlwaysOn.setDrawableTintColor(R.color.hive_brand_orange_color);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attach(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Removing the listeners stops picker changes from reaching the presenter after the view
        // is gone.
        singleTempPicker.removeOnTempChangeListener(singleTempListener);
        dualCoolPicker.removeOnTempChangeListener(dualCoolListener);
        dualHeatPicker.removeOnTempChangeListener(dualHeatListener);
    }

    @Override
    public void showHolidayMode(HolidayModeState holidayStatus, ThermostatMode mode) {
        // Both fields are stored first because the three update calls read them.
        this.holidayStatus = holidayStatus;
        this.mode = mode;
        updateDateLabels();
        showTempPicker();
        updateFanMode();
    }

    @Override
    public void onHolidayModeActivated() {
        navigator.showHolidayModeActivated();
    }

    @Override
    public void updateDateLabels() {
        String departureDate;
        String departureTime;
        String endDate;
        String endTime;
        ZonedDateTime departure = holidayStatus.getDeparture();
        ZonedDateTime returnDate = holidayStatus.getReturn();

        // "MMMM dd, yyyy" gives the full month name and a two-digit day, so day 3 shows as "03".
        // "h:mm a" gives 12-hour time, so 14:05 shows as "2:05 PM". Month and AM/PM text follow
        // the default locale.
        departureDate = departure.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("MMMM dd, yyyy"));
        departureTime = departure.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("h:mm a"));
        endDate = returnDate.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("MMMM dd, yyyy"));
        endTime = returnDate.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("h:mm a"));

        departureDateLabel.setText(departureDate);
        departureTimeLabel.setText(departureTime);
        returnDateLabel.setText(endDate);
        returnTimeLabel.setText(endTime);
    }

    private void updateFanMode() {
        com.annimon.stream.Optional<FanMode> fanMode = holidayStatus.getFanMode();

        // With no fan mode in the state, the whole fan section is hidden.
        if (!fanMode.isPresent()) {
            mFanConfig.setVisibility(View.GONE);
            return;
        }

        mFanConfig.setVisibility(View.VISIBLE);
        switch (fanMode.get()) {
            case AUTO:
                selectFanAuto();
                return;
            case ALWAYS_ON:
                selectFanAlwaysOn();
                return;
            case CIRCULATE:
                selectFanCirculate();
                return;
            // Any FanMode other than the three buttons also hides the section.
            default:
                mFanConfig.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDateTimeSet(int field, long time) {
        // field is the 0 or 1 code that showDatePicker passed to the dialog.
        presenter.setDateTime(field, time);
    }

    @Override
    public void showDepartureInPastError() {
        callbacks.showError(R.string.error_holiday_mode_departure_in_past);
    }

    @Override
    public void showDepartureAfterReturnError() {
        callbacks.showError(R.string.error_holiday_mode_departure_after_return);
    }

    @Override
    public void setUpSingleTempPicker(List<Float> temps, float temp) {
        // Picker setup is posted to the view's message queue, so it runs after this method returns
        // and after work already queued there.
        singleTempPicker.post(() -> {
            TempPickerAdapter adapter = new TempPickerAdapter(temps);
            // mode.isCool() sets the picker's cool or heat style, and the same flag picks the
            // label text and colour below.
            singleTempPicker.setTempPickerAdapter(adapter, mode.isCool());
            singleTempPicker.setTemperature(temp);
        });
        singleTempListener = new TempWheelView.OnTempChangeListener() {
            @Override
            public void onTempChanged(int index) {
                // The listener ignores the index and sends the picker's current temperature to the
                // presenter.
                presenter.setTemperature(singleTempPicker.getCurrentTemperature());
            }
        };
        singleTempPicker.addOnTempChangeListener(singleTempListener);
        heatCoolLabel.setText(mode.isCool() ? R.string.cool_to : R.string.heat_to);
        heatCoolLabel.setTextColor(getContext().getResources().getColor(mode.isCool() ? R.color.coolingNow : R.color.heatingNow));
        showSingleTempPicker();
    }

    @Override
    public void setUpDualTempPickers(List<Float> coolList, float coolTemp, List<Float> heatList,
            float heatTemp) {
        dualCoolPicker.post(() -> {
            TempPickerAdapter adapter = new TempPickerAdapter(coolList);
            // The cool picker gets true and the heat picker gets false, matching the flag the
            // single picker takes from mode.isCool().
            dualCoolPicker.setTempPickerAdapter(adapter, true);
            dualCoolPicker.setTemperature(coolTemp);
        });

        dualHeatPicker.post(() -> {
            TempPickerAdapter adapter = new TempPickerAdapter(heatList);
            dualHeatPicker.setTempPickerAdapter(adapter, false);
            dualHeatPicker.setTemperature(heatTemp);
        });
        dualCoolListener = new TempWheelView.OnTempChangeListener() {
            @Override
            public void onTempChanged(int index) {
                presenter.setCoolTemperature(dualCoolPicker.getCurrentTemperature());
            }
        };
        dualCoolPicker.addOnTempChangeListener(dualCoolListener);
        dualHeatListener = new TempWheelView.OnTempChangeListener() {
            @Override
            public void onTempChanged(int index) {
                presenter.setHeatTemperature(dualHeatPicker.getCurrentTemperature());
            }
        };
        dualHeatPicker.addOnTempChangeListener(dualHeatListener);
        // Shows the dual pane and hides the single and off panes.
        showDualTempPicker();
    }

    private void showSingleTempPicker() {
        mDualTempPickerPane.setVisibility(View.GONE);
        mOffTempPickerPane.setVisibility(View.GONE);
        mSingleTempPickerPane.setVisibility(View.VISIBLE);
    }

    private void showDualTempPicker() {
        mSingleTempPickerPane.setVisibility(View.GONE);
        mOffTempPickerPane.setVisibility(View.GONE);
        mDualTempPickerPane.setVisibility(View.VISIBLE);
    }

    private void showOffTempPicker() {
        mSingleTempPickerPane.setVisibility(View.GONE);
        mDualTempPickerPane.setVisibility(View.GONE);
        mOffTempPickerPane.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFanMode(FanMode mode) {
        // Unlike updateFanMode, an unmatched value leaves the buttons and the section's visibility
        // unchanged.
        switch (mode) {
            case AUTO:
                selectFanAuto();
                return;
            case ALWAYS_ON:
                selectFanAlwaysOn();
                return;
            case CIRCULATE:
                selectFanCirculate();
                return;
            default:
                return;
        }
    }
}
