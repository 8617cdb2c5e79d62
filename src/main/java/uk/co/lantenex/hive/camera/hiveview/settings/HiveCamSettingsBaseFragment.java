package uk.co.lantenex.hive.camera.hiveview.settings;

import android.support.v4.app.Fragment;

/**
 * A screen of the camera settings: told when the camera changed, and leaves the settings on back.
 */
public abstract class HiveCamSettingsBaseFragment extends Fragment {

    /**
     * Back closes the whole settings activity, not just this screen.
     */
    public void handleBackPressed() {
        getActivity().finish();
    }

    /** The camera's node id, from the settings' intent. */
    protected String getNodeId() {
        // Null when the intent has no such extra.
        return getActivity().getIntent().getStringExtra(HiveCamSettingsActivity.cameraIdExtra);
    }

    protected abstract void onCameraUpdated();
}
