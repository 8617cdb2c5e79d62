/*
 * Holds app-wide settings, shown-once flags, widget preferences, current device selections and
 * cached sensor and light maps in one process-wide instance, and stores the whole instance as a
 * single JSON string in private SharedPreferences. Only fields marked @Expose reach that JSON, so
 * the listeners, lock and the two runtime flags are never stored. On start, load reads the string
 * and setDataFromJson copies each value from a freshly parsed throwaway instance into the
 * singleton, then writes it back. Some setters save at once; others only change memory and wait
 * for the next save. The light map setters also notify a registered listener.
 */
package uk.co.lantenex.hive.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import uk.co.lantenex.hive.HiveApplication;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.listeners.ListChangeListeners;
import uk.co.lantenex.hive.model.light.colour.LightColour;
import uk.co.lantenex.hive.model.light.tunable.LightTunable;
import uk.co.lantenex.hive.model.light.white.LightWhite;
import uk.co.lantenex.hive.ui.widgets.information.migration.WidgetMigrationSource;
import uk.co.lantenex.hive.utils.DeepCopier;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;

/**
 * All callers share the one instance from getInstance; the private constructor is also what Gson
 * uses to build the throwaway copy in setDataFromJson.
 */
public class HiveAppStatusModel {

    /**
     * The instance is built eagerly when the class initialises, so this never returns null and
     * needs no locking.
     */
    public static HiveAppStatusModel getInstance() {
        return sInstance;
    }

    private static final HiveAppStatusModel sInstance = new HiveAppStatusModel();
    /**
     * The same string serves as both the preferences file name and the key of the single entry
     * inside it.
     */
    private static final String SHARED_PREF_NAME = "appModel";
    private static final String TAG =  HiveAppStatusModel.class.getCanonicalName();

    @Expose
    @SerializedName("geolocationSettings")
    private GeolocationSettingsData mGeolocationSettingsData = new GeolocationSettingsData();

    @Expose
    @SerializedName("deviceID")
    private String mDeviceID;

    @Expose
    @SerializedName("config")
    private Config mConfig = new Config();

    @Expose
    @SerializedName("hiveLocale")
    private HiveLocale mHiveLocale;

    /**
     * Starts at -1, and resetData restores -1; setLastRefreshedTime does not save, so a new value
     * is stored only when some later call saves.
     */
    @Expose
    @SerializedName("lastRefreshedTime")
    private long mLastRefreshedTime = -1;

    @Expose
    @SerializedName("isPinLockEnabled")
    private boolean mIsPinLockEnabled;

    @Expose
    @SerializedName("quickTourShown")
    private boolean mQuickTourShown;

    @Expose
    @SerializedName("hfaPopupShown")
    private boolean mHfaPopupShown;

    @Expose
    @SerializedName("dashboardPreviewShown")
    private boolean mDashboardPreviewShown;

    @Expose
    @SerializedName("heatingAlertsShown")
    private boolean mHeatingAlertsShown;

    @Expose
    @SerializedName("showHeatingAlertsPromotionButton")
    private boolean mShowHeatingAlertsPromotionButton;

    @Expose
    @SerializedName("showHeatingAlertsPromotionMenu")
    private boolean mShowHeatingAlertsPromotionMenu;

    @Expose
    @SerializedName("sixEventUpdateShown")
    private boolean mSixEventUpdateShown;

    @Expose
    @SerializedName("lastServerStatusErrorTime")
    private long mLastServerStatusErrorTime;

    @Expose
    @SerializedName("serviceStatus")
    private String mServiceStatus;

    @Expose
    @SerializedName("heatingIntroShown")
    private boolean mHeatingIntroShown;

    @Expose
    @SerializedName("notificationsZoneId")
    private String mNotificationsZoneId;

    /**
     * Keyed by app widget id. Values are read through getters that supply a default when a widget
     * has no entry.
     */
    @Expose
    @SerializedName("widgetPresetTemperatureMap")
    private Map<Integer, Float> mWidgetPresetTemperatureMap = new ConcurrentHashMap<>();

    @Expose
    @SerializedName("widgetsBoostTimes")
    private Map<Integer, Integer> mWidgetsBoostTimes = new ConcurrentHashMap<>();

    @Expose
    @SerializedName("widgetToPMZMap")
    private Map<Integer, PlumbMultiZone> mWidgetToPMZMap = new ConcurrentHashMap<>();

    @Expose
    @SerializedName("showPMZAnnouncement")
    private boolean mShowPMZAnnouncement;

    @Expose
    @SerializedName("selectedActiveHubId")
    private String mSelectedActiveHubId;

    @Expose
    @SerializedName("selectedHeatingId")
    private String mSelectedHeatingId;

    @Expose
    @SerializedName("selectedHeatingCoolId")
    private String mSelectedHeatingCoolId;

    @Expose
    @SerializedName("selectedLeakSensorId")
    private String mSelectedLeakSensorId;

    @Expose
    @SerializedName("selectedMotionSensorId")
    private String mSelectedMotionSensorId;

    @Expose
    @SerializedName("selectedContactSensorId")
    private String mSelectedContactSensorId;

    @Expose
    @SerializedName("selectedConnectedBoilerId")
    private String mSelectedConnectedBoilerId;

    @Expose
    @SerializedName("selectedActivePlugId")
    private String mSelectedActivePlugId;

    @Expose
    @SerializedName("selectedGroupId")
    private String mSelectedGroupId;

    @Expose
    @SerializedName("selectedLightWhiteId")
    private String mSelectedLightWhiteId;

    @Expose
    @SerializedName("selectedLightTunableId")
    private String mSelectedLightTunableId;

    @Expose
    @SerializedName("selectedLightColourId")
    private String mSelectedLightColourId;

    @Expose
    @SerializedName("lastPageTypeViewed")
    private String mLastPageTypeViewed;

    @Expose
    @SerializedName("selectedCameraId")
    private String mSelectedCameraId;

    @Expose
    @SerializedName("previousAppVersionCode")
    private int mPreviousAppVersionCode;

    /**
     * These maps are final, so the setters below clear and refill the same instance rather than
     * replace it; the getters hand out copies.
     */
    @Expose
    @SerializedName("motionSensors")
    private final Map<String, MotionSensor> mMotionSensorMap = new ConcurrentHashMap<>();

    @Expose
    @SerializedName("contactSensors")
    private final Map<String, ContactSensor> mContactSensorMap = new ConcurrentHashMap<>();

    @Expose
    @SerializedName("lightWhites")
    private final Map<String, LightWhite> mLightWhiteMap = new ConcurrentHashMap<>();

    @Expose
    @SerializedName("lightTunables")
    private final Map<String, LightTunable> mLightTunableMap = new ConcurrentHashMap<>();

    @Expose
    @SerializedName("lightColours")
    private final Map<String, LightColour> mLightColourMap = new ConcurrentHashMap<>();

    private final Gson mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private ListChangeListeners.ListChangeListener<LightWhite> mOnLightWhiteListChangeListener;
    private ListChangeListeners.ListChangeListener<LightColour> mOnLightColourListChangeListener;
    private ListChangeListeners.ListChangeListener<LightTunable> mOnLightTunableListChangeListener;
    /**
     * Taken only inside save, so two save calls never serialise at the same time; setters change
     * fields without taking it.
     */
    private final ReentrantLock mReentrantLock = new ReentrantLock();

    /**
     * In memory only: it starts false on each process start and is neither saved nor restored.
     */
    private boolean mUpdateInProgress;
    private boolean mAppUpgraded;

    private HiveAppStatusModel() {}

    /**
     * Serialises sInstance, which is this same object because only one instance exists. apply
     * updates the in-memory preferences at once and writes to disk in the background, so a read
     * right after save sees the new string.
     */
    public void save() {
        mReentrantLock.lock();
        final String json = mGson.toJson(sInstance);
        getSharedPreference().edit().putString(SHARED_PREF_NAME, json).apply();
        mReentrantLock.unlock();
    }

    /**
     * resetData alone changes only memory; saving here also overwrites the stored JSON, so a later
     * load does not bring the old values back.
     */
    public void clearAndResetData(){
        resetData();
        save();
    }

    /**
     * Returns false when nothing has been stored yet or the stored JSON cannot be applied; the
     * binary sensor model is loaded first in every case, even when this model has no stored data.
     */
    public boolean load() {
        final String json = getSharedPreference().getString(SHARED_PREF_NAME, null);

        BinarySensorModel.getInstance().load();

        // On success setDataFromJson also saves, so the stored string is rewritten in the current
        // format.
        return json != null && sInstance.setDataFromJson(json);

    }

    private SharedPreferences getSharedPreference() {
        return HiveApplication.getAppContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Parses into a separate instance and copies its values into the singleton one by one, so the
     * singleton object, its listeners and its lock stay the same. If anything throws, such as
     * malformed JSON or a null parse result, the error is logged and false returned; values copied
     * before the failure are kept.
     */
    public boolean setDataFromJson(final String json) {

        try {
            final HiveAppStatusModel hiveAppStatusModel = mGson.fromJson(json, HiveAppStatusModel.class);

            // A missing geolocation block keeps the current settings object instead of setting it
            // to null.
            if(hiveAppStatusModel.getGeolocationSettingsData()!=null) {
                mGeolocationSettingsData = hiveAppStatusModel.getGeolocationSettingsData();
            }

            // Unlike geolocation, config is taken as parsed, even when the JSON had none.
            mConfig = hiveAppStatusModel.mConfig;
            // Set data to be saved
            mDeviceID = hiveAppStatusModel.mDeviceID;
            mLastRefreshedTime = hiveAppStatusModel.mLastRefreshedTime;
            mIsPinLockEnabled = hiveAppStatusModel.mIsPinLockEnabled;
            mQuickTourShown = hiveAppStatusModel.mQuickTourShown;
            mHfaPopupShown = hiveAppStatusModel.mHfaPopupShown;
            mDashboardPreviewShown = hiveAppStatusModel.mDashboardPreviewShown;
            mHeatingAlertsShown = hiveAppStatusModel.mHeatingAlertsShown;
            mShowHeatingAlertsPromotionButton = hiveAppStatusModel.mShowHeatingAlertsPromotionButton;
            mShowHeatingAlertsPromotionMenu = hiveAppStatusModel.mShowHeatingAlertsPromotionMenu;
            mSixEventUpdateShown = hiveAppStatusModel.mSixEventUpdateShown;
            mLastServerStatusErrorTime = hiveAppStatusModel.mLastServerStatusErrorTime;
            mShowPMZAnnouncement = hiveAppStatusModel.mShowPMZAnnouncement;
            mServiceStatus = hiveAppStatusModel.mServiceStatus;
            mHeatingIntroShown = hiveAppStatusModel.mHeatingIntroShown;
            // The widget maps are replaced by the maps Gson built, not refilled like the final
            // maps below.
            mWidgetPresetTemperatureMap = hiveAppStatusModel.mWidgetPresetTemperatureMap;
            mWidgetsBoostTimes = hiveAppStatusModel.mWidgetsBoostTimes;
            mWidgetToPMZMap = hiveAppStatusModel.mWidgetToPMZMap;
            // Stored JSON without this key would parse as 0, so the current in-memory value is
            // kept instead. The test is a plain substring search of the raw JSON text.
            if (json.contains("previousAppVersionCode")) {
                mPreviousAppVersionCode = hiveAppStatusModel.getPreviousAppVersionCode();
            }
            mLastPageTypeViewed = hiveAppStatusModel.mLastPageTypeViewed;
            mSelectedHeatingId = hiveAppStatusModel.mSelectedHeatingId;
            mSelectedContactSensorId = hiveAppStatusModel.mSelectedContactSensorId;
            mSelectedLeakSensorId = hiveAppStatusModel.mSelectedLeakSensorId;
            mSelectedMotionSensorId = hiveAppStatusModel.mSelectedMotionSensorId;
            mSelectedConnectedBoilerId = hiveAppStatusModel.mSelectedConnectedBoilerId;
            mSelectedActivePlugId = hiveAppStatusModel.mSelectedActivePlugId;
            mSelectedGroupId = hiveAppStatusModel.mSelectedGroupId;
            mSelectedLightWhiteId = hiveAppStatusModel.mSelectedLightWhiteId;
            mSelectedLightTunableId = hiveAppStatusModel.mSelectedLightTunableId;
            mSelectedLightColourId = hiveAppStatusModel.mSelectedLightColourId;
            mSelectedCameraId = hiveAppStatusModel.mSelectedCameraId;
            mSelectedHeatingCoolId = hiveAppStatusModel.mSelectedHeatingCoolId;
            mSelectedActiveHubId = hiveAppStatusModel.mSelectedActiveHubId;

            // These setters clear and refill the final maps, and each light setter passes the
            // parsed values to its listener when one is registered.
            setMotionSensors(hiveAppStatusModel.mMotionSensorMap);
            setContactSensors(hiveAppStatusModel.mContactSensorMap);
            setLightWhites(hiveAppStatusModel.mLightWhiteMap);
            setLightTunables(hiveAppStatusModel.mLightTunableMap);
            setLightColours(hiveAppStatusModel.mLightColourMap);

            // Writes the merged state back at once, so the stored string now matches memory.
            save();
            return true;
        } catch (final Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "Error loading model " + e.getMessage());
            return false;
        }
    }

    /**
     * Clears memory only; clearAndResetData is the variant that also saves. Fields not listed
     * here, such as the hub selection, the locale and several shown-once flags, keep their values.
     */
    public void resetData() {
        mConfig = new Config();
        mGeolocationSettingsData = new GeolocationSettingsData();
        // Runs on the fresh settings object just created, so it starts from that object's reset
        // state.
        getGeolocationSettingsData().resetData();
        mDeviceID = null;
        mLastRefreshedTime = -1;
        mIsPinLockEnabled = false;
        mQuickTourShown = false;
        // Unlike the other flags, this one resets to true.
        mSixEventUpdateShown = true;
        mShowHeatingAlertsPromotionButton = false;
        mShowHeatingAlertsPromotionMenu = false;
        mServiceStatus = null;
        mWidgetPresetTemperatureMap = new ConcurrentHashMap<>();
        mWidgetsBoostTimes = new ConcurrentHashMap<>();
        mWidgetToPMZMap = new ConcurrentHashMap<>();
        mShowPMZAnnouncement = false;
        mLastPageTypeViewed = null;
        mSelectedHeatingId = null;
        mSelectedContactSensorId = null;
        mSelectedLeakSensorId = null;
        mSelectedMotionSensorId = null;
        mSelectedActivePlugId = null;
        mSelectedConnectedBoilerId = null;
        mSelectedConnectedBoilerId = null;
        mSelectedGroupId = null;
        mSelectedLightWhiteId = null;
        mSelectedLightColourId = null;
        mSelectedLightTunableId = null;
        mSelectedCameraId = null;
        mSelectedHeatingCoolId = null;

        // Empty maps go through the setters so the final maps are cleared in place and each
        // registered light listener receives an empty list.
        setMotionSensors(new HashMap<>());
        setContactSensors(new HashMap<>());
        setLightWhites(new HashMap<>());
        setLightTunables(new HashMap<>());
        setLightColours(new HashMap<>());

        // Also clears the binary sensor model, which keeps its own data and is loaded separately
        // by load.
        BinarySensorModel.getInstance().clearAndResetData();

        mNotificationsZoneId = null;
    }

    public GeolocationSettingsData getGeolocationSettingsData() {
        return mGeolocationSettingsData;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    /**
     * Saves immediately, as every setter below that calls save does; setters without that call
     * change memory only.
     */
    public void setDeviceID(final String deviceID) {
        mDeviceID = deviceID;
        save();
    }

    public long getLastRefreshedTime() {
        return mLastRefreshedTime;
    }

    public void setLastRefreshedTime(final long timeInMillis) {
        mLastRefreshedTime = timeInMillis;
    }

    public boolean isPinLockEnabled() {
        return mIsPinLockEnabled;
    }

    public void setPinLockEnabled(final boolean pinLockEnabled) {
        mIsPinLockEnabled = pinLockEnabled;
        save();
    }

    public boolean isQuickTourShown() {
        return mQuickTourShown;
    }

    /**
     * Only ever sets the flag to true; resetData is the only code here that sets it back to false.
     * The other no-argument "shown" setters work the same way.
     */
    public void setQuickTourShown() {
        mQuickTourShown = true;
        save();
    }

    public void setHFAPopupShown () {
        mHfaPopupShown = true;
        save();
    }

    public boolean isHeatingAlertsShown() {
        return mHeatingAlertsShown;
    }

    public void setHeatingAlertsShown () {
        mHeatingAlertsShown = true;
        save();
    }

    public void setShowHeatingAlertsPromotionButton(final boolean show) {
        mShowHeatingAlertsPromotionButton = show;
        save();
    }

    public boolean shouldShowHeatingAlertsPromotionMenu() {
        return mShowHeatingAlertsPromotionMenu;
    }

    public void setShowHeatingAlertsPromotionMenu(final boolean show) {
        mShowHeatingAlertsPromotionMenu = show;
        save();
    }

    public boolean isDashboardPreviewShown() {
        return mDashboardPreviewShown;
    }

    public void setDashboardPreviewShown () {
        mDashboardPreviewShown = true;
        save();
    }

    public void setSixEventUpdateShown(final boolean sixEventUpdated) {
        mSixEventUpdateShown = sixEventUpdated;
        save();
    }

    public boolean isSixEventUpdateShown() {
        return mSixEventUpdateShown;
    }

    public void setLastServerStatusErrorTime(final long lastServerStatusErrorTime) {
        mLastServerStatusErrorTime = lastServerStatusErrorTime;
        save();
    }

    public long getLastServerStatusErrorTime() {
        return mLastServerStatusErrorTime;
    }

    public void setServiceStatus(final String status) {
        mServiceStatus = status;
        save();
    }

    public String getServiceStatus() {
        return mServiceStatus;
    }

    public boolean isUpdateInProgress() {
        return mUpdateInProgress;
    }

    public void setUpdateInProgress(final boolean updateInProgress) {
        mUpdateInProgress = updateInProgress;
    }

    public Config getConfig() {
        return mConfig;
    }

    /**
     * Does not save; the new config is stored only when a later call saves.
     */
    public void setConfig(final Config config) {
        mConfig = config;
    }

    public HiveLocale getHiveLocale() {
        return mHiveLocale;
    }

    /**
     * Does not save, and setDataFromJson does not copy the locale back from stored JSON.
     */
    public void setHiveLocale(final HiveLocale hiveLocale) {
        mHiveLocale = hiveLocale;
    }

    //Currently selected Heating Node Id
    public String getSelectedHeatingNodeId () {
        return mSelectedHeatingId;
    }

    /**
     * Selection setters keep the id in memory only; it is stored when some other call saves.
     */
    public void setSelectedHeatingId (final String heatingId) {
        mSelectedHeatingId = heatingId;
    }

    /**
     * Package-private, unlike the other selection getters.
     */
    String getSelectedHeatingCoolId() {
        return mSelectedHeatingCoolId;
    }

    public void setSelectedHeatingCoolId(final String heatingZoneId) {
        mSelectedHeatingCoolId = heatingZoneId;
    }

    String getNotificationsZoneId() {
        return mNotificationsZoneId;
    }

    public boolean showPmzAnnouncement() {
        return mShowPMZAnnouncement;
    }

    public void setShowPmzAnnouncement(final boolean show) {
        mShowPMZAnnouncement = show;
        save();
    }

    /**
     * Falls back to 20.0F when the widget has no entry. For example, widget 42 never set returns
     * 20.0, and after setWidgetPresetTemperature(42, 18.5f) it returns 18.5.
     */
    public float getWidgetPresetTemperature(final int appWidgetId) {
        return mWidgetPresetTemperatureMap.get(appWidgetId) != null ?
                mWidgetPresetTemperatureMap.get(appWidgetId) : 20.0F;
    }

    public void setWidgetPresetTemperature (final int appWidgetId, final float presetTemperature) {
        mWidgetPresetTemperatureMap.put(appWidgetId, presetTemperature);
        save();
    }

    /**
     * Falls back to 1 when the widget has no entry; after setWidgetBoostTime(7, 3), widget 7
     * returns 3.
     */
    public int getWidgetsBoostTime(final int appWidgetId) {

        return mWidgetsBoostTimes.get(appWidgetId) != null ?
                mWidgetsBoostTimes.get(appWidgetId) : 1;
    }

    public void setWidgetBoostTime (final int appWidgetId, final int hours) {
        mWidgetsBoostTimes.put(appWidgetId, hours);
        save();
    }

    /**
     * Returns null when the widget has no zone. Only these three zone-map methods are
     * synchronized, so they exclude each other but not migrateWidgetPreferences or the map swaps
     * in setDataFromJson and resetData.
     */
    public synchronized PlumbMultiZone getWidgetToPMZMap(final int appWidgetId) {
        return mWidgetToPMZMap.get(appWidgetId);
    }

    /**
     * <p>
     * Saves the value or updates for the respective widget Id.
     * </p>
     *
     * @param appWidgetId    - Every instance of widget will have a id
     * @param plumbZone - plumbMultiZone to update
     *
     **/
    public synchronized void setWidgetToPMZMap(final int appWidgetId, final PlumbMultiZone plumbZone) {
        // While the map is the ConcurrentHashMap created in this class, a null plumbZone makes
        // this put throw a NullPointerException.
        mWidgetToPMZMap.put(appWidgetId, plumbZone);
        save();
    }

    public synchronized void removePmzForWidget(final int id) {
        mWidgetToPMZMap.remove(id);
        save();
    }

    /**
     * Runs the stored map through DeepCopier and wraps the result in a new LinkedHashMap on every
     * call, so adding or removing keys in the result never changes the stored map.
     */
    public LinkedHashMap<String, MotionSensor> getMotionSensors() {
        return new LinkedHashMap<>(new DeepCopier().copy(mMotionSensorMap));
    }

    /**
     * A null argument is ignored and the current entries stay. Clear and putAll are two separate
     * steps, so a concurrent reader can briefly see an empty map, and a null key or value in the
     * argument throws after the clear has already happened.
     */
    public void setMotionSensors(final Map<String, MotionSensor> motionSensorsMap) {
        if (motionSensorsMap != null) {
            mMotionSensorMap.clear();
            mMotionSensorMap.putAll(motionSensorsMap);
        }
    }

    public LinkedHashMap<String, ContactSensor> getContactSensors() {
        return new LinkedHashMap<>(new DeepCopier().copy(mContactSensorMap));
    }

    public void setContactSensors(final Map<String, ContactSensor> contactSensorsMap) {
        if (contactSensorsMap != null) {
            mContactSensorMap.clear();
            mContactSensorMap.putAll(contactSensorsMap);
        }
    }

    public LinkedHashMap<String, LightWhite> getLightWhites() {
        return new LinkedHashMap<>(new DeepCopier().copy(mLightWhiteMap));
    }

    public LinkedHashMap<String, LightTunable> getLightTunables() {
        return new LinkedHashMap<>(new DeepCopier().copy(mLightTunableMap));
    }

    public LinkedHashMap<String, LightColour> getLightColours() {
        return new LinkedHashMap<>(new DeepCopier().copy(mLightColourMap));
    }

    /**
     * The listener receives the argument's values, not a copy of the stored map, and is called on
     * the caller's thread, including during load and resetData.
     */
    public void setLightWhites(final Map<String, LightWhite> lightWhiteMap) {
        if (lightWhiteMap != null) {
            mLightWhiteMap.clear();
            mLightWhiteMap.putAll(lightWhiteMap);
            if (mOnLightWhiteListChangeListener != null) {
                mOnLightWhiteListChangeListener.onListChanged(new ArrayList<>(lightWhiteMap.values()));
            }
        }
    }

    public void setLightTunables(final Map<String, LightTunable> lightTunableMap) {
        if (lightTunableMap != null) {
            mLightTunableMap.clear();
            mLightTunableMap.putAll(lightTunableMap);
            if (mOnLightTunableListChangeListener != null) {
                mOnLightTunableListChangeListener.onListChanged(new ArrayList<>(lightTunableMap.values()));
            }
        }
    }

    public void setLightColours(final Map<String, LightColour> lightColourMap) {
        if (lightColourMap != null) {
            mLightColourMap.clear();
            mLightColourMap.putAll(lightColourMap);
            if (mOnLightColourListChangeListener != null) {
                mOnLightColourListChangeListener.onListChanged(new ArrayList<>(lightColourMap.values()));
            }
        }
    }

    public String getSelectedLeakSensorId() {
        return mSelectedLeakSensorId;
    }

    public void setSelectedLeakSensorId(final String selectedLeakSensorId) {
        mSelectedLeakSensorId = selectedLeakSensorId;
    }

    public String getSelectedActiveHubId() {
        return mSelectedActiveHubId;
    }

    public void setSelectedActiveHubId(final String selectedActiveHubId) {
        mSelectedActiveHubId = selectedActiveHubId;
    }

    public String getSelectedMotionSensorId() {
        return mSelectedMotionSensorId;
    }

    public void setSelectedMotionSensorId(final String selectedMotionSensorId) {
        mSelectedMotionSensorId = selectedMotionSensorId;
    }

    public String getSelectedContactSensorId() {
        return mSelectedContactSensorId;
    }

    public void setSelectedContactSensorId(final String selectedContactSensorId) {
        mSelectedContactSensorId = selectedContactSensorId;
    }

    public String getSelectedConnectedBoilerId() {
        return mSelectedConnectedBoilerId;
    }

    public String getSelectedActivePlugId() {
        return mSelectedActivePlugId;
    }

    public String getSelectedGroupId() {
        return mSelectedGroupId;
    }

    public String getSelectedLightWhiteId() {
        return mSelectedLightWhiteId;
    }

    public String getSelectedLightTunableId() {
        return mSelectedLightTunableId;
    }

    public String getSelectedLightColourId() {
        return mSelectedLightColourId;
    }

    public String getSelectedCameraId() {
        return mSelectedCameraId;
    }

    public void setSelectedActivePlugId(final String selectedActivePlugId) {
        mSelectedActivePlugId = selectedActivePlugId;
    }

    public void setSelectedConnectedBoilerId(final String connectedBoilerId) {
        this.mSelectedConnectedBoilerId = connectedBoilerId;
    }

    public void setSelectedGroupId(final String selectedGroupId) {
        mSelectedGroupId = selectedGroupId;
    }

    public void setSelectedLightWhiteId(final String lightWhiteId) {
        mSelectedLightWhiteId = lightWhiteId;
    }

    public void setSelectedLightTunableId(final String lightTunableId) {
        mSelectedLightTunableId = lightTunableId;
    }

    public void setSelectedLightColourId(final String lightColourId) {
        mSelectedLightColourId = lightColourId;
    }

    public void setSelectedCameraId(final String camId) {
        mSelectedCameraId = camId;
    }

    public int getPreviousAppVersionCode() {
        return mPreviousAppVersionCode;
    }

    /**
     * Saves at once. setDataFromJson keeps the in-memory value when the stored JSON lacks this
     * key.
     */
    public void setPreviousAppVersionCode(final int previousAppVersionCode) {
        mPreviousAppVersionCode = previousAppVersionCode;
        save();
    }

    public boolean isAppUpgraded() {
        return mAppUpgraded;
    }

    public void setAppUpgraded(final boolean appUpgraded) {
        mAppUpgraded = appUpgraded;
        save();
    }

    public String getLastPageTypeViewed() {
        return mLastPageTypeViewed;
    }

    public void setLastPageTypeViewed(final String lastPageType) {
        mLastPageTypeViewed = lastPageType;
    }

    public boolean isHeatingIntroShown() {
        return mHeatingIntroShown;
    }

    public void setHeatingIntroShown(final boolean heatingIntroShown) {
        mHeatingIntroShown = heatingIntroShown;
        save();
    }

    /**
     * Holds one listener per light type; a new call replaces the previous listener, and null stops
     * notifications.
     */
    public void setOnLightWhiteListChangeListener(final ListChangeListeners.ListChangeListener<LightWhite> onLightWhiteListChangeListener) {
        mOnLightWhiteListChangeListener = onLightWhiteListChangeListener;
    }

    public void setOnLightTunableListChangeListener(final ListChangeListeners.ListChangeListener<LightTunable> onLightTunableListChangeListener) {
        mOnLightTunableListChangeListener = onLightTunableListChangeListener;
    }

    public void setOnLightColourListChangeListener(final ListChangeListeners.ListChangeListener<LightColour> onLightColourListChangeListener) {
        mOnLightColourListChangeListener = onLightColourListChangeListener;
    }

    /**
     * Asks the source which ids in the widget-to-zone map are stale, removes each one, then saves
     * even when nothing was removed.
     */
    public void migrateWidgetPreferences(final WidgetMigrationSource source) {
        Stream.of(source.findStaleWidgetIds(mWidgetToPMZMap)).forEach(id -> {
            mWidgetToPMZMap.remove(id);
        });

        save();
    }

    public void setNotificationsZoneId(final String notificationsZoneId) {}
}
