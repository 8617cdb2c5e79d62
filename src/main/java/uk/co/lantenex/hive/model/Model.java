/*
 * Keeps one process-wide Model that caches the latest REST v5 response objects and saves them as a
 * single JSON string in a private SharedPreferences file. initialise(Context) must run before
 * getInstance, or callers get null. save serialises the singleton through a Gson that only sees
 * @Expose fields, and load reads that string back through setDataFromJson, which copies each
 * response field onto the singleton. resetData clears the fields in memory only, while
 * clearAndResetData also deletes the stored string.
 */
package uk.co.lantenex.hive.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.rest.v5.responses.ClimateResponse;
import uk.co.lantenex.hive.rest.v5.responses.ClimateScheduleResponse;
import uk.co.lantenex.hive.rest.v5.responses.ContactsResponse;
import uk.co.lantenex.hive.rest.v5.responses.ControllerIdentificationResponse;
import uk.co.lantenex.hive.rest.v5.responses.HotWaterInformationResponse;
import uk.co.lantenex.hive.rest.v5.responses.HotWaterScheduleResponse;
import uk.co.lantenex.hive.rest.v5.responses.LoginResponse;
import uk.co.lantenex.hive.rest.v5.responses.PersonalDetailsResponse;
import uk.co.lantenex.hive.rest.v5.responses.SettingsResponse;
import uk.co.lantenex.hive.rest.v5.responses.SystemAlertsResponse;
import uk.co.lantenex.hive.rest.v5.responses.TemperatureAlertResponse;
import uk.co.lantenex.hive.rest.v5.responses.TemperatureResponse;

public class Model {

    private static final String TAG = "Model";

    /**
     * Serves as both the SharedPreferences file name and the key of the one JSON string inside it.
     */
    private static final String SHARED_PREF_NAME = "v5Model";

    private static Model instance;

    @Expose
    private LoginResponse loginResponse;
    @Expose
    private ControllerIdentificationResponse controllerIdentificationResponse;
    @Expose
    private ClimateResponse climateResponse;
    @Expose
    private TemperatureResponse temperatureResponse;
    @Expose
    private ClimateScheduleResponse scheduleResponse;
    @Expose
    private HotWaterScheduleResponse hotWaterScheduleResponse;
    @Expose
    private HotWaterInformationResponse hotWaterInfoResponse;
    @Expose
    private ContactsResponse contactsResponse;
    @Expose
    private PersonalDetailsResponse personalDetailsResponse;
    @Expose
    private SystemAlertsResponse systemAlertsResponse;
    @Expose
    private TemperatureAlertResponse temperatureAlertResponseTooCold;
    @Expose
    private TemperatureAlertResponse temperatureAlertResponseTooHot;
    @Expose
    private SettingsResponse pinCurrentSettingResponse;

    private final SharedPreferences sharedPreferencesInstance;
    private final Gson gson;


    /**
     * Only the first call creates the singleton, and later calls are ignored even if they pass a
     * different Context.
     */
    public static void initialise(Context context) {
        if (instance == null) {
            instance = new Model(context);
        }
    }


    /**
     * Returns null until initialise has been called.
     */
    public static Model getInstance() {
        return instance;
    }



    private Model(Context context) {
        sharedPreferencesInstance = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    /**
     * Private because its only use here is reading the deserialised copy inside setDataFromJson.
     */
    private ControllerIdentificationResponse getControllerIdentificationResponse() {
        return controllerIdentificationResponse;
    }

    public void setControllerIdentificationResponse(ControllerIdentificationResponse controllerIdentificationResponse) {
        this.controllerIdentificationResponse = controllerIdentificationResponse;
    }

    public ClimateResponse getClimateResponse() {
        return climateResponse;
    }

    public void setClimateResponse(ClimateResponse climateResponse) {
        this.climateResponse = climateResponse;
    }

    public TemperatureResponse getTemperatureResponse() {
        return temperatureResponse;
    }

    public void setTemperatureResponse(TemperatureResponse temperatureResponse) {
        this.temperatureResponse = temperatureResponse;
    }

    /**
     * This getter and the other package-private ones below are reachable only from this package.
     */
    ClimateScheduleResponse getClimateScheduleResponse() {
        return scheduleResponse;
    }

    public void setClimateScheduleResponse(ClimateScheduleResponse scheduleResponse) {
        this.scheduleResponse = scheduleResponse;
    }

    HotWaterScheduleResponse getHotWaterScheduleResponse() {
        return hotWaterScheduleResponse;
    }

    public void setHotWaterScheduleResponse(HotWaterScheduleResponse hotWaterScheduleResponse) {
        this.hotWaterScheduleResponse = hotWaterScheduleResponse;
    }

    public HotWaterInformationResponse getHotWaterInfoResponse() {
        return hotWaterInfoResponse;
    }

    public void setHotWaterInfoResponse(HotWaterInformationResponse hotWaterInfoResponse) {
        this.hotWaterInfoResponse = hotWaterInfoResponse;
    }

    public ContactsResponse getContactsResponse() {
        return contactsResponse;
    }

    public void setContactsResponse(ContactsResponse contactsResponse) {
        this.contactsResponse = contactsResponse;
    }

    public PersonalDetailsResponse getPersonalDetailsResponse() {
        return personalDetailsResponse;
    }

    public void setPersonalDetailsResponse(PersonalDetailsResponse personalDetailsResponse) {
        this.personalDetailsResponse = personalDetailsResponse;
    }

    SystemAlertsResponse getSystemAlertsResponse() {
        return systemAlertsResponse;
    }

    public void setSystemAlertsResponse(SystemAlertsResponse systemAlertsResponse) {
        this.systemAlertsResponse = systemAlertsResponse;
    }

    public TemperatureAlertResponse getTemperatureAlertResponseTooHot() {
        return temperatureAlertResponseTooHot;
    }

    public void setTemperatureAlertResponseTooHot(TemperatureAlertResponse temperatureAlertResponseTooHot) {
        this.temperatureAlertResponseTooHot = temperatureAlertResponseTooHot;
    }

    public TemperatureAlertResponse getTemperatureAlertResponseTooCold() {
        return temperatureAlertResponseTooCold;
    }

    public void setTemperatureAlertResponseTooCold(TemperatureAlertResponse temperatureAlertResponseTooCold) {
        this.temperatureAlertResponseTooCold = temperatureAlertResponseTooCold;
    }

    public void setPinCurrentSettingResponse(SettingsResponse pinCurrentSettingResponse) {
        this.pinCurrentSettingResponse = pinCurrentSettingResponse;
    }

    public SettingsResponse getPinCurrentSettingResponse() {
        return pinCurrentSettingResponse;
    }


    /**
     * Serialises the static instance rather than the receiver, so the singleton is what gets
     * stored. apply() writes in the background and does not report failure.
     */
    public void save() {
        String json = gson.toJson(instance);
        sharedPreferencesInstance.edit().putString(SHARED_PREF_NAME, json).apply();
    }

    /**
     * Clears memory first and then removes the stored JSON, so a later load returns false.
     */
    public void clearAndResetData() {
        resetData();
        sharedPreferencesInstance.edit().remove(SHARED_PREF_NAME).apply();
    }

    /**
     * Returns false when nothing has been saved, and otherwise returns whether parsing and copying
     * succeeded.
     */
    public boolean load() {
        String json = sharedPreferencesInstance.getString(SHARED_PREF_NAME, null);
        if (json != null) {
            return instance.setDataFromJson(json);
        }
        return false;
    }

    /**
     * @param json data that replaces current data
     * @return true if successfully deserialised
     */
    public boolean setDataFromJson(String json) {
        // Parses into a temporary Model and copies every field onto this object. If parsing
        // throws, the copying never starts and the current data stays intact. A field missing from
        // the JSON is set to null. If fromJson returns null, the first getter call throws, and the
        // catch turns that into a false result.
        try {
            Model model = gson.fromJson(json, Model.class);
            setLoginResponse(model.getLoginResponse());
            setControllerIdentificationResponse(model.getControllerIdentificationResponse());
            setClimateResponse(model.getClimateResponse());
            setTemperatureResponse(model.getTemperatureResponse());
            setClimateScheduleResponse(model.getClimateScheduleResponse());
            setHotWaterScheduleResponse(model.getHotWaterScheduleResponse());
            setHotWaterInfoResponse(model.getHotWaterInfoResponse());
            setContactsResponse(model.getContactsResponse());
            setPersonalDetailsResponse(model.getPersonalDetailsResponse());
            setSystemAlertsResponse(model.getSystemAlertsResponse());
            setTemperatureAlertResponseTooCold(model.getTemperatureAlertResponseTooCold());
            setTemperatureAlertResponseTooHot(model.getTemperatureAlertResponseTooHot());
            setPinCurrentSettingResponse(model.getPinCurrentSettingResponse());
            return true;
        } catch (Exception e) {
            // Any exception is printed and logged with its message, then swallowed, so callers
            // only see the false return.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            Logger.logError(TAG, "Error loading model " + e.getMessage());
        }
        return false;
    }

    /**
     * Changes memory only; call save or clearAndResetData to change what is stored.
     */
    public void resetData() {
        setLoginResponse(null);
        setControllerIdentificationResponse(null);
        setClimateResponse(null);
        setTemperatureResponse(null);
        setClimateScheduleResponse(null);
        setHotWaterScheduleResponse(null);
        setHotWaterInfoResponse(null);
        setContactsResponse(null);
        setPersonalDetailsResponse(null);
        setSystemAlertsResponse(null);
        setTemperatureAlertResponseTooCold(null);
        setTemperatureAlertResponseTooHot(null);
        setPinCurrentSettingResponse(null);
    }
}
