/*
 * Builds and sends authenticated HTTP requests for camera setup, settings, monitoring schedule,
 * mode, moments mode and firmware upgrades. Each public method fills in a RequestBuilder, adds the
 * caller's body and callback, and runs it on the shared CallbackHttpClient; results reach callers
 * only through that callback. Base URLs are rebuilt from the ServerPreferences domain on each
 * request. A PublishSubject is also held here for monitoring-schedule update events.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import javax.inject.Inject;
import io.reactivex.subjects.PublishSubject;

import uk.co.lantenex.hive.v65sdk.parsers.InitialiseHiveCamObject;
import uk.co.lantenex.hive.v6sdk.network.RequestBuilder;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.network.CallbackHttpClient;
import uk.co.lantenex.hive.v6sdk.objects.CameraModeUpdate;
import uk.co.lantenex.hive.v6sdk.objects.CameraMonitoringScheduleUpdate;
import uk.co.lantenex.hive.v6sdk.objects.ForceFirmwareUpgradeBody;
import uk.co.lantenex.hive.v6sdk.objects.HiveCamSettingsJson;
import uk.co.lantenex.hive.v6sdk.objects.MomentsModeJson;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

public class HiveCamInitialiseController {

  private static final String HIVECAM_SETTINGS_URL_FORMAT = "https://camera-settings-service.%s/v2/settings/";
  private static final String HIVECAM_FIRMWARE_UPGRADE_URL_FORMAT = "https://firmware-upgrade-proxy.%s/v1/upgrade/";
  /**
   * Has two placeholders, the domain and then the camera id, both filled by getMomentsServerUrl.
   */
  private static final String HIVECAM_MOMENTS_MODE_URL_FORMAT = "https://camera-settings-service.%s/settings/mode/moments/cameras/%s";
  private final ServerPreferences mServerPrefs;

  /**
   * Exposed as the subject itself; with PublishSubject, subscribers see only events emitted after
   * they subscribe.
   */
  private final PublishSubject<Object> mMonitoringScheduleWasUpdatedSubject = PublishSubject.create();

  @Inject
  public HiveCamInitialiseController() {
    mServerPrefs = new ServerPreferences();
  }

  /**
   * Posts to the settings base path plus initialise, with the camera id and owned value in the
   * body.
   */
  public void postInitialisation(String cameraId, String owned, ResponseCallback<?> callback) {
    InitialiseHiveCamObject initialiseObject = new InitialiseHiveCamObject(cameraId, owned);
    RequestBuilder builder = new RequestBuilder()
            .post()
            .url(getSettingsServerUrl() + "initialise")
            .body(initialiseObject)
            .callback(callback)
            .authenticated(true);

    CallbackHttpClient.getInstance().execute(builder.build());
  }

  /**
   * The three values fill the check path in order, for example camera, model and version segments
   * after the upgrade base URL.
   */
  public void getFirmwareStatus(ResponseCallback<?> callback, String cameraId, String hardwareModel, String firmwareVersion) {
    final String status = "check/camera/%s/model/%s/version/%s";
    final String serverUrl = getUpgradeFirmwareUrl() + String.format(status, cameraId, hardwareModel, firmwareVersion);
    RequestBuilder builder = new RequestBuilder()
            .get()
            .url(serverUrl)
            .callback(callback)
            .authenticated(true);

    CallbackHttpClient.getInstance().execute(builder.build());
  }

  /**
   * Only the physical id goes into the path; the firmware version and external id travel in the
   * request body.
   */
  public void postForceFirmwareUpgrade(String cameraExternalId, String physicalId, String firmwareVersion, ResponseCallback<?> callback) {
    final String body = String.format("cameras/%s", physicalId);
    final String serverUrl = getUpgradeFirmwareUrl() + body;

    RequestBuilder builder = new RequestBuilder()
      .post()
      .url(serverUrl)
      .body(new ForceFirmwareUpgradeBody(firmwareVersion, cameraExternalId))
      .callback(callback)
      .authenticated(true);

    CallbackHttpClient.getInstance().execute(builder.build());
  }

  /**
   * Settings for one camera live at the settings base plus the camera id; putSettingsForACam
   * writes to the same URL.
   */
  public void getSettingsForACam(String cameraId, ResponseCallback<?> callback) {
    RequestBuilder builder = new RequestBuilder()
            .get()
            .url(getSettingsServerUrl() + cameraId)
            .callback(callback)
            .authenticated(true);

    CallbackHttpClient.getInstance().execute(builder.build());
  }

  public void putSettingsForACam(String cameraId, HiveCamSettingsJson hiveCamSettings, ResponseCallback<?> callback) {
    RequestBuilder builder = new RequestBuilder()
            .put()
            .url(getSettingsServerUrl() + cameraId)
            .callback(callback)
            .body(hiveCamSettings)
            .authenticated(true);

    CallbackHttpClient.getInstance().execute(builder.build());
  }

  /**
   * Uses the monitoring-schedule sub-path; the schedule object is sent unchanged as the body.
   */
  public void putMonitoringScheduleForACam(String cameraId, CameraMonitoringScheduleUpdate cameraMonitoringScheduleV2, ResponseCallback<?> callback) {
    RequestBuilder builder = new RequestBuilder()
            .put()
            .url(getSettingsServerUrl() + "monitoring-schedule/" + cameraId)
            .callback(callback)
            .body(cameraMonitoringScheduleV2)
            .authenticated(true);

    CallbackHttpClient.getInstance().execute(builder.build());
  }

  /**
   * Uses the mode sub-path of the settings service with the given camera id.
   */
  public void putCameraMode(String cameraId, CameraModeUpdate cameraModeUpdate, ResponseCallback<?> callback) {
    RequestBuilder builder = new RequestBuilder()
            .put()
            .url(getSettingsServerUrl() + "mode/" + cameraId)
            .callback(callback)
            .body(cameraModeUpdate)
            .authenticated(true);

    CallbackHttpClient.getInstance().execute(builder.build());
  }

  /**
   * The moments-mode URL is read with GET, replaced with PUT and cleared with DELETE by the
   * methods below.
   */
  public void getMomentsModeForACam(String hiveCamId, ResponseCallback<?> callback) {
    RequestBuilder builder = new RequestBuilder()
            .get()
            .url(getMomentsServerUrl(hiveCamId))
            .callback(callback)
            .authenticated(true);

    CallbackHttpClient.getInstance().execute(builder.build());
  }

  public void putMomentsModeForACam(String cameraId, MomentsModeJson momentsModeJson, ResponseCallback<?> callback) {
    RequestBuilder builder = new RequestBuilder()
            .put()
            .url(getMomentsServerUrl(cameraId))
            .callback(callback)
            .body(momentsModeJson)
            .authenticated(true);

    CallbackHttpClient.getInstance().execute(builder.build());
  }

  public void stopMomentsModeForACam(String cameraId, ResponseCallback<?> callback) {
    RequestBuilder builder = new RequestBuilder()
            .delete()
            .url(getMomentsServerUrl(cameraId))
            .callback(callback)
            .authenticated(true);

    CallbackHttpClient.getInstance().execute(builder.build());
  }

  public PublishSubject<Object> getMonitoringScheduleWasUpdatedSubject() {
    return mMonitoringScheduleWasUpdatedSubject;
  }

  /**
   * All settings paths are appended to this base, which ends in a slash.
   */
  private String getSettingsServerUrl() {
    return String.format(HIVECAM_SETTINGS_URL_FORMAT, mServerPrefs.getDomain());
  }

  private String getUpgradeFirmwareUrl() {
    return String.format(HIVECAM_FIRMWARE_UPGRADE_URL_FORMAT, mServerPrefs.getDomain());
  }

  private String getMomentsServerUrl(String cameraId) {
    return String.format(HIVECAM_MOMENTS_MODE_URL_FORMAT, mServerPrefs.getDomain(), cameraId);
  }
}
