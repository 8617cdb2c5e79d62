/*
 * Lets the user toggle event alerts, motion detection and audio detection and set motion and audio
 * sensitivity, through an injected presenter that loads and saves these settings. The presenter
 * pushes current values through the show callbacks, each of which sets its control, enables it,
 * then installs a listener that forwards user changes back to the presenter. The unblock callbacks
 * re-enable a single control, and the error callbacks re-enable it and show a snackbar. The
 * sensitivity sliders are capped at 5 by setMax, and values below 1 are pushed up to 1 by
 * MinProgressSeekBarListener. Injection, view binding and presenter start and stop follow the
 * activity lifecycle.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.event_detection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.settings.event_detection.di.EventSettingsComponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.event_detection.di.EventSettingsModule;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingSeekBarPreferenceLayout;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingSwitchPreferenceLayout;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.ui.SnackbarHelper;

public class EventSettingsActivity extends BaseActivity implements EventSettingsPresenter.EventSettingsView {

    /**
     * Set by component.inject in attachPresenter; onCreate and every listener use it, so injection
     * must come first.
     */
    @Inject
    EventSettingsPresenter presenter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.switch_layout_event_alert)
    BlockingSwitchPreferenceLayout mEventAlertEnabledSwitchLayout;
    @BindView(R.id.switch_layout_motion_detection)
    BlockingSwitchPreferenceLayout mMotionEnabledSwitchLayout;
    @BindView(R.id.seekbar_layout_motion_detection)
    BlockingSeekBarPreferenceLayout mMotionSensitivitySeekBarLayout;
    @BindView(R.id.switch_layout_audio_detection)
    BlockingSwitchPreferenceLayout mAudioEnabledSwitchLayout;
    @BindView(R.id.seekbar_layout_audio_detection)
    BlockingSeekBarPreferenceLayout mAudioSensitivitySeekBarLayout;
    @BindView(R.id.blocking_snackbar_view)
    View mBlockingSnackBarView;

    /**
     * Obtained in onCreate and used in onDestroy to null the bound fields.
     */
    private Unbinder unbinder;

    @Override
    protected void injectComponent(final Object component) {
        attachPresenter((EventSettingsComponent) component);
    }

    @Override
    protected Object createComponent() {
        return buildPresenter();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, EventSettingsActivity.class);
    }

    /**
     * Extends the application component with an activity-scoped module and EventSettingsModule;
     * injectComponent casts back to EventSettingsComponent, so the types must match.
     */
    protected EventSettingsComponent buildPresenter() {
        return Injector2.get((Context) this).appComponent().plus(
                new ActivityModule(this),
                new EventSettingsModule()
        );
    }

    protected void attachPresenter(EventSettingsComponent component) {
        component.inject(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_whitelabel_camera_event_settings);
        // Must follow setContentView, since the toolbar and preference layouts are looked up in
        // the inflated layout.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // Non-null because the bound toolbar was just installed as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.wlc_camera_settings_title_event);

        presenter.attachView(this);
        initSensitivityRange();
    }

    private void initSensitivityRange() {
        // Together with the clamp in MinProgressSeekBarListener, the reachable values are 1 to 5
        // for both sliders.
        mMotionSensitivitySeekBarLayout.setMax(5);
        mAudioSensitivitySeekBarLayout.setMax(5);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onStop() {
        // Here super.onStop runs before presenter.stop, unlike onStart.
        super.onStop();
        presenter.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //region EventSettingsView
    @Override
    public void showEventAlertState(boolean isEventAlertEnabled) {
        // The control is set and enabled before the listener is installed; every later user toggle
        // goes to presenter.setEventAlertEnabled.
        mEventAlertEnabledSwitchLayout.setChecked(isEventAlertEnabled);
        mEventAlertEnabledSwitchLayout.setEnabled(true);
        mEventAlertEnabledSwitchLayout.setListener((layout, isChecked) -> presenter.setEventAlertEnabled(isChecked));
    }

    @Override
    public void unblockEventAlert() {
        // Re-enables the switch without touching its checked state.
        mEventAlertEnabledSwitchLayout.setEnabled(true);
    }

    @Override
    public void showEventAlertError() {
        mEventAlertEnabledSwitchLayout.setEnabled(true);
        // All error callbacks use the same generic message, so the user isn't told which setting
        // failed.
        showSnackbar(getString(R.string.wlc_camera_error_generic));
    }

    @Override
    public void showMotionEnabled(boolean isMotionEnabled) {
        mMotionEnabledSwitchLayout.setChecked(isMotionEnabled);
        mMotionEnabledSwitchLayout.setEnabled(true);
        mMotionEnabledSwitchLayout.setListener((layout, isChecked) -> presenter.setMotionEnabled(isChecked));
    }

    @Override
    public void showMotionSensitivity(int motionSensitivity) {
        // Each call replaces the slider's listener with a new one bound to motion sensitivity.
        mMotionSensitivitySeekBarLayout.setProgress(motionSensitivity);
        mMotionSensitivitySeekBarLayout.setEnabled(true);
        mMotionSensitivitySeekBarLayout.setOnSeekBarChangeListener(
                new MinProgressSeekBarListener() {
                    @Override
                    public void onStopTrackingTouch(final SeekBar seekBar) {
                        super.onStopTrackingTouch(seekBar);
                        // Sent once when the finger lifts, not on every step. Example: dragging to
                        // 0 fires onProgressChanged with 0, the clamp sets 1, so 1 is sent here.
                        presenter.setMotionSensitivity(seekBar.getProgress());
                    }
                }
        );
    }

    @Override
    public void unblockMotionSwitch() {
        // Re-enables the switch only; its checked state stays as is.
        mMotionEnabledSwitchLayout.setEnabled(true);
    }

    @Override
    public void showMotionEnabledError() {
        mMotionEnabledSwitchLayout.setEnabled(true);
        showSnackbar(getString(R.string.wlc_camera_error_generic));
    }

    @Override
    public void unblockMotionSensitivity() {
        // Re-enables the slider only; its position stays as is.
        mMotionSensitivitySeekBarLayout.setEnabled(true);
    }

    @Override
    public void showMotionSensitivityError() {
        // Re-enables the slider so the user can try again, then reports the failure.
        mMotionSensitivitySeekBarLayout.setEnabled(true);
        showSnackbar(getString(R.string.wlc_camera_error_generic));
    }

    @Override
    public void showAudioEnabled(boolean isAudioEnabled) {
        // Same order as the other switches: value, enabled, then a listener that calls
        // presenter.setAudioEnabled.
        mAudioEnabledSwitchLayout.setChecked(isAudioEnabled);
        mAudioEnabledSwitchLayout.setEnabled(true);
        mAudioEnabledSwitchLayout.setListener((layout, isChecked) -> presenter.setAudioEnabled(isChecked));
    }

    @Override
    public void showAudioSensitivity(int audioSensitivity) {
        mAudioSensitivitySeekBarLayout.setProgress(audioSensitivity);
        mAudioSensitivitySeekBarLayout.setEnabled(true);
        // Mirrors the motion slider but sends the final position to presenter.setAudioSensitivity.
        mAudioSensitivitySeekBarLayout.setOnSeekBarChangeListener(
                new MinProgressSeekBarListener() {
                    @Override
                    public void onStopTrackingTouch(final SeekBar seekBar) {
                        super.onStopTrackingTouch(seekBar);
                        presenter.setAudioSensitivity(seekBar.getProgress());
                    }
                }
        );
    }

    @Override
    public void unblockAudioSwitch() {
        // Re-enables the audio switch without changing its checked state.
        mAudioEnabledSwitchLayout.setEnabled(true);
    }

    @Override
    public void showAudioEnabledError() {
        mAudioEnabledSwitchLayout.setEnabled(true);
        showSnackbar(getString(R.string.wlc_camera_error_generic));
    }

    @Override
    public void unblockAudioSensitivity() {
        // Re-enables the audio slider without changing its position.
        mAudioSensitivitySeekBarLayout.setEnabled(true);
    }

    @Override
    public void showAudioSensitivityError() {
        mAudioSensitivitySeekBarLayout.setEnabled(true);
        showSnackbar(getString(R.string.wlc_camera_error_generic));
    }

    @Override
    public void showGenericError() {
        // No control is re-enabled here; only the message is shown.
        showSnackbar(getString(R.string.wlc_camera_error_generic));
    }
    //endregion

    //region SnackBar
    private void showSnackbar(String message) {
        // Every snackbar shares the same error title and is placed in the blocking snackbar
        // container.
        SnackbarHelper.show(
                getString(R.string.wlc_camera_error_title),
                message,
                mBlockingSnackBarView
        );
    }
    //endregion

    abstract class MinProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Subclasses override only onStopTrackingTouch, so this clamp applies to both sliders for
         * user drags and for setProgress calls.
         */
        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean b) {
            if (progress < 1) {
                // setProgress(1) calls back into onProgressChanged with 1, which passes the check,
                // so the clamp settles after one extra call.
                seekBar.setProgress(1);
                return;
            }
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
            // Nothing
        }

        /**
         * Left empty so each subclass can call super and then send the value.
         */
        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            // Nothing
        }
    }
}
