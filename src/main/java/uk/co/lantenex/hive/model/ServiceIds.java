/*
 * Constant holder whose private constructor prevents instances, so the integer id is read
 * statically.
 */
package uk.co.lantenex.hive.model;

public final class ServiceIds {
    public static final int CAMERA_THUMBNAIL_DOWNLOADER_ID = 1000;

    private ServiceIds() {
    }
}
