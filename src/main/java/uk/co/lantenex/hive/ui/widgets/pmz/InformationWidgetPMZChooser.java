/*
 * Lets the user pick a zone for an information widget and then fills that widget. The base chooser
 * calls setZoneForWidget with the chosen zone, which stores that zone's four node ids under the
 * widget id in the inherited zoneStore. The base also calls loadWidgetData, which reads the zone
 * back. If a zone is stored, a broadcast goes straight to WidgetInformationProvider. If no zone is
 * stored, WidgetInformationService is started in the foreground with default information instead.
 */
package uk.co.lantenex.hive.ui.widgets.pmz;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import uk.co.lantenex.hive.ui.widgets.WidgetLogger;
import uk.co.lantenex.hive.ui.widgets.information.WidgetInformationProvider;
import uk.co.lantenex.hive.ui.widgets.information.WidgetInformationService;
import uk.co.lantenex.hive.ui.widgets.information.data.InformationZoneData;
import uk.co.lantenex.hive.ui.widgets.information.presenter.InformationDefaults;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;

public class InformationWidgetPMZChooser extends PmzChooserActivity {

    /**
     * Overridden with an empty body, so the base class's handling of the incoming intent is
     * skipped for this widget.
     */
    @Override
    protected void onIntentReceived(Intent intent) {
        // do nothing
    }

    @NonNull
    @Override
    protected Intent getServiceIntent() {
        return new Intent(this, WidgetInformationService.class);
    }

    @Override
    protected boolean isPmzRequired() {
        return hasPmz();
    }

    @Override
    protected boolean isLoggedOut() {
        return !userUtils.isLoggedIn();
    }

    @Override
    protected void setZoneForWidget(int appWidgetId, PlumbMultiZone pmz) {
        // The node ids are copied out of the zone so the stored entry does not depend on the
        // PlumbMultiZone object.
        InformationZoneData zoneData = new InformationZoneData(
                pmz.getThermostatUINodeID(),
                pmz.getHeatingNodeId(),
                pmz.getBoilerModuleNodeId(),
                pmz.getHotWaterNodeId()
        );
        zoneStore.get().save(appWidgetId, zoneData);
    }

    @Override
    protected void loadWidgetData(final Intent intent) {
        // The branch depends only on whether load returns null for this widget id. It does not
        // depend on the intent passed in.
        com.annimon.stream.Optional.ofNullable(zoneStore.get().load(appWidgetId))
                .executeIfPresent(this::sendPopulationBroadcast)
                .executeIfAbsent(this::startInformationService);
    }

    private void sendPopulationBroadcast(@NonNull InformationZoneData zoneData) {
        WidgetLogger.log("PMZ selected. Sending broadcast to request population");
        WidgetInformationProvider.WidgetUpdateIntent updateWidgetIntent =
                new WidgetInformationProvider.WidgetUpdateIntent(appWidgetId, zoneData);
        // The update intent is given the provider's class explicitly, so the broadcast reaches
        // only WidgetInformationProvider.
        sendBroadcast(updateWidgetIntent.setClass(getApplicationContext(), WidgetInformationProvider.class));
    }

    private void startInformationService() {
        WidgetLogger.log("No PMZ selected. User is not logged in");
        InformationDefaults infoStates = getDefaultInfo();
        Intent createShowDataIntent = WidgetInformationService.createShowDataIntent(this, appWidgetId, infoStates);
        // startForegroundService is used because the service is started from here without a saved
        // zone, and it is given default values to show.
        ContextCompat.startForegroundService(this, createShowDataIntent);
    }

    private InformationDefaults getDefaultInfo() {
        return InformationDefaults.getDefault();
    }
}
