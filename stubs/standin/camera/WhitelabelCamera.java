// Stand-in for a white-label camera on the local network: the camera's local HTTP API (information, log-in and
// password, Wi-Fi scan and join, settings, activity zones, live stream, talk-back, sounds, recorded events and their
// recordings, memory card, release). An in-memory server on loopback (okhttp mockwebserver) that keeps what was set,
// refuses a wrong password or a missing session once the camera has a password, and refuses to join a Wi-Fi network
// with a wrong key. Its set-up mode (a new camera's own Wi-Fi network) answers at the same address.
package standin.camera;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Every request goes through the synchronized dispatch, which logs it, parses any body as a JSON
 * object and routes on the first path segment after /api/. Info, login and wifi need no session.
 * Once a password exists, password and every other path need a bearer token issued by a successful
 * log-in. State lives in fields guarded by the instance lock, and the public getters let a test
 * read what the app set. Start must run first, since it binds the server and stores its address.
 * The owner path clears password, network and tokens and restores the default settings and zones.
 */
public class WhitelabelCamera extends Dispatcher {

    public static final String ID = "wlc-1";
    public static final String NAME = "Front door";
    public static final String HOME_SSID = "Home";
    public static final String HOME_KEY = "home-pass-1";
    public static final String GUEST_SSID = "Guest";
    public static final String OFFICE_SSID = "Office";
    public static final String OFFICE_KEY = "abcde";
    public static final int PAGE_SIZE = 10;

    private final MockWebServer server = new MockWebServer();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JsonObject> networks = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> events = new LinkedHashMap<>();
    private final List<String> tokens = new ArrayList<>();
    private JsonObject settings = new JsonObject();
    private JsonObject zones = new JsonObject();
    private String password;
    private String network;
    private boolean streaming;
    private String sound;
    private String playback;

    private WhitelabelCamera() {
        addNetwork(HOME_SSID, "WPA2", -50, HOME_KEY);
        addNetwork(GUEST_SSID, "OPEN", -70, "");
        addNetwork(OFFICE_SSID, "WEP", -82, OFFICE_KEY);
        resetSettings();
        java.time.LocalDate today = java.time.LocalDate.now();
        addEvents(today.toString(), 12);
        addEvents(today.minusDays(1).toString(), 3);
    }

    /**
     * Starts a camera in set-up mode on loopback and points the app's set-up address at it.
     */
    public static WhitelabelCamera start(Context context) throws IOException {
        WhitelabelCamera camera = new WhitelabelCamera();
        camera.server.setDispatcher(camera);
        camera.server.start(InetAddress.getByName("127.0.0.1"), 0);
        context.getSharedPreferences("whitelabel_cameras", Context.MODE_PRIVATE).edit()
                .putString("setup_address", camera.address()).commit();
        return camera;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    public String address() {
        return server.getHostName() + ":" + server.getPort();
    }

    /** The requests answered so far, as "METHOD /path". */
    public List<String> requests() {
        return new ArrayList<>(log);
    }

    public synchronized JsonObject settings() {
        return settings.deepCopy();
    }

    public synchronized JsonObject zones() {
        return zones.deepCopy();
    }

    public synchronized String password() {
        return password;
    }

    /** Gives the camera a password, as a user did before. */
    public synchronized void setPassword(String password) {
        this.password = password;
        tokens.clear();
    }

    public synchronized String network() {
        return network;
    }

    public synchronized boolean isStreaming() {
        return streaming;
    }

    public synchronized String sound() {
        return sound;
    }

    /** The recording the camera streams, as "eventId@second", or null. */
    public synchronized String playback() {
        return playback;
    }

    public synchronized List<String> eventIds(String date) {
        List<String> ids = new ArrayList<>();
        for (JsonObject event : eventsOf(date)) {
            ids.add(event.get("id").getAsString());
        }
        return ids;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String method = request.getMethod();
        String path = url.encodedPath();
        log.add(method + " " + path);
        JsonObject body = null;
        String text = request.getBody().readUtf8();
        if (!text.isEmpty()) {
            body = new JsonParser().parse(text).getAsJsonObject();
        }
        if (!path.startsWith("/api/")) {
            return new MockResponse().setResponseCode(404);
        }
        String[] parts = path.substring("/api/".length()).split("/");
        switch (parts[0]) {
            case "info":
                return json(info());
            case "login":
                if (password != null && password.equals(body.get("password").getAsString())) {
                    String token = UUID.randomUUID().toString();
                    tokens.add(token);
                    JsonObject session = new JsonObject();
                    session.addProperty("token", token);
                    return json(session);
                }
                return new MockResponse().setResponseCode(401);
            case "wifi":
                return wifi(method, parts, body);
            case "password":
                if (password != null && !authorised(request)) {
                    return new MockResponse().setResponseCode(401);
                }
                setPassword(body.get("password").getAsString());
                return new MockResponse().setResponseCode(204);
            default:
                if (password != null && !authorised(request)) {
                    return new MockResponse().setResponseCode(401);
                }
                return secured(method, parts, url, body);
        }
    }

    private boolean authorised(RecordedRequest request) {
        String authorization = request.getHeader("Authorization");
        return authorization != null && tokens.contains(authorization.replace("Bearer ", ""));
    }

    private MockResponse wifi(String method, String[] parts, JsonObject body) {
        if (parts.length > 1) {
            JsonArray list = new JsonArray();
            for (JsonObject network : networks.values()) {
                list.add(accessPoint(network));
            }
            return json(list);
        }
        if ("GET".equals(method)) {
            return network == null ? new MockResponse().setResponseCode(404) : json(accessPoint(networks.get(network)));
        }
        JsonObject wanted = networks.get(body.get("ssid").getAsString());
        if (wanted == null || !wanted.get("key").getAsString().equals(body.get("password").getAsString())
                && !"OPEN".equals(wanted.get("securityType").getAsString())) {
            return new MockResponse().setResponseCode(409);
        }
        network = wanted.get("ssid").getAsString();
        return json(info());
    }

    private MockResponse secured(String method, String[] parts, HttpUrl url, JsonObject body) {
        switch (parts[0]) {
            case "settings":
                if ("PUT".equals(method)) {
                    for (Map.Entry<String, JsonElement> change : body.entrySet()) {
                        settings.add(change.getKey(), change.getValue());
                    }
                }
                return json(settings);
            case "zones":
                if ("PUT".equals(method)) {
                    zones = body;
                    return new MockResponse().setResponseCode(204);
                }
                return json(zones);
            case "live":
                streaming = "POST".equals(method);
                JsonObject stream = new JsonObject();
                stream.addProperty("url", "http://" + address() + "/stream/live.m3u8");
                return streaming ? json(stream) : new MockResponse().setResponseCode(204);
            case "talk":
                return new MockResponse().setResponseCode(204);
            case "sounds":
                sound = "POST".equals(method) ? parts[1] : null;
                return new MockResponse().setResponseCode(204);
            case "events":
                return events(method, parts, url);
            case "playback":
                playback = null;
                return new MockResponse().setResponseCode(204);
            case "sdcard":
                JsonObject card = new JsonObject();
                card.addProperty("totalMb", 32000);
                card.addProperty("freeMb", 12000);
                return json(card);
            case "owner":
                password = null;
                network = null;
                tokens.clear();
                resetSettings();
                return new MockResponse().setResponseCode(204);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private MockResponse events(String method, String[] parts, HttpUrl url) {
        if (parts.length == 1) {
            List<JsonObject> day = eventsOf(url.queryParameter("date"));
            int page = Integer.parseInt(url.queryParameter("page"));
            JsonArray list = new JsonArray();
            for (int i = page * PAGE_SIZE; i < Math.min(day.size(), (page + 1) * PAGE_SIZE); i++) {
                list.add(day.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("events", list);
            result.addProperty("more", (page + 1) * PAGE_SIZE < day.size());
            return json(result);
        }
        if ("days".equals(parts[1])) {
            JsonArray days = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> day : events.entrySet()) {
                if (!day.getValue().isEmpty()) {
                    days.add(day.getKey());
                }
            }
            return json(days);
        }
        for (List<JsonObject> day : events.values()) {
            for (JsonObject event : day) {
                if (event.get("id").getAsString().equals(parts[1])) {
                    if ("DELETE".equals(method)) {
                        day.remove(event);
                        return new MockResponse().setResponseCode(204);
                    }
                    playback = parts[1] + "@" + url.queryParameter("from");
                    JsonObject recording = new JsonObject();
                    recording.addProperty("url", "http://" + address() + "/recordings/" + parts[1] + ".m3u8?from="
                            + url.queryParameter("from"));
                    recording.addProperty("length", event.get("duration").getAsInt());
                    return json(recording);
                }
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private List<JsonObject> eventsOf(String date) {
        List<JsonObject> day = events.get(date);
        return day != null ? day : new ArrayList<>();
    }

    private JsonObject info() {
        JsonObject info = new JsonObject();
        info.addProperty("id", ID);
        info.addProperty("name", settings.get("name").getAsString());
        info.addProperty("model", "WLC-100");
        info.addProperty("serial", "SN-0001");
        info.addProperty("firmware", "1.4.2");
        info.addProperty("address", address());
        info.addProperty("gateway", "192.168.0.1");
        info.addProperty("online", true);
        info.addProperty("passwordSet", password != null);
        return info;
    }

    private void addNetwork(String ssid, String securityType, int rssi, String key) {
        JsonObject network = new JsonObject();
        network.addProperty("ssid", ssid);
        network.addProperty("securityType", securityType);
        network.addProperty("rssi", rssi);
        network.addProperty("key", key);
        networks.put(ssid, network);
    }

    private static JsonObject accessPoint(JsonObject network) {
        JsonObject accessPoint = new JsonObject();
        accessPoint.add("ssid", network.get("ssid"));
        accessPoint.add("securityType", network.get("securityType"));
        JsonObject signal = new JsonObject();
        signal.add("rssi", network.get("rssi"));
        accessPoint.add("signal", signal);
        return accessPoint;
    }

    private void addEvents(String date, int count) {
        List<JsonObject> day = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JsonObject event = new JsonObject();
            event.addProperty("id", date + "-" + i);
            event.addProperty("type", i % 3 == 2 ? "sound" : "motion");
            event.addProperty("start", String.format("%sT%02d:%02d:00", date, 23 - i, (i * 7) % 60));
            event.addProperty("duration", 20 + i);
            day.add(event);
        }
        events.put(date, day);
    }

    private void resetSettings() {
        settings = new JsonObject();
        settings.addProperty("name", NAME);
        settings.addProperty("timeZone", "Europe/London");
        settings.addProperty("dst", true);
        settings.addProperty("eventAlert", true);
        settings.addProperty("motion", true);
        settings.addProperty("motionSensitivity", 3);
        settings.addProperty("audio", false);
        settings.addProperty("audioSensitivity", 2);
        settings.addProperty("brightness", 50);
        settings.addProperty("wdr", false);
        settings.addProperty("ldc", true);
        settings.addProperty("flipHorizontal", false);
        settings.addProperty("flipVertical", false);
        settings.addProperty("videoResolution", 2);
        settings.addProperty("speaker", 60);
        settings.addProperty("mic", 70);
        settings.addProperty("nightVision", true);
        settings.addProperty("displayDate", true);
        settings.addProperty("imageEncryption", false);
        settings.addProperty("statusLed", true);
        zones = new JsonObject();
        zones.addProperty("rows", 3);
        zones.addProperty("columns", 4);
        JsonArray cells = new JsonArray();
        for (int i = 0; i < 12; i++) {
            cells.add(true);
        }
        zones.add("cells", cells);
    }

    private static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
