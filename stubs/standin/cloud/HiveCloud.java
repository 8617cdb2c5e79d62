// Stand-in for the Hive cloud: the v6 platform API (nodes, users, contacts, device tokens, events, password reset),
// the v6.5 API (nodes, rules, migrations, reservations, service alerts, assisted living incidents), the OAuth server, the weather service, the camera services
// (settings, entitlements; the rest of the camera services through CameraServices) and the v5 login. An in-memory server on loopback (okhttp mockwebserver)
// that answers what the data layer sends, keeps what was set, and refuses a wrong password or an expired session.
// Also the Active Hub's part: the hubs' events (sounds heard with their clips, upgrades due) and moving an old hub's
// devices to an Active Hub.
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import uk.co.lantenex.hive.v6sdk.ApiEndpoints;

public class HiveCloud extends Dispatcher {

    public static final String USERNAME = "alex@example.com";
    public static final String PASSWORD = "Correct-Horse-1";
    public static final String DOMAIN = "hive.test";

    public static final String HUB = "hub-1";
    public static final String BOILER_MODULE = "bm-1";
    public static final String HEATING = "heat-1";
    public static final String HOT_WATER = "hw-1";
    public static final String THERMOSTAT = "tstat-1";
    public static final String PLUG = "plug-1";
    public static final String CONTACT_SENSOR = "contact-1";
    public static final String MOTION_SENSOR = "motion-1";
    public static final String LIGHT = "light-1";
    public static final String TUNABLE_LIGHT = "light-2";
    public static final String COLOUR_LIGHT = "light-3";
    public static final String LEAK_SENSOR = "leak-1";
    public static final String CAMERA = "cam-1";
    public static final String CAMERA_HARDWARE_ID = "CAM-HW-1";
    public static final String HVAC = "hvac-1";

    private static final String SCHEMA = "http://alertme.com/schema/json/node.class.%s.json#";

    /** One server and one client for the whole run: what a test left on the way is answered like the rest. */
    private static final MockWebServer sServer = new MockWebServer();
    private static OkHttpClient sHttpClient;
    private final Gson mGson = new Gson();
    private final Map<String, JsonObject> mNodes = new LinkedHashMap<>();
    private final Map<String, JsonObject> mContacts = new LinkedHashMap<>();
    private final Map<String, JsonObject> mRules = new LinkedHashMap<>();
    private final Map<String, JsonObject> mDeviceTokens = new LinkedHashMap<>();
    private final Map<String, JsonObject> mCameraSettings = new LinkedHashMap<>();
    private final List<String> mAccessTokens = new ArrayList<>();
    private final List<String> mRefreshTokens = new ArrayList<>();
    private final List<String> mLog = Collections.synchronizedList(new ArrayList<>());
    private final JsonObject mUser = new JsonObject();
    private final Map<String, JsonObject> mServiceAlerts = new LinkedHashMap<>();
    private final JsonArray mMigrations = new JsonArray();
    private final Map<String, JsonObject> mIncidents = new LinkedHashMap<>();
    private final JsonArray mReservations = new JsonArray();
    private final JsonArray mEntitlements = new JsonArray();
    /** Hubs switched on at a home but on no account yet, by the id printed on them. */
    private final Map<String, JsonObject> mNewHubs = new LinkedHashMap<>();
    private final List<JsonObject> mEvents = new ArrayList<>();
    private final CameraServices mCameraServices = new CameraServices();
    private final Map<String, JsonObject> mHubEvents = new LinkedHashMap<>();
    private JsonObject mDashboardConfig;
    private String mPassword = PASSWORD;
    private int mNextId = 1;

    private HiveCloud() {
        mUser.addProperty("id", "user-1");
        mUser.addProperty("username", USERNAME);
        mUser.addProperty("email", USERNAME);
        mUser.addProperty("firstName", "Alex");
        mUser.addProperty("postcode", "SW1A 1AA");
        mUser.addProperty("countryCode", "GB");
        mUser.addProperty("timezone", "Europe/London");
        mUser.addProperty("lastName", "Smith");
        mUser.addProperty("address", "1 High Street, London");
        mUser.addProperty("phone", "020 7946 0000");
        mUser.addProperty("mobile", "07700 900000");
        mUser.add("subscriptions", new JsonArray());
        mUser.addProperty("pin", "1234");
        JsonObject alerts = new JsonObject();
        alerts.addProperty("warningsEmail", false);
        mUser.add("alertSettings", alerts);
        buildHome();
        // the camera services know the camera by its hardware id and by its node id
        mCameraServices.addCamera(CAMERA_HARDWARE_ID, System.currentTimeMillis());
        mCameraServices.addCamera(CAMERA, System.currentTimeMillis());
        mCameraSettings.put(CAMERA_HARDWARE_ID, defaultCameraSettings());
    }

    private static HiveCloud sRunning;

    /**
     * Starts the stand-in on loopback (the server once) with the home as it is seeded, so no test sees what an
     * earlier one changed, and points the app's endpoint setting at it.
     */
    public static synchronized HiveCloud start() throws IOException {
        if (sRunning == null) {
            sServer.start(InetAddress.getByName("127.0.0.1"), 0);
        }
        sRunning = new HiveCloud();
        sServer.setDispatcher(sRunning);
        if (sHttpClient == null) {
            sHttpClient = sRunning.httpClient();
        }
        ApiEndpoints.configure(sRunning.url("/omnia/"), sRunning.url("/omnia-eu/"), sRunning.url("/beekeeper/1.0/"),
                sRunning.url("/oauth/"), sRunning.url("/weather/"), DOMAIN, sHttpClient);
        return sRunning;
    }

    public String url(String path) {
        return sServer.url(path).toString();
    }

    /**
     * A client that reaches the camera services of the stand-in's domain ({@code https://<service>.hive.test/..})
     * at {@code /<service>/..} on the stand-in.
     */
    private OkHttpClient httpClient() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            if (url.host().endsWith("." + DOMAIN)) {
                String service = url.host().substring(0, url.host().length() - DOMAIN.length() - 1);
                HttpUrl local = url.newBuilder().scheme("http").host(sServer.getHostName()).port(sServer.getPort())
                        .encodedPath("/" + service + url.encodedPath()).build();
                return chain.proceed(chain.request().newBuilder().url(local).build());
            }
            return chain.proceed(chain.request());
        }).build();
    }

    /** Revokes every session the stand-in handed out: the next request with one of them is refused. */
    public synchronized void expireSessions() {
        mAccessTokens.clear();
        mRefreshTokens.clear();
    }

    /** @return the requests received, as "METHOD path" */
    public List<String> requests() {
        synchronized (mLog) {
            return new ArrayList<>(mLog);
        }
    }

    /** @return the stored node, null if there is none */
    public synchronized JsonObject node(String id) {
        JsonObject node = mNodes.get(id);
        return node == null ? null : node.deepCopy();
    }

    /** @return the value the stand-in holds for an attribute of a node (v6) */
    public synchronized JsonElement attribute(String nodeId, String name) {
        JsonObject attribute = mNodes.get(nodeId).getAsJsonObject("attributes").getAsJsonObject(name);
        return attribute == null ? null : attribute.get("reportedValue");
    }

    /** @return the value the stand-in holds for an attribute of a feature of a node (v6.5) */
    public synchronized JsonElement feature(String nodeId, String feature, String name) {
        JsonObject attribute = mNodes.get(nodeId).getAsJsonObject("features").getAsJsonObject(feature)
                .getAsJsonObject(name);
        return attribute == null ? null : attribute.get("reportedValue");
    }

    public synchronized JsonObject user() {
        return mUser.deepCopy();
    }

    public synchronized List<JsonObject> contacts() {
        return new ArrayList<>(mContacts.values());
    }

    public synchronized List<JsonObject> rules() {
        return new ArrayList<>(mRules.values());
    }

    public synchronized List<JsonObject> deviceTokens() {
        return new ArrayList<>(mDeviceTokens.values());
    }

    public synchronized JsonArray reservations() {
        return mReservations.deepCopy();
    }

    /** @return the dashboard layout saved in the user's attributes, null until one is saved */
    public synchronized JsonObject dashboardConfig() {
        return mDashboardConfig == null ? null : mDashboardConfig.deepCopy();
    }

    /** @return the settings the camera settings service keeps for the camera (by its hardware id) */
    public synchronized JsonObject cameraSettings(String cameraId) {
        return mCameraSettings.get(cameraId).deepCopy();
    }

    /** Grants the cameras a cloud storage plan keeping the recordings so many days ("cloud-storage-30" for 30). */
    public synchronized void grantCloudStorage(int days) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("type", "storage");
        attributes.addProperty("retention", days);
        attributes.addProperty("unit", "days");
        JsonObject entitlement = new JsonObject();
        entitlement.addProperty("code", "cloud-storage-" + days);
        entitlement.add("attributes", attributes);
        mEntitlements.add(entitlement);
    }

    /** The camera services beyond settings and entitlements: recordings, live sessions, firmware, preferences. */
    public CameraServices cameraServices() {
        return mCameraServices;
    }

    // * Dispatch ***************************************************************

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String body = request.getBody().readUtf8();
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String method = request.getMethod();
        mLog.add(method + " " + path + (url.encodedQuery() != null ? "?" + url.encodedQuery() : ""));
        try {
            if (path.startsWith("/oauth/")) {
                return token(request, body);
            }
            if (path.startsWith("/v5/")) {
                return v5(path, formOf(body));
            }
            if (path.startsWith("/weather/")) {
                return weather(url);
            }
            if (path.startsWith("/omnia-eu/")) {
                // the platform of the users registered outside Great Britain: the stand-in's user is not there
                return error(404, "NOT_FOUND", "No such user");
            }
            if (path.equals("/omnia/auth/passwordReset/")) {
                return passwordReset(body);
            }
            if (path.startsWith("/camera-settings-service/") || path.startsWith("/entitlements-service/")
                    || path.startsWith("/event-history-service/") || path.startsWith("/live-stream-service/")
                    || path.startsWith("/firmware-upgrade-proxy/")) {
                if (!mAccessTokens.contains(request.getHeader("X-JWT-TOKEN"))) {
                    return error(401, "UNAUTHORIZED", "Invalid camera token");
                }
                MockResponse served = mCameraServices.dispatch(method, url, body);
                return served != null ? served : camera(method, path, body);
            }
            if (path.startsWith("/beekeeper/1.0/service-alerts/")) {
                // public: the sign-in screen reads it before there is a session
                return platform(method, path.substring("/beekeeper/1.0/".length()), url, body);
            }
            String authorization = request.getHeader("Authorization");
            if (authorization == null || !mAccessTokens.contains(authorization.replace("Bearer ", ""))) {
                return error(401, "UNAUTHORIZED", "Invalid or expired session");
            }
            if (path.startsWith("/omnia/")) {
                return platform(method, path.substring("/omnia/".length()), url, body);
            }
            if (path.startsWith("/beekeeper/1.0/")) {
                return platform(method, path.substring("/beekeeper/1.0/".length()), url, body);
            }
            return error(404, "NOT_FOUND", path);
        } catch (RuntimeException e) {
            return error(400, "BAD_REQUEST", String.valueOf(e.getMessage()));
        }
    }

    private MockResponse platform(String method, String path, HttpUrl url, String body) {
        String[] parts = path.split("/");
        String resource = parts[0];
        String id = parts.length > 1 ? parts[1] : null;
        switch (resource) {
            case "nodes":
                return nodes(method, id, parts, url, body);
            case "users":
                if (parts.length > 2 && "links".equals(parts[2])) {
                    return mUser.get("id").getAsString().equals(id) ? link(body) : error(404, "NOT_FOUND", id);
                }
                return users(method, body);
            case "contacts":
                return collection(method, id, body, mContacts, "contacts");
            case "rules":
                if (parts.length > 2 && "quick-action".equals(parts[2])) {
                    return mRules.containsKey(id) ? runQuickAction(mRules.get(id)) : error(404, "NOT_FOUND", id);
                }
                return collection(method, id, body, mRules, "rules");
            case "user":
                // user/{id}/attributes/dashboard-config: the dashboard layout, none until saved
                if ("POST".equals(method)) {
                    mDashboardConfig = new JsonParser().parse(body).getAsJsonObject();
                    return json(new JsonObject());
                }
                return mDashboardConfig == null ? error(404, "NOT_FOUND", path) : json(mDashboardConfig);
            case "deviceTokens":
                return collection(method, id, body, mDeviceTokens, "deviceTokens");
            case "events":
                return events(url);
            case "action-templates":
                return json(new JsonParser().parse(new java.io.InputStreamReader(
                        HiveCloud.class.getResourceAsStream("action-templates.json"))));
            case "service-alerts":
                // the alert of a country, none until a test publishes one
                return mServiceAlerts.containsKey(id) ? json(mServiceAlerts.get(id)) : error(404, "NOT_FOUND", path);
            case "assisted-living":
                return incidents(method, parts);
            case "hubEvents":
                return hubEvents(method, id, url, body);
            case "hubs":
                return hubs(method, parts, body);
            case "migrations":
                JsonObject migrations = new JsonObject();
                migrations.add("migrations", mMigrations.deepCopy());
                return json(migrations);
            default:
                return error(404, "NOT_FOUND", path);
        }
    }

    // * Assisted living *********************************************************

    /** assisted-living/incidents lists the incidents; assisted-living/incidents/{id}/dismiss dismisses one. */
    private MockResponse incidents(String method, String[] parts) {
        if ("POST".equals(method) && parts.length > 3 && "dismiss".equals(parts[3])) {
            JsonObject incident = mIncidents.get(parts[2]);
            if (incident == null) {
                return error(404, "NOT_FOUND", parts[2]);
            }
            incident.addProperty("status", "DISMISSED");
            return new MockResponse().setResponseCode(204);
        }
        JsonArray list = new JsonArray();
        for (JsonObject incident : mIncidents.values()) {
            list.add(incident);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(list.toString());
    }

    /** Publishes the service alert of a country (e.g. "GB"). */
    /** Sets the account's migrations (each given as its status); none leaves the account unmigrated. */
    public synchronized void setMigrations(String... statuses) {
        while (mMigrations.size() > 0) {
            mMigrations.remove(0);
        }
        for (String status : statuses) {
            JsonObject migration = new JsonObject();
            migration.addProperty("id", "migration-" + mMigrations.size());
            migration.addProperty("status", status);
            mMigrations.add(migration);
        }
    }

    public synchronized void publishServiceAlert(String country, JsonObject alert) {
        mServiceAlerts.put(country, alert);
    }

    /** Holds a rule the user made before (in an earlier run or on another phone), as the platform keeps it. */
    public synchronized void addRule(JsonObject rule) {
        String id = "rules-" + mNextId++;
        rule.addProperty("id", id);
        mRules.put(id, rule);
    }

    /** Records an incident at the assisted living home; it reads back with its status. */
    public synchronized void addIncident(String id, String title, long timestamp) {
        JsonObject incident = new JsonObject();
        incident.addProperty("id", id);
        incident.addProperty("title", title);
        incident.addProperty("timestamp", timestamp);
        incident.addProperty("status", "OPEN");
        mIncidents.put(id, incident);
    }

    public synchronized JsonObject incident(String id) {
        return mIncidents.get(id).deepCopy();
    }

    // * Nodes ******************************************************************

    private MockResponse nodes(String method, String id, String[] parts, HttpUrl url, String body) {
        if ("queue".equals(id) && parts.length > 2) {
            return nodeEntity(Collections.singletonList(mNodes.get(parts[2])));
        }
        if ("reservation".equals(id)) {
            mReservations.add(new JsonParser().parse(body));
            return json(new JsonObject());
        }
        if ("GET".equals(method) && "new".equals(url.queryParameter("scope"))) {
            // a hub on no account yet, found by the id printed on it
            JsonObject hub = mNewHubs.get(url.queryParameter("identifier"));
            return nodeEntity(hub == null ? Collections.emptyList() : Collections.singletonList(hub));
        }
        if ("GET".equals(method) && (id == null || id.isEmpty())) {
            String type = url.queryParameter("type");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject node : mNodes.values()) {
                if (type == null || node.get("nodeType").getAsString().equals(String.format(SCHEMA, type.toLowerCase()))) {
                    found.add(node);
                }
            }
            return nodeEntity(found);
        }
        if ("GET".equals(method)) {
            JsonObject node = mNodes.get(id);
            return node == null ? error(404, "NOT_FOUND", id) : nodeEntity(Collections.singletonList(node));
        }
        if ("POST".equals(method)) {
            JsonObject created = new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("nodes")
                    .get(0).getAsJsonObject();
            JsonObject node = new JsonObject();
            node.addProperty("id", "node-" + mNextId++);
            node.add("attributes", new JsonObject());
            node.add("features", new JsonObject());
            copyIfPresent(created, node, "nodeType");
            copyIfPresent(created, node, "parentNodeId");
            copyIfPresent(created, node, "name");
            apply(node, created);
            mNodes.put(node.get("id").getAsString(), node);
            return nodeEntity(Collections.singletonList(node));
        }
        if ("DELETE".equals(method)) {
            return mNodes.remove(id) == null ? error(404, "NOT_FOUND", id) : empty();
        }
        // PUT nodes/{id} or nodes/{id1,id2,...}
        String[] ids = id.split(",");
        JsonArray changes = new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("nodes");
        List<JsonObject> updated = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            JsonObject node = mNodes.get(ids[i]);
            if (node == null) {
                return error(404, "NOT_FOUND", ids[i]);
            }
            apply(node, changes.get(Math.min(i, changes.size() - 1)).getAsJsonObject());
            updated.add(node);
        }
        return nodeEntity(updated);
    }

    /** Applies the target values of a node change at once, as the devices do. */
    private void apply(JsonObject node, JsonObject change) {
        long now = System.currentTimeMillis();
        if (change.has("name") && !change.get("name").isJsonNull()) {
            node.add("name", change.get("name"));
        }
        if (change.has("attributes")) {
            JsonObject attributes = node.getAsJsonObject("attributes");
            for (Map.Entry<String, JsonElement> entry : change.getAsJsonObject("attributes").entrySet()) {
                JsonObject given = entry.getValue().getAsJsonObject();
                JsonElement value = given.has("targetValue") ? given.get("targetValue") : given.get("reportedValue");
                JsonObject attribute = new JsonObject();
                attribute.add("reportedValue", value);
                attribute.add("targetValue", value);
                attribute.addProperty("reportReceivedTime", now);
                attribute.addProperty("targetSetTime", now);
                attributes.add(entry.getKey(), attribute);
            }
            // a colour bulb has one level: the colour's value is its brightness
            if (change.getAsJsonObject("attributes").has("hsvValue")) {
                attributes.add("brightness", attributes.get("hsvValue").deepCopy());
            }
            // a group of lights: its lights are switched (dimmed, toned, coloured) with it
            JsonElement type = node.get("nodeType");
            if (type != null && String.format(SCHEMA, "synthetic.group").equals(type.getAsString())
                    && attributes.has("devices")) {
                JsonObject toLights = new JsonObject();
                toLights.add("attributes", change.getAsJsonObject("attributes").deepCopy());
                for (String own : new String[]{"devices", "scheduleEnabled", "scheduleDetails"}) {
                    toLights.getAsJsonObject("attributes").remove(own);
                }
                for (JsonElement light : attributes.getAsJsonObject("devices").getAsJsonArray("reportedValue")) {
                    if (mNodes.containsKey(light.getAsString())) {
                        apply(mNodes.get(light.getAsString()), toLights);
                    }
                }
            }
        }
        if (change.has("features")) {
            JsonObject features = node.getAsJsonObject("features");
            for (Map.Entry<String, JsonElement> feature : change.getAsJsonObject("features").entrySet()) {
                if (!features.has(feature.getKey())) {
                    features.add(feature.getKey(), new JsonObject());
                }
                JsonObject stored = features.getAsJsonObject(feature.getKey());
                for (Map.Entry<String, JsonElement> entry : feature.getValue().getAsJsonObject().entrySet()) {
                    JsonElement given = entry.getValue();
                    JsonElement value = given.isJsonObject() && given.getAsJsonObject().has("targetValue")
                            ? given.getAsJsonObject().get("targetValue") : given;
                    JsonObject attribute = new JsonObject();
                    attribute.add("reportedValue", value);
                    attribute.add("displayValue", value);
                    attribute.addProperty("reportReceivedTime", now);
                    stored.add(entry.getKey(), attribute);
                }
            }
        }
    }

    private MockResponse nodeEntity(List<JsonObject> nodes) {
        JsonObject entity = new JsonObject();
        JsonArray array = new JsonArray();
        for (JsonObject node : nodes) {
            array.add(node);
        }
        entity.add("nodes", array);
        return json(entity);
    }

    /**
     * rules/{id}/quick-action: the rule's actions done at once on the devices they name, as the platform does: a plug
     * or a light (or a group of lights) switched on or off, a light's brightness, the heating or hot water's mode.
     */
    private MockResponse runQuickAction(JsonObject rule) {
        for (JsonElement action : rule.getAsJsonArray("actions")) {
            Map<String, String> params = new LinkedHashMap<>();
            for (JsonElement pair : action.getAsJsonObject().getAsJsonArray("attributes")) {
                params.put(pair.getAsJsonObject().get("name").getAsString(), pair.getAsJsonObject().get("value").getAsString());
            }
            String mode = params.get("mode");
            JsonObject attributes = new JsonObject();
            switch (action.getAsJsonObject().get("type").getAsString()) {
                case "LIGHT":
                    if ("ON".equals(mode)) {
                        target(attributes, "brightness", Double.parseDouble(params.get("brightness")));
                    }
                    // and switched, as a plug
                case "PLUG":
                    target(attributes, "state", mode);
                    break;
                case "HEATING":
                case "HOT_WATER":
                    target(attributes, "activeHeatCoolMode", "OFF".equals(mode) || "BOOST".equals(mode) ? mode : "HEAT");
                    if ("BOOST".equals(mode)) {
                        target(attributes, "scheduleLockDuration", Integer.parseInt(params.get("duration")));
                    } else {
                        target(attributes, "activeScheduleLock", !"SCHEDULE".equals(mode));
                    }
                    if (params.containsKey("target") && ("MANUAL".equals(mode) || "BOOST".equals(mode))) {
                        target(attributes, "targetHeatTemperature", Double.parseDouble(params.get("target")));
                    }
                    break;
                default:
                    // a notification: sent by the platform, nothing changes on the devices
            }
            JsonObject change = new JsonObject();
            change.add("attributes", attributes);
            if (mNodes.containsKey(params.get("deviceId"))) {
                apply(mNodes.get(params.get("deviceId")), change);
            }
        }
        return json(new JsonObject());
    }

    private void target(JsonObject attributes, String name, Object value) {
        JsonObject attribute = new JsonObject();
        attribute.add("targetValue", mGson.toJsonTree(value));
        attributes.add(name, attribute);
    }

    /** users/{id}/links/nodes: the new hubs named are put on the user's account, with the home's devices. */
    private MockResponse link(String body) {
        for (JsonElement named : new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("nodes")) {
            String id = named.getAsJsonObject().get("id").getAsString();
            JsonObject hub = null;
            for (JsonObject candidate : mNewHubs.values()) {
                if (id.equals(candidate.get("id").getAsString())) {
                    hub = candidate;
                }
            }
            if (hub == null) {
                return error(404, "NOT_FOUND", id);
            }
            mNewHubs.values().remove(hub);
            mNodes.put(id, hub);
        }
        return json(new JsonObject());
    }

    /** events?source=..&fromTime=..&toTime=..&limit=..: what a device reported in the period, newest first. */
    private MockResponse events(HttpUrl url) {
        long from = Long.parseLong(url.queryParameter("fromTime"));
        long to = Long.parseLong(url.queryParameter("toTime"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : mEvents) {
            long time = event.get("timestamp").getAsLong();
            if (event.get("source").getAsString().equals(url.queryParameter("source")) && time >= from && time <= to) {
                found.add(event);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        JsonArray events = new JsonArray();
        for (JsonObject event : found.subList(0, Math.min(found.size(), Integer.parseInt(url.queryParameter("limit"))))) {
            events.add(event);
        }
        JsonObject entity = new JsonObject();
        entity.add("events", events);
        return json(entity);
    }

    // * Users, collections ******************************************************

    private MockResponse users(String method, String body) {
        if ("PUT".equals(method)) {
            JsonObject change = new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("users")
                    .get(0).getAsJsonObject();
            if (change.has("password")) {
                if (!change.has("oldPassword") || !mPassword.equals(change.get("oldPassword").getAsString())) {
                    return error(403, "INVALID_PASSWORD", "The current password is wrong");
                }
                mPassword = change.get("password").getAsString();
                change.remove("password");
                change.remove("oldPassword");
            }
            for (Map.Entry<String, JsonElement> entry : change.entrySet()) {
                mUser.add(entry.getKey(), entry.getValue());
            }
        }
        JsonObject entity = new JsonObject();
        JsonArray users = new JsonArray();
        users.add(mUser);
        entity.add("users", users);
        return json(entity);
    }

    /** A platform collection: GET lists or reads, POST adds (with a new id), PUT changes, DELETE removes. */
    private MockResponse collection(String method, String id, String body, Map<String, JsonObject> items, String name) {
        JsonObject entity = new JsonObject();
        JsonArray array = new JsonArray();
        entity.add(name, array);
        if ("DELETE".equals(method)) {
            return items.remove(id) == null ? error(404, "NOT_FOUND", id) : empty();
        }
        if ("POST".equals(method) || "PUT".equals(method)) {
            JsonObject item = new JsonParser().parse(body).getAsJsonObject().getAsJsonArray(name).get(0).getAsJsonObject();
            if ("POST".equals(method)) {
                id = name + "-" + mNextId++;
            } else if (!items.containsKey(id)) {
                return error(404, "NOT_FOUND", id);
            }
            item.addProperty("id", id);
            items.put(id, item);
            array.add(item);
            return json(entity);
        }
        if (id != null && !id.isEmpty()) {
            JsonObject item = items.get(id);
            if (item == null) {
                return error(404, "NOT_FOUND", id);
            }
            array.add(item);
        } else {
            for (JsonObject item : items.values()) {
                array.add(item);
            }
        }
        return json(entity);
    }

    /** The user's current username: the one they signed up with, or the one they changed it to. */
    private String username() {
        return mUser.get("username").getAsString();
    }

    private MockResponse passwordReset(String body) {
        String email = new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("passwordResets")
                .get(0).getAsJsonObject().get("email").getAsString();
        return username().equalsIgnoreCase(email) ? json(new JsonObject()) : error(404, "NOT_FOUND", "No such user");
    }

    // * OAuth, v5, weather, cameras *********************************************

    private MockResponse token(RecordedRequest request, String body) {
        Map<String, String> form = formOf(body);
        String grantType = form.containsKey("grant_type") ? form.get("grant_type")
                : request.getRequestUrl().queryParameter("grant_type");
        boolean granted;
        if ("password".equals(grantType)) {
            granted = username().equalsIgnoreCase(form.get("username")) && mPassword.equals(form.get("password"));
        } else if ("refresh_token".equals(grantType)) {
            granted = mRefreshTokens.remove(form.get("refresh_token"));
        } else {
            return oauthError(400, "unsupported_grant_type", "Unsupported grant type");
        }
        if (!granted) {
            return oauthError(401, "invalid_grant", "Bad credentials");
        }
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        mAccessTokens.add(accessToken);
        mRefreshTokens.add(refreshToken);
        JsonObject session = new JsonObject();
        session.addProperty("access_token", accessToken);
        session.addProperty("refresh_token", refreshToken);
        session.addProperty("expires_in", 3600);
        session.addProperty("token_type", "bearer");
        return json(session);
    }

    private MockResponse v5(String path, Map<String, String> form) {
        if (!"/v5/login".equals(path)) {
            return error(404, "NOT_FOUND", path);
        }
        if (!username().equalsIgnoreCase(form.get("username")) || !mPassword.equals(form.get("password"))) {
            return error(401, "NOT_AUTHORIZED", "Bad credentials");
        }
        JsonObject login = new JsonObject();
        String session = UUID.randomUUID().toString();
        mAccessTokens.add(session);
        login.addProperty("ApiSession", session);
        JsonArray hubIds = new JsonArray();
        hubIds.add(HUB);
        login.add("hubIds", hubIds);
        login.addProperty("userId", 1);
        login.addProperty("username", username());
        login.addProperty("tandcConfirmed", true);
        return json(login);
    }

    private MockResponse weather(HttpUrl url) {
        if (url.queryParameter("postcode") == null) {
            return error(400, "BAD_REQUEST", "postcode");
        }
        // Every postcode gets the same reading, 12.5 C and cloudy, in this stub, unlike a live
        // weather service, whose answer changes with place and time; only a missing postcode is
        // refused.
        JsonObject temperature = new JsonObject();
        temperature.addProperty("unit", "C");
        temperature.addProperty("value", 12.5);
        JsonObject weather = new JsonObject();
        weather.add("temperature", temperature);
        weather.addProperty("icon", "cloudy");
        weather.addProperty("description", "Cloudy");
        JsonObject entity = new JsonObject();
        entity.add("weather", weather);
        return json(entity);
    }

    private MockResponse camera(String method, String path, String body) {
        if (path.startsWith("/entitlements-service/v1/entitlements")) {
            // the plans bought for the account's cameras, none until a test grants one
            JsonObject entity = new JsonObject();
            entity.add("entitlements", mEntitlements.deepCopy());
            return json(entity);
        }
        String settingsPrefix = "/camera-settings-service/v2/settings/";
        if (path.startsWith(settingsPrefix)) {
            String rest = path.substring(settingsPrefix.length());
            if ("initialise".equals(rest)) {
                JsonObject init = new JsonParser().parse(body).getAsJsonObject();
                mCameraSettings.put(init.get("cameraId").getAsString(), defaultCameraSettings());
                return json(new JsonObject());
            }
            String cameraId = rest.substring(rest.lastIndexOf('/') + 1);
            JsonObject settings = mCameraSettings.get(cameraId);
            if (settings == null) {
                return error(404, "NOT_FOUND", cameraId);
            }
            if ("PUT".equals(method)) {
                for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                    settings.add(entry.getKey(), entry.getValue());
                }
            }
            return json(settings);
        }
        return error(404, "NOT_FOUND", path);
    }

    // * Active hubs ***************************************************************

    /**
     * Registers an Active Hub under the account, as one does once it is on the home's network (one registered before
     * comes online); returns its id.
     */
    public synchronized String addActiveHub(String macAddress, String setupState) {
        for (JsonObject node : mNodes.values()) {
            JsonObject mac = node.getAsJsonObject("attributes").getAsJsonObject("macAddress");
            if (mac != null && macAddress.equals(mac.get("reportedValue").getAsString())) {
                // the hub was registered before it was set up: it is now online
                attr(node, "presence", "PRESENT");
                return node.get("id").getAsString();
            }
        }
        String id = "activehub-" + mNextId++;
        JsonObject hub = node(id, "Hub 360", "audio_sense", id);
        attr(hub, "macAddress", macAddress);
        attr(hub, "setupState", setupState);
        attr(hub, "presence", "PRESENT");
        return id;
    }

    /** Puts a hub on the platform as it is once switched on at a home, on no account yet; returns its node id. */
    public synchronized String addNewHub(String identifier) {
        String id = "newhub-" + mNextId++;
        JsonObject hub = node(id, "Hub", "hub", id);
        hub.addProperty("createdOn", System.currentTimeMillis());
        attr(hub, "hardwareVersion", "NANO2");
        attr(hub, "presence", "PRESENT");
        mNewHubs.put(identifier, mNodes.remove(id));
        return id;
    }

    /** Records an event a device sent (a leak sensor's "LOW_FLOW" or "LARGE_FLOW") at the time given. */
    public synchronized void reportEvent(String nodeId, String type, long timestamp) {
        JsonObject event = new JsonObject();
        event.addProperty("id", "event-" + mNextId++);
        event.addProperty("source", nodeId);
        event.addProperty("type", type);
        event.addProperty("timestamp", timestamp);
        mEvents.add(event);
    }

    /** Sets the value a node reports for an attribute. */
    public synchronized void setAttribute(String nodeId, String name, Object value) {
        attr(mNodes.get(nodeId), name, value);
    }

    /** Sets the value a node reports for an attribute of one of its features (v6.5). */
    public synchronized void setFeature(String nodeId, String feature, String name, Object value) {
        feature(mNodes.get(nodeId), feature, name, value);
    }

    /** Records something a hub reported: a sound heard (with its clip) or an upgrade due; returns its id. */
    public synchronized String addHubEvent(String hubId, String type, long time, String clipUrl, long durationMillis) {
        JsonObject event = new JsonObject();
        String id = "event-" + mNextId++;
        event.addProperty("id", id);
        event.addProperty("hubId", hubId);
        event.addProperty("type", type);
        event.addProperty("time", time);
        event.addProperty("clipUrl", clipUrl);
        event.addProperty("durationMillis", durationMillis);
        mHubEvents.put(id, event);
        return id;
    }

    /** Records an upgrade a hub waits for: the version it brings and how long it takes. */
    public synchronized String addHubUpgrade(String hubId, String version, int minutes) {
        String id = addHubEvent(hubId, "FIRMWARE_UPGRADE", System.currentTimeMillis(), null, 0);
        mHubEvents.get(id).addProperty("version", version);
        mHubEvents.get(id).addProperty("minutes", minutes);
        return id;
    }

    /** @return the stored hub event, null if there is none */
    public synchronized JsonObject hubEvent(String id) {
        JsonObject event = mHubEvents.get(id);
        return event == null ? null : event.deepCopy();
    }

    /** The hubs' events: GET lists a hub's, newest first; PUT changes one (the user's feedback); DELETE removes one. */
    private MockResponse hubEvents(String method, String id, HttpUrl url, String body) {
        if ("DELETE".equals(method)) {
            return mHubEvents.remove(id) == null ? error(404, "NOT_FOUND", id) : empty();
        }
        if ("PUT".equals(method)) {
            JsonObject event = mHubEvents.get(id);
            if (event == null) {
                return error(404, "NOT_FOUND", id);
            }
            JsonObject change = new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("hubEvents")
                    .get(0).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : change.entrySet()) {
                event.add(entry.getKey(), entry.getValue());
            }
            return empty();
        }
        String hubId = url.queryParameter("hubId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : mHubEvents.values()) {
            if (hubId == null || hubId.equals(event.get("hubId").getAsString())) {
                found.add(event);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        JsonArray events = new JsonArray();
        for (JsonObject event : found) {
            events.add(event);
        }
        JsonObject entity = new JsonObject();
        entity.add("hubEvents", events);
        return json(entity);
    }

    /**
     * POST hubs/{activeHubId}/migration: the devices of the old hub move to the Active Hub, which is then set up
     * (the hub keeps which hub they came from). Refused while the old hub is offline.
     */
    private MockResponse hubs(String method, String[] parts, String body) {
        if (!"POST".equals(method) || parts.length < 3 || !"migration".equals(parts[2])) {
            return error(404, "NOT_FOUND", String.join("/", parts));
        }
        JsonObject activeHub = mNodes.get(parts[1]);
        String fromId = new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("migrations").get(0)
                .getAsJsonObject().get("fromHubId").getAsString();
        JsonObject oldHub = mNodes.get(fromId);
        if (activeHub == null || oldHub == null) {
            return error(404, "NOT_FOUND", activeHub == null ? parts[1] : fromId);
        }
        JsonObject presence = oldHub.getAsJsonObject("attributes").getAsJsonObject("presence");
        if (presence != null && "ABSENT".equals(presence.get("reportedValue").getAsString())) {
            return error(409, "MIGRATION_FAILED", "The old hub is offline");
        }
        attr(activeHub, "migratedFrom", fromId);
        attr(activeHub, "setupState", "COMPLETE");
        return empty();
    }

    // * Responses ***************************************************************

    private MockResponse json(JsonElement body) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json")
                .setBody(mGson.toJson(body));
    }

    private MockResponse empty() {
        return new MockResponse().setResponseCode(200);
    }

    private MockResponse error(int code, String errorCode, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", errorCode);
        error.addProperty("title", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(mGson.toJson(body));
    }

    private MockResponse oauthError(int code, String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(mGson.toJson(body));
    }

    private static Map<String, String> formOf(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return form;
        }
        try {
            for (String pair : body.split("&")) {
                int equals = pair.indexOf('=');
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form;
    }

    private static void copyIfPresent(JsonObject from, JsonObject to, String name) {
        if (from.has(name) && !from.get(name).isJsonNull()) {
            to.add(name, from.get(name));
        }
    }

    // * The home ****************************************************************

    private JsonObject defaultCameraSettings() {
        JsonObject settings = new JsonObject();
        settings.addProperty("resolution", "HD");
        settings.addProperty("scheduleEnabled", false);
        settings.addProperty("motionDetection", "HIGH");
        settings.addProperty("nightVision", "AUTO");
        return settings;
    }

    /** A home: hub, boiler module with heating and hot water, thermostat, plug, sensors, light, leak sensor, camera,
     * heat/cool thermostat. */
    private void buildHome() {
        long created = System.currentTimeMillis() - 86400000L;
        JsonObject hub = node(HUB, "Hub", "hub", HUB);
        hub.addProperty("createdOn", created);
        attr(hub, "hardwareVersion", "NANO2");
        attr(hub, "softwareVersion", "01.02.0345.12.00");
        attr(hub, "presence", "PRESENT");

        JsonObject boilerModule = node(BOILER_MODULE, "Receiver", "thermostat", HUB);
        attr(boilerModule, "model", "SLR2");
        attr(boilerModule, "presence", "PRESENT");
        attr(boilerModule, "zoneName", "Living room");
        JsonObject holiday = new JsonObject();
        holiday.addProperty("enabled", false);
        holiday.addProperty("startDateTime", "2018-09-01T10:00:00.000+0000");
        holiday.addProperty("endDateTime", "2018-09-08T10:00:00.000+0000");
        holiday.addProperty("targetHeatTemperature", 12.0);
        attr(boilerModule, "holidayMode", holiday);

        JsonObject heating = node(HEATING, "Heating", "thermostat", BOILER_MODULE);
        attr(heating, "supportsHotWater", false);
        attr(heating, "temperature", 19.5);
        attr(heating, "targetHeatTemperature", 20.0);
        attr(heating, "activeHeatCoolMode", "HEAT");
        attr(heating, "activeScheduleLock", false);
        attr(heating, "activeOverrides", new JsonArray());
        attr(heating, "frostProtectTemperature", 7.0);
        attr(heating, "supportsTransitionsPerDay", 6.0);
        attr(heating, "stateHeatingRelay", "ON");
        attr(heating, "presence", "PRESENT");
        attr(heating, "schedule", weekSchedule(new String[]{"06:30", "08:30", "12:00", "14:00", "16:30", "22:00"},
                new double[]{20, 16, 16, 16, 21, 16}));

        JsonObject hotWater = node(HOT_WATER, "Hot water", "thermostat", BOILER_MODULE);
        attr(hotWater, "supportsHotWater", true);
        attr(hotWater, "activeHeatCoolMode", "HEAT");
        attr(hotWater, "activeScheduleLock", false);
        attr(hotWater, "activeOverrides", new JsonArray());
        attr(hotWater, "hotWaterAdvance", "INACTIVE");
        attr(hotWater, "presence", "PRESENT");
        attr(hotWater, "schedule", weekSchedule(new String[]{"06:30", "08:30", "16:30", "22:00"},
                new double[]{99, 0, 99, 0}));

        JsonObject thermostat = node(THERMOSTAT, "Thermostat", "thermostatui", HUB);
        attr(thermostat, "model", "SLT3");
        attr(thermostat, "presence", "PRESENT");
        JsonObject relationships = new JsonObject();
        JsonArray bound = new JsonArray();
        JsonObject boundNode = new JsonObject();
        boundNode.addProperty("id", BOILER_MODULE);
        bound.add(boundNode);
        relationships.add("boundNodes", bound);
        thermostat.add("relationships", relationships);

        JsonObject plug = node(PLUG, "Lamp plug", "smartplug", HUB);
        attr(plug, "manufacturer", "Computime");
        attr(plug, "model", "SLP2");
        attr(plug, "state", "OFF");
        attr(plug, "presence", "PRESENT");

        JsonObject contact = node(CONTACT_SENSOR, "Front door", "contact.sensor", HUB);
        attr(contact, "state", "CLOSED");
        attr(contact, "presence", "PRESENT");

        JsonObject motion = node(MOTION_SENSOR, "Hallway", "motion.sensor", HUB);
        attr(motion, "inMotion", false);
        attr(motion, "presence", "PRESENT");

        JsonObject light = node(LIGHT, "Kitchen light", "light", HUB);
        attr(light, "state", "OFF");
        attr(light, "brightness", 50.0);
        attr(light, "presence", "PRESENT");

        JsonObject tunable = node(TUNABLE_LIGHT, "Bedroom light", "tunable.light", HUB);
        attr(tunable, "state", "ON");
        attr(tunable, "brightness", 80.0);
        attr(tunable, "colourTemperature", 2700.0);

        JsonObject colour = node(COLOUR_LIGHT, "Lounge light", "colour.tunable.light", HUB);
        attr(colour, "state", "ON");
        attr(colour, "brightness", 60.0);
        attr(colour, "colourMode", "TUNABLE");
        attr(colour, "colourTemperature", 4000.0);

        node(LEAK_SENSOR, "Leak sensor", "water.leak.detector", LEAK_SENSOR);

        JsonObject camera = node(CAMERA, "Hive View", "camera", CAMERA);
        feature(camera, "physical_device_v1", "hardwareIdentifier", CAMERA_HARDWARE_ID);
        feature(camera, "physical_device_v1", "model", "HCI001");
        feature(camera, "physical_device_v1", "presence", "PRESENT");
        feature(camera, "battery_device_v1", "batteryLevel", 80.0);
        feature(camera, "battery_device_v1", "batteryState", "NORMAL");
        feature(camera, "radio_device_v1", "signalStrength", 70.0);

        JsonObject hvac = node(HVAC, "Thermostat (NA)", "thermostat", HVAC);
        feature(hvac, "heat_cool_thermostat_v1", "targetHeatTemperature", 20.0);
        feature(hvac, "heat_cool_thermostat_v1", "targetCoolTemperature", 25.0);
        feature(hvac, "heat_cool_thermostat_v1", "operatingMode", "MANUAL");
        feature(hvac, "heat_cool_thermostat_v1", "operatingState", "HEATING");
        feature(hvac, "heat_cool_thermostat_v1", "temperatureControlMode", "AUTO");
        feature(hvac, "heat_cool_thermostat_v1", "temporaryOperatingModeOverride", "NONE");
        feature(hvac, "heat_cool_thermostat_v1", "heatSchedule", setpoints(true, false));
        feature(hvac, "heat_cool_thermostat_v1", "coolSchedule", setpoints(false, true));
        feature(hvac, "heat_cool_thermostat_v1", "autoSchedule", setpoints(true, true));
        feature(hvac, "temperature_sensor_v1", "temperature", 21.5);
        feature(hvac, "on_off_device_v1", "mode", "ON");
        feature(hvac, "physical_device_v1", "model", "ATM001");
        feature(hvac, "physical_device_v1", "presence", "PRESENT");
        feature(hvac, "humidity_sensor_v1", "relativeHumidity", 45.0);
        feature(hvac, "humidity_controller_v1", "controllerType", "HUMIDIFIER");
        feature(hvac, "humidity_controller_v1", "targetHumidity", 40.0);
    }

    private JsonObject node(String id, String name, String type, String parentId) {
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        node.addProperty("name", name);
        node.addProperty("nodeType", String.format(SCHEMA, type));
        node.addProperty("parentNodeId", parentId);
        node.addProperty("lastSeen", System.currentTimeMillis());
        node.add("attributes", new JsonObject());
        node.add("features", new JsonObject());
        mNodes.put(id, node);
        return node;
    }

    private void attr(JsonObject node, String name, Object value) {
        JsonObject attribute = new JsonObject();
        attribute.add("reportedValue", mGson.toJsonTree(value));
        attribute.addProperty("reportReceivedTime", System.currentTimeMillis() - 60000L);
        node.getAsJsonObject("attributes").add(name, attribute);
    }

    private void feature(JsonObject node, String feature, String name, Object value) {
        JsonObject features = node.getAsJsonObject("features");
        if (!features.has(feature)) {
            features.add(feature, new JsonObject());
        }
        JsonObject attribute = new JsonObject();
        attribute.add("reportedValue", mGson.toJsonTree(value));
        attribute.addProperty("reportReceivedTime", System.currentTimeMillis() - 60000L);
        features.getAsJsonObject(feature).add(name, attribute);
    }

    /** A heat/cool schedule: warmer (and cooler) by day than by night, every day of the week. */
    private static JsonObject setpoints(boolean heat, boolean cool) {
        JsonArray setpoints = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            for (String[] slot : new String[][]{{"06:30", "21", "24"}, {"22:30", "17", "27"}}) {
                JsonArray actions = new JsonArray();
                if (heat) {
                    actions.add(action("targetHeatTemperature", slot[1]));
                }
                if (cool) {
                    actions.add(action("targetCoolTemperature", slot[2]));
                }
                JsonObject setpoint = new JsonObject();
                setpoint.addProperty("dayIndex", day);
                setpoint.addProperty("time", slot[0]);
                setpoint.add("actions", actions);
                setpoints.add(setpoint);
            }
        }
        JsonObject schedule = new JsonObject();
        schedule.add("setpoints", setpoints);
        return schedule;
    }

    private static JsonObject action(String attribute, String value) {
        JsonObject action = new JsonObject();
        action.addProperty("attribute", attribute);
        action.addProperty("value", value);
        return action;
    }

    private static JsonObject weekSchedule(String[] times, double[] temperatures) {
        JsonObject schedule = new JsonObject();
        for (String day : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
            JsonArray slots = new JsonArray();
            for (int i = 0; i < times.length; i++) {
                JsonObject slot = new JsonObject();
                slot.addProperty("time", times[i]);
                slot.addProperty("heatCoolMode", "HEAT");
                slot.addProperty("targetHeatTemperature", temperatures[i]);
                slots.add(slot);
            }
            schedule.add(day, slots);
        }
        return schedule;
    }
}
