/*
 * Lists the camera models, each tied to the string resource of its display name.
 */
package uk.co.lantenex.hive.camera.onboarding;

import uk.co.lantenex.hive.R;

/**
 * The camera models the onboarding sets up.
 */
public enum CameraType {
    HIVE_VIEW(R.string.hivecam_camera_name_hive_view),
    HIVE_VIEW_OUTDOOR(R.string.hivecam_camera_name_hive_view_outdoor);

    /**
     * String resource id that OnboardingSession resolves into the shown camera name.
     */
    private final int nameResId;

    CameraType(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getNameResId() {
        return nameResId;
    }
}
