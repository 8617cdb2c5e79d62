package uk.co.lantenex.hive.ui.errorscreens;

/**
 * The kinds of device the offline screen tells apart: what it offers (remove, refresh) and which help it gives.
 */
public enum DeviceType {
    /**
     * OTHER covers any unlisted device and nodes missing from the cache.
     */
    HUB, CAMERA, LEAK, PHILIPS_LIGHT, OTHER
}
