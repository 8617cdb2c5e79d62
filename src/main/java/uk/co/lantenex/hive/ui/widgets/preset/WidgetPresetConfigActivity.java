/*
 * Configures a preset widget. When the login manager reports a logged-out state, it shows the
 * login-required fragment. Otherwise it shows PresetConfigFragment with the widget id. It then
 * waits on the event bus for ConfigCompleted. That event sets the activity result, starts
 * WidgetPresetService for the widget and finishes.
 */
package uk.co.lantenex.hive.ui.widgets.preset;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import uk.co.lantenex.hive.di.components.ActivityComponent;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.widgets.WidgetEvents;
import uk.co.lantenex.hive.ui.base.BaseActivity2;
import uk.co.lantenex.hive.ui.widgets.WidgetLoginRequiredFragment;
import uk.co.lantenex.hive.utils.LoginStateManager;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingFeatures;
import uk.co.lantenex.hive.v6sdk.util.AppHelper;
import uk.co.lantenex.hive.v6sdk.util.UserUtils;

public class WidgetPresetConfigActivity extends BaseActivity2 {
    @Inject
    HeatingFeatures zoneRepository;

    @Inject
    UserUtils userUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is chosen by LoginStateManager, while isLoggedOut below asks UserUtils.
        if (LoginStateManager.getInstance().isLoggedOut()) {
            showFragment(WidgetLoginRequiredFragment.TAG, null, false);
        } else {
            Bundle args = new Bundle();
            // Without this id the fragment could not tell which widget it is configuring.
            args.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, getAppWidgetId());
            showFragment(PresetConfigFragment.TAG, args, false);
        }
    }

    @Override
    protected void injectDependencies(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is registered only between onResume and onPause. A ConfigCompleted event
        // posted while it is paused does not reach onEvent here.
        EventBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.unregister(this);
    }

    @Override
    protected boolean isPmzRequired() {
        // A zone choice counts as required if the account has a heating node or at least one zone.
        // An empty zone list with no heating node returns false.
        return zoneRepository.hasHeatingNode() || !zoneRepository.getZones().isEmpty();
    }

    @Override
    protected boolean isLoggedOut() {
        return !userUtils.isLoggedIn();
    }

    public void onEvent(WidgetEvents.ConfigCompleted event) {
        finishWithResult(event.isSuccessful());
    }

    private void finishWithResult(boolean isSuccessful) {
        // One intent serves as both the activity result and the service start, so both carry the
        // same widget id extra.
        Intent resultValue = new Intent(this, WidgetPresetService.class);
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        if (isSuccessful) {
            setResult(RESULT_OK, resultValue);
        } else {
            setResult(RESULT_CANCELED, resultValue);
        }

        // The service is started whether or not the config succeeded, and only then does the
        // activity finish.
        AppHelper.startServiceCompat(this, resultValue);
        finish();
    }
}
