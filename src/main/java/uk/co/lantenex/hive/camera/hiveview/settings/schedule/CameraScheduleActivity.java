/*
 * Shows and edits a camera's notification schedule. The injected presenter is attached and started
 * in onStart; bindSchedule and showError implement its ScheduleView interface, with showError
 * putting up an error snackbar. bindSchedule stores the schedule, wires the on/off switch,
 * restores its state and puts CameraScheduleFragment into the frame. Flipping the switch updates
 * the schedule, fades and locks the frame when off, changes the heading, notifies the optional
 * listener and sets result 5002. While resumed, the activity is registered on the EventBus and
 * hands realtime, triggering and camera update events to a CameraSettingsController built from
 * itself.
 */
package uk.co.lantenex.hive.camera.hiveview.settings.schedule;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.injection.module.HiveCamModule;
import uk.co.lantenex.hive.camera.hiveview.settings.CameraSettingsController;
import uk.co.lantenex.hive.camera.hiveview.settings.NotificationSchedule;
import uk.co.lantenex.hive.camera.hiveview.settings.injection.component.HiveCamSettingsComponent;
import uk.co.lantenex.hive.camera.hiveview.settings.injection.module.HiveCamSettingsModule;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.CameraUpdateEvent;
import uk.co.lantenex.hive.eventbus.events.RealtimeEvent;
import uk.co.lantenex.hive.eventbus.events.TriggeringEvent;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.views.DisableableFrameLayout;
import uk.co.lantenex.hive.utils.animation.AnimationLoader;

public class CameraScheduleActivity extends BaseActivity implements CameraSchedulePresenter.ScheduleView {
    public static final String className = CameraScheduleActivity.class.getName();

    @BindView(R.id.hive_toolbar_button_back) ImageView mBackArrow;
    @BindView(R.id.hive_toolbar_text_view_title) TextView mTitle;
    @BindView(R.id.notification_schedule_toggle) SwitchCompat mNotificationScheduleToggle;
    @BindView(R.id.camera_schedule_fragment_frame) DisableableFrameLayout mCameraScheduleFrame;
    @BindView(R.id.notification_schedule_title) TextView mNotificationScheduleTitle;
    @Inject CameraSchedulePresenter presenter;
    @Inject SnackbarHelper snackBar;
    /**
     * Not injected: it is built in onCreate from this activity and used only to forward bus
     * events.
     */
    CameraSettingsController eventHandler;

    /**
     * Null until bindSchedule runs; getSchedule returns it as is, so callers before that see null.
     */
    private NotificationSchedule schedule;
    private ScheduleChangeListener scheduleChangeListener;

    @Override
    protected void injectComponent(Object o) {
        inject((HiveCamSettingsComponent) o);
    }

    @Override
    protected Object createComponent() {
        return buildComponent();
    }

    protected HiveCamSettingsComponent buildComponent() {
        return Injector2.from((Context) this)
                .hiveCamSettingsComponent(new HiveCamSettingsModule(), new ActivityModule(CameraScheduleActivity.this), new HiveCamModule(CameraScheduleActivity.this));
    }

    protected void inject(HiveCamSettingsComponent component) {
        component.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventHandler = new CameraSettingsController(this);
        setContentView(R.layout.activity_hivecam_schedule_wrapper);
        ButterKnife.bind(this);
        mTitle.setText(R.string.menu_camera_settings_notifications_schedule);
        mBackArrow.setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached and started on every onStart and stopped on each onStop, so the presenter's
        // work follows the visible period.
        presenter.attachView(this);
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so the onEvent forwarders receive nothing
        // while the activity is paused.
        EventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    public void bindSchedule(NotificationSchedule schedule) {
        this.schedule = schedule;
        // The listener is set before the switch is restored, so restoring fires it whenever the
        // stored value differs from the switch's current state, which also sets the result and
        // notifies any listener. Each call replaces the fragment with a new one.
        setupToggleListener();
        restoreToggleState();
        addScheduleFragment();
    }

    @Override
    public void showError() {
        snackBar.show(findViewById(android.R.id.content), getString(R.string.no_error_message), SnackbarHelper.SnackbarType.ERROR, SnackbarHelper.SnackbarDuration.LONG);
    }

    private void setupToggleListener() {
        mNotificationScheduleToggle.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Writes into the same NotificationSchedule instance that bindSchedule stored, which
            // getSchedule hands out.
            schedule.setNotificationScheduleActive(isChecked);
            setScheduleEnabled(isChecked);
            mNotificationScheduleTitle.setText(isChecked ? R.string.settings_notification_schedule_is_active : R.string.settings_notification_schedule_is_inactive);
            if (scheduleChangeListener != null) {
                scheduleChangeListener.onScheduleChanged();
            }
            // Tells the caller that the schedule setting was changed
            setResult(5002);
        });
    }

    private void restoreToggleState() {
        // The Boolean is unboxed by setChecked and setScheduleEnabled, so a null value throws
        // NullPointerException.
        Boolean schedulingEnabled = schedule.getNotificationScheduleActive();
        mNotificationScheduleToggle.setChecked(schedulingEnabled);
        setScheduleEnabled(schedulingEnabled);
    }

    private void setScheduleEnabled(boolean schedulingEnabled) {
        // Both effects follow the switch: when scheduling is off the frame is faded and its
        // touches are blocked; when it is on, neither applies.
        AnimationLoader.setFaded(mCameraScheduleFrame, !schedulingEnabled);
        mCameraScheduleFrame.setTouchEventsEnabled(schedulingEnabled);
    }

    private void addScheduleFragment() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragment.instantiate takes a class name, so CameraScheduleFragment.TAG must be that
        // fragment's class name; it is also used as the fragment tag. replace means a repeated
        // bind swaps the fragment rather than stacking a second one.
        transaction.replace(R.id.camera_schedule_fragment_frame, Fragment.instantiate(this, CameraScheduleFragment.TAG, null), CameraScheduleFragment.TAG);
        // commit only schedules the transaction, so the fragment is not yet attached when
        // bindSchedule returns.
        transaction.commit();
    }

    public void setScheduleChangeListener(ScheduleChangeListener scheduleChangeListener) {
        // One listener at a time: a new one replaces the old, and null turns notifications off.
        this.scheduleChangeListener = scheduleChangeListener;
    }

    public NotificationSchedule getSchedule() {
        return schedule;
    }

    /**
     * Each event type is passed unchanged to the controller.
     */
    public void onEvent(RealtimeEvent realtimeEvent) {
        eventHandler.handleEvent(realtimeEvent);
    }

    public void onEvent(TriggeringEvent event) {
        eventHandler.handleEvent(event);
    }

    public void onEvent(CameraUpdateEvent event) {
        eventHandler.handleEvent(event);
    }

    interface ScheduleChangeListener {
        void onScheduleChanged();
    }
}
