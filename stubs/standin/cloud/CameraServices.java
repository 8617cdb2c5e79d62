// Stand-in for the Hive camera services the camera page, its settings and its set-up use beyond what HiveCloud
// answers: recorded events (list, rename, delete, moments photos, encrypted media, HLS playlist), live stream
// sessions (the camera's WebRTC offer and the app's answer), the firmware upgrade proxy (version, upgrade check,
// upgrade, capabilities), notification preferences, camera mode and moments mode. HiveCloud hands it the camera
// services' requests (after checking the camera token); it keeps what is set.
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Dispatch matches the path against six service prefixes and returns null for any other path, so
 * the caller can answer it elsewhere. Per-camera state sits in maps keyed by camera id and filled
 * by addCamera. A camera that was never added gets 404 from events, notifications, sessions and
 * the firmware lookups, while mode and moments accept any id. Each media request encrypts the same
 * bytes with a fresh random AES key and IV and sends both in headers beside the body.
 */
public class CameraServices {

    public static final String LATEST_FIRMWARE = "1.2.0";
    /** The camera's recordings: the bytes of each event's (decrypted) media file. */
    public static final byte[] MEDIA = "....ftypmp42 hive view recording".getBytes();
    /** A 1x1 PNG, the camera's moments photos. */
    public static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private static final String EVENTS = "/event-history-service/v1/events/cameras/";
    private static final String SESSIONS = "/live-stream-service/v1/cameras/";
    private static final String FIRMWARE = "/firmware-upgrade-proxy/v1/";
    private static final String NOTIFICATIONS = "/camera-settings-service/v2/settings/notifications/";
    private static final String MODE = "/camera-settings-service/v2/settings/mode/";
    private static final String MOMENTS = "/camera-settings-service/settings/mode/moments/cameras/";

    private final Gson gson = new Gson();
    private final Map<String, List<JsonObject>> events = new LinkedHashMap<>();
    private final Map<String, JsonObject> notificationPreferences = new LinkedHashMap<>();
    private final Map<String, String> modes = new LinkedHashMap<>();
    private final Map<String, JsonObject> momentsModes = new LinkedHashMap<>();
    private final Map<String, String> firmwareVersions = new LinkedHashMap<>();
    private final Map<String, String> sessionAnswers = new LinkedHashMap<>();
    private int nextSession = 1;

    /**
     * A camera with a motion recording, a moments event and a sound recording early on the day of the given time
     * (in the default time zone), and its default preferences.
     */
    public synchronized void addCamera(String cameraId, long nowMillis) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(nowMillis);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        long start = day.getTimeInMillis() / 1000;
        List<JsonObject> list = new ArrayList<>();
        list.add(event(cameraId, "event-1", "MOTION_ALL", start + 300, 30));
        list.add(event(cameraId, "event-2", "MPHOTOS", start + 200, 120));
        list.add(event(cameraId, "event-3", "AUDIO_ALL", start + 100, 45));
        events.put(cameraId, list);
        JsonObject preferences = new JsonObject();
        preferences.addProperty("push", true);
        preferences.addProperty("email", false);
        preferences.addProperty("sms", false);
        preferences.addProperty("systemPush", true);
        preferences.addProperty("systemEmail", true);
        notificationPreferences.put(cameraId, preferences);
        firmwareVersions.put(cameraId, "1.1.0");
    }

    public synchronized List<JsonObject> events(String cameraId) {
        return new ArrayList<>(events.get(cameraId));
    }

    public synchronized JsonObject notificationPreferences(String cameraId) {
        return notificationPreferences.get(cameraId).deepCopy();
    }

    public synchronized String mode(String cameraId) {
        return modes.get(cameraId);
    }

    public synchronized JsonObject momentsMode(String cameraId) {
        return momentsModes.get(cameraId);
    }

    public synchronized String firmwareVersion(String cameraId) {
        return firmwareVersions.get(cameraId);
    }

    public synchronized Map<String, String> sessionAnswers() {
        return new LinkedHashMap<>(sessionAnswers);
    }

    /** @return the answer, or null for a request these services do not serve */
    public synchronized MockResponse dispatch(String method, HttpUrl url, String body) {
        String path = url.encodedPath();
        if (path.startsWith(EVENTS)) {
            return events(method, url, path.substring(EVENTS.length()).split("/"), body);
        }
        if (path.startsWith(SESSIONS)) {
            return sessions(method, path.substring(SESSIONS.length()).split("/"), body);
        }
        if (path.startsWith(FIRMWARE)) {
            return firmware(method, path.substring(FIRMWARE.length()).split("/"), body);
        }
        if (path.startsWith(NOTIFICATIONS)) {
            String cameraId = path.substring(NOTIFICATIONS.length());
            if (!notificationPreferences.containsKey(cameraId)) {
                return status(404);
            }
            if ("PUT".equals(method)) {
                notificationPreferences.put(cameraId, new JsonParser().parse(body).getAsJsonObject());
                return json(new JsonObject());
            }
            return json(notificationPreferences.get(cameraId));
        }
        if (path.startsWith(MODE) && "PUT".equals(method)) {
            modes.put(path.substring(MODE.length()), new JsonParser().parse(body).getAsJsonObject().get("mode").getAsString());
            return json(new JsonObject());
        }
        if (path.startsWith(MOMENTS)) {
            String cameraId = path.substring(MOMENTS.length());
            if ("PUT".equals(method)) {
                momentsModes.put(cameraId, new JsonParser().parse(body).getAsJsonObject());
            } else if ("DELETE".equals(method)) {
                momentsModes.remove(cameraId);
            }
            JsonObject mode = momentsModes.get(cameraId);
            return json(mode != null ? mode : new JsonObject());
        }
        return null;
    }

    private MockResponse events(String method, HttpUrl url, String[] parts, String body) {
        List<JsonObject> list = events.get(parts[0]);
        if (list == null) {
            return status(404);
        }
        if (parts.length == 1) {
            // the oldest-event query names no period
            long from = url.queryParameter("from") != null ? Long.parseLong(url.queryParameter("from")) : 0L;
            long to = url.queryParameter("to") != null ? Long.parseLong(url.queryParameter("to")) : Long.MAX_VALUE;
            List<JsonObject> inPeriod = new ArrayList<>();
            for (JsonObject event : list) {
                long start = event.get("startTimestamp").getAsLong();
                if (start >= from && start < to) {
                    inPeriod.add(event);
                }
            }
            // newest first unless asked ascending; at most "limit" of them
            boolean ascending = "true".equals(url.queryParameter("ascending"));
            inPeriod.sort((a, b) -> (ascending ? 1 : -1)
                    * Long.compare(a.get("startTimestamp").getAsLong(), b.get("startTimestamp").getAsLong()));
            int limit = url.queryParameter("limit") != null ? Integer.parseInt(url.queryParameter("limit")) : inPeriod.size();
            JsonArray found = new JsonArray();
            for (JsonObject event : inPeriod.subList(0, Math.min(limit, inPeriod.size()))) {
                found.add(event);
            }
            JsonObject entity = new JsonObject();
            entity.add("events", found);
            return json(entity);
        }
        JsonObject event = null;
        for (JsonObject candidate : list) {
            if (candidate.get("eventId").getAsString().equals(parts[1])) {
                event = candidate;
            }
        }
        if (event == null) {
            return status(404);
        }
        if (parts.length == 2) {
            if ("DELETE".equals(method)) {
                list.remove(event);
                return status(204);
            }
            if ("PUT".equals(method)) {
                event.add("name", new JsonParser().parse(body).getAsJsonObject().get("name"));
                return json(event);
            }
            return json(event);
        }
        switch (parts[2]) {
            case "media":
                return media();
            case "playlist.m3u8":
                return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/vnd.apple.mpegurl")
                        .setBody("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nsegment0.ts\n#EXT-X-ENDLIST\n");
            case "photos":
                if (parts.length == 4) {
                    return new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png")
                            .setBody(new Buffer().write(PHOTO));
                }
                JsonArray photos = new JsonArray();
                for (int i = 0; i < 2; i++) {
                    photos.add(url.newBuilder().addPathSegment(i + ".png").build().toString());
                }
                JsonObject list2 = new JsonObject();
                list2.add("photos", photos);
                return json(list2);
            default:
                return status(404);
        }
    }

    /** The media file encrypted with a new key, sent beside it. */
    private MockResponse media() {
        try {
            byte[] key = new byte[16];
            byte[] iv = new byte[16];
            SecureRandom random = new SecureRandom();
            random.nextBytes(key);
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/octet-stream")
                    .setHeader("X-Media-Key", Base64.getEncoder().encodeToString(key))
                    .setHeader("X-Media-IV", Base64.getEncoder().encodeToString(iv))
                    .setBody(new Buffer().write(cipher.doFinal(MEDIA)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private MockResponse sessions(String method, String[] parts, String body) {
        if (!events.containsKey(parts[0]) || parts.length < 2 || !"sessions".equals(parts[1])) {
            return status(404);
        }
        if (parts.length == 2 && "POST".equals(method)) {
            JsonObject offer = new JsonObject();
            offer.addProperty("sessionId", "session-" + nextSession++);
            offer.addProperty("sdp", "v=0\r\no=- " + parts[0] + " 1 IN IP4 127.0.0.1\r\ns=HiveView\r\n");
            return json(offer);
        }
        if (parts.length == 3 && "PUT".equals(method)) {
            sessionAnswers.put(parts[2], new JsonParser().parse(body).getAsJsonObject().get("sdp").getAsString());
            return json(new JsonObject());
        }
        if (parts.length == 3 && "DELETE".equals(method)) {
            sessionAnswers.remove(parts[2]);
            return status(204);
        }
        return status(404);
    }

    private MockResponse firmware(String method, String[] parts, String body) {
        if ("firmware".equals(parts[0]) && "capabilities".equals(parts[1]) && firmwareVersions.containsKey(parts[3])) {
            JsonObject capabilities = new JsonObject();
            capabilities.addProperty("twoWayAudio", true);
            capabilities.addProperty("momentsMode", true);
            return json(capabilities);
        }
        if ("firmware".equals(parts[0]) && firmwareVersions.containsKey(parts[2])) {
            JsonObject version = new JsonObject();
            version.addProperty("model", "HCI001");
            version.addProperty("fullVersion", firmwareVersions.get(parts[2]));
            return json(version);
        }
        if ("upgrade".equals(parts[0]) && "check".equals(parts[1]) && firmwareVersions.containsKey(parts[3])) {
            JsonObject result = new JsonObject();
            result.addProperty("upgradeRequired", !LATEST_FIRMWARE.equals(parts[7]));
            result.addProperty("latestVersion", LATEST_FIRMWARE);
            return json(result);
        }
        if ("upgrade".equals(parts[0]) && "cameras".equals(parts[1]) && "POST".equals(method)
                && firmwareVersions.containsKey(parts[2])) {
            firmwareVersions.put(parts[2], new JsonParser().parse(body).getAsJsonObject().get("version").getAsString());
            return status(200);
        }
        return status(404);
    }

    private static JsonObject event(String cameraId, String id, String type, long start, long seconds) {
        JsonObject event = new JsonObject();
        event.addProperty("eventId", id);
        event.addProperty("cameraId", cameraId);
        event.addProperty("eventType", type);
        event.addProperty("recordingState", "COMPLETE");
        event.addProperty("startTimestamp", start);
        event.addProperty("endTimestamp", start + seconds);
        return event;
    }

    private MockResponse json(JsonElement body) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }

    private static MockResponse status(int code) {
        return new MockResponse().setResponseCode(code);
    }
}
