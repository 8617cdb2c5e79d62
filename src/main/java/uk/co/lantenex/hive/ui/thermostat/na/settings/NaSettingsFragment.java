/*
 * Runs the NA thermostat settings screen: fan mode and duration, hold versus schedule operating
 * mode, humidity, control mode and optional emergency heating. createPresenter's injection fills
 * the presenters first. onViewCreated then builds each setting section and binds the views, and
 * onResume attaches the emergency heating presenter, registers for bus events and calls refresh.
 * Presenter callbacks such as setFanMode and setFanDuration repaint the fan controls, and user
 * clicks go back to the presenters. refresh rereads presenter state and disables the humidity,
 * control mode and operating mode controls while emergency heating is on.
 */
package uk.co.lantenex.hive.ui.thermostat.na.settings;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.SavingEvent;
import uk.co.lantenex.hive.eventbus.common.ToastEvent;
import uk.co.lantenex.hive.eventbus.events.LeakEvents.BoostEvent;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.injection.modules.ApiModule;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.ViewConfigurator;
import uk.co.lantenex.hive.ui.thermostat.na.settings.configurator.SettingViewConfigurator;
import uk.co.lantenex.hive.ui.thermostat.na.settings.emergencyHeating.EmergencyHeatingDialog;
import uk.co.lantenex.hive.ui.thermostat.na.settings.emergencyHeating.EmergencyHeatingPresenter;
import uk.co.lantenex.hive.ui.thermostat.na.settings.emergencyHeating.EmergencyHeatingViewConfigurator;
import uk.co.lantenex.hive.ui.thermostat.na.settings.humidity.HumiditySettingPresenter;
import uk.co.lantenex.hive.ui.thermostat.na.settings.humidity.HumiditySettingViewConfigurator;
import uk.co.lantenex.hive.ui.thermostat.na.settings.mode.ControlModePresenter;
import uk.co.lantenex.hive.ui.thermostat.na.settings.mode.ControlModeSettingViewConfigurator;
import uk.co.lantenex.hive.v65sdk.parsers.features.fanControllerV1.FanOperatingModeV1;

public class NaSettingsFragment extends BaseFragment
                                implements EmergencyHeatingDialog.Listener, EmergencyHeatingPresenter.View, NaSettingsPresenter.Callbacks {

    /**
     * The fully qualified class name, usable as a tag for this fragment.
     */
    public static final String TAG = "uk.co.lantenex.hive.ui.thermostat.na.settings.NaSettingsFragment";

    @BindView (R.id.na_settings_fan)
    protected LinearLayout mSettingsFan;

    @BindView (R.id.na_settings_fan_panel)
    protected View mSettingsFanPanel;

    @BindView (R.id.na_settings_fan_auto_status_text)
    protected TextView mFanAutoIcon;

    @BindView (R.id.na_settings_fan_auto_status_icon)
    protected TextView mFanAutoText;

    @BindView (R.id.na_settings_fan_circulate_status_icon)
    protected TextView mFanCirculateIcon;

    @BindView (R.id.na_settings_fan_circulate_status_text)
    protected TextView mFanCirculateText;

    @BindView (R.id.na_settings_fan_always_on_status_icon)
    protected TextView mFanAlwaysOnIcon;

    @BindView (R.id.na_settings_fan_always_on_status_text)
    protected TextView mFanAlwaysOnText;

    @BindView (R.id.na_settings_fan_duration_low)
    protected RadioButton mFanDurationLow;

    @BindView (R.id.na_settings_fan_duration_medium)
    protected RadioButton mFanDurationMedium;

    @BindView (R.id.na_settings_fan_duration_high)
    protected RadioButton mFanDurationHigh;

    /**
     * Holds the three duration radio buttons, which are shown only in SCHEDULE fan mode and hidden
     * for OFF, AUTO and ALWAYS_ON.
     */
    @BindView (R.id.na_settings_fan_duration)
    protected LinearLayout mFanDurationContainer;

    @BindView (R.id.operating_mode_hold)
    protected RadioButton mHoldOperMode;

    @BindView (R.id.operating_mode_schedule)
    protected RadioButton mScheduleOperMode;

    @BindView (R.id.na_settings_schedule_next_item)
    protected TextView mScheduleNextItem;

    @BindView (R.id.emergency_heating)
    protected View mEmergencyheatView;

    /**
     * These injected fields stay null until createPresenter runs the injector.
     */
    @javax.inject.Inject
    protected NaSettingsPresenter presenter;
    @javax.inject.Inject
    protected ControlModePresenter modeSettings;
    @javax.inject.Inject
    HumiditySettingPresenter humiditySettings;
    @javax.inject.Inject
    EmergencyHeatingPresenter emergencyHeatingSettings;
    @javax.inject.Inject
    SnackbarHelper notifier;

    /**
     * Stays null when humidity is unsupported, which is why refresh checks it before use.
     */
    private HumiditySettingViewConfigurator humidityConfigurator;
    /**
     * Created only when the presenter reports emergency heating support, so it is null otherwise.
     */
    private EmergencyHeatingViewConfigurator emergencyHeatingConfigurator;

    private ControlModeSettingViewConfigurator modeConfigurator;

    /**
     * Casts the object built by createPresenterResult back to a BasePresenter and attaches this
     * fragment as its view.
     */
    @Override
    protected void bindPresenterResult(Object presenterResult) {
        bindPresenter((BasePresenter) presenterResult);
    }

    @Override
    protected Object createPresenterResult() {
        return createPresenter();
    }

    protected BasePresenter createPresenter() {
        Injector.from(getActivity())
                .with(new FragmentModule(this),
                        new ControllerModule(this),
                        new ApiModule()).inject(this);
        return presenter;
    }

    /**
     * Attaching makes this fragment the target of the presenter's view callbacks, such as
     * setFanMode and setFanPanelVisible.
     */
    protected void bindPresenter(BasePresenter basePresenter) {
        basePresenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super view is discarded, and the layout is inflated without attaching because the
        // fragment manager adds it to the container.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_na_settings, container, false);
    }

    /**
     * The setting sections look their containers up through getView(), so they run here once the
     * view exists. setupOperatingModeListeners must follow bindViews because it uses the bound
     * radio buttons.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupHumiditySetting();
        setupControlModeSetting();
        // The emergency heating section is set up only when supported; setupEmergencyHeating makes
        // its container visible.
        if (isEmergencyHeatingShown()) {
            setupEmergencyHeating();
        }
        bindViews(view);
        setupOperatingModeListeners();
    }

    /**
     * The attach, register and refresh steps here mirror the detach and unregister in onPause, so
     * bus events and emergency heating callbacks arrive only while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        emergencyHeatingSettings.attachView(this);
        EventBus.register(this);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        emergencyHeatingSettings.detachView();
        EventBus.unregister(this);
    }

    /**
     * Both handlers only repaint. onHoldChanged posts a BoostEvent itself, so a hold change
     * refreshes this screen through the bus.
     */
    public void onEvent(BoostEvent action) {
        refresh();
    }

    public void onEvent(ToastEvent action) {
        refresh();
    }

    private void bindViews(View view) {

        ButterKnife.bind(this, view);

        final View.OnClickListener autoClickListener = v -> presenter.setFanOperatingMode(FanOperatingModeV1.AUTO);
        final View.OnClickListener alwaysONClickListener = v -> presenter.setFanOperatingMode(FanOperatingModeV1.ALWAYS_ON);
        final View.OnClickListener scheduleClickListener = v -> presenter.setFanOperatingMode(FanOperatingModeV1.SCHEDULE);
        // Reads the duration enum from the clicked button's tag, so every duration button needs a
        // tag set below before it is clicked.
        final View.OnClickListener CDClickListener = v -> presenter.setFanDuration((NaSettingsPresenter.FanDuration) v.getTag());

        mFanDurationLow.setTag(NaSettingsPresenter.FanDuration.FAN_DURATION_LOW);
        mFanDurationMedium.setTag(NaSettingsPresenter.FanDuration.FAN_DURATION_MEDIUM);
        mFanDurationHigh.setTag(NaSettingsPresenter.FanDuration.FAN_DURATION_HIGH);


        /* bind click to texts as well as icons */
        mFanAutoText.setOnClickListener (autoClickListener);
        mFanAutoIcon.setOnClickListener (autoClickListener);
        mFanAlwaysOnIcon.setOnClickListener (alwaysONClickListener);
        mFanAlwaysOnText.setOnClickListener (alwaysONClickListener);
        mFanCirculateIcon.setOnClickListener (scheduleClickListener);
        mFanCirculateText.setOnClickListener (scheduleClickListener);
        mFanDurationLow.setOnClickListener (CDClickListener);
        mFanDurationMedium.setOnClickListener (CDClickListener);
        mFanDurationHigh.setOnClickListener (CDClickListener);

        // Enables CHANGING transitions so the fan panel animates when the duration container
        // toggles, and delays disappearing children by 100 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            enableLayoutTransitions();
            mSettingsFan.getLayoutTransition().setStartDelay(LayoutTransition.DISAPPEARING, 100);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void enableLayoutTransitions() {
        mSettingsFan.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
    }

    @Override
    public void setFanPanelVisible(boolean fanSupported) {
        // GONE rather than INVISIBLE, so a hidden fan panel takes no space.
        mSettingsFanPanel.setVisibility( fanSupported ? View.VISIBLE : View.GONE);

    }

    /**
     * Finds the section container by id, sets its title, inflates its content layout and hands the
     * result to the given configurator.
     */
    private void configureSettingView(int containerId, int titleResId, int setupLayoutResId, ViewConfigurator configurator) {
        new SettingViewConfigurator()
                .bindView(ButterKnife.findById(getView(), containerId))
                .setTitle(titleResId)
                .inflateContent(setupLayoutResId)
                .applyTo(configurator);
    }

    private void setupHumiditySetting() {
        // Unsupported humidity hides the whole section and leaves humidityConfigurator null.
        if (!humiditySettings.isSupported()) {
            ButterKnife.findById(getView(), R.id.humidity).setVisibility(View.GONE);
        } else {
            // Show humidity setting
            final int minimum = humiditySettings.getMinimum();
            final int maximum = humiditySettings.getMaximum();
            final int step = humiditySettings.getStep();
            humidityConfigurator = new HumiditySettingViewConfigurator(minimum, maximum, step);
            configureSettingView(R.id.humidity, R.string.na_settings_humidity_title, R.layout.na_tstat_humidity_setting, humidityConfigurator);
            // Without a stored humidity setting the control shows the off state instead of a
            // value.
            if (humiditySettings.hasHumiditySetting()) {
                humidityConfigurator.setHumidity(humiditySettings.getHumidity());
            } else {
                humidityConfigurator.showOff();
            }
            humidityConfigurator.setListener(humidity -> humiditySettings.setHumidity(humidity));
        }
    }

    private void setupControlModeSetting() {
        modeConfigurator = new ControlModeSettingViewConfigurator();
        configureSettingView(R.id.ctrl_mode, R.string.na_settings_ctrl_mode_title, R.layout.na_tstat_setting_ctrl_mode, modeConfigurator);
        // A null restriction leaves every control mode selectable.
        final ControlModeSettingViewConfigurator.ControlModeRestriction modeRestriction = modeSettings.getModeRestriction();
        if (modeRestriction != null) {
            modeConfigurator.restrictModes(modeRestriction);
        }
        // The current mode is shown before the listener is attached.
        refreshControlMode();
        modeConfigurator.setListener(mode -> modeSettings.selectMode(mode));
    }

    private void refreshControlMode() {
        modeConfigurator.setMode(modeSettings.getMode());
    }

    private void setupEmergencyHeating() {
        ButterKnife.findById(getView(), R.id.emergency_heating).setVisibility(View.VISIBLE);
        emergencyHeatingConfigurator = new EmergencyHeatingViewConfigurator();
        // The current selection is applied before the section is configured, and the temperature
        // after.
        emergencyHeatingConfigurator.setSelection(presenter.getEmergencyHeatingSelection());
        configureSettingView(R.id.emergency_heating, R.string.na_settings_emergency_heating_title,
                R.layout.na_tstat_setting_emergency_heating, emergencyHeatingConfigurator);
        emergencyHeatingConfigurator.setTemperature(emergencyHeatingSettings.getTemperature());
        emergencyHeatingConfigurator.setListener(emergencyHeatingListener);
    }

    private boolean isEmergencyHeatingShown() {
        return presenter.supportsEmergencyHeating();
    }

    private void setupOperatingModeListeners() {
        // Initial checked states are set before the listeners are attached, so restoring them does
        // not call the presenter.
        if (presenter.isScheduled()) {
            mScheduleOperMode.setChecked(true);
        } else {
            mHoldOperMode.setChecked(true);
        }

        // Acts only when checked becomes true, so a button losing its check does nothing.
        mHoldOperMode.setOnCheckedChangeListener((v, checked) -> {
            if (checked) {
                presenter.setHoldMode();
            }
        });

        mScheduleOperMode.setOnCheckedChangeListener((v, checked) -> {
            if (checked) {
                presenter.setScheduleMode();
            }
        });
    }

    private void setOperatingModeEnabled(boolean enabled) {
        mHoldOperMode.setEnabled(enabled);
        mScheduleOperMode.setEnabled(enabled);
    }

    /**
     * Rereads presenter state and reapplies enablement. Emergency heating on disables the
     * humidity, control mode and operating mode controls.
     */
    public void refresh() {
        refreshControlMode();
        presenter.loadFanSettings();
        // Humidity
        if (humidityConfigurator != null) {
            if (emergencyHeatingSettings.isEmergencyOn()) {
                // Emergency heating overrides the humidity presenter's own enabled flag.
                humidityConfigurator.setControlsEnabled(false);
            } else {
                humidityConfigurator.setControlsEnabled(humiditySettings.isEnabled());
            }
        }

        // For example, scheduled with a next item sets the text and shows the view, while
        // scheduled with no next item hides it and leaves the old text in place.
        if (presenter.isScheduled() && presenter.hasNextScheduleItem()) {
            mScheduleNextItem.setText(presenter.getNextScheduleItemText());
        }
        mScheduleNextItem.setVisibility(presenter.isScheduled() && presenter.hasNextScheduleItem() ? View.VISIBLE : View.GONE);

        // Control mode
        modeConfigurator.setControlsEnabled(!emergencyHeatingSettings.isEmergencyOn());

        // Operating mode
        if (emergencyHeatingSettings.isEmergencyOn()) {
            setOperatingModeEnabled(false);
        } else {
            // Outside emergency heating, hold and schedule are selectable only when a next
            // schedule item exists.
            setOperatingModeEnabled(presenter.hasNextScheduleItem());
        }
    }

    /**
     * Resets all six fan labels to grey and re-enables them, as the base state before one pair is
     * highlighted.
     */
    private void setFanButtonsGrey() {
        mFanAutoText.setTextColor(getThemeColor( R.color.hive_brand_grey_color));
        mFanAutoIcon.setTextColor(getThemeColor( R.color.hive_brand_grey_color));
        mFanCirculateIcon.setTextColor(getThemeColor( R.color.hive_brand_grey_color));
        mFanCirculateText.setTextColor(getThemeColor( R.color.hive_brand_grey_color));
        mFanAlwaysOnIcon.setTextColor(getThemeColor( R.color.hive_brand_grey_color));
        mFanAlwaysOnText.setTextColor(getThemeColor( R.color.hive_brand_grey_color));
        setFanButtonsEnabled(true);
    }

    /**
     * The off state uses a lighter grey, hides durations and disables the labels, so no fan mode
     * can be clicked.
     */
    private void showFanOff() {
        mFanAutoText.setTextColor(getThemeColor( R.color.light_gray2));
        mFanAutoIcon.setTextColor(getThemeColor( R.color.light_gray2));
        mFanCirculateIcon.setTextColor(getThemeColor( R.color.light_gray2));
        mFanCirculateText.setTextColor(getThemeColor( R.color.light_gray2));
        mFanAlwaysOnIcon.setTextColor(getThemeColor( R.color.light_gray2));
        mFanAlwaysOnText.setTextColor(getThemeColor( R.color.light_gray2));
        /* must hide duration container too */
        mFanDurationContainer.setVisibility(View.GONE);

        setFanButtonsEnabled(false);
    }

    /**
     * Covers only the six mode labels; the duration radio buttons keep their enabled state.
     */
    private void setFanButtonsEnabled(boolean enable) {
        mFanAutoText.setEnabled(enable);
        mFanAutoIcon.setEnabled(enable);
        mFanCirculateIcon.setEnabled(enable);
        mFanCirculateText.setEnabled(enable);
        mFanAlwaysOnIcon.setEnabled(enable);
        mFanAlwaysOnText.setEnabled(enable);

    }

    /**
     * Each show method greys every label, then colours its own icon and text orange. Only
     * showFanSchedule shows the duration container.
     */
    private void showFanAuto() {
        setFanButtonsGrey ();
        mFanAutoText.setTextColor(getThemeColor(R.color.hive_brand_orange_color));
        mFanAutoIcon.setTextColor(getThemeColor(R.color.hive_brand_orange_color));
        /* & hide fan duration radio buttons */
        mFanDurationContainer.setVisibility(View.GONE);
    }

    private void showFanSchedule() {
        setFanButtonsGrey ();
        mFanCirculateIcon.setTextColor(getThemeColor(R.color.hive_brand_orange_color));
        mFanCirculateText.setTextColor(getThemeColor(R.color.hive_brand_orange_color));
        /* show fan duration radio buttons */
        mFanDurationContainer.setVisibility(View.VISIBLE);
    }

    private void showFanAlwaysOn() {
        setFanButtonsGrey ();
        mFanAlwaysOnIcon.setTextColor(getThemeColor(R.color.hive_brand_orange_color));
        mFanAlwaysOnText.setTextColor(getThemeColor(R.color.hive_brand_orange_color));
        /* hide fan duration radio buttons */
        mFanDurationContainer.setVisibility(View.GONE);
    }


    private void selectFanDurationLow() {
       mFanDurationLow.setChecked(true);
    }

    private void selectFanDurationMedium() {
        mFanDurationMedium.setChecked(true);
    }

    private void selectFanDurationHigh() {
        mFanDurationHigh.setChecked(true);
    }

    /**
     * Maps the presenter's fan mode to a view state; for example, SCHEDULE greys the others,
     * highlights circulate and shows durations. Modes not listed leave the view unchanged.
     */
    @Override
    public void setFanMode(FanOperatingModeV1 fanMode) {
        switch (fanMode) {
            case OFF:
                showFanOff();
                break;
            case AUTO:
                showFanAuto();
                break;
            case SCHEDULE:
                showFanSchedule();
                break;
            case ALWAYS_ON:
                showFanAlwaysOn();

            default:
        }
    }

    @Override
    public void setFanDuration(NaSettingsPresenter.FanDuration fanDuration) {
        // A null duration throws NullPointerException from this enum switch.
        switch (fanDuration) {

            case FAN_DURATION_LOW:
                selectFanDurationLow();
                break;

            case FAN_DURATION_MEDIUM:
                selectFanDurationMedium();
                break;

            case FAN_DURATION_HIGH:
                selectFanDurationHigh();


        }
    }

    /**
     * Resolves the colour without a theme, since null is passed as the theme.
     */
    private int getThemeColor(int colorId) {
        return ResourcesCompat.getColor(getResources(), colorId, null);
    }

    @Override
    public void showSaving() {
        EventBus.post(new SavingEvent(R.string.saving));
    }

    @Override
    public void onHoldChanged(boolean hold) {
        EventBus.post(new BoostEvent());
    }

    /**
     * Called from the confirmation dialog. Confirming enables emergency heating, and declining
     * sets the section selection back to OFF.
     */
    @Override
    public void onEmergencyHeatingChanged(boolean hold) {
        if (hold) {
            emergencyHeatingSettings.enableEmergencyHeating();
        } else {
            emergencyHeatingConfigurator.setSelection(EmergencyHeatingViewConfigurator.EmergencyHeatingSelection.OFF);
        }
    }

    /**
     * Handles the emergency heating section's selection changes.
     */
    private EmergencyHeatingViewConfigurator.EmergencyHeatingListener emergencyHeatingListener =
            new EmergencyHeatingViewConfigurator.EmergencyHeatingListener() {

        @Override
        public void onEmergencyOn() {
            // Turning on asks for confirmation first. The dialog targets this fragment, which
            // implements its Listener, so the answer can reach onEmergencyHeatingChanged.
            final EmergencyHeatingDialog emergencyHeatingDialog = EmergencyHeatingDialog.newInstance();
            emergencyHeatingDialog.setTargetFragment(NaSettingsFragment.this, 0);
            emergencyHeatingDialog.showDialog(NaSettingsFragment.this.getFragmentManager());
        }

        @Override
        public void onEmergencyOff() {
            emergencyHeatingSettings.disableEmergencyHeating();
        }

        @Override
        public void onEmergencyRejected() {
            notifier.show(NaSettingsFragment.this.getView(),
                    R.string.emergency_heating_warning,
                    SnackbarHelper.SnackbarType.WARNING,
                    SnackbarHelper.SnackbarDuration.LONG);
        }

    };

}
