/*
 * Keeps the app's link to white-label cameras and the list of cameras the user set up. One OkHttp
 * client is shared by every camera API, and its interceptor adds a bearer token from the sessions
 * map to each request. connect builds one Retrofit CameraApi per host:port and reuses it after
 * that. The camera list is read from SharedPreferences as JSON when the object is built and
 * written back in full after each save or forget.
 */
package uk.co.lantenex.hive.camera.whitelabel;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import uk.co.lantenex.hive.camera.whitelabel.data.CameraApi;
import uk.co.lantenex.hive.camera.whitelabel.data.model.Camera;

/**
 * The white-label camera library as the app sets it up at start: the client the cameras' local API is reached
 * with (with the session of each camera logged in to), and the cameras the user set up, kept on the phone.
 */
@Singleton
public class CameraWhitelabel {

    /**
     * Name of the private preferences file; the keys below hold the camera list as JSON, the
     * selected camera's id and a stored set-up address.
     */
    private static final String PREFERENCES = "whitelabel_cameras";
    private static final String KEY_CAMERAS = "cameras";
    private static final String KEY_SELECTED = "selected";
    private static final String KEY_SETUP_ADDRESS = "setup_address";
    /** Where a camera in set-up mode answers: the gateway of the Wi-Fi network it opens. */
    private static final String SETUP_ADDRESS = "192.168.1.1";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private final OkHttpClient client;
    /**
     * CameraApi instances keyed by normalised host:port; concurrent because connect is not
     * synchronized.
     */
    private final Map<String, CameraApi> apis = new ConcurrentHashMap<>();
    /**
     * Session tokens keyed by host:port; the interceptor reads this map on OkHttp's threads while
     * the package-level session methods change it.
     */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /**
     * Guarded by the synchronized methods; callers only ever get a copy.
     */
    private final List<Camera> cameras = new ArrayList<>();

    @Inject
    public CameraWhitelabel(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Every CameraApi built by connect uses this one client, so the timeouts and the token
        // interceptor apply to all cameras.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(this::authorise)
                .build();
        // On first run the "[]" default gives an empty list.
        cameras.addAll(Arrays.asList(gson.fromJson(preferences.getString(KEY_CAMERAS, "[]"), Camera[].class)));
    }

    private Response authorise(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String token = sessions.get(request.url().host() + ":" + request.url().port());
        if (token != null) {
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        return chain.proceed(request);
    }

    /**
     * @return the API of the camera answering at the given address (host:port)
     */
    public CameraApi connect(String address) {
        // An address without a port gets ":80", giving the same key that startSession, endSession,
        // hasSession and the interceptor use.
        String key = address.contains(":") ? address : address + ":80";
        CameraApi api = apis.get(key);
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl("http://" + key + "/api/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(CameraApi.class);
            apis.put(key, api);
        }
        return api;
    }

    /**
     * @return the address a camera in set-up mode answers at
     */
    public String getSetupAddress() {
        // A value stored under KEY_SETUP_ADDRESS wins; otherwise the fixed gateway address is
        // used.
        return preferences.getString(KEY_SETUP_ADDRESS, SETUP_ADDRESS);
    }

    void startSession(String address, String token) {
        sessions.put(address.contains(":") ? address : address + ":80", token);
    }

    void endSession(String address) {
        sessions.remove(address.contains(":") ? address : address + ":80");
    }

    boolean hasSession(String address) {
        return sessions.containsKey(address.contains(":") ? address : address + ":80");
    }

    synchronized List<Camera> getCameras() {
        // Returns a copy so callers can iterate or change it without holding the lock or touching
        // the stored list.
        return new ArrayList<>(cameras);
    }

    /**
     * Keeps the camera (a camera with the same id is replaced).
     */
    synchronized void saveCamera(Camera camera) {
        // Removing the id first keeps ids unique, so re-saving a camera replaces it rather than
        // adding a duplicate.
        removeStored(camera.id);
        cameras.add(camera);
        store();
    }

    synchronized void forgetCamera(String id) {
        removeStored(id);
        // Clears the selection when the forgotten camera was the selected one.
        if (id.equals(getSelectedId())) {
            preferences.edit().remove(KEY_SELECTED).apply();
        }
        store();
    }

    String getSelectedId() {
        return preferences.getString(KEY_SELECTED, null);
    }

    void setSelectedId(String id) {
        preferences.edit().putString(KEY_SELECTED, id).apply();
    }

    private void removeStored(String id) {
        // Walks backwards so that removing index i does not shift the element that is checked
        // next; every entry with the id is removed.
        for (int i = cameras.size() - 1; i >= 0; i--) {
            if (cameras.get(i).id.equals(id)) {
                cameras.remove(i);
            }
        }
    }

    private void store() {
        // Rewrites the whole list; apply() writes to disk in the background.
        preferences.edit().putString(KEY_CAMERAS, gson.toJson(cameras)).apply();
    }
}
