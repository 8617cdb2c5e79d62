/*
 * Turns the pair of files written by EventDownloader into a playable file. It reads the Base64 key
 * and IV lines from the key file, streams the encrypted media through an AES/CBC cipher into
 * media.mp4 in the other directory while reporting progress, then deletes the encrypted copy. The
 * work runs only when the returned Completable is subscribed.
 */
package uk.co.lantenex.hive.camera.hiveview.downloads;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import io.reactivex.Completable;

/**
 * Decrypts a downloaded recording (AES/CBC/PKCS5 with the key downloaded beside it) into another directory.
 */
public class CacheStore {

    static final String DECRYPTED_FILE = "media.mp4";

    @Inject
    public CacheStore() {
    }

    public Completable decrypt(File encryptedDir, File decryptedDir, ProgressThrottle progress) {
        return Completable.fromAction(() -> {
            // Empties the target directory first, creating it if needed, so no earlier media.mp4
            // survives.
            EventDownloader.clear(decryptedDir);
            String[] keyAndIv;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(new File(encryptedDir, EventDownloader.KEY_FILE)), "UTF-8"))) {
                // Line one is the key and line two the IV, in the order EventDownloader writes
                // them.
                keyAndIv = new String[]{reader.readLine(), reader.readLine()};
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(keyAndIv[0], Base64.NO_WRAP), "AES"),
                    new IvParameterSpec(Base64.decode(keyAndIv[1], Base64.NO_WRAP)));
            File encrypted = new File(encryptedDir, EventDownloader.MEDIA_FILE);
            long total = encrypted.length();
            // Progress is measured against the encrypted size and advances with each 16 KiB chunk
            // read, so it reaches 100 when the input is used up.
            progress.reset();
            try (InputStream in = new FileInputStream(encrypted);
                 OutputStream out = new CipherOutputStream(new FileOutputStream(new File(decryptedDir, DECRYPTED_FILE)), cipher)) {
                byte[] buffer = new byte[16384];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    progress.update(done, total);
                }
            }
            // Runs only after both streams have closed without an exception. Closing the
            // CipherOutputStream writes the final padded block.
            encrypted.delete();
        });
    }
}
