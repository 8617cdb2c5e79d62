/*
 * Opens the temperature picker for a widget. It shows TemperaturePickerFragment with the widget
 * id, or the login-required fragment when logged out. While resumed, it listens on the event bus.
 * A successful save stores the heating zone's boost temperature as the widget's preset and closes
 * the activity. A failed save shows an error and keeps it open.
 */
package uk.co.lantenex.hive.ui.widgets.temperaturepicker;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.components.ActivityComponent;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.widgets.WidgetEvents;
import uk.co.lantenex.hive.events.SaveResultEvent;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.ui.base.BaseActivity2;
import uk.co.lantenex.hive.ui.widgets.WidgetLoginRequiredFragment;
import uk.co.lantenex.hive.utils.ContextualTipManager;
import uk.co.lantenex.hive.utils.LoginStateManager;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingFeatures;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;
import uk.co.lantenex.hive.v6sdk.util.UserUtils;

public class WidgetTemperaturePickerActivity extends BaseActivity2 {

    @Inject
    HeatingFeatures zoneRepository;

    @Inject
    UserUtils userUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The widget id is passed to the fragment only in the logged-in branch. The login-required
        // fragment gets no arguments.
        if (!LoginStateManager.getInstance().isLoggedOut()) {
            Bundle args = new Bundle();
            args.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            showFragment(TemperaturePickerFragment.TAG, args, false);
        } else {
            showFragment(WidgetLoginRequiredFragment.TAG, null, false);
        }
    }

    @Override
    protected void injectDependencies(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events are received only while resumed, matching the unregister in onPause.
        EventBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.unregister(this);
    }

    @Override
    protected boolean isPmzRequired() {
        // Requires a zone if there is a heating node or the zone list is non-empty.
        return zoneRepository.hasHeatingNode() || !zoneRepository.getZones().isEmpty();
    }

    @Override
    protected boolean isLoggedOut() {
        return !userUtils.isLoggedIn();
    }

    public void onEvent(SaveResultEvent event) {
        // Any showing snackbar is dismissed before the result is handled, in both the success and
        // error cases.
        SnackbarHelper.dismiss();

        if (event.isOK()) {
            // The zone stored for this widget is looked up, and its heating node id is used to
            // read the boost temperature. That value then becomes the widget's preset.
            PlumbMultiZone pmz = HiveAppStatusModel.getInstance().getWidgetToPMZMap(appWidgetId);
            float boostTemp = zoneRepository.getBoostTemperature(pmz.getHeatingNodeId());
            HiveAppStatusModel.getInstance().setWidgetPresetTemperature(appWidgetId, boostTemp);
            finish();
        } else {
            // On failure the activity stays open, so the user can try again after the error tip.
            ContextualTipManager.getInstance()
                    .with(this)
                    .showError(getResources().getString(R.string.error_saving));
        }
    }

    public void onEvent(WidgetEvents.ConfigCompleted event) {
        // A completed config closes the activity whatever its outcome.
        finish();
    }
}
