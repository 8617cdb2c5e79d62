package uk.co.lantenex.hive.v6sdk.objects;

/**
 * The body of a camera monitoring schedule change sent to the camera settings service.
 */
public class CameraMonitoringScheduleUpdate {
}
