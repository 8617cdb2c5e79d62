/*
 * Resolves a Hive folder inside the shared Movies or Pictures directory and creates it on first
 * use.
 */
package uk.co.lantenex.hive.camera.hiveview;

import android.os.Environment;

import java.io.File;

import javax.inject.Inject;

/**
 * Where downloaded camera recordings and photos are saved for the user.
 */
public class StoragePaths {

    @Inject
    public StoragePaths() {
    }

    public File getEventFilesDir() {
        return directory(Environment.DIRECTORY_MOVIES);
    }

    public File getPhotosDir() {
        return directory(Environment.DIRECTORY_PICTURES);
    }

    private static File directory(String type) {
        // Both public directories use the same subfolder name, so videos and photos end up in
        // separate Hive folders under Movies and Pictures.
        File dir = new File(Environment.getExternalStoragePublicDirectory(type), "Hive");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
