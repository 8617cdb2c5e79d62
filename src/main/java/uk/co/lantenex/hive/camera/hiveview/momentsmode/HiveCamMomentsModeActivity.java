/*
 * Lets the user switch a camera's moments mode on, with a duration and photo count, or off, and
 * sends the choice to the server. The intent carries the node id, the current config and whether
 * it is active, and these fill the form. Save calls putMomentsModeForACam or
 * stopMomentsModeForACam. The screen finishes with RESULT_OK only when the server accepts the
 * change.
 */
package uk.co.lantenex.hive.camera.hiveview.momentsmode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.Spinner;
import android.widget.Toast;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.v65sdk.controllers.HiveCamInitialiseController;
import uk.co.lantenex.hive.v65sdk.model.CameraModel;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;

/**
 * Switches a camera's moments mode on (photos instead of videos, for a time) or off.
 */
public class HiveCamMomentsModeActivity extends AppCompatActivity {

    /**
     * In save, spinner positions index straight into this array, so its values must be in the same
     * order as the duration spinner's entries.
     */
    static final int[] DURATIONS_MINUTES = {15, 30, 60, 120};
    /**
     * Same rule for the photos spinner: position i means PHOTO_COUNTS[i].
     */
    static final int[] PHOTO_COUNTS = {10, 20, 50};

    private static final String EXTRA_NODE_ID = "NODE_ID";
    private static final String EXTRA_CONFIG = "MOMENTS_MODE_CONFIG";
    private static final String EXTRA_ACTIVE = "MOMENTS_MODE_ACTIVE";

    private final HiveCamInitialiseController controller = new HiveCamInitialiseController();
    private SwitchCompat momentsSwitch;
    private Spinner durationSpinner;
    private Spinner photosSpinner;
    /**
     * The camera's hardware identifier when the camera model knows one, otherwise the node id
     * itself.
     */
    private String cameraId;

    /**
     * The config is Serializable so it can travel in the intent; a null config leaves the spinners
     * at their default positions.
     */
    public static Intent newIntent(Context context, String nodeId, MomentsModeConfig config, boolean active) {
        return new Intent(context, HiveCamMomentsModeActivity.class)
                .putExtra(EXTRA_NODE_ID, nodeId)
                .putExtra(EXTRA_CONFIG, config)
                .putExtra(EXTRA_ACTIVE, active);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hivecam_moments_mode);
        String nodeId = getIntent().getStringExtra(EXTRA_NODE_ID);
        String hardwareId = CameraModel.getInstance().getHardwareIdentifier(nodeId);
        cameraId = hardwareId == null ? nodeId : hardwareId;
        MomentsModeConfig config = (MomentsModeConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);

        momentsSwitch = findViewById(R.id.moments_mode_switch);
        durationSpinner = findViewById(R.id.moments_mode_duration);
        photosSpinner = findViewById(R.id.moments_mode_photos);
        // Defaults to off when the extra is missing.
        momentsSwitch.setChecked(getIntent().getBooleanExtra(EXTRA_ACTIVE, false));
        if (config != null) {
            // A stored value not in the lists, e.g. 45 minutes, selects position 0 instead.
            durationSpinner.setSelection(indexOf(DURATIONS_MINUTES, config.getDurationMinutes()));
            photosSpinner.setSelection(indexOf(PHOTO_COUNTS, config.getNumberOfPhotos()));
        }
        findViewById(R.id.moments_mode_save).setOnClickListener(v -> save());
        findViewById(R.id.hive_toolbar_button_back).setOnClickListener(v -> onBackPressed());
    }

    private void save() {
        ResponseCallback<Object> callback = new ResponseCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object response) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                // The screen stays open on failure so the user can try again.
                Toast.makeText(HiveCamMomentsModeActivity.this, R.string.no_error_message, Toast.LENGTH_LONG).show();
            }
        };
        if (momentsSwitch.isChecked()) {
            // The start is stored in seconds, as MomentsModeConfig expects. For example, spinner
            // positions 2 and 1 give 60 minutes and 20 photos.
            MomentsModeConfig config = new MomentsModeConfig(cameraId,
                    DURATIONS_MINUTES[durationSpinner.getSelectedItemPosition()],
                    PHOTO_COUNTS[photosSpinner.getSelectedItemPosition()], System.currentTimeMillis() / 1000, true);
            controller.putMomentsModeForACam(cameraId, config.toJson(), callback);
        } else {
            // Switching off sends no config, only the camera id.
            controller.stopMomentsModeForACam(cameraId, callback);
        }
    }

    /**
     * Linear search that returns 0 when the value is not found, so a missing value maps to the
     * first spinner entry.
     */
    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return 0;
    }
}
