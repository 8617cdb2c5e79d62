/*
 * Keeps the shared CameraModel in step with the camera nodes in a NodeEntity, and exposes camera
 * server calls as RxJava Single and Completable values. updateModel clears the model, then runs
 * updateCameraModel on every camera node. That method reads radio and battery data out of each
 * node's untyped feature map by converting it through Gson. Each Rx method wraps a
 * ResponseCallback around one request made by a helper controller, so the request is sent on
 * subscribe. The callback then maps onSuccess and onFailure onto the emitter. getInstance works
 * only after the constructor has run once.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import javax.inject.Inject;
import com.google.gson.Gson;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;

import java.util.List;

import uk.co.lantenex.hive.common.errors.RequestException;
import uk.co.lantenex.hive.v65sdk.helpers.FeatureValues;
import uk.co.lantenex.hive.v65sdk.model.CameraModel;
import uk.co.lantenex.hive.v65sdk.objects.DailyEventCountList;
import uk.co.lantenex.hive.v65sdk.objects.HiveCamEntitlements;
import uk.co.lantenex.hive.v65sdk.objects.HiveCamEventsJson;
import uk.co.lantenex.hive.v65sdk.parsers.features.batteryDeviceV1.BatteryDeviceV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.radioDeviceV1.RadioDeviceV1;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.EventsController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.HiveCamSettingsJson;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public class HiveCamController extends PhysicalDeviceController {
  private static final String TAG = HiveCamController.class.getSimpleName();
  /**
   * Entitlement type whose retention value has30DayStorageEntitlement checks.
   */
  private static final String TYPE_STORAGE = "storage";
  /**
   * Set by the constructor, so getInstance returns whichever instance was built last.
   */
  private static HiveCamController sInstance;

  /**
   * Names the feature-map key for battery data; the radio key comes from
   * PhysicalDeviceController.Features.
   */
  public enum Features {
    battery_device_v1
  }

  private final NodeControllerV6_5 mNodeController;
  private final HiveCamInitialiseController mInitialiseController;
  private final EventsController mEventsController;
  private final HiveCamEntitlementsController mEntitlementsController;

  /**
   * Injected; it also fetches the shared EventsController, makes its own entitlements controller
   * and publishes itself through sInstance.
   */
  @Inject
  public HiveCamController(NodeControllerV6_5 controller, HiveCamInitialiseController initialiseController) {
    mNodeController = controller;
    mInitialiseController = initialiseController;
    mEventsController = EventsController.getInstance();
    mEntitlementsController = new HiveCamEntitlementsController();
    sInstance = this;
  }

  /**
   * Clearing first means cameras absent from this entity drop out of the model instead of keeping
   * stale entries.
   */
  public void updateModel(NodeEntity nodeEntity) {
    final CameraModel cameraModel = CameraModel.getInstance();
    cameraModel.clearAndResetData();
    final List<NodeEntity.Node> cameraNodes = findCameraNodes(nodeEntity);
    for (NodeEntity.Node node : cameraNodes) {
      updateCameraModel(cameraModel, node);
    }
    cameraModel.save();
  }

  /**
   * Base device fields come from the superclass; radio and battery readings are then stored under
   * the node id, and the model is saved so that single-node refreshes from
   * getUpdateNodeRestCallback persist too.
   */
  private void updateCameraModel(final CameraModel cameraModel, final NodeEntity.Node node) {
    super.updateModel(node, cameraModel);
    cameraModel.setSignalStrength(node.getId(), getSignalStrength(node));
    cameraModel.setBatteryLevel(node.getId(), getBatteryLevelV2(node));
    cameraModel.setBatteryState(node.getId(), getBatteryState(node));
    cameraModel.save();
  }

  /**
   * Returns null rather than a placeholder when the node has no battery feature.
   */
  private String getBatteryState(NodeEntity.Node node) {
    BatteryDeviceV1 batteryDeviceV1 = getBatteryDevice(node);
    if (batteryDeviceV1 == null) {
      return null;
    }
    return FeatureValues.getValue(batteryDeviceV1.getBatteryState());
  }

  /**
   * Serialising the untyped feature value and parsing it back binds it to RadioDeviceV1; a null
   * lookup becomes the JSON text null, which Gson parses back to null.
   */
  private RadioDeviceV1 getRadioDevice(NodeEntity.Node node) {
    Object features = node.getFeatures().get(PhysicalDeviceController.Features.radio_device_v1.name());
    Gson gson = new Gson();
    String toJson = gson.toJson(features);
    return gson.fromJson(toJson, RadioDeviceV1.class);
  }

  /**
   * Uses -1.0f as the no-reading value when the node lacks a radio feature.
   */
  private Float getSignalStrength(NodeEntity.Node node) {
    RadioDeviceV1 radioDevice = getRadioDevice(node);
    if (radioDevice == null) {
      return -1.0f;
    }

    return FeatureValues.getValue(radioDevice.getSignalStrength());
  }

  /**
   * Same Gson round trip as getRadioDevice, using the battery feature key.
   */
  private BatteryDeviceV1 getBatteryDevice(NodeEntity.Node node) {
    Object features = node.getFeatures().get(Features.battery_device_v1.name());
    final Gson gson = new Gson();
    final String toJson = gson.toJson(features);
    return gson.fromJson(toJson, BatteryDeviceV1.class);
  }

  /**
   * Yields -1.0f both when the battery feature is missing and when it has no level, so the model
   * never stores a null level.
   */
  private Float getBatteryLevelV2(NodeEntity.Node node) {
    BatteryDeviceV1 batteryDevice = getBatteryDevice(node);
    if (batteryDevice == null) {
      return -1.0f;
    }

    Float batteryLevel = FeatureValues.getValue(batteryDevice.getBatteryLevel());
    if (batteryLevel == null) {
      return -1.0f;
    }

    return batteryLevel;
  }

  /**
   * Searches only the given entity, unlike findCameras, which uses the NodeUtils overload that
   * takes no entity.
   */
  public List<NodeEntity.Node> findCameraNodes(NodeEntity nodeEntity) {
    return NodeUtils.findNodesByType(nodeEntity, NodeTypes.CAMERA.getNodeTypeValue());
  }

  /**
   * Fails fast with a RuntimeException until the injector has built an instance.
   */
  public static HiveCamController getInstance() {
    if (sInstance == null) {
      throw new RuntimeException("HiveCamFeatures cannot be used before ApplicationModule initialisation");
    }
    return sInstance;
  }

  public List<NodeEntity.Node> findCameras() {
    return NodeUtils.findNodesByType(NodeTypes.CAMERA.getNodeTypeValue());
  }


  /**
   * Emits true only when the first entitlement of type storage has a non-null retention other than
   * 1. A list with no storage entitlement, or one with a null retention, emits false.
   */
  public Single<Boolean> has30DayStorageEntitlement() {
    return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
      ResponseCallback<HiveCamEntitlements> callback = new ResponseCallback<HiveCamEntitlements>(HiveCamEntitlements.class) {
        @Override
        public void onSuccess(HiveCamEntitlements response) {
          boolean isStorageInfinite = false;
          for (HiveCamEntitlements.Entitlement entitlement : response.getEntitlements()) {
            HiveCamEntitlements.Attributes attributes = entitlement.getAttributes();
            if (!attributes.getType().equals(TYPE_STORAGE)) {
              continue;
            }
            Integer value = attributes.getRetention();
            if (value != null) {
              // For example, retention 30 gives true and retention 1 gives false.
              isStorageInfinite = value != 1;
            }
            AnalyticsLogger.debug(TAG, "hivecam retention storage period = " + value);
            // Stops at the first storage entitlement, so any later ones are ignored.
            break;
          }
          emitter.onSuccess(isStorageInfinite);
        }

        @Override
        public void onFailure(String errorCode, String message) {
          AnalyticsLogger.error(TAG, "statusCode: " + errorCode + ", " + message);
          // The server code and message are only logged; subscribers get a fixed message.
          emitter.onError(new IllegalStateException("Unable to load entitlements"));
        }
      };
      mEntitlementsController.getHiveCameraEntitlements(callback);
    });
  }

  /**
   * The index, limit and ordering arguments pass unchanged to
   * EventsController.getHiveCameraEvents, and each subscription sends a new request.
   */
  public Single<HiveCamEventsJson> loadEvents(String nodeId, int startIndex, int endIndex, int maxEvents, boolean ascending) {
    return Single.create((SingleOnSubscribe<HiveCamEventsJson>) emitter -> {
      ResponseCallback<HiveCamEventsJson> callback = new ResponseCallback<HiveCamEventsJson>(HiveCamEventsJson.class) {
        @Override
        public void onSuccess(HiveCamEventsJson hiveCamEventsJson) {
          emitter.onSuccess(hiveCamEventsJson);
        }

        @Override
        public void onFailure(String errorCode, String message) {
          AnalyticsLogger.error(TAG, "statusCode: " + errorCode + ", " + message);
          emitter.onError(new IllegalStateException("Unable to load events"));
        }
      };

      mEventsController.getHiveCameraEvents(nodeId, startIndex, endIndex, maxEvents, ascending, callback);
    });
  }

  /**
   * Same wrapping as loadEvents, but for the single oldest event of the node.
   */
  public Single<HiveCamEventsJson> loadOldestEvent(String nodeId) {
    return Single.create((SingleOnSubscribe<HiveCamEventsJson>) emitter -> {
      ResponseCallback<HiveCamEventsJson> callback = new ResponseCallback<HiveCamEventsJson>(HiveCamEventsJson.class) {
        @Override
        public void onSuccess(HiveCamEventsJson hiveCamEventsJson) {
          emitter.onSuccess(hiveCamEventsJson);
        }

        @Override
        public void onFailure(String errorCode, String message) {
          AnalyticsLogger.error(TAG, "statusCode: " + errorCode + ", " + message);
          emitter.onError(new IllegalStateException("Unable to load oldest event"));
        }
      };

      mEventsController.getHiveCameraOldestEvent(nodeId, callback);
    });
  }

  /**
   * Unlike the event loaders, failure here is reported as a RequestException.
   */
  public Single<DailyEventCountList> loadDailyEventCount(String nodeId, String fromDate, String toDate) {
    return Single.create((SingleOnSubscribe<DailyEventCountList>) emitter -> {
      ResponseCallback<DailyEventCountList> callback = new ResponseCallback<DailyEventCountList>(DailyEventCountList.class) {
        @Override
        public void onSuccess(DailyEventCountList dailyEventCountList) {
          emitter.onSuccess(dailyEventCountList);
        }

        @Override
        public void onFailure(String errorCode, String message) {
          AnalyticsLogger.error(TAG, "statusCode: " + errorCode + ", " + message);
          emitter.onError(new RequestException("Unable to load daily event count"));
        }
      };

      mEventsController.getHiveCameraDailyEventsCount(nodeId, fromDate, toDate, callback);
    });
  }

  /**
   * Completes once the fetched node has been written into CameraModel by
   * getUpdateNodeRestCallback; it emits no value.
   */
  public Completable getNodeUpdateCompletable(final String hardwareIdentifier) {
    return Completable.create((CompletableOnSubscribe) emitter -> {
      mNodeController.getNode(getUpdateNodeRestCallback(emitter, hardwareIdentifier), hardwareIdentifier);
    });
  }

  /**
   * Looks up the camera id in the given model first; if none is found, the Single fails with a
   * RequestException and no request is sent.
   */
  public Single<HiveCamSettingsJson> getSettingsUpdateSingle(final String hardwareIdentifier, CameraModel cameraModel) {
    return Single.create((SingleOnSubscribe<HiveCamSettingsJson>) emitter -> {
      String physicalId = cameraModel.getHardwareIdentifier(hardwareIdentifier);
      if (physicalId != null) {
        ResponseCallback<HiveCamSettingsJson> callback = new ResponseCallback<HiveCamSettingsJson>(HiveCamSettingsJson.class) {
          @Override
          public void onSuccess(HiveCamSettingsJson response) {
            emitter.onSuccess(response);
          }

          @Override
          public void onFailure(String errorCode, String message) {
            // The status code and message go into the exception text and are not logged.
            emitter.onError(new RequestException("statusCode: " + errorCode + ", " + message));
          }
        };
        mInitialiseController.getSettingsForACam(physicalId, callback);
      } else {
        emitter.onError(new RequestException("physicalId is null"));
      }
    });
  }

  /**
   * Updates only the node whose id matches the identifier passed in, without clearing other
   * cameras as updateModel does.
   */
  private ResponseCallback<NodeEntity> getUpdateNodeRestCallback(final CompletableEmitter emitter, final String hiveCamNodeId) {
    return new ResponseCallback<NodeEntity>(NodeEntity.class) {
      @Override
      public void onSuccess(NodeEntity response) {
        final NodeEntity.Node camNode = NodeUtils.findNodeById(response, hiveCamNodeId);
        final CameraModel cameraModel = CameraModel.getInstance();
        updateCameraModel(cameraModel, camNode);
        emitter.onComplete();
      }

      @Override
      public void onFailure(String errorCode, String message) {
        AnalyticsLogger.error(TAG, "Error code: " + errorCode + ", " + message);
        emitter.onError(new RequestException("Unable to load node: " + errorCode));
      }
    };
  }

}
