/*
 * Decides what the widget setup screen shows once the configuration arrives. getConfiguration asks
 * the gateway and passes the answer to onConfiguration, which calls View methods chosen by login
 * state and zone count. When a zone is chosen, either automatically or through onZoneSelected, its
 * identifiers are stored in WidgetPreferences under this widget id before the widget is shown.
 * onShowWidget records when the widget began showing.
 */
package uk.co.lantenex.hive.widgets.information.configuration;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.TimeUnit;

import uk.co.lantenex.hive.widgets.information.SelectedPmzIdentifiers;
import uk.co.lantenex.hive.widgets.information.WidgetPreferences;

public class ConfigurationPresenter {

    private final int mAppWidgetId;
    private final View mView;
    private final WidgetPreferences mWidgetPreferences;
    private final RequestGateway mRequestGateway;

    public ConfigurationPresenter(final View view,
                                  final int appWidgetId,
                                  final WidgetPreferences widgetPreferences,
                                  final RequestGateway requestGateway){
        mView = view;
        mAppWidgetId = appWidgetId;
        mWidgetPreferences = widgetPreferences;
        mRequestGateway = requestGateway;
    }

    public void getConfiguration() {
        mRequestGateway.requestConfiguration(new RequestGateway.Callback<Configuration>() {
            @Override
            public void onResponse(final Configuration configuration) {
                onConfiguration(configuration);
            }
        });
    }

    public void onConfiguration(final Configuration configuration) {
        // A logged-out user gets the widget with null identifiers, and nothing is saved.
        if (configuration.isLoggedIn() == true) {
            final List<Configuration.Zone> zones = configuration.getZones();
            final boolean hasMultiplePmz = 1 < zones.size();
            final boolean hasSinglePmz = zones.size() == 1;
            // Since hasSupportedDevices is true for any non-empty list, the two later branches
            // cover every remaining case. For example, three zones open the selector, while a
            // single zone is picked automatically.
            if (configuration.hasSupportedDevices() == false) {
                mView.hideWidget();
                if (configuration.canHaveSupportedDevices() == true) {
                    mView.showNoDeviceForWidget();
                } else {
                    mView.showIncompatibleWidget();
                }
            } else if (hasMultiplePmz == true) {
                mView.showPmzSelector(zones);
            } else if (hasSinglePmz == true) {
                final SelectedPmzIdentifiers identifiers = selectZone(zones.get(0));
                mView.showWidget(identifiers);
            }
        } else {
            mView.showWidget(null);
        }
    }

    public void onZoneSelected(final Configuration.Zone zone) {
        final SelectedPmzIdentifiers identifiers = selectZone(zone);
        mView.showWidget(identifiers);
    }

    @NonNull
    private SelectedPmzIdentifiers selectZone(final Configuration.Zone zone) {
        final SelectedPmzIdentifiers identifiers = new SelectedPmzIdentifiers(zone.getTemperatureUiNodeId());
        mWidgetPreferences.setSelectedPmz(mAppWidgetId, identifiers);
        return identifiers;
    }

    public void onShowWidget() {
        // Remember when this widget started being shown
        mWidgetPreferences.setAddedTime(mAppWidgetId, System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    /**
     * Implemented by the hosting screen. For one configuration, onConfiguration may call
     * hideWidget followed by a message method.
     */
    public interface View {
        void showIncompatibleWidget();
        void showNoDeviceForWidget();
        void hideWidget();
        void showPmzSelector(List<Configuration.Zone> zones);
        void showWidget(SelectedPmzIdentifiers identifiers);
    }
}
