/*
 * Shows and edits how the user hears of the camera. On start it loads the channel preferences from
 * the notifications API off the main thread and binds one toggle per channel, and any toggle
 * change posts the whole set back. The schedule line is read from the shared CameraModel, not the
 * API, and is refreshed on start, on return from the schedule screen and on camera updates. A
 * channel the server returns as null counts as not offered: it stays null in what is saved, and
 * the SMS rows also hide. A failed save rebinds the set held before the change.
 */
package uk.co.lantenex.hive.camera.hiveview.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.settings.schedule.CameraScheduleActivity;
import uk.co.lantenex.hive.v65sdk.model.CameraModel;

/**
 * How the user hears of the camera: push, email and text message for its events and for its status, and whether
 * the notification schedule is on (its screen opens from here).
 */
public class HiveCamNotificationsSettingsFragment extends HiveCamSettingsBaseFragment {

    /**
     * Request code for the schedule screen. onActivityResult ignores the result code, so any
     * return from that screen refreshes the schedule line.
     */
    private static final int REQUEST_SCHEDULE = 5002;

    @BindView(R.id.notification_group_layout) View mNotificationGroupLayout;
    @BindView(R.id.system_notification_group_layout) View mSystemNotificationGroupLayout;
    @BindView(R.id.system_notification_section) View mSystemNotificationSection;
    @BindView(R.id.notifications_active) TextView mNotificationsActive;
    @BindView(R.id.notification_schedule_layout) View mNotificationScheduleLayout;
    @BindView(R.id.push_toggle) CompoundButton mPushToggle;
    @BindView(R.id.email_toggle) CompoundButton mEmailToggle;
    @BindView(R.id.sms_toggle) CompoundButton mSmsToggle;
    @BindView(R.id.system_push_toggle) CompoundButton mSystemPushToggle;
    @BindView(R.id.system_email_toggle) CompoundButton mSystemEmailToggle;
    @BindView(R.id.system_sms_toggle) CompoundButton mSystemSmsToggle;
    @BindView(R.id.sms_layout) View mSmsLayout;
    @BindView(R.id.sms_layout_divider) View mSmsLayoutDivider;
    @BindView(R.id.system_sms_layout) View mSystemSmsLayout;
    @BindView(R.id.system_sms_layout_divider) View mSystemSmsLayoutDivider;

    private final CameraNotificationsApi api = CameraNotificationsApi.Factory.create();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Last set bound or saved; save() reads it to keep unoffered channels null and to restore the
     * toggles after a failure.
     */
    private CameraNotificationsApi.Preferences preferences;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hivecam_notifications_settings, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The settings' intent extras are passed on, so the schedule screen knows which camera to
        // show.
        mNotificationScheduleLayout.setOnClickListener(v -> startActivityForResult(
                new Intent(getContext(), CameraScheduleActivity.class).putExtras(getActivity().getIntent()),
                REQUEST_SCHEDULE));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        showScheduleState();
        // A load failure hides the whole channel group rather than showing unset toggles. The
        // subscription is held in disposables so that onStop can drop a result arriving after the
        // screen stops.
        disposables.add(api.get(cameraId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bind, error -> mNotificationGroupLayout.setVisibility(View.GONE)));
    }

    @Override
    public void onStop() {
        // clear() disposes the pending load but leaves the container usable for the next onStart.
        // Saves are not added to it, so they carry on past the stop.
        disposables.clear();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCHEDULE) {
            showScheduleState();
        }
    }

    @Override
    protected void onCameraUpdated() {
        showScheduleState();
    }

    private void showScheduleState() {
        mNotificationsActive.setText(CameraModel.getInstance().getScheduleEnabled(getNodeId())
                ? R.string.settings_notification_schedule_is_active : R.string.hivecam_notifications_always);
    }

    private void bind(CameraNotificationsApi.Preferences loaded) {
        preferences = loaded;
        mNotificationGroupLayout.setVisibility(View.VISIBLE);
        bindToggle(mPushToggle, loaded.push, null, null);
        bindToggle(mEmailToggle, loaded.email, null, null);
        bindToggle(mSmsToggle, loaded.sms, mSmsLayout, mSmsLayoutDivider);
        // The system section shows if at least one system channel was offered. For example, only
        // systemEmail=false shows the section with push and email unchecked, and only the system
        // SMS row hides.
        boolean systemOffered = loaded.systemPush != null || loaded.systemEmail != null || loaded.systemSms != null;
        mSystemNotificationSection.setVisibility(systemOffered ? View.VISIBLE : View.GONE);
        mSystemNotificationGroupLayout.setVisibility(systemOffered ? View.VISIBLE : View.GONE);
        bindToggle(mSystemPushToggle, loaded.systemPush, null, null);
        bindToggle(mSystemEmailToggle, loaded.systemEmail, null, null);
        bindToggle(mSystemSmsToggle, loaded.systemSms, mSystemSmsLayout, mSystemSmsLayoutDivider);
    }

    private void bindToggle(CompoundButton toggle, Boolean value, View layout, View divider) {
        // The listener is removed before setChecked and put back afterwards, so binding does not
        // fire save(). Without this, every load would post the preferences straight back.
        toggle.setOnCheckedChangeListener(null);
        // null and false both show unchecked; only the SMS toggles pass a layout and divider to
        // hide when the channel is null.
        toggle.setChecked(Boolean.TRUE.equals(value));
        if (layout != null) {
            layout.setVisibility(value == null ? View.GONE : View.VISIBLE);
            divider.setVisibility(value == null ? View.GONE : View.VISIBLE);
        }
        toggle.setOnCheckedChangeListener((button, checked) -> save());
    }

    private void save() {
        // The previous set is kept so a failed put can restore it. preferences is replaced before
        // the call, so a second quick toggle builds on this change.
        final CameraNotificationsApi.Preferences previous = preferences;
        CameraNotificationsApi.Preferences changed = new CameraNotificationsApi.Preferences();
        changed.push = mPushToggle.isChecked();
        changed.email = mEmailToggle.isChecked();
        // Push and email are always sent as booleans. The other channels stay null when they were
        // not offered, so the state of an unoffered toggle is never sent.
        changed.sms = preferences.sms == null ? null : mSmsToggle.isChecked();
        changed.systemPush = preferences.systemPush == null ? null : mSystemPushToggle.isChecked();
        changed.systemEmail = preferences.systemEmail == null ? null : mSystemEmailToggle.isChecked();
        changed.systemSms = preferences.systemSms == null ? null : mSystemSmsToggle.isChecked();
        preferences = changed;
        api.put(cameraId(), changed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> { }, error -> {
                    // Once the view is destroyed the bound views are gone, so the rollback is
                    // skipped.
                    if (getView() != null) {
                        bind(previous);
                    }
                });
    }

    private String cameraId() {
        // The service is addressed by the camera's hardware identifier when the model has one,
        // falling back to the node id.
        String hardwareId = CameraModel.getInstance().getHardwareIdentifier(getNodeId());
        return hardwareId == null ? getNodeId() : hardwareId;
    }
}
