package uk.co.lantenex.hive.camera.hiveview;

import javax.inject.Inject;

/**
 * The address of a recorded event's media file, for downloading it.
 */
public class UrlBuilder {

    private final HiveCamUrlProvider urlProvider;

    @Inject
    public UrlBuilder(HiveCamUrlProvider urlProvider) {
        this.urlProvider = urlProvider;
    }

    /**
     * The media file lives under the event URL; hardwareIdentifier fills the camera id in that
     * URL.
     */
    public String build(String hardwareIdentifier, String eventId) {
        return urlProvider.getEventUrl(hardwareIdentifier, eventId) + "/media";
    }
}
