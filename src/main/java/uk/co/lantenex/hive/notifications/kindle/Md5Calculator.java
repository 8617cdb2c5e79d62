package uk.co.lantenex.hive.notifications.kindle;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The checksum Amazon Device Messaging sends with a message ("adm_message_md5"): the Base64 MD5 of the data's keys
 * and values concatenated in key order.
 */
class Md5Calculator {

    String calculate(Map<String, String> data) {
        // TreeMap orders by key, e.g. {b=2, a=1} gives "a1b2"; a null key throws here.
        SortedMap<String, String> sorted = new TreeMap<>(data);
        StringBuilder concatenation = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            concatenation.append(entry.getKey()).append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(concatenation.toString().getBytes(StandardCharsets.UTF_8));
            // Base64.DEFAULT adds a trailing newline, which stays in the result.
            return Base64.encodeToString(digest, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this shouldn't happen.
            throw new IllegalStateException(e);
        }
    }
}
