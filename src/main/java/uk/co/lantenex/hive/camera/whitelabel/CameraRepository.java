package uk.co.lantenex.hive.camera.whitelabel;

import com.google.gson.JsonObject;

import java.util.NoSuchElementException;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Completable;
import io.reactivex.Single;
import uk.co.lantenex.hive.camera.whitelabel.data.CameraApi;
import uk.co.lantenex.hive.camera.whitelabel.data.model.AccessPoint;
import uk.co.lantenex.hive.camera.whitelabel.data.model.Camera;
import uk.co.lantenex.hive.camera.whitelabel.data.model.CameraInfo;
import uk.co.lantenex.hive.camera.whitelabel.data.model.CameraSettings;

/**
 * The user's white-label cameras: which one the screens show (the one last selected, else the first set up), its
 * API, logging in to it, and adding, renaming and removing cameras.
 */
@Singleton
public class CameraRepository {

    private final CameraWhitelabel whitelabel;

    @Inject
    public CameraRepository(CameraWhitelabel whitelabel) {
        this.whitelabel = whitelabel;
    }

    /**
     * Makes the camera with the given id the one the screens show.
     */
    public Single<Camera> selectCamera(String cameraId) {
        // Deferred: the list is read on subscribe. Fails with NoSuchElementException when no
        // camera has the id, leaving the selection unchanged.
        return Single.fromCallable(() -> {
            for (Camera camera : whitelabel.getCameras()) {
                if (camera.id.equals(cameraId)) {
                    whitelabel.setSelectedId(camera.id);
                    return camera;
                }
            }
            throw new NoSuchElementException("No camera " + cameraId);
        });
    }

    /**
     * @return the camera the screens show; an error when the user has none
     */
    public Single<Camera> getSelectedCamera() {
        return Single.fromCallable(this::selected);
    }

    /**
     * Example: with cameras A and B and selected id B this gives B; with a stale or null id it
     * gives A. An empty list fails.
     */
    private Camera selected() {
        String selectedId = whitelabel.getSelectedId();
        Camera first = null;
        for (Camera camera : whitelabel.getCameras()) {
            if (camera.id.equals(selectedId)) {
                return camera;
            }
            if (first == null) {
                first = camera;
            }
        }
        if (first == null) {
            throw new NoSuchElementException("No camera set up");
        }
        return first;
    }

    /**
     * @return the API of the camera the screens show
     */
    public Single<CameraApi> api() {
        // Connects by the selected camera's address on every call; nothing is cached in this
        // class.
        return getSelectedCamera().map(camera -> whitelabel.connect(camera.address));
    }

    /**
     * @return the settings of the camera the screens show
     */
    public Single<CameraSettings> getSettings() {
        return api().flatMap(CameraApi::settings);
    }

    /**
     * Changes the settings the change sets on the camera the screens show.
     *
     * @return all its settings, as the camera has them now
     */
    public Single<CameraSettings> updateSettings(CameraSettings change) {
        return api().flatMap(api -> api.updateSettings(change));
    }

    /**
     * @return the API of the camera in set-up mode the phone is connected to
     */
    public CameraApi setupApi() {
        // Not deferred: connects as soon as it is called, not on subscribe.
        return whitelabel.connect(whitelabel.getSetupAddress());
    }

    /**
     * The camera in set-up mode joins the network; it is then kept as one of the user's cameras and selected.
     */
    public Single<Camera> joinNetworkForSetup(AccessPoint accessPoint, String password) {
        // The camera's answer supplies the id, name and address that are stored.
        return setupApi().joinNetwork(network(accessPoint, password)).map(info -> {
            Camera camera = new Camera(info.id, info.name, info.address);
            // A camera already known keeps its saved password; everything else is taken from the
            // answer.
            for (Camera known : whitelabel.getCameras()) {
                if (known.id.equals(info.id)) {
                    camera.password = known.password;
                }
            }
            // Saved before it is selected, so the selected id names a stored camera.
            whitelabel.saveCamera(camera);
            whitelabel.setSelectedId(camera.id);
            return camera;
        });
    }

    /**
     * The camera the screens show joins another network; it stays where it answered if the camera keeps its address.
     */
    public Single<CameraInfo> joinNetwork(AccessPoint accessPoint, String password) {
        return getSelectedCamera().flatMap(camera -> whitelabel.connect(camera.address)
                .joinNetwork(network(accessPoint, password))
                .doOnSuccess(info -> {
                    // An answer with no address, or with the same one, leaves the stored camera
                    // untouched.
                    if (info.address != null && !info.address.equals(camera.address)) {
                        camera.address = info.address;
                        whitelabel.saveCamera(camera);
                    }
                }));
    }

    /**
     * securityType is sent as its enum constant name; a null password is sent as JSON null.
     */
    private static JsonObject network(AccessPoint accessPoint, String password) {
        JsonObject network = new JsonObject();
        network.addProperty("ssid", accessPoint.ssid);
        network.addProperty("securityType", accessPoint.securityType.name());
        network.addProperty("password", password);
        return network;
    }

    /**
     * @return whether the app holds a session of the camera the screens show
     */
    public Single<Boolean> isLoggedIn() {
        return getSelectedCamera().map(camera -> whitelabel.hasSession(camera.address));
    }

    /**
     * @return the password saved for the camera the screens show, or "" when none is saved
     */
    public Single<String> getSavedPassword() {
        // Never emits null: with no saved password it gives an empty string.
        return getSelectedCamera().map(camera -> camera.password != null ? camera.password : "");
    }

    /**
     * Logs in to the camera the screens show; the password is saved for next time or forgotten.
     */
    public Completable login(String password, boolean save) {
        return getSelectedCamera().flatMapCompletable(camera -> whitelabel.connect(camera.address)
                .login(credentials(password))
                .doOnSuccess(session -> {
                    // Fails if the answer has no token; the session then does not start and the
                    // password is not saved.
                    whitelabel.startSession(camera.address, session.get("token").getAsString());
                    // Passing save as false forgets any password saved earlier rather than keeping
                    // it.
                    savePassword(camera, save ? password : null);
                })
                .ignoreElement());
    }

    /**
     * Creates the password of (or gives a new one to) the camera the screens show; it restarts with it, so the
     * session ends.
     */
    public Completable setPassword(String password, boolean save) {
        return getSelectedCamera().flatMapCompletable(camera -> whitelabel.connect(camera.address)
                .setPassword(credentials(password))
                .doOnComplete(() -> {
                    // The camera restarts with the new password, so the old session is ended even
                    // when the password is saved.
                    whitelabel.endSession(camera.address);
                    savePassword(camera, save ? password : null);
                }));
    }

    /**
     * Saves (or, with null, forgets) the password of the camera the screens show.
     */
    public Completable savePassword(String password) {
        // Deferred until subscribed, like the other writes.
        return getSelectedCamera().flatMapCompletable(camera -> Completable.fromAction(
                () -> savePassword(camera, password)));
    }

    private void savePassword(Camera camera, String password) {
        // Changes the camera object in place, then saves it.
        camera.password = password;
        whitelabel.saveCamera(camera);
    }

    private static JsonObject credentials(String password) {
        JsonObject credentials = new JsonObject();
        credentials.addProperty("password", password);
        return credentials;
    }

    /**
     * Renames the camera the screens show.
     */
    public Completable rename(String name) {
        // The change sets only the name; the name stored is the one the camera returns, not the
        // one asked for.
        CameraSettings change = new CameraSettings();
        change.name = name;
        return getSelectedCamera().flatMapCompletable(camera -> whitelabel.connect(camera.address)
                .updateSettings(change)
                .doOnSuccess(settings -> {
                    camera.name = settings.name;
                    whitelabel.saveCamera(camera);
                })
                .ignoreElement());
    }

    /**
     * The camera the screens show forgets its owner and the app forgets the camera.
     */
    public Completable removeCamera() {
        // The camera is forgotten locally only after release completes; if release fails, the app
        // keeps the camera.
        return getSelectedCamera().flatMapCompletable(camera -> whitelabel.connect(camera.address)
                .release()
                .andThen(forget(camera)));
    }

    /**
     * The app forgets the camera the screens show without reaching it (it is offline).
     */
    public Completable forgetCamera() {
        return getSelectedCamera().flatMapCompletable(this::forget);
    }

    private Completable forget(Camera camera) {
        return Completable.fromAction(() -> {
            // The session ends before the camera is forgotten, both using the address and id read
            // on subscribe.
            whitelabel.endSession(camera.address);
            whitelabel.forgetCamera(camera.id);
        });
    }
}
