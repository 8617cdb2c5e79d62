/*
 * A dialog for adding or editing one single-temperature slot in a heating or cooling schedule.
 * newInstance packs the node id, schedule and triggering event into the arguments. createPresenter
 * builds a dependency-injection component, and attachPresenter uses it to fill the injected
 * fields. onViewCreated inflates the temperature control into a stub and binds the wheel to it. It
 * then lets the shared EditScheduleViewConfigurator set up the time views, fills the wheel with
 * the temperatures for the current mode, and scrolls the wheel to the slot's temperature.
 * saveSchedule reads the chosen times and temperature, adds or updates the slot through
 * TempRangeCalculator, and posts ScheduleSavedEvent.
 */
package uk.co.lantenex.hive.ui.thermostat.na.dialog;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.errors.ErrorMessages;
import uk.co.lantenex.hive.eventbus.core.ScheduleSavedEvent;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.TriggeringEvent;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.injection.modules.ApiModule;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.tstat.format.TemperatureDescriber;
import uk.co.lantenex.hive.ui.base.BaseDialogFragment;
import uk.co.lantenex.hive.ui.thermostat.na.dialog.di.ScheduleDialogComponent;
import uk.co.lantenex.hive.ui.thermostat.na.dialog.di.ScheduleDialogModule;
import uk.co.lantenex.hive.ui.widgets.wheel.adapter.TempPickerAdapter;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingSchedule;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingScheduleEntry;

public class AddEditNonDualScheduleDialogFragment extends BaseDialogFragment {

    public static final String TAG = "uk.co.lantenex.hive.ui.thermostat.na.dialog.AddEditNonDualScheduleDialogFragment";
    @BindView(R.id.heat_temp_picker)
    TempWheelView mCoolOrHeatTempWheelView;
    @javax.inject.Inject
    EditScheduleViewConfigurator configurator;
    @javax.inject.Inject
    HeatingSchedule schedule;
    @javax.inject.Inject
    TemperatureDescriber temperatureDescriber;
    @javax.inject.Inject
    TempRangeCalculator tempRangeCalculator;
    String nodeId;
    @javax.inject.Inject
    TriggeringEvent triggeringEvent;
    private boolean isNewSlot;
    private RelativeLayout tempControlView;

    /**
     * Rebuilds the spoken description of the whole temperature control on each change. It reads
     * the value back from the wheel instead of using the callback argument.
     */
    private TempWheelView.OnTempChangeListener tempChangeListener = new TempWheelView.OnTempChangeListener() {

        @Override
        public void onTempChanged(int newTemperature) {
            setTempContentDescription(tempControlView, mCoolOrHeatTempWheelView.getCurrentTemperature());
        }
    };

    @Override
    protected Object createPresenter() {
        return createComponent();
    }

    @Override
    protected void attachPresenter(Object presenter) {
        inject((ScheduleDialogComponent) presenter);
    }

    /**
     * Creates a new instance of the non dual schedule dialog fragment.
     *
     * @param nodeId the heating nodeId.
     * @param schedule the heating schedule.
     * @param triggeringEvent the event that triggered the dialog to show.
     *
     * @return an instance of the non dual schedule dialog.
     */
    public static AddEditNonDualScheduleDialogFragment newInstance(final String nodeId, final HeatingSchedule schedule, final TriggeringEvent triggeringEvent) {
        final AddEditNonDualScheduleDialogFragment dialogFragment = new AddEditNonDualScheduleDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("schedule", schedule);
        bundle.putParcelable("triggeringEvent", triggeringEvent);
        bundle.putString("NODE_ID", nodeId);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);

        // A slot index of -2 marks a new slot, the same rule EditScheduleViewConfigurator applies.
        // This flag is read later by getInitialTemperature and saveSchedule.
        isNewSlot = triggeringEvent.getSlotIndex() == -2;

        ViewStub stub = (ViewStub) view.findViewById(R.id.stub);
        stub.setLayoutResource(R.layout.layout_edit_heat_cool_schedule_temp_control_view);
        tempControlView = (RelativeLayout) stub.inflate();
        // The wheel lives inside the inflated stub, so binding has to happen after inflate and
        // against tempControlView.
        ButterKnife.bind(this, tempControlView);

        // setup binds the configurator's own views. It must run before setStartSelected and
        // setupAccessibility, which touch those views.
        configurator.setup();

        boolean isCooling = tempRangeCalculator.getControlMode() == HeatingCoolController.ControlMode.COOL;
        TempPickerAdapter pickerAdapter = new TempPickerAdapter(tempRangeCalculator.getTemperatures(isCooling));
        mCoolOrHeatTempWheelView.setTempPickerAdapter(pickerAdapter, isCooling);
        // Posting defers the scroll to a later pass on the UI thread, after the adapter has been
        // attached to the wheel.
        mCoolOrHeatTempWheelView.post(() -> mCoolOrHeatTempWheelView.scrollToTemperature(getInitialTemperature()));
        configurator.setStartSelected(true);

        mCoolOrHeatTempWheelView.addTempChangeListener(tempChangeListener);

        setupAccessibility(tempControlView);
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the base class tears the view down, so wheel callbacks
        // stop first.
        mCoolOrHeatTempWheelView.removeTempChangeListener(tempChangeListener);
        super.onDestroyView();
    }

    private float getInitialTemperature() {
        // getCurrentSlot returns null when the slot index is out of range, which includes -2 for a
        // new slot. isNewSlot is passed along with it.
        return tempRangeCalculator.getSlotTemperature((HeatingScheduleEntry) configurator.getCurrentSlot(), isNewSlot);
    }

    private void setupAccessibility(View tempControlView) {
        ViewCompat.setImportantForAccessibility(configurator.mTimeTextViewStart, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility(configurator.mTimeTextViewEnd, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility(configurator.mTimeTextViewDash, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility(mCoolOrHeatTempWheelView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        setTempContentDescription(tempControlView, getInitialTemperature());
    }

    private void setTempContentDescription(View view, float tempChangeIndex) {
        String temp = tempRangeCalculator.formatTemperature(tempChangeIndex);
        // Combines the formatted temperature with the unit description into the accessibility
        // string for the control.
        view.setContentDescription(getString(R.string.accessibility_edit_time_slot_temp_picker, temp, temperatureDescriber.getUnitDescription()));
    }

    @Override
    public void saveSchedule() {
        float newTemp = mCoolOrHeatTempWheelView.getCurrentTemperature();
        if (isNewSlot) {
            tempRangeCalculator.addSlot(configurator.getStartMinutes(), newTemp, triggeringEvent.getDay());
        } else {
            final int start = configurator.getStartMinutes();
            final int end = configurator.getEndMinutes();
            if (tempRangeCalculator.isStartTimeInvalid(start, end, schedule, triggeringEvent.getDay(), triggeringEvent.getSlotIndex())) {
                showError(ErrorMessages.create().withMessage(R.string.error_incorrect_start_time));
            } else {
                tempRangeCalculator.updateSlot(configurator.getStartMinutes(), configurator.getEndMinutes(), newTemp, triggeringEvent.getDay(), triggeringEvent.getSlotIndex());
            }
        }
        EventBus.post(new ScheduleSavedEvent());
    }

    protected ScheduleDialogComponent createComponent() {
        // Builds the component from the activity's injector. The component is then returned
        // through createPresenter so that attachPresenter can inject this fragment.
        return Injector.from(getActivity()).createScheduleDialogComponent(
                new FragmentModule(this),
                new ControllerModule(this),
                new ApiModule(),
                new ScheduleDialogModule());
    }

    protected void inject(ScheduleDialogComponent component) {
        component.inject(this);
    }

    @Override
    public String getSubtitle() {
        return "EditHeatCoolSchedule";
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_edit_schedule_item;
    }
}
