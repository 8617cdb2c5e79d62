/*
 * Drives the configuration screen that the widget host opens when an information widget is added.
 * It reads the widget id and sets a cancelled result up front. It then hands control to
 * ConfigurationPresenter, which calls back into this activity as its View and RequestGateway. A
 * configuration request registers a one-shot local broadcast receiver and then starts a service,
 * and the answer comes back through getConfigurationIntent's action. The presenter then shows a
 * zone selector, a message screen, or the widget itself, or removes the widget. mReceiver is
 * shared between onPause and the receiver, so clearing it marks the request as abandoned.
 */
package uk.co.lantenex.hive.widgets.information;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import android.support.v7.app.AppCompatActivity;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;

import uk.co.lantenex.hive.widgets.BuildConfig;
import uk.co.lantenex.hive.widgets.ServiceStarterCompat;
import uk.co.lantenex.hive.widgets.WidgetIntentDecorator;
import uk.co.lantenex.hive.widgets.WidgetLog;
import uk.co.lantenex.hive.widgets.WidgetSharedPreferencesFactory;
import uk.co.lantenex.hive.widgets.information.configuration.Configuration;
import uk.co.lantenex.hive.widgets.information.configuration.ConfigurationMessageActivity;
import uk.co.lantenex.hive.widgets.information.configuration.ConfigurationPresenter;
import uk.co.lantenex.hive.widgets.information.configuration.PmzSelectorFragment;
import uk.co.lantenex.hive.widgets.information.configuration.RequestGateway;

public class InformationWidgetConfigurationActivity extends AppCompatActivity
        implements ConfigurationPresenter.View, RequestGateway, PmzSelectorFragment.Listener {

    /**
     * The broadcast built by getConfigurationIntent and the receiver registered in
     * requestConfiguration must use this same action, or the reply is never matched.
     */
    private static final String ACTION_CONFIGURATION_RETRIEVED = "ACTION_CONFIGURATION_RETRIEVED";
    private static final String EXTRA_CONFIGURATION = "EXTRA_CONFIGURATION";

    private int mAppWidgetId;
    private ConfigurationPresenter mPresenter;
    private LocalBroadcastManager mBroadcastManager;
    private BroadcastReceiver mReceiver;

    /**
     * Only a broadcast sent through LocalBroadcastManager reaches the receiver, because that is
     * where requestConfiguration registers it.
     */
    public static Intent getConfigurationIntent(Configuration configuration) {
        Intent intent = new Intent();
        intent.setAction(ACTION_CONFIGURATION_RETRIEVED);
        intent.putExtra(EXTRA_CONFIGURATION, configuration);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WidgetLog.debug("Information widget configuration activity launched");
        // Read before the feature check so that removeWidget can put the correct id into the
        // cancelled result.
        mAppWidgetId = new WidgetIntentDecorator(getIntent()).getAppWidgetId();
        mBroadcastManager = LocalBroadcastManager.getInstance(this);

        if (!BuildConfig.FEATURE_WIDGETS) {
            WidgetLog.debug("Preventing adding of widgets");
            removeWidget();
            return;
        }

        // Setting RESULT_CANCELED first means that if the user backs out before a choice is made,
        // the host drops the half-added widget.
        final Intent cancelResultValue = new Intent(this, InformationWidgetConfigurationActivity.class);
        cancelResultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_CANCELED, cancelResultValue);

        mPresenter = new ConfigurationPresenter(this, mAppWidgetId,
                new WidgetSharedPreferencesFactory(this, new DataMarshaller()).getInformationPreferences(), this);

        // Starts the asynchronous flow. Later steps arrive through the View and Listener callbacks
        // below, not as a return value.
        mPresenter.getConfiguration();
    }

    @Override
    protected void onPause() {
        // A configuration reply that arrives after this point is dropped, because the receiver is
        // unregistered and no callback remains.
        if (mReceiver != null) {
            mBroadcastManager.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onPause();
    }

    /* Presenter View methods */

    @Override
    public void showNoDeviceForWidget() {
        startActivity(ConfigurationMessageActivity.noDevicesWidget(this));
    }

    @Override
    public void showIncompatibleWidget() {
        startActivity(ConfigurationMessageActivity.invalidWidget(this));
    }

    @Override
    public void showPmzSelector(List<Configuration.Zone> zones) {
        // The user's choice comes back through onZoneSelected, or through onPmzNotSelected if no
        // zone is picked.
        PmzSelectorFragment.newInstance(mAppWidgetId, zones)
                .show(getSupportFragmentManager(), PmzSelectorFragment.TAG);
    }

    @Override
    public void onZoneSelected(Configuration.Zone zone) {
        mPresenter.onZoneSelected(zone);
    }

    @Override
    public void onPmzNotSelected() {
        // Dismissing the selector without a choice cancels the widget, exactly as hideWidget does.
        removeWidget();
    }

    @Override
    public void showWidget(SelectedPmzIdentifiers selectedPmzIdentifiers) {
        // RESULT_OK must be set before finish() so that the host keeps the widget.
        final Intent resultValue = new Intent(this, InformationWidgetConfigurationActivity.class);
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);

        mPresenter.onShowWidget();

        // With a selection, the update service is asked to fetch data for that zone. Without one,
        // the widget is sent the logged-out model directly.
        if (selectedPmzIdentifiers != null) {
            requestUpdate(selectedPmzIdentifiers);
        } else {
            WidgetLog.debug("No PMZ selected. User is not logged in");
            // User is not logged in, so show the logged-out state
            ServiceStarterCompat.startService(this,
                    InformationWidgetViewService.getShowDataIntent(this, mAppWidgetId, InformationWidgetViewModel.loggedOut()));
        }
        // The activity finishes in both branches, because the widget now renders through services
        // and not through this screen.
        finish();
    }

    @Override
    public void hideWidget() {
        removeWidget();
    }


    /* Request bridge method */

    @Override
    public void requestConfiguration(final RequestGateway.Callback<Configuration> callback) {
        // Only one request can be pending at a time. A second call replaces the earlier receiver,
        // so the earlier callback never fires.
        if (mReceiver != null) {
            mBroadcastManager.unregisterReceiver(mReceiver);
        }

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering itself first makes the receiver one-shot, even when the early
                // return below is taken.
                mBroadcastManager.unregisterReceiver(this);
                if (mReceiver == null) {
                    // So this activity got closed
                    return;
                }
                mReceiver = null;
                // Reads a Parcelable extra. If the extra is missing, the result is null and is
                // passed to the callback unchanged.
                Configuration configuration = intent.getParcelableExtra(EXTRA_CONFIGURATION);
                WidgetLog.debug("Received configuration: " + configuration);
                callback.onResponse(configuration);
            }
        };

        mBroadcastManager.registerReceiver(mReceiver, new IntentFilter(ACTION_CONFIGURATION_RETRIEVED));
        WidgetLog.debug("Requesting configuration");
        // The receiver is registered before the service starts, so a reply that comes back quickly
        // is not missed.
        startService(new RequestConfigurationIntent(this));
    }

    @Override
    public void requestUpdate(SelectedPmzIdentifiers selectedPmzIdentifiers) {
        // Fire-and-forget: no reply is awaited here, and the result reaches the widget outside
        // this activity.
        startService(new RequestUpdateIntent(this, mAppWidgetId, selectedPmzIdentifiers));
    }


    /** Helpers */

    private void removeWidget() {
        // Shared by the feature-flag exit, an unselected zone and hideWidget. Each path reports
        // RESULT_CANCELED with the widget id and then closes the screen.
        final Intent cancelResultValue = new Intent(this, InformationWidgetConfigurationActivity.class);
        cancelResultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_CANCELED, cancelResultValue);
        finish();
    }
}
