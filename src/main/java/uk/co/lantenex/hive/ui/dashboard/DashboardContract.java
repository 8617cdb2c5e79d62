package uk.co.lantenex.hive.ui.dashboard;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import uk.co.lantenex.hive.eventbus.core.DeviceStatusEvent;
import uk.co.lantenex.hive.servicealert.disruptionalert.ServiceAlert;
import uk.co.lantenex.hive.servicealert.updatealert.UpdateAlert;

/**
 * What the dashboard's presenter asks of its screen.
 */
public final class DashboardContract {

    /**
     * Never made; it only groups the view interface.
     */
    private DashboardContract() {
    }

    public interface DashboardView {

        /** Shows the sheet offering to place a device or add a quick action. */
        void showAddDeviceSheet();

        /** Opens the list of devices not on the dashboard yet. */
        void openPlaceDevices();

        void openHiveActions();

        /**
         * actionId is the quick action's id. This and onRequestSucceeded are called on the main
         * thread once the trigger request ends.
         */
        void onRequestFailed(String actionId);

        void onRequestSucceeded(String actionId);

        void onActionDeleted(String actionId);

        /**
         * The platform refused the deletion, so the action's circle is shown again.
         */
        void onActionRestored(String actionId);

        void showServiceAlertSnackbar(ServiceAlert serviceAlert);

        void showUpdateAlert(UpdateAlert alertType);

        void showBoilerEntitlementsRenew();

        Context getAppContext();

        Activity getHostActivity();

        /**
         * Whether the screen is showing now.
         */
        boolean isActive();

        void setDashboardItems(List<CircleViewData> items);

        boolean isEditMode();

        void showMigrationInProgress();

        void showMigrationFailed();

        /** @param viewMode 0 circles, 1 list */
        void setViewMode(int viewMode, int page);

        void refreshDeviceStatus(DeviceStatusEvent status);

        /**
         * pageNumber is the removed page's index; the pages after it have already moved up one.
         */
        void onPageRemoved(int pageNumber);
    }
}
