/*
 * Fetches an event's media with OkHttp and stores it as two files in one directory. The key and IV
 * headers go as two lines into media.key, and the body bytes go into media.enc, which CacheStore
 * later reads. The directory is emptied before each request, and the Completable does the work
 * only when subscribed, on whatever scheduler it runs on.
 */
package uk.co.lantenex.hive.camera.hiveview.downloads;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import io.reactivex.Completable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import uk.co.lantenex.hive.camera.hiveview.HiveCamHttpClient;

/**
 * Downloads a recording's encrypted media file, with the key it was encrypted with, into a directory.
 * The service sends the key and IV (Base64) in the X-Media-Key and X-Media-IV headers.
 */
public class EventDownloader {

    static final String MEDIA_FILE = "media.enc";
    static final String KEY_FILE = "media.key";

    private final OkHttpClient client;

    @Inject
    public EventDownloader() {
        this.client = HiveCamHttpClient.create();
    }

    public Completable download(File directory, Uri uri, ProgressThrottle progress) {
        return Completable.fromAction(() -> {
            // Clearing first keeps files from an earlier download from mixing with this one's.
            clear(directory);
            Request request = new Request.Builder().url(uri.toString()).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                String key = response.header("X-Media-Key");
                String iv = response.header("X-Media-IV");
                // A non-2xx status, a missing body or either missing header aborts before any file
                // is written, with the status code in the message.
                if (!response.isSuccessful() || body == null || key == null || iv == null) {
                    throw new IOException("download failed: " + response.code());
                }
                try (OutputStream keyOut = new FileOutputStream(new File(directory, KEY_FILE))) {
                    keyOut.write((key + "\n" + iv).getBytes("UTF-8"));
                }
                // contentLength is -1 when the server sends no length, and ProgressThrottle then
                // reports nothing.
                long total = body.contentLength();
                progress.reset();
                try (InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(new File(directory, MEDIA_FILE))) {
                    byte[] buffer = new byte[16384];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        progress.update(done, total);
                    }
                }
            }
        });
    }

    /**
     * Creates the directory if needed and deletes its direct entries. Subdirectories that still
     * hold files remain, since File.delete removes only empty directories.
     */
    static void clear(File directory) throws IOException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
