/*
 * Copies media.mp4 from the decrypt directory to the chosen output file, then deletes the source
 * and asks the media scanner to index the new file as video/mp4 so gallery apps show it. Nothing
 * happens until the returned Completable is subscribed.
 */
package uk.co.lantenex.hive.camera.hiveview.downloads;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import io.reactivex.Completable;

import uk.co.lantenex.hive.camera.hiveview.downloads.storage.InsufficientStorageException;

/**
 * Saves a decrypted recording for the user and makes it known to the gallery.
 */
public class FileSaver {

    private final Context context;

    @Inject
    public FileSaver(Context context) {
        this.context = context;
    }

    public Completable save(File decryptedDir, File outputFile) {
        return Completable.fromAction(() -> {
            File source = new File(decryptedDir, CacheStore.DECRYPTED_FILE);
            File target = outputFile.getParentFile();
            // A bare file name has no parent directory, so it is refused with an IOException.
            if (target == null || (!target.exists() && !target.mkdirs())) {
                throw new IOException("cannot create " + target);
            }
            // Free space is checked before copying. A 50 MB recording against 30 MB usable fails
            // with InsufficientStorageException, which callers can tell apart from other
            // IOExceptions.
            if (target.getUsableSpace() < source.length()) {
                throw new InsufficientStorageException(source.length(), target.getUsableSpace());
            }
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(outputFile)) {
                byte[] buffer = new byte[16384];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            source.delete();
            // The scan runs asynchronously, with no completion callback.
            MediaScannerConnection.scanFile(context, new String[]{outputFile.getAbsolutePath()}, new String[]{"video/mp4"}, null);
        });
    }
}
