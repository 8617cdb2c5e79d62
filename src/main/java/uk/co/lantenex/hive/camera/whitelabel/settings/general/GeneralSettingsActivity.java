/*
 * Shows and edits the camera's general settings. Sliders and switches are filled in showSettings,
 * and each user change goes to the presenter's save as a CameraSettings with one field set. The
 * control's view id goes with it and comes back in unblockPreference or showSaveError, which
 * re-enable that control. The save-password switch is handled apart. Turning it on opens the
 * password dialog fragment, whose callbacks either turn the switch back off or ask again; turning
 * it off asks the presenter to forget the password. Changing the camera password uses a local
 * dialog that the password validator checks before the presenter is called.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.general;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.data.model.CameraSettings;
import uk.co.lantenex.hive.camera.whitelabel.di.WhitelabelCameraComponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingSeekBarPreferenceLayout;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingSwitchPreferenceLayout;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.TextViewPreferenceLayout;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.base.BaseActivity;

/**
 * The camera's general settings; each change is saved on the camera at once. Turning on "save password" asks for
 * the camera password ({@link SaveCameraPasswordDialogFragment}).
 */
public class GeneralSettingsActivity extends BaseActivity implements GeneralSettingsPresenter.GeneralSettingsView,
        SaveCameraPasswordDialogFragment.PasswordDialogCallback, BlockingSwitchPreferenceLayout.ToggleListener {

    /**
     * The resolution seek bar runs from 0 to 2, giving three steps.
     */
    private static final int MAX_RESOLUTION = 2;
    /**
     * The speaker and mic seek bars run from 0 to 100.
     */
    private static final int MAX_VOLUME = 100;

    @Inject
    GeneralSettingsPresenter presenter;

    Toolbar mToolbar;
    BlockingSeekBarPreferenceLayout mVideoResolutionPreferenceLayout;
    BlockingSeekBarPreferenceLayout mSpeakerPreferenceLayout;
    BlockingSeekBarPreferenceLayout mMicPreferenceLayout;
    BlockingSwitchPreferenceLayout mNightVisionPreferenceLayout;
    BlockingSwitchPreferenceLayout mDisplayDatePreferenceLayout;
    BlockingSwitchPreferenceLayout mImageEncryptionPreferenceLayout;
    BlockingSwitchPreferenceLayout mSaveCameraPasswordPreferenceLayout;
    TextViewPreferenceLayout mChangeCameraPasswordPreferenceLayout;
    BlockingSwitchPreferenceLayout mStatusLedPreferenceLayout;
    TextViewPreferenceLayout mFirmwarePreferenceLayout;
    View mBlockingSnackBarView;

    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Checks each change-password entry before the presenter is called.
     */
    private final PasswordValidator passwordValidator = new PasswordValidator();

    public static Intent createIntent(Context context) {
        return new Intent(context, GeneralSettingsActivity.class);
    }

    @Override
    protected Object createComponent() {
        // Uses the shared camera component, which injectComponent casts back to
        // WhitelabelCameraComponent, so these two methods must agree on its type.
        return Injector2.from(this).cameraComponent();
    }

    @Override
    protected void injectComponent(Object component) {
        ((WhitelabelCameraComponent) component).inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelabel_camera_general_settings);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.wlc_camera_settings_title_general);

        // The limits are set before any settings arrive, so the first progress that showSettings
        // sets falls within range.
        mVideoResolutionPreferenceLayout.setMax(MAX_RESOLUTION);
        mSpeakerPreferenceLayout.setMax(MAX_VOLUME);
        mMicPreferenceLayout.setMax(MAX_VOLUME);
        mChangeCameraPasswordPreferenceLayout.setOnClickListener(clicked -> showChangePasswordDialog());
        // The view is attached here in onCreate, before onStart starts the load.
        presenter.attachView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start reloads the settings, and onStop stops the presenter before the activity
        // itself stops.
        presenter.start();
    }

    @Override
    protected void onStop() {
        presenter.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each control is enabled as it is filled, so it becomes usable once the camera's value is
     * shown.
     */
    @Override
    public void showSettings(CameraSettings settings, boolean passwordSaved) {
        showLevel(mVideoResolutionPreferenceLayout, settings.videoResolution);
        showLevel(mSpeakerPreferenceLayout, settings.speaker);
        showLevel(mMicPreferenceLayout, settings.mic);
        showSwitch(mNightVisionPreferenceLayout, settings.nightVision);
        showSwitch(mDisplayDatePreferenceLayout, settings.displayDate);
        showSwitch(mImageEncryptionPreferenceLayout, settings.imageEncryption);
        showSwitch(mStatusLedPreferenceLayout, settings.statusLed);
        showSwitch(mSaveCameraPasswordPreferenceLayout, passwordSaved);
    }

    /**
     * The listener is replaced on each call, and only the end of a drag saves, so one drag sends
     * one request instead of one per step.
     */
    private void showLevel(BlockingSeekBarPreferenceLayout layout, int level) {
        layout.setProgress(level);
        layout.setEnabled(true);
        layout.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onLevelChanged(layout.getId(), seekBar.getProgress());
            }
        });
    }

    private void showSwitch(BlockingSwitchPreferenceLayout layout, boolean on) {
        // The listener is removed while the checked state is set, so any callback from setChecked
        // reaches no listener and sends no save.
        layout.setListener(null);
        layout.setChecked(on);
        layout.setEnabled(true);
        layout.setListener(this);
    }

    /**
     * Any id other than resolution or speaker counts as the mic, so a new slider needs its own
     * branch here.
     */
    private void onLevelChanged(int id, int level) {
        CameraSettings change = new CameraSettings();
        if (id == R.id.seekbar_layout_video_resolution) {
            change.videoResolution = level;
        } else if (id == R.id.seekbar_layout_speaker) {
            change.speaker = level;
        } else {
            change.mic = level;
        }
        presenter.save(id, change);
    }

    @Override
    public void onToggled(int id, boolean on) {
        CameraSettings change = new CameraSettings();
        // The save-password switch sends no settings change; turning it on keeps the switch usable
        // and opens the dialog, whose callbacks decide the outcome.
        if (id == R.id.switch_layout_save_camera_password) {
            if (on) {
                mSaveCameraPasswordPreferenceLayout.setEnabled(true);
                SaveCameraPasswordDialogFragment.show(getSupportFragmentManager());
            } else {
                presenter.forgetPassword(id);
            }
            return;
        } else if (id == R.id.switch_layout_night_vision) {
            change.nightVision = on;
        } else if (id == R.id.switch_layout_display_date) {
            change.displayDate = on;
        } else if (id == R.id.switch_layout_image_encryption) {
            change.imageEncryption = on;
        } else {
            // Any other switch id counts as the status LED.
            change.statusLed = on;
        }
        presenter.save(id, change);
    }

    @Override
    public void showFirmware(String firmware) {
        mFirmwarePreferenceLayout.setValueText(firmware);
    }

    @Override
    public void showLoadError() {
        showError(getString(R.string.wlc_camera_device_settings_load_settings_error));
    }

    @Override
    public void unblockPreference(int preferenceId) {
        // preferenceId is the view id that was passed to save or forgetPassword, so it is found
        // again in this layout.
        findViewById(preferenceId).setEnabled(true);
    }

    @Override
    public void showSaveError(int preferenceId) {
        findViewById(preferenceId).setEnabled(true);
        showError(getString(R.string.wlc_camera_error_generic));
    }

    private void showChangePasswordDialog() {
        // Inflated without a parent, because the dialog takes the view as its content.
        View content = getLayoutInflater().inflate(R.layout.dialog_whitelabel_camera_password, null);
        ((ViewFlipper) content.findViewById(R.id.switcher_wlc_login)).setDisplayedChild(2);
        TextInputLayout passwordLayout = content.findViewById(R.id.textinputlayout_new_password);
        TextInputLayout confirmationLayout = content.findViewById(R.id.textinputlayout_new_password_confirm);
        CheckBox saveView = content.findViewById(R.id.checkbox_save_new_password);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.wlc_camera_general_settings_change_password)
                .setView(content)
                .setPositiveButton(R.string.wlc_save, null)
                .setNegativeButton(R.string.wlc_cancel, (shown, which) -> shown.dismiss())
                .create();
        // The positive button gets its click listener only after the dialog shows; set this way, a
        // click that fails validation leaves the dialog open, and only a valid password dismisses
        // it.
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(clicked -> {
            String password = passwordLayout.getEditText().getText().toString();
            int result = passwordValidator.validate(password, confirmationLayout.getEditText().getText().toString());
            // Old errors are cleared first, so only the current problem shows.
            passwordLayout.setError(null);
            confirmationLayout.setError(null);
            // A mismatch is shown on the confirmation field and other failures on the password
            // field; any result that is not VALID and not matched above gets the wrong-length or
            // non-alphanumeric message.
            if (result == PasswordValidator.NOT_MATCHING) {
                confirmationLayout.setError(getString(R.string.wlc_camera_general_settings_password_passwords_do_not_match));
            } else if (result == PasswordValidator.UNSUPPORTED_CHARACTERS) {
                passwordLayout.setError(getString(R.string.wlc_camera_general_settings_password_unsupported_characters));
            } else if (result != PasswordValidator.VALID) {
                passwordLayout.setError(getString(R.string.wlc_camera_general_settings_password_non_alphanumeric_or_wrong_length));
            } else {
                // Passes the checkbox state along with the password.
                presenter.changePassword(password, saveView.isChecked());
                dialog.dismiss();
            }
        }));
        dialog.show();
    }

    @Override
    public void showPasswordChanged() {
        SnackbarHelper.show(getString(R.string.wlc_camera_success_title),
                getString(R.string.wlc_camera_general_settings_password_changed), mBlockingSnackBarView);
    }

    @Override
    public void showPasswordChangeError() {
        showError(getString(R.string.wlc_camera_error_generic));
    }

    @Override
    public void onCancelled() {
        // Cancelling the dialog turns the switch back off without asking the presenter.
        showSwitch(mSaveCameraPasswordPreferenceLayout, false);
    }

    @Override
    public void onFailed() {
        // A failed login also turns the switch off, then shows the login error.
        showSwitch(mSaveCameraPasswordPreferenceLayout, false);
        showError(getString(R.string.wlc_camera_error_camera_login_error));
    }

    @Override
    public void onRetry() {
        // Retry leaves the switch as it is, shows the login error and opens the dialog again.
        showError(getString(R.string.wlc_camera_error_camera_login_error));
        SaveCameraPasswordDialogFragment.show(getSupportFragmentManager());
    }

    private void showError(String message) {
        // Every error is shown as a snackbar on the blocking view.
        SnackbarHelper.show(getString(R.string.wlc_camera_error_title), message, mBlockingSnackBarView);
    }
}
