/*
 * Handles a tap on a notification by clearing that node type's notifications and opening the home
 * screen at the page for the node that triggered it. onReceive first injects its repositories,
 * then picks a destination. With a nodeId extra, it looks the node up, and resolveDestination
 * records the selected device in HiveAppStatusModel and returns a fragment tag. With only a
 * cameraId for a white-label camera, it selects that camera and starts the home and camera detail
 * activities as a stack. In the nodeId and fallback paths, the chosen tag is stored as the last
 * page viewed before the home activity is launched.
 */
package uk.co.lantenex.hive.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import uk.co.lantenex.hive.HiveApplication;
import uk.co.lantenex.hive.camera.hiveview.HiveCamStreamFragment;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.camera.whitelabel.detail.CameraDetailActivity;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.model.NodeRepository;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.ui.dashboard.DashboardHomeFragment;
import uk.co.lantenex.hive.ui.leak.product.LeakSensorFragment;
import uk.co.lantenex.hive.ui.sensors.contact.ContactSensorFragment;
import uk.co.lantenex.hive.ui.sensors.motion.MotionSensorFragment;
import uk.co.lantenex.hive.ui.thermostat.HeatingControlFragment;
import uk.co.lantenex.hive.ui.thermostat.na.NaThermostatControlFragment;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.v65sdk.model.CameraModel;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingFeatures;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * This gets executed when the user taps a notification.
 */
public class NotificationSelectedReceiver extends BroadcastReceiver {

    @Inject
    CameraRepository cameraRepository;
    @Inject
    HeatingFeatures heatingRepository;
    @Inject
    NodeRepository nodeRepository;

    @Override
    public void onReceive(Context context, Intent intent) {
        ((HiveApplication) context.getApplicationContext()).getAppGraph().inject(this);

        String nodeId = intent.getStringExtra("nodeId");
        String nodeType = intent.getStringExtra("nodeType");
        // -1 stands for a missing id; the value is only used in the log line below.
        int id = intent.getIntExtra("notificationId", -1);

        Logger.verbose(HiveNotificationManager.TAG, "notifications: onReceive id = " + id + ", nodeType: " + nodeType + ", nodeId: " + nodeId);

        if (nodeType != null) {
            NotificationCleaner.clearNotifications(context, nodeType);

        } else {
            Logger.debug(HiveNotificationManager.TAG, "nodeType is null");
        }

        // The dashboard is the destination whenever there is no nodeId extra or the node cannot be
        // resolved to a known type.
        String pageType = DashboardHomeFragment.TAG;

        if (intent.hasExtra("nodeId")) {
            NodeEntity.Node nodeById = NodeUtils.getNodeById(nodeId);

            // A node unknown to NodeUtils can still be a camera held in CameraModel or a
            // thermostat known to nodeRepository, checked in that order; if neither matches, the
            // dashboard default stays.
            if (nodeById != null) {
                NodeTypes nodeType1 = NodeTypes.getNodeType(nodeById.getNodeType());
                pageType = resolveDestination(nodeType1, nodeId);

            } else {
                CameraModel cameraModel = CameraModel.getInstance();
                if (cameraModel.exists(nodeId)) {
                    pageType = resolveDestination(NodeTypes.CAMERA, nodeId);

                } else if (nodeRepository.isThermostat(nodeId)) {
                    pageType = resolveDestination(NodeTypes.THERMOSTAT_NODE_TYPE, nodeId);

                } else {
                    Logger.warn(HiveNotificationManager.TAG, "notifications: triggeringNodeId not recognised: " + nodeId);
                }
            }

        }else if (intent.hasExtra("cameraId") && NodeTypes.WHITELABEL_CAMERA.name().equals(nodeType)) {
            // The home intent comes first in the array so the detail activity opens on top of it,
            // with home beneath it in the back stack.
            Intent rootIntent = createHomeIntent(context);
            Intent detailIntent = new Intent(context, CameraDetailActivity.class);

            String cameraId = intent.getStringExtra("cameraId");
            // The camera is selected synchronously before the activities start, so the selection
            // is already made when the detail screen opens; blockingGet runs on the thread that
            // called onReceive.
            openCamera(cameraId);

            context.startActivities(new Intent[]{rootIntent, detailIntent});
            // Returning here skips the lastPageTypeViewed update and the plain home launch below.
            return;
        }

        // For example, a leak sensor node leaves pageType as LeakSensorFragment.TAG here, with its
        // id already stored as the selected leak sensor.
        HiveAppStatusModel.getInstance().setLastPageTypeViewed(pageType);

        context.startActivity(createHomeIntent(context));
    }

    private Intent createHomeIntent(Context context) {
        Intent rootIntent = new Intent(context, HiveBottomDrawerActivity.class);
        // NEW_TASK is required to start an activity from a receiver's Context, and CLEAR_TASK
        // drops any existing task so the home activity starts at the root.
        rootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        rootIntent.putExtra("FROM_PUSH_NOTIFICATION", true);
        return rootIntent;
    }

    private void openCamera(String cameraId) {
        cameraRepository.selectCamera(cameraId).blockingGet();
    }

    /**
     * Stores nodeId in the HiveAppStatusModel selection slot that matches the node type and
     * returns the tag of the fragment to open; any type not listed falls back to the dashboard
     * tag.
     */
    private String resolveDestination(NodeTypes nodeType, String nodeId) {
        switch (nodeType) {
            case LEAK_SENSOR:
                HiveAppStatusModel.getInstance().setSelectedLeakSensorId(nodeId);
                return LeakSensorFragment.TAG;
            case MOTION_SENSOR:
                HiveAppStatusModel.getInstance().setSelectedMotionSensorId(nodeId);
                return MotionSensorFragment.TAG;
            case CONTACT_SENSOR:
                HiveAppStatusModel.getInstance().setSelectedContactSensorId(nodeId);
                return ContactSensorFragment.TAG;
            case CAMERA:
                HiveAppStatusModel.getInstance().setSelectedCameraId(nodeId);
                return HiveCamStreamFragment.TAG;
            case THERMOSTAT_NODE_TYPE:
                // A THERMOSTAT_NODE_TYPE node that nodeRepository does not report as a thermostat
                // takes the heating path, which selects the id from heatingRepository rather than
                // nodeId.
                if (nodeRepository.isThermostat(nodeId)) {
                    HiveAppStatusModel.getInstance().setSelectedHeatingCoolId(nodeId);
                    return NaThermostatControlFragment.TAG;

                } else {
                    String heatingNodeId = heatingRepository.getHeatingId();
                    HiveAppStatusModel.getInstance().setSelectedHeatingId(heatingNodeId);
                    return HeatingControlFragment.TAG;
                }
            default:
                Logger.warn(HiveNotificationManager.TAG, "notifications: support not yet implemented for node type: " + nodeType.name());
                return DashboardHomeFragment.TAG;
        }
    }
}
