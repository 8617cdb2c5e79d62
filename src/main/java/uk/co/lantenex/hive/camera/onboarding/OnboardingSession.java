/*
 * Keeps one onboarding's state: the camera type and the failed-join data live only in this object,
 * while privacy acceptance and camera id persist in private shared preferences across sessions.
 * Presenters read it to build the camera description and the device state.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.injection.CameraScope;

/**
 * State of one camera onboarding: the camera type, the privacy policy acceptance and the hardware id of the camera
 * set up (both kept across onboardings), and the result of a join that failed on the platform.
 */
@CameraScope
public class OnboardingSession {

    /**
     * Preference file and keys; renaming them loses values saved under the old names.
     */
    private static final String PREFS = "camera_onboarding";
    private static final String KEY_PRIVACY_ACCEPTED = "privacy_accepted";
    private static final String KEY_CAMERA_ID = "camera_id";

    private final Context context;
    private final SharedPreferences preferences;
    /**
     * Defaults to HIVE_VIEW until a non-null type is set.
     */
    private CameraType cameraType = CameraType.HIVE_VIEW;
    private OnboardingData onboardingData;

    @Inject
    public OnboardingSession(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setCameraType(CameraType cameraType) {
        if (cameraType != null) {
            this.cameraType = cameraType;
        }
    }

    public PrivacyPolicy getCamera() {
        // Reads the privacy flag from preferences on each call, so the result reflects an
        // acceptance stored after an earlier call.
        return new PrivacyPolicy(context.getString(cameraType.getNameResId()),
                context.getString(R.string.hivecam_privacy_policy_message), isPrivacyAccepted());
    }

    public boolean isPrivacyAccepted() {
        return preferences.getBoolean(KEY_PRIVACY_ACCEPTED, false);
    }

    public void acceptPrivacyPolicy() {
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // isPrivacyAccepted returns true straight after this call.
        preferences.edit().putBoolean(KEY_PRIVACY_ACCEPTED, true).apply();
    }

    public String getCameraId() {
        return preferences.getString(KEY_CAMERA_ID, null);
    }

    public void setCameraId(String cameraId) {
        preferences.edit().putString(KEY_CAMERA_ID, cameraId).apply();
    }

    public OnboardingData getOnboardingData() {
        return onboardingData;
    }

    public void setOnboardingData(OnboardingData onboardingData) {
        this.onboardingData = onboardingData;
    }

    public void onJoinCompleted() {
        onboardingData = null;
    }
}
