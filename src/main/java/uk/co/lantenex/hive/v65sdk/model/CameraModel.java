package uk.co.lantenex.hive.v65sdk.model;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

import model.BaseModel;
import model.PhysicalDeviceModel;

import uk.co.lantenex.hive.v6sdk.objects.HiveCamSettingsJson;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;

/**
 * {@code CameraModel} is a model which contains overall settings and data relevant to all cameras.
 */

public class CameraModel extends PhysicalDeviceModel {
    private static final String TAG = CameraModel.class.getSimpleName();
    /**
     * Created eagerly when the class loads. The constructor is private, so callers reach the model
     * only through getInstance or getModelInstance.
     */
    private static CameraModel sInstance = new CameraModel();

    @Expose
    private HashMap<String, HiveCamSettingsJson> mCameraSettingsMap;
    @Expose
    private HashMap<String, String> mCameraModeMap;


    /**
     * Both maps start empty, so lookups return null instead of failing before any data is loaded.
     */
    private CameraModel() {
        mCameraSettingsMap = new HashMap<>();
        mCameraModeMap = new HashMap<>();
    }

    /**
     * Returns this class.
     *
     * @return {@code CameraModel} class
     */
    @Override
    public Class getModelClass() {
        return CameraModel.class;
    }

    /**
     * Returns this model instance.
     *
     * @return {@code CameraModel} instance
     */
    @Override
    public BaseModel getModelInstance() {
        // Returns the shared instance, which need not be the object this is called on.
        return sInstance;
    }

    /**
     * Returns the camera singleton instance.
     *
     * @return {@code CameraModel} instance
     */
    public static CameraModel getInstance() {
        return sInstance;
    }

    /**
     * Resets model data.
     */
    @Override
    public void resetData() {
        super.resetData();
    }

    /**
     * Sets camera model data using the input JSON string.
     *
     * @param data
     * @return {@code true} if the data was loaded successfully, {@code false} otherwise
     */
    @Override
    public boolean setData(String data) {
        try {
            // The parent's fields load first. Both maps are then replaced wholesale from the
            // parsed object, not merged. An exception from either step is logged and reported as
            // false.
            super.setData(data);
            CameraModel model = (CameraModel) getFromJson(data);
            mCameraSettingsMap = model.mCameraSettingsMap;
            mCameraModeMap = model.mCameraModeMap;
            return true;
        } catch (Exception ex) {
            AnalyticsLogger.error(TAG, "Error loading model " + ex.getMessage());
            return false;
        }
    }

    /**
     * Returns if the camera schedule is enabled or not.
     *
     * @param nodeId
     * @return {@link Boolean}
     */
    public Boolean getScheduleEnabled(String nodeId) {
        HiveCamSettingsJson camSettings = getCameraSettings(nodeId);
        // A node with no settings, or with settings that have no schedule flag, counts as schedule
        // disabled.
        if (camSettings == null || camSettings.getScheduleEnabled() == null) {
            return false;
        }
        return camSettings.getScheduleEnabled();
    }

    /**
     * Returns if the camera is armed or not.
     *
     * @param nodeId
     * @return {@link Boolean}
     */
    public Boolean isArmed(String nodeId) {
        String value = mCameraModeMap.get(nodeId);
        // A node with no stored mode counts as armed, and so do "ARMED" and "MPHOTOS". Any other
        // string, including one in different case, counts as disarmed.
        if (value == null || "ARMED".equals(value) || "MPHOTOS".equals(value)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets if the camera is armed or not.
     *
     * @param nodeId
     * @param armed
     */
    public void setArmed(String nodeId, String armed) {
        // Stores the mode string as given. isArmed later matches it exactly.
        mCameraModeMap.put(nodeId, armed);
    }

    /**
     * Returns current camera settings.
     *
     * @param nodeId
     * @return {@link HiveCamSettingsJson}
     */
    public HiveCamSettingsJson getCameraSettings(String nodeId) {
        return mCameraSettingsMap.get(nodeId);
    }

    /**
     * Sets current camera settings.
     *
     * @param nodeId
     * @param settings
     */
    public void setCameraSettings(String nodeId, HiveCamSettingsJson settings) {
        mCameraSettingsMap.put(nodeId, settings);
    }
}
