/*
 * Builds the service addresses for a camera from format strings and the domain returned by
 * ApiEndpoints.getDomain(), which is read again on every call. The event address is the base that
 * the playlist and photos addresses extend.
 */
package uk.co.lantenex.hive.camera.hiveview;

import javax.inject.Inject;

import uk.co.lantenex.hive.v6sdk.ApiEndpoints;

/**
 * Where the camera services keep a camera's recorded events and its live stream sessions.
 */
public class HiveCamUrlProvider {

    /**
     * The placeholders are filled in order: domain, camera id, event id. The ids are inserted as
     * given, without URL encoding.
     */
    private static final String EVENT_URL_FORMAT = "https://event-history-service.%s/v1/events/cameras/%s/%s";
    private static final String LIVE_STREAM_URL_FORMAT = "https://live-stream-service.%s/v1/cameras/%s/sessions";

    @Inject
    public HiveCamUrlProvider() {
    }

    public String getHlsUrl(String cameraId, String eventId) {
        return getEventUrl(cameraId, eventId) + "/playlist.m3u8";
    }

    public String getEventUrl(String cameraId, String eventId) {
        return String.format(EVENT_URL_FORMAT, ApiEndpoints.getDomain(), cameraId, eventId);
    }

    public String getEventPhotosUrl(String cameraId, String eventId) {
        return getEventUrl(cameraId, eventId) + "/photos";
    }

    public String getLiveStreamUrl(String cameraId) {
        return String.format(LIVE_STREAM_URL_FORMAT, ApiEndpoints.getDomain(), cameraId);
    }
}
