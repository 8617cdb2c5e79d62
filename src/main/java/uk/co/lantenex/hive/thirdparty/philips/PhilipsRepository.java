package uk.co.lantenex.hive.thirdparty.philips;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.PhilipsPairingSuccessEvent;
import uk.co.lantenex.hive.thirdparty.philips.api.HueBridgeApi;
import uk.co.lantenex.hive.thirdparty.philips.model.PhilipsBridge;
import uk.co.lantenex.hive.thirdparty.philips.model.PhilipsDevice;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Finds the Philips Hue bridge on the home network, pairs with it and keeps the pairing (bridge address and the user
 * name the bridge issued) in the app's preferences. Philips lights are read from, and set on, the paired bridge.
 */
@Singleton
public class PhilipsRepository {

    /** The Hue discovery service; the preference of the same name points the app at another one. */
    public static final String DEFAULT_DISCOVERY_URL = "https://discovery.meethue.com/";
    public static final String PREF_DISCOVERY_URL = "hue_discovery_url";

    /**
     * Name of the preferences file that holds the pairing. forgetBridge clears the whole file, so
     * the discovery URL preference is lost with it.
     */
    static final String PREFERENCES = "philips_hue";
    private static final String KEY_ID = "bridge_id";
    private static final String KEY_IP = "bridge_ip";
    private static final String KEY_USERNAME = "bridge_username";
    /**
     * Sent as "devicetype" when asking the bridge for a user name.
     */
    private static final String DEVICE_TYPE = "hive#android";
    /**
     * Error type the bridge reports while its link button is not pressed. authenticate turns it
     * into LinkButtonNotPressedException.
     */
    private static final int ERROR_LINK_BUTTON_NOT_PRESSED = 101;

    /** The bridge refused to issue a user name: its link button was not pressed. */
    public static class LinkButtonNotPressedException extends Exception {
        public LinkButtonNotPressedException(String description) {
            super(description);
        }
    }

    /** Discovery found no bridge. */
    public static class NoBridgeFoundException extends Exception {
        public NoBridgeFoundException() {
            super("No Philips Hue bridge found");
        }
    }

    private final SharedPreferences preferences;
    private final HueBridgeApi api;
    /**
     * Set by discoverBridge and read by authenticate. It lives only in memory, so after a restart
     * discovery must run again before pairing.
     */
    private PhilipsBridge foundBridge;
    /**
     * Lights by id, in the order the bridge listed them. Both this map and lightsRequested are
     * guarded by synchronizing on the map.
     */
    private final Map<String, PhilipsDevice> lights = new LinkedHashMap<>();
    /**
     * Set while a background read started by getLights is in flight, so repeated calls start only
     * one read. Cleared when that read fails and by forgetBridge.
     */
    private boolean lightsRequested;

    @Inject
    public PhilipsRepository(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Retrofit requires a base URL, but every call passes an absolute @Url, which replaces it.
        this.api = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(HueBridgeApi.class);
    }

    public String getDiscoveryUrl() {
        return preferences.getString(PREF_DISCOVERY_URL, DEFAULT_DISCOVERY_URL);
    }

    /**
     * Looks for bridges; the first one found is the one the app pairs with.
     */
    public Single<PhilipsBridge> discoverBridge() {
        return api.discover(getDiscoveryUrl()).map(found -> {
            if (found.isEmpty()) {
                // Throwing inside map ends the Single with this error, which the pairing screens
                // tell apart by type.
                throw new NoBridgeFoundException();
            }
            HueBridgeApi.DiscoveredBridge first = found.get(0);
            // No user name yet, so the bridge is found but not paired.
            foundBridge = new PhilipsBridge(first.id, first.internalipaddress, null);
            return foundBridge;
        });
    }

    public PhilipsBridge getFoundBridge() {
        return foundBridge;
    }

    /**
     * Asks the found bridge for a user name; succeeds only within 30 s of its link button being pressed. The bridge
     * with its user name is kept as the paired bridge.
     */
    public Single<PhilipsBridge> authenticate() {
        // Checked before any request, so calling authenticate before discovery fails without
        // touching the network.
        if (foundBridge == null) {
            return Single.error(new NoBridgeFoundException());
        }
        Map<String, String> body = Collections.singletonMap("devicetype", DEVICE_TYPE);
        // The answer is read through firstResult. A non-array or empty answer ends in
        // IllegalStateException.
        return api.createUser(foundBridge.getApiUrl(), body).map(answer -> {
            JsonObject result = firstResult(answer);
            if (result != null && result.has("success")) {
                PhilipsBridge paired = foundBridge.withUsername(
                        result.getAsJsonObject("success").get("username").getAsString());
                // Saved before emitting, so getPairedBridge already returns this bridge when
                // subscribers see success.
                savePairedBridge(paired);
                return paired;
            }
            JsonObject error = result != null && result.has("error") ? result.getAsJsonObject("error") : null;
            // Any other error type falls through to IllegalStateException.
            if (error != null && error.get("type").getAsInt() == ERROR_LINK_BUTTON_NOT_PRESSED) {
                throw new LinkButtonNotPressedException(error.get("description").getAsString());
            }
            throw new IllegalStateException("Unexpected answer from the bridge: " + answer);
        });
    }

    public PhilipsBridge getPairedBridge() {
        String username = preferences.getString(KEY_USERNAME, null);
        // Only the user name marks a pairing. Without it, a stored id and address are ignored.
        if (username == null) {
            return null;
        }
        return new PhilipsBridge(preferences.getString(KEY_ID, null), preferences.getString(KEY_IP, null), username);
    }

    public void forgetBridge() {
        preferences.edit().clear().apply();
        // Cached lights are dropped too, so getLights reads them again after the next pairing.
        synchronized (lights) {
            lights.clear();
            lightsRequested = false;
        }
    }

    /**
     * Reads the lights of the paired bridge (none when no bridge is paired) and keeps them for {@link #getLight}.
     */
    public Single<List<PhilipsDevice>> loadLights() {
        PhilipsBridge bridge = getPairedBridge();
        if (bridge == null) {
            return Single.just(Collections.emptyList());
        }
        return api.getLights(bridge.getApiUrl() + bridge.getUsername() + "/lights").map(answer -> {
            // An unknown user gets an error list instead of an object.
            if (!answer.isJsonObject()) {
                throw new IllegalStateException("The bridge refused the user: " + answer);
            }
            List<PhilipsDevice> devices = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : answer.getAsJsonObject().entrySet()) {
                // Every value must be an object. Anything else makes getAsJsonObject throw, which
                // fails the Single before the cache is touched.
                devices.add(toDevice(entry.getKey(), entry.getValue().getAsJsonObject()));
            }
            // The cache is replaced only after every light was converted, so a failed read keeps
            // the previous lights. Lights missing from the answer are dropped.
            synchronized (lights) {
                lights.clear();
                for (PhilipsDevice device : devices) {
                    lights.put(device.getId(), device);
                }
            }
            return devices;
        });
    }

    /**
     * @return the paired bridge's lights as last read (for the home and its menu); when none were read yet, they are
     * read in the background once, and the app is told ({@link PhilipsPairingSuccessEvent}) when they are there
     */
    public List<PhilipsDevice> getLights() {
        synchronized (lights) {
            // A read starts only when the cache is empty, no read is in flight and a bridge is
            // paired. The current, possibly empty, list is returned at once.
            if (lights.isEmpty() && !lightsRequested && getPairedBridge() != null) {
                lightsRequested = true;
                loadLights().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(read -> EventBus.post(new PhilipsPairingSuccessEvent()),
                                error -> {
                                    synchronized (lights) {
                                        // Cleared so the next getLights tries again.
                                        lightsRequested = false;
                                    }
                                    Logger.logException("PhilipsRepository", "Could not read the lights", error);
                                });
            }
            // A copy, so callers can keep it while the cache changes.
            return new ArrayList<>(lights.values());
        }
    }

    /**
     * @return the light as last read from the bridge; reads the bridge when it was not read yet. A light the bridge
     * does not know is returned as {@link PhilipsDevice#unknown}.
     */
    public PhilipsDevice getLight(String id) {
        synchronized (lights) {
            if (lights.containsKey(id)) {
                return lights.get(id);
            }
        }
        // Reads the bridge on the calling thread and waits for it. The lock is not held during the
        // request.
        if (getPairedBridge() != null) {
            try {
                loadLights().blockingGet();
            } catch (RuntimeException e) {
                // A failed read is not thrown; the light is reported as unknown.
                return PhilipsDevice.unknown(id);
            }
        }
        synchronized (lights) {
            // Also unknown when nothing is paired or the bridge does not list this id.
            return lights.containsKey(id) ? lights.get(id) : PhilipsDevice.unknown(id);
        }
    }

    /**
     * Sets the light's state on the bridge (see {@link PhilipsDevice#stateOf}) and reads the lights again.
     */
    public Completable setState(String lightId, Map<String, Object> state) {
        // Uses the stored pairing, not foundBridge.
        PhilipsBridge bridge = getPairedBridge();
        if (bridge == null) {
            return Completable.error(new NoBridgeFoundException());
        }
        String url = bridge.getApiUrl() + bridge.getUsername() + "/lights/" + lightId + "/state";
        // Completes only after the lights were read again, so the cache holds the new state by
        // then. A failed re-read fails the whole Completable.
        return api.setState(url, state).flatMap(answer -> loadLights()).ignoreElement();
    }

    private void savePairedBridge(PhilipsBridge bridge) {
        preferences.edit()
                .putString(KEY_ID, bridge.getId())
                .putString(KEY_IP, bridge.getIpAddress())
                .putString(KEY_USERNAME, bridge.getUsername())
                .apply();
    }

    private static JsonObject firstResult(JsonElement answer) {
        if (answer.isJsonArray()) {
            JsonArray results = answer.getAsJsonArray();
            // Null unless the answer is a non-empty array whose first element is an object.
            return results.size() > 0 && results.get(0).isJsonObject() ? results.get(0).getAsJsonObject() : null;
        }
        return null;
    }

    private static PhilipsDevice toDevice(String id, JsonObject light) {
        // Missing fields get defaults: the name falls back to the id, type to WHITE, on to false,
        // bri/hue/sat/ct to 0 and reachable to true.
        JsonObject state = light.has("state") ? light.getAsJsonObject("state") : new JsonObject();
        return new PhilipsDevice(id,
                light.has("name") ? light.get("name").getAsString() : id,
                PhilipsDevice.Type.fromHueType(light.has("type") ? light.get("type").getAsString() : null),
                state.has("on") && state.get("on").getAsBoolean(),
                state.has("bri") ? state.get("bri").getAsInt() : 0,
                state.has("hue") ? state.get("hue").getAsInt() : 0,
                state.has("sat") ? state.get("sat").getAsInt() : 0,
                state.has("ct") ? state.get("ct").getAsInt() : 0,
                !state.has("reachable") || state.get("reachable").getAsBoolean(),
                state.has("colormode") ? state.get("colormode").getAsString() : null);
    }
}
