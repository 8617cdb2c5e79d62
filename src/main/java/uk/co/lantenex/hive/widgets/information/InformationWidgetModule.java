/*
 * Exposes a React Native module named "InformationWidget" so that JavaScript can push information
 * widget data to native code and query the widgets on screen. Each push method validates its input
 * with Validator first. On failure it rejects the promise with a code and message from
 * ErrorMapper. On success it converts the ReadableMap into a Configuration or an
 * InformationWidgetModel, forwards it through WidgetNotifier with the INFORMATION type, and
 * resolves true. getWidgets instead reads each widget's saved zone from the information
 * preferences.
 */
package uk.co.lantenex.hive.widgets.information;

import android.appwidget.AppWidgetManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import uk.co.lantenex.hive.widgets.IntentWidgetNotifier;
import uk.co.lantenex.hive.widgets.WidgetLog;
import uk.co.lantenex.hive.widgets.WidgetNotifier;
import uk.co.lantenex.hive.widgets.WidgetRetriever;
import uk.co.lantenex.hive.widgets.WidgetSharedPreferencesFactory;
import uk.co.lantenex.hive.widgets.information.configuration.Configuration;

@ReactModule(name = InformationWidgetModule.MODULE_NAME)
public class InformationWidgetModule extends ReactContextBaseJavaModule {
    static final String MODULE_NAME = "InformationWidget";
    private static final String INVALID_WIDGET_ERROR_KEY = "KEY_INVALID_WIDGET_ERROR";
    private static final String INVALID_WIDGET_ERROR_CODE = "ERROR_INVALID_WIDGET";
    private static final String INVALID_DATA_ERROR_KEY = "KEY_INVALID_DATA_ERROR";
    private static final String INVALID_DATA_ERROR_CODE = "ERROR_INVALID_DATA";
    private static final String INVALID_WIDGET_ERROR_MESSAGE = "App widget ID was less than 0";
    private static final String INVALID_DATA_ERROR_MESSAGE = "Data passed did not contain expected key(s): ";
    private final WidgetNotifier widgetNotifier;
    private final WidgetRetriever widgetRetriever;
    private final Validator validator;
    private final ErrorMapper errorMapper;
    private final WidgetPreferences preferences;

    public InformationWidgetModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.widgetNotifier = new IntentWidgetNotifier(reactContext);
        this.widgetRetriever = new WidgetRetriever(reactContext, AppWidgetManager.getInstance(reactContext));
        this.validator = new Validator(widgetRetriever);
        this.errorMapper = new ErrorMapper();
        this.preferences = new WidgetSharedPreferencesFactory(getReactApplicationContext(), new DataMarshaller())
                .getInformationPreferences();
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put(INVALID_WIDGET_ERROR_KEY, INVALID_WIDGET_ERROR_CODE);
        constants.put(INVALID_DATA_ERROR_KEY, INVALID_DATA_ERROR_CODE);
        return constants;
    }

    @ReactMethod
    public void onConfiguration(ReadableMap data, Promise promise) {
        Validator.Result validation = validator.validate(data);
        if (!validation.isValid()) {
            promise.reject(errorMapper.getErrorCode(validation), errorMapper.getErrorString(validation));
            return;
        }

        // This conversion is reached only after validation, so the keys it reads are known to be
        // present.
        final Configuration configuration = toConfiguration(data);
        WidgetLog.debug("Received configuration from JS: " + configuration);
        widgetNotifier.notifyConfiguration(WidgetNotifier.Type.INFORMATION, configuration);
        promise.resolve(true);
    }

    @ReactMethod
    public void onInformation(int appWidgetId, ReadableMap data, Promise promise) {
        Validator.Result validation = validator.validate(appWidgetId, data);
        if (!validation.isValid()) {
            promise.reject(errorMapper.getErrorCode(validation), errorMapper.getErrorString(validation));
            return;
        }

        widgetNotifier.notifyUpdate(WidgetNotifier.Type.INFORMATION, appWidgetId, toModel(data));
        promise.resolve(true);
    }

    @ReactMethod
    public void onError(int appWidgetId, Promise promise) {
        // Only the widget id is checked here, so the failure can only be a bad widget id, and the
        // fixed code and message are used without ErrorMapper.
        Validator.Result validation = validator.validate(appWidgetId);
        if (!validation.isValid()) {
            promise.reject(INVALID_WIDGET_ERROR_CODE, INVALID_WIDGET_ERROR_MESSAGE);
            return;
        }
        widgetNotifier.notifyError(WidgetNotifier.Type.INFORMATION, appWidgetId, null);
        promise.resolve(true);
    }

    @ReactMethod
    public void getWidgets(Promise promise) {
        // The resolved map goes from the widget id as a string to the saved heating product id.
        // For example, widgets 12 and 15, with only 12 configured, resolve to {"12": "<id>", "15":
        // null}.
        final List<Integer> allInformationWidgetIds = widgetRetriever.getAllInformationWidgetIds();

        WritableNativeMap map = new WritableNativeMap();
        for (Integer widgetId: allInformationWidgetIds) {
            SelectedPmzIdentifiers selectedPmz = preferences.getSelectedPmz(widgetId);
            if(selectedPmz != null){
                // The widget id is converted to a string because ReadableMap keys are strings.
                map.putString(String.valueOf(widgetId), selectedPmz.getHeatingProductId());
            } else {
                map.putString(String.valueOf(widgetId), null);
            }
        }
        promise.resolve(map);
    }

    private Configuration toConfiguration(ReadableMap data) {
        // Zones keep the order of the JavaScript array.
        List<Configuration.Zone> zones = new ArrayList<>();
        ReadableArray zonesReadableArray = data.getArray("zones");

        for (int i = 0; i < zonesReadableArray.size(); i++) {
            ReadableMap zone = zonesReadableArray.getMap(i);
            String name = zone.getString("name");
            String heatingProductId = zone.getString("heatingProductId");
            zones.add(new Configuration.Zone(name, heatingProductId));
        }

        return new Configuration(data.getBoolean("isLoggedIn"),
                data.getBoolean("areWidgetsSupported"),
                zones);
    }

    private InformationWidgetModel toModel(ReadableMap data) {
        return new InformationWidgetModel(data.getBoolean("isLoggedIn"),
                data.getBoolean("isHolidayMode"),
                data.getInt("pmzCount"),
                data.getBoolean("isRequestedPmzAvailable"),
                data.getString("insideTempDisplayValue"),
                data.getString("targetTempDisplayValue"),
                data.getString("outsideTempDisplayValue"),
                data.getInt("targetReachedStatus"),
                data.getString("postCodeDisplayValue"),
                data.getString("weatherTypeDisplayValue"));
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    private static final class ErrorMapper {
        /**
         * Chooses the code by the result's subclass. A Valid result maps to an empty string, but
         * callers only ask for a code after a failed validation.
         */
        private String getErrorCode(Validator.Result validation) {
            if (validation instanceof Validator.BadWidgetId) {
                return INVALID_WIDGET_ERROR_CODE;
            } else if (validation instanceof Validator.MissingKeys) {
                return INVALID_DATA_ERROR_CODE;
            }

            return "";
        }

        private String getErrorString(Validator.Result validation) {
            String errorString = "";
            if (validation instanceof Validator.BadWidgetId) {
                errorString = INVALID_WIDGET_ERROR_MESSAGE;
            } else if (validation instanceof Validator.MissingKeys) {
                List<String> missingKeys = ((Validator.MissingKeys) validation).getMissingKeys();
                StringBuilder sb = new StringBuilder();
                sb.append(INVALID_DATA_ERROR_MESSAGE);
                // Joins the missing keys with ", " and adds no trailing separator. For example,
                // ["pmzCount", "isHolidayMode"] produces "Data passed did not contain expected
                // key(s): pmzCount, isHolidayMode".
                for (int i = 0; i < missingKeys.size(); i++) {
                    sb.append(missingKeys.get(i));
                    if (i < missingKeys.size() - 1) {
                        sb.append(", ");
                    }
                }
                errorString = sb.toString();
            }
            return errorString;
        }
    }

    /**
     * Reports the first failure it finds as a Result subclass, and ErrorMapper tells the failures
     * apart by type.
     */
    private static final class Validator {
        private final WidgetRetriever widgetRetriever;

        private Validator(WidgetRetriever widgetRetriever) {
            this.widgetRetriever = widgetRetriever;
        }

        private Result validate(int appWidgetId) {
            // Passes only when the id is among the current information widget ids, so a negative
            // id, or the id of a removed widget, yields BadWidgetId.
            final List<Integer> widgetIds = widgetRetriever.getAllInformationWidgetIds();
            return widgetIds.contains(appWidgetId) ? new Valid() : new BadWidgetId();
        }

        private Result validate(ReadableMap data) {
            // The top-level keys are checked first, so that data.getArray("zones") below is known
            // to exist.
            Result validation = validateKeys(data, Arrays.asList("isLoggedIn", "areWidgetsSupported", "zones"));
            if (!validation.isValid()) {
                return validation;
            }

            ReadableArray zones = data.getArray("zones");
            // Stops at the first zone that is missing keys, and reports only that zone's missing
            // keys.
            for (int i = 0; i < zones.size(); i++) {
                validation = validateKeys(zones.getMap(i), Arrays.asList("name", "heatingProductId"));
                if (!validation.isValid()) {
                    return validation;
                }
            }

            return new Valid();
        }

        private Result validate(int appWidgetId, ReadableMap data) {
            // The id is checked before the keys, so a bad id combined with missing keys is
            // reported as BadWidgetId.
            Result validation = validate(appWidgetId);
            if (!validation.isValid()) {
                return validation;
            }

            return validateKeys(data, Arrays.asList("isLoggedIn", "isHolidayMode", "pmzCount", "isRequestedPmzAvailable",
                    "insideTempDisplayValue", "targetTempDisplayValue", "outsideTempDisplayValue", "targetReachedStatus",
                    "postCodeDisplayValue", "weatherTypeDisplayValue"));
        }

        private Result validateKeys(ReadableMap data, List<String> keys) {
            // Removes each key that is found from a copy, so the missing keys keep their order
            // from the input list. For example, keys [a, b, c] checked against a map holding only
            // b give MissingKeys [a, c].
            List<String> remainingTargets = new ArrayList<>(keys);
            for (String key : keys) {
                if (data.hasKey(key)) {
                    remainingTargets.remove(key);
                }
            }
            if (remainingTargets.isEmpty()) {
                return new Valid();
            }
            return new MissingKeys(remainingTargets);
        }

        /**
         * The validity flag is fixed by each subclass's constructor: true for Valid, false for
         * MissingKeys and BadWidgetId.
         */
        abstract static class Result {
            private final boolean isValid;

            private Result (boolean isValid) {
                this.isValid = isValid;
            }

            private boolean isValid() {
                return isValid;
            }
        }

        private static class Valid extends Result {
            private Valid() {
                super(true);
            }
        }

        private static class MissingKeys extends Result {
            private final List<String> missingKeys;

            private MissingKeys(List<String> missingKeys) {
                super(false);
                this.missingKeys = missingKeys;
            }

            private List<String> getMissingKeys() {
                return missingKeys;
            }
        }

        private static class BadWidgetId extends Result {
            private BadWidgetId() {
                super(false);
            }
        }
    }
}
