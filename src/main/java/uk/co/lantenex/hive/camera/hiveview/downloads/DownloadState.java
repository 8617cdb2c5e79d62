package uk.co.lantenex.hive.camera.hiveview.downloads;

/**
 * Where a recording's download stands.
 */
public enum DownloadState {
    IN_PROGRESS,
    COMPLETE,
    FAILED,
    /**
     * Not enough free space to save the file, reported apart from FAILED.
     */
    INSUFFICIENT_STORAGE
}
