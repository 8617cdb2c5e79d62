/*
 * Headless JS task that checks an incoming intent and turns its extras into the map handed to the
 * JavaScript task. getTaskConfig classifies the intent and stores the result in a field, and
 * getData reads that field, so it depends on getTaskConfig having run first for the same intent;
 * an invalid intent yields a null config. Update requests have their PMZ parcelable replaced by
 * its plain heating product id before conversion.
 */
package uk.co.lantenex.hive.widgets.information;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

import javax.annotation.Nullable;

import uk.co.lantenex.hive.widgets.HeadlessJsTask;
import uk.co.lantenex.hive.widgets.WidgetLog;

public class WidgetRequestTask extends HeadlessJsTask {
    private static final String TASK_NAME = "WidgetRequest";

    /**
     * Set by getTaskConfig; while it is still null, getData takes the update path.
     */
    private ValidationResult mValidationResult;

    @Override
    protected WritableMap getData(Intent intent) {
        // Configuration requests keep their extras unchanged apart from the added action.
        if (ValidationResult.VALID_CONFIGURATION.equals(mValidationResult)) {
            return Arguments.fromBundle(addActionToBundle(intent));
        } else {
            WidgetLog.debug("Converting to map");
            return Arguments.fromBundle(addIdentifiersToBundle(addActionToBundle(intent)));
        }
    }

    @Nullable
    @Override
    protected HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        mValidationResult = validate(intent);
        if (ValidationResult.INVALID.equals(mValidationResult)) {
            WidgetLog.debug("Invalid intent");
            return null;
        }

        return super.getTaskConfig(intent);
    }

    private ValidationResult validate(Intent intent) {
        if (isValidConfigurationRequest(intent)) {
            return ValidationResult.VALID_CONFIGURATION;
        }

        if (isValidUpdateRequest(intent)) {
            return ValidationResult.VALID_UPDATE;
        }

        return ValidationResult.INVALID;
    }

    private boolean isValidConfigurationRequest(Intent intent) {
        // A configuration request needs only the matching action; no extras are checked.
        return isValidConfigurationAction(intent);
    }

    private boolean isValidConfigurationAction(Intent intent) {
        String action = intent.getAction();
        WidgetLog.debug("Validating action: " + action);
        return "ACTION_REQUEST_WIDGET_CONFIGURATION".equals(action);
    }


    private boolean isValidUpdateRequest(Intent intent) {
        Bundle extras = intent.getExtras();
        // All four checks must pass; the null check on extras comes first so the later checks can
        // read the bundle.
        return extras != null && isValidUpdateAction(intent) && isValidAppWidgetId(extras) && isValidExtras(extras);
    }

    private boolean isValidUpdateAction(Intent intent) {
        String action = intent.getAction();
        WidgetLog.debug("Validating action: " + action);
        return "ACTION_REQUEST_WIDGET_UPDATE".equals(action);
    }

    private boolean isValidAppWidgetId(Bundle extras) {
        // getInt returns 0 when the key is absent, so a missing id fails the > 0 check.
        int widgetId = extras.getInt("EXTRA_APP_WIDGET_ID");
        WidgetLog.debug("Validating widget ID: " + widgetId);
        return widgetId > 0;
    }

    private boolean isValidExtras(Bundle extras) {
        SelectedPmzIdentifiers identifier = extras.getParcelable("EXTRA_SELECTED_PMZ_IDENTIFIER");
        WidgetLog.debug("Validating extras: " + identifier);
        return identifier != null;
    }

    private Bundle addActionToBundle(Intent intent) {
        Bundle extras = intent.getExtras();

        Bundle bundle;
        if (extras != null) {
            // Copies the extras so adding the action does not change the intent's own bundle.
            bundle = new Bundle(extras);
        } else {
            bundle = new Bundle();
        }

        bundle.putString("EXTRA_ACTION", intent.getAction());
        return bundle;
    }

    private Bundle addIdentifiersToBundle(Bundle extras) {
        // The update check has already required this parcelable to be present.
        SelectedPmzIdentifiers identifiers = extras.getParcelable("EXTRA_SELECTED_PMZ_IDENTIFIER");

        Bundle modifiable = new Bundle(extras);
        // Swaps the parcelable for its string id, e.g. an identifier holding "abc" leaves
        // EXTRA_HEATING_PRODUCT_ID = "abc" and no EXTRA_SELECTED_PMZ_IDENTIFIER key.
        modifiable.putString("EXTRA_HEATING_PRODUCT_ID", identifiers.getHeatingProductId());
        modifiable.remove("EXTRA_SELECTED_PMZ_IDENTIFIER");
        return modifiable;
    }

    @Override
    protected String getTaskName() {
        return TASK_NAME;
    }

    private enum ValidationResult {
        INVALID, VALID_CONFIGURATION, VALID_UPDATE
    }
}
