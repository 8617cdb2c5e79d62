// Stands in for a Philips Hue bridge on the home network and for the Hue discovery service (discovery.meethue.com):
// a plain in-memory server on loopback answering the REST calls the app makes (discovery, create user, lights,
// light state) and keeping the state that was set.
package standin.hue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Serves a bridge on loopback through a MockWebServer dispatcher, keeping users, the link-button
 * flag and light states in memory so callers can set them up beforehand and read back what
 * requests changed.
 */
public class HueBridgeStandIn {

    public static final String BRIDGE_ID = "001788fffe100491";

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final Set<String> users = new HashSet<>();
    private final Map<String, Map<String, Object>> lights = new LinkedHashMap<>();
    private boolean linkButtonPressed;
    private boolean discoverable = true;

    public HueBridgeStandIn start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start();
        return this;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public String discoveryUrl() {
        return server.url("/discovery").toString();
    }

    /** The bridge's address as discovery reports it (host:port on loopback). */
    public String address() {
        return server.getHostName() + ":" + server.getPort();
    }

    public void setDiscoverable(boolean discoverable) {
        this.discoverable = discoverable;
    }

    public void pressLinkButton() {
        // The flag is never cleared, so every later user creation succeeds, unlike a real bridge,
        // where a press allows pairing for only about 30 seconds.
        linkButtonPressed = true;
    }

    public boolean isUser(String username) {
        return users.contains(username);
    }

    /** Adds a light of a Hue type ("Dimmable light", "Color temperature light", "Extended color light"). */
    public void addLight(String id, String name, String type, boolean on, int bri) {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("on", on);
        state.put("bri", bri);
        state.put("reachable", true);
        if (!"Dimmable light".equals(type)) {
            state.put("ct", 366);
        }
        if (type.contains("color light")) {
            state.put("hue", 0);
            state.put("sat", 0);
            state.put("colormode", "ct");
        }
        Map<String, Object> light = new LinkedHashMap<>();
        light.put("name", name);
        light.put("type", type);
        light.put("state", state);
        lights.put(id, light);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> lightState(String id) {
        return (Map<String, Object>) lights.get(id).get("state");
    }

    private MockResponse answer(RecordedRequest request) {
        String path = request.getPath();
        String method = request.getMethod();
        if (path.startsWith("/discovery")) {
            List<Map<String, String>> found = new ArrayList<>();
            if (discoverable) {
                Map<String, String> bridge = new LinkedHashMap<>();
                bridge.put("id", BRIDGE_ID);
                // Here the address carries a port, unlike the public discovery service, which
                // reports a bare IP address.
                bridge.put("internalipaddress", address());
                found.add(bridge);
            }
            return json(gson.toJson(found));
        }
        if ("POST".equals(method) && path.equals("/api/")) {
            if (!linkButtonPressed) {
                return json("[{\"error\":{\"type\":101,\"address\":\"\",\"description\":\"link button not pressed\"}}]");
            }
            // Usernames here are sequential (the first is hive1user), unlike a real bridge, which
            // hands out a generated random string.
            String username = "hive" + (users.size() + 1) + "user";
            users.add(username);
            return json("[{\"success\":{\"username\":\"" + username + "\"}}]");
        }
        String[] parts = path.split("/");
        // /api/<user>/lights[/<id>/state]
        if (parts.length >= 4 && "api".equals(parts[1]) && "lights".equals(parts[3])) {
            if (!users.contains(parts[2])) {
                return json("[{\"error\":{\"type\":1,\"address\":\"/lights\",\"description\":\"unauthorized user\"}}]");
            }
            if ("GET".equals(method) && parts.length == 4) {
                return json(gson.toJson(lights));
            }
            if ("PUT".equals(method) && parts.length == 6 && lights.containsKey(parts[4])) {
                Map<String, Object> changes = gson.fromJson(request.getBody().readUtf8(),
                        new TypeToken<Map<String, Object>>() { }.getType());
                Map<String, Object> state = lightState(parts[4]);
                List<JsonObject> answer = new ArrayList<>();
                for (Map.Entry<String, Object> change : changes.entrySet()) {
                    Object value = change.getValue() instanceof Double
                            ? (Object) ((Double) change.getValue()).intValue() : change.getValue();
                    state.put(change.getKey(), value);
                    if ("hue".equals(change.getKey()) || "sat".equals(change.getKey())) {
                        state.put("colormode", "hs");
                    } else if ("ct".equals(change.getKey())) {
                        state.put("colormode", "ct");
                    }
                    JsonObject success = new JsonObject();
                    JsonObject entry = new JsonObject();
                    entry.add("/lights/" + parts[4] + "/state/" + change.getKey(), gson.toJsonTree(value));
                    success.add("success", entry);
                    answer.add(success);
                }
                return json(gson.toJson(answer));
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}
