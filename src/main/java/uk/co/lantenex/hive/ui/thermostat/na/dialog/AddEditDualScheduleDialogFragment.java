/*
 * Dialog for adding or editing a time slot in a dual schedule that holds both a cool and a heat
 * temperature. newInstance packs the node id, schedule and triggering event into arguments, and
 * createComponent followed by injectComponent fill the @Inject fields before onViewCreated uses
 * them. onViewCreated fills two temperature wheels from the controller's lists and links them
 * through DualPickerController. It also ties the app bar's expand and collapse to a cross-fade
 * between the wheels and the time picker. A slot index of -2 selects single-slot mode, which
 * changes the headers, the initial temperatures and how saveSchedule stores the slot before it
 * posts ScheduleSavedEvent.
 */
package uk.co.lantenex.hive.ui.thermostat.na.dialog;

import android.animation.Animator;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.ApiModule;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.errors.ErrorMessages;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.ScheduleSavedEvent;
import uk.co.lantenex.hive.eventbus.events.TriggeringEvent;
import uk.co.lantenex.hive.tstat.format.TemperatureDescriber;
import uk.co.lantenex.hive.ui.base.BaseDialogFragment;
import uk.co.lantenex.hive.ui.thermostat.na.dialog.di.ScheduleDialogComponent;
import uk.co.lantenex.hive.ui.thermostat.na.dialog.di.ScheduleDialogModule;
import uk.co.lantenex.hive.ui.thermostat.na.picker.DualPickerController;
import uk.co.lantenex.hive.ui.widgets.wheel.adapter.TempPickerAdapter;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingSchedule;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;

public class AddEditDualScheduleDialogFragment extends BaseDialogFragment implements EditScheduleViewConfigurator.TimeSlotListener,
    DualPickerController.DualPickerListener {

    public static final String TAG = "uk.co.lantenex.hive.ui.thermostat.na.dialog.AddEditDualScheduleDialogFragment";

    @javax.inject.Inject
    EditScheduleViewConfigurator viewConfigurator;
    @javax.inject.Inject
    DualScheduleController scheduleProvider;
    @javax.inject.Inject
    TemperatureDescriber scheduleFormatter;
    @javax.inject.Inject
    TriggeringEvent triggeringEvent;
    @javax.inject.Inject
    HeatingSchedule schedule;

    @BindView(R.id.main_appbar) AppBarLayout mAppBarLayout;
    @BindView(R.id.collapseView) View mCollapseView;
    @BindView(R.id.collapseViewTime) View mCollapseViewTime;
    @BindView(R.id.collapseViewTemp) View mCollapseViewTemperature;
    @BindView(R.id.wheel) TempWheelView mCoolPicker;
    @BindView(R.id.wheel2) TempWheelView mHeatPicker;
    @BindView(R.id.startTimeTextView) TextView mStartTimeTextView;
    @BindView(R.id.endTimeTextView) TextView mEndTimeTextView;
    @BindView(R.id.heatTempText) TextView mHeatTempText;
    @BindView(R.id.coolTempText) TextView mCoolTempText;
    @BindView(R.id.heating_wheel_layout) FrameLayout mHeatingWheelLayout;
    @BindView(R.id.cooling_wheel_layout) FrameLayout mCoolingWheelLayout;
    /**
     * Set in onViewCreated from the slot index; it chooses the header views, the animation branch,
     * the initial temperatures and the save path.
     */
    private boolean isSingleSlot;
    /**
     * Created in onViewCreated and released in onDestroyView.
     */
    private DualPickerController dualPickerController;

    /**
     * Added after the initial temperatures are posted, and removed in onDestroyView; on each wheel
     * change it redraws the heat text and its accessibility descriptions from the wheel's current
     * value.
     */
    private TempWheelView.OnTempChangeListener heatChangeListener = new TempWheelView.OnTempChangeListener() {
        @Override
        public void onTempChanged(int wheelHash) {
            final float currentTemp = mHeatPicker.getCurrentTemperature();
            updateHeatAccessibility(currentTemp);
            updateHeatText(currentTemp);
        }
    };

    private TempWheelView.OnTempChangeListener coolChangeListener = new TempWheelView.OnTempChangeListener() {
        @Override
        public void onTempChanged(int wheelHash) {
            final float tempValue = mCoolPicker.getCurrentTemperature();
            updateCoolAccessibility(tempValue);
            updateCoolText(tempValue);
        }
    };

    /**
     * Called before injectComponent, which takes the returned ScheduleDialogComponent and injects
     * this fragment with it.
     */
    @Override
    protected Object createComponent() {
        return buildPresenter();
    }

    @Override
    protected void injectComponent(Object component) {
        attachView((ScheduleDialogComponent) component);
    }

    /**
     * The schedule is stored as Serializable and the triggering event as Parcelable, under the
     * keys "schedule", "triggeringEvent" and "NODE_ID".
     */
    public static AddEditDualScheduleDialogFragment newInstance(final String nodeId, final HeatingSchedule schedule,
                                                                     final TriggeringEvent triggeringEvent) {
        final AddEditDualScheduleDialogFragment scheduleDialogViewController = new AddEditDualScheduleDialogFragment();
        final Bundle args = new Bundle();
        args.putSerializable("schedule", schedule);
        args.putParcelable("triggeringEvent", triggeringEvent);
        args.putString("NODE_ID", nodeId);
        scheduleDialogViewController.setArguments(args);
        return scheduleDialogViewController;
    }

    protected ScheduleDialogComponent buildPresenter() {
        // Needs getActivity() to be non-null, so it can only run while the dialog is attached.
        return Injector2.from(getActivity())
            .plus(new FragmentModule(this), new ControllerModule(this), new ApiModule(), new ScheduleDialogModule());
    }

    protected void attachView(final ScheduleDialogComponent component) {
        component.inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_na_auto_schedule_item;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        ButterKnife.bind(this, view);

        viewConfigurator.setup();
        // -2 is the slot index that marks single-slot mode; any other index edits an existing slot
        // in the schedule.
        isSingleSlot = triggeringEvent.getSlotIndex() == -2;

        if (isSingleSlot) {
            mCollapseViewTime.setVisibility(View.VISIBLE);
            mCollapseViewTemperature.setVisibility(View.VISIBLE);
        } else {
            mCollapseView.setVisibility(View.VISIBLE);
        }

        // getTemperatures(true) yields the cool list and false the heat list; the adapter flag
        // likewise is true only for the cool wheel.
        final TempPickerAdapter coolTempPickerAdapter = new TempPickerAdapter(scheduleProvider.getTemperatures(true));
        mCoolPicker.setTempPickerAdapter(coolTempPickerAdapter, true);

        final List<Float> heatingTemperatures = scheduleProvider.getTemperatures(false);

        final TempPickerAdapter heatTempPickerAdapter = new TempPickerAdapter(heatingTemperatures);
        mHeatPicker.setTempPickerAdapter(heatTempPickerAdapter, false);

        final CollapsingToolbarLayout collapsingToolbarLayout = ButterKnife
            .findById(view, R.id.main_collapsing);

        final View layoutWheels = ButterKnife
            .findById(view, R.id.layoutWheels);

        final View tempTextViewLayout = ButterKnife
            .findById(view, R.id.tempTextViewLayout);

        // The listener returns false, so touches are not consumed and the app bar handles them as
        // usual.
        mAppBarLayout.setOnTouchListener((v, event) -> false);

        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout
            .getLayoutParams();

        // Replaces the app bar's layout behaviour with the wheel-specific one; requestLayout makes
        // it take effect.
        final TempWheelView.DualPickersInHeaderBehavior dualPickersBehaviour = new TempWheelView.DualPickersInHeaderBehavior();
        layoutParams.setBehavior(dualPickersBehaviour);
        mAppBarLayout.requestLayout();
        // Offset 0 means fully expanded, which shows the wheels and fades out the time picker and
        // text; an offset of the whole scroll range means fully collapsed, which reverses this.
        // With a range of 300, offsets 0 and -300 switch the views, while -150 matches neither
        // branch and changes nothing.
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (verticalOffset == 0) {
                viewConfigurator.getTimePicker().animate().alpha(0)
                    .setListener(createVisibilityListener(View.GONE, viewConfigurator.getTimePicker()));
                tempTextViewLayout.animate().alpha(0);
                layoutWheels.animate().alpha(1);

                if (isSingleSlot) {
                    mCollapseViewTime.animate().alpha(1).setListener(createVisibilityListener(View.VISIBLE, mCollapseViewTime));
                    mCollapseViewTemperature.animate().alpha(0).setListener(createVisibilityListener(View.GONE,
                            mCollapseViewTemperature));
                } else {
                    mCollapseView.animate().alpha(0);
                }

            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                viewConfigurator.getTimePicker().animate().alpha(1)
                    .setListener(createVisibilityListener(View.VISIBLE, viewConfigurator.getTimePicker()));
                tempTextViewLayout.animate().alpha(1);
                layoutWheels.animate().alpha(0);

                if (isSingleSlot) {
                    mCollapseViewTime.animate().alpha(0).setListener(createVisibilityListener(View.GONE, mCollapseViewTime));
                    mCollapseViewTemperature.animate().alpha(1).setListener(createVisibilityListener(View.VISIBLE,
                            mCollapseViewTemperature));
                } else {
                    mCollapseView.animate().alpha(1);
                }
            }
        });

        // The time header collapses the bar to reveal the time picker, while both temperature
        // headers expand it to reveal the wheels.
        mCollapseViewTime.setOnClickListener(v -> {
            viewConfigurator.onHeaderToggled();
            mAppBarLayout.setExpanded(false);
        });
        mCollapseViewTemperature.setOnClickListener(v -> {
            viewConfigurator.onHeaderToggled();
            mAppBarLayout.setExpanded(true);
        });
        mCollapseView.setOnClickListener(v -> {
            viewConfigurator.onHeaderToggled();
            mAppBarLayout.setExpanded(true);
        });

        // Once laid out, give the collapsing toolbar the height of the temperature texts as its minimum
        ButterKnife.findById(view, R.id.buttons).post(
                () -> collapsingToolbarLayout.setMinimumHeight(tempTextViewLayout.getHeight()));

        // This fragment is the controller's listener, and the controller is given the schedule's
        // picker settings.
        dualPickerController = new DualPickerController(mHeatPicker, mCoolPicker, this, scheduleProvider.getPickerSettings());
        // Initial values come from the slot currently held by the view configurator; they are
        // applied in posted tasks that run after onViewCreated returns.
        float coolTemp = getInitialCoolTemp();
        float heatTemp = getInitialHeatTemp();
        mCoolPicker.post(() -> {
            mCoolPicker.setTemperature(coolTemp);
            updateCoolText(coolTemp);
        });
        mHeatPicker.post(() -> {
            mHeatPicker.setTemperature(heatTemp);
            updateHeatText(heatTemp);
        });

        mCoolPicker.addOnTempChangeListener(coolChangeListener);
        mHeatPicker.addOnTempChangeListener(heatChangeListener);

        setupAccessibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCoolPicker.removeOnTempChangeListener(coolChangeListener);
        mHeatPicker.removeOnTempChangeListener(heatChangeListener);
        dualPickerController.release();
    }

    @Override
    public void updateTemperatureTexts() {
        try {
            updateCoolText(mCoolPicker.getSelectionItem());
            updateHeatText(mHeatPicker.getSelectionItem());
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * The configurator's current slot is cast to ScheduleEntry; in single-slot mode the controller
     * is also told so.
     */
    private float getInitialCoolTemp() {
        return scheduleProvider.getCoolTemperature((ScheduleEntry) viewConfigurator.getCurrentSlot(),
            isSingleSlot);
    }

    private float getInitialHeatTemp() {
        return scheduleProvider.getHeatTemperature((ScheduleEntry) viewConfigurator.getCurrentSlot(),
            isSingleSlot);
    }

    /**
     * The text colour follows the heat wheel's background colour, so text and wheel always match.
     */
    private void updateHeatText(float tempValue) {
        mHeatTempText.setText(getString(R.string.formatted_temperature_value_degree,
            scheduleProvider.formatTemperature(tempValue)));
        mHeatTempText.setTextColor(mHeatPicker.getBackgroundColor());
    }

    private void updateCoolText(float tempValue) {
        mCoolTempText.setText(getString(R.string.formatted_temperature_value_degree,
            scheduleProvider.formatTemperature(tempValue)));
        mCoolTempText.setTextColor(mCoolPicker.getBackgroundColor());
    }

    private void setupAccessibility() {
        // 2 is ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO, so the time texts and raw wheels are
        // hidden from accessibility services, which read the wheel layouts and temperature texts
        // instead.
        ViewCompat.setImportantForAccessibility(viewConfigurator.mTimeTextViewStart, 2);
        ViewCompat.setImportantForAccessibility(viewConfigurator.mTimeTextViewEnd, 2);
        ViewCompat.setImportantForAccessibility(viewConfigurator.mTimeTextViewDash, 2);
        ViewCompat.setImportantForAccessibility(mCoolPicker, 2);
        ViewCompat.setImportantForAccessibility(mHeatPicker, 2);
        updateCoolAccessibility(getInitialCoolTemp());
        updateHeatAccessibility(getInitialHeatTemp());
        mCollapseViewTemperature.setContentDescription(getString(R.string.accessibility_edit_time_slot_downward_arrow));
        mCollapseViewTime.setContentDescription(getString(R.string.accessibility_edit_time_slot_downward_arrow));
    }

    /**
     * Two descriptions are built with the same values in a different argument order: the expanded
     * one goes on the wheel's layout and the collapsed one on the text shown in the header.
     */
    private void updateCoolAccessibility(float tempValue) {
        final String contentDescriptionExpanded = getString(R.string.accessibility_edit_time_slot_dual_temp_picker_expanded,
            scheduleProvider.formatTemperature(tempValue), scheduleFormatter.getTemperatureUnit(),
            getString(R.string.na_settings_ctrl_mode_cool));
        final String contentDescriptionCollapsed = getString(R.string.accessibility_edit_time_slot_dual_temp_picker_collapsed,
            getString(R.string.na_settings_ctrl_mode_cool), scheduleProvider.formatTemperature(tempValue),
            scheduleFormatter.getTemperatureUnit());
        mCoolingWheelLayout.setContentDescription(contentDescriptionExpanded);
        mCoolTempText.setContentDescription(contentDescriptionCollapsed);
    }

    private void updateHeatAccessibility(float tempValue) {
        final String contentDescriptionExpanded = getString(R.string.accessibility_edit_time_slot_dual_temp_picker_expanded,
            scheduleProvider.formatTemperature(tempValue), scheduleFormatter.getTemperatureUnit(),
            getString(R.string.na_settings_ctrl_mode_heat));
        final String contentDescriptionCollapsed = getString(R.string.accessibility_edit_time_slot_dual_temp_picker_collapsed,
            getString(R.string.na_settings_ctrl_mode_heat), scheduleProvider.formatTemperature(tempValue),
            scheduleFormatter.getTemperatureUnit());
        mHeatingWheelLayout.setContentDescription(contentDescriptionExpanded);
        mHeatTempText.setContentDescription(contentDescriptionCollapsed);
    }

    /**
     * Collapsing the bar triggers the offset listener, which fades the time picker in.
     */
    @Override
    public void onStartTimeSelected() {
        mAppBarLayout.setExpanded(false);
    }

    @Override
    public void onEndTimeSelected() {
        mAppBarLayout.setExpanded(false);
    }

    @Override
    public void onTimesChanged(String startTime, String endTime) {
        // Both time texts stay hidden until the first time change arrives here.
        mStartTimeTextView.setVisibility(View.VISIBLE);
        mEndTimeTextView.setVisibility(View.VISIBLE);
        mStartTimeTextView.setText(startTime);
        mEndTimeTextView.setText(endTime);
    }

    /**
     * Both temperatures go in the array in cool-then-heat order. A single slot is saved from its
     * start time only, while an existing slot is first checked against the schedule for that day
     * and index and saved only if valid. The saved event is posted on every path, including when
     * the error was shown.
     */
    @Override
    public void saveSchedule() {
        final int startMinutes = viewConfigurator.getStartMinutes();
        final int endMinutes = viewConfigurator.getEndMinutes();
        final float[] temperatures = { mCoolPicker.getCurrentTemperature(), mHeatPicker.getCurrentTemperature() };
        if (isSingleSlot) {
            this.scheduleProvider.saveSlot(startMinutes, temperatures, triggeringEvent.getDay());
        } else {
            if (scheduleProvider.isInvalidStartTime(startMinutes, endMinutes, schedule, triggeringEvent.getDay(),
                triggeringEvent.getSlotIndex())) {
                showError(ErrorMessages.get().withMessage(R.string.error_incorrect_start_time));
            } else {
                scheduleProvider.saveSlot(startMinutes, endMinutes, temperatures, triggeringEvent.getDay(),
                    triggeringEvent.getSlotIndex());
            }
        }
        EventBus.post(new ScheduleSavedEvent());
    }

    /**
     * Only the end of the animation applies the visibility; a cancelled animation leaves the
     * view's visibility unchanged.
     */
    private Animator.AnimatorListener createVisibilityListener(final int visibility, final View view) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(visibility);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        };
    }

    @Override
    public String getSubtitle() {
        // Returns null, so the dialog has no subtitle.
        return null;
    }
}
