/*
 * Serves one camera, identified by the injected node id, to the stream presenters. Online and
 * armed state come from the SDK's node and camera models. Settings go through the SDK controller's
 * callbacks, wrapped as Rx types. Events and photos use the SDK and a Retrofit API on the camera
 * services' domain, and watched event ids are kept in shared preferences. The live stream keeps a
 * WebRTC factory, connection, audio source and microphone track in fields: startLiveStream creates
 * them, setTalking uses the track and stopLiveStream disposes of them, so only one session is held
 * at a time.
 */
package uk.co.lantenex.hive.camera.hiveview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

import io.reactivex.Completable;
import io.reactivex.Single;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.lantenex.hive.camera.hiveview.downloads.storage.InsufficientStorageException;
import uk.co.lantenex.hive.camera.hiveview.injection.CameraScope;
import uk.co.lantenex.hive.camera.hiveview.livestream.CameraCapabilities;
import uk.co.lantenex.hive.camera.hiveview.momentsmode.MomentsModeConfig;
import uk.co.lantenex.hive.camera.hiveview.momentsmode.MomentsPhotoSet;
import uk.co.lantenex.hive.camera.hiveview.timeline.HiveCamEvent;
import uk.co.lantenex.hive.firmware.FirmwareService;
import uk.co.lantenex.hive.v65sdk.controllers.HiveCamController;
import uk.co.lantenex.hive.v65sdk.controllers.HiveCamInitialiseController;
import uk.co.lantenex.hive.v65sdk.model.CameraModel;
import uk.co.lantenex.hive.v65sdk.objects.HiveCamEventsJson;
import uk.co.lantenex.hive.v6sdk.ApiEndpoints;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.CameraModeUpdate;
import uk.co.lantenex.hive.v6sdk.objects.MomentsModeJson;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * The camera shown on the camera page as the camera services know it: its state and mode, its recorded events and
 * moments photos, and its live stream (a WebRTC session the live stream service opens with the camera, with the
 * phone's microphone as a muted track until the user talks).
 */
@CameraScope
public class HiveCamStreamRepository {

    /**
     * The name of the preferences file. Inside it, each camera's watched event ids are stored
     * under its node id.
     */
    private static final String PREFS = "hivecam_watched_events";

    private final Context context;
    private final String nodeId;
    private final HiveCamUrlProvider urls;
    private final StoragePaths storagePaths;
    private final FirmwareService firmwareService;
    private final HiveCamInitialiseController settingsController;
    private final HiveCamApi api;
    private final SharedPreferences watched;

    /**
     * These are set together by startLiveStream and cleared together by stopLiveStream.
     */
    private PeerConnection peerConnection;
    private PeerConnectionFactory peerConnectionFactory;
    private AudioSource audioSource;
    private AudioTrack microphone;

    @Inject
    public HiveCamStreamRepository(Context context, @Named("nodeId") String nodeId, HiveCamUrlProvider urls,
                                   StoragePaths storagePaths, FirmwareService firmwareService,
                                   HiveCamInitialiseController settingsController) {
        this.context = context;
        this.nodeId = nodeId;
        this.urls = urls;
        this.storagePaths = storagePaths;
        this.firmwareService = firmwareService;
        this.settingsController = settingsController;
        this.watched = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The API calls the SDK's domain through the camera HTTP client, so every call carries the
        // camera headers. The converter and adapter let its methods return Gson-parsed Singles and
        // Completables.
        this.api = new Retrofit.Builder()
                .baseUrl("https://" + ApiEndpoints.getDomain() + "/")
                .client(HiveCamHttpClient.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(HiveCamApi.class);
    }

    public String getNodeId() {
        return nodeId;
    }

    /** The camera's hardware id, which the camera services know it by. */
    public String getCameraId() {
        String hardwareId = CameraModel.getInstance().getHardwareIdentifier(nodeId);
        // Falls back to the node id when the model has no hardware id.
        return hardwareId == null ? nodeId : hardwareId;
    }

    public boolean isOnline() {
        NodeEntity.Node node = NodeUtils.getNodeById(nodeId);
        // An unknown node counts as online. Only a node the SDK reports as offline returns false.
        return node == null || !NodeUtils.isOffline(node);
    }

    public boolean isArmed() {
        return CameraModel.getInstance().isArmed(nodeId);
    }

    /** Arms or disarms the camera (whether it detects and records events). */
    public Completable setMonitoring(boolean armed) {
        final String mode = armed ? "ARMED" : "DISARMED";
        // The SDK callback call is wrapped so that the request is sent on subscribe, and nothing
        // is sent before then.
        return Completable.create(emitter -> settingsController.putCameraMode(getCameraId(), new CameraModeUpdate(mode),
                new ResponseCallback<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object response) {
                        // The local model is updated on success, so isArmed() reports the new mode
                        // right away without a reload.
                        CameraModel.getInstance().setArmed(nodeId, mode);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(String errorCode, String responseBody) {
                        emitter.onError(new IllegalStateException("camera mode not changed: " + errorCode));
                    }
                }));
    }

    public Single<MomentsModeConfig> loadMomentsMode() {
        // The camera id is read once, when the Single is built, and is reused for both the request
        // and the config.
        final String cameraId = getCameraId();
        return Single.create(emitter -> settingsController.getMomentsModeForACam(cameraId,
                new ResponseCallback<MomentsModeJson>(MomentsModeJson.class) {
                    @Override
                    public void onSuccess(MomentsModeJson response) {
                        emitter.onSuccess(MomentsModeConfig.from(cameraId, response));
                    }

                    @Override
                    public void onFailure(String errorCode, String responseBody) {
                        emitter.onError(new IllegalStateException("moments mode not loaded: " + errorCode));
                    }
                }));
    }

    public Single<CameraCapabilities> loadCapabilities() {
        return firmwareService.getCapabilities(nodeId);
    }

    /** The events recorded between two times, newest first. */
    public Single<List<HiveCamEvent>> loadEvents(long fromMillis, long toMillis) {
        return HiveCamController.getInstance()
                .loadEvents(getCameraId(), (int) (fromMillis / 1000), (int) (toMillis / 1000), 1000, false)
                .map(json -> {
                    List<HiveCamEvent> events = new ArrayList<>();
                    // A response with no event list gives an empty list rather than an error.
                    if (json.getEvents() != null) {
                        for (HiveCamEventsJson.Event event : json.getEvents()) {
                            events.add(HiveCamEvent.from(event));
                        }
                    }
                    return events;
                });
    }

    public Single<Boolean> hasCloudStorage() {
        return HiveCamController.getInstance().has30DayStorageEntitlement();
    }

    public Completable deleteEvent(String eventId) {
        // Event URLs are built from the camera's hardware id, not the node id.
        return api.deleteEvent(urls.getEventUrl(getCameraId(), eventId));
    }

    public Completable renameEvent(String eventId, String name) {
        return api.renameEvent(urls.getEventUrl(getCameraId(), eventId), new HiveCamApi.EventName(name));
    }

    public void markEventWatched(String eventId) {
        if (eventId != null) {
            // The stored set is copied before adding, because the set getStringSet returns must
            // not be changed. apply() writes in the background.
            Set<String> ids = new HashSet<>(watched.getStringSet(nodeId, Collections.<String>emptySet()));
            ids.add(eventId);
            watched.edit().putStringSet(nodeId, ids).apply();
        }
    }

    public boolean isEventWatched(String eventId) {
        // An id counts as watched only once markEventWatched has stored it for this node.
        return watched.getStringSet(nodeId, Collections.<String>emptySet()).contains(eventId);
    }

    public Single<MomentsPhotoSet> loadMomentsPhotoSet(String eventId) {
        return api.getPhotos(urls.getEventPhotosUrl(getCameraId(), eventId)).map(list -> {
            List<URL> photos = new ArrayList<>();
            if (list.photos != null) {
                for (String photo : list.photos) {
                    // A malformed URL fails the Single with the URL error.
                    photos.add(new URL(photo));
                }
            }
            // An event without photos is an error, so callers always get at least one URL.
            if (photos.isEmpty()) {
                throw new IllegalStateException("no photos for event " + eventId);
            }
            return new MomentsPhotoSet(photos);
        });
    }

    public Single<Bitmap> loadPhoto(URL url) {
        return api.download(url.toString()).map(body -> {
            Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
            // decodeStream returns null for data it cannot decode, and that becomes an error here.
            if (bitmap == null) {
                throw new IllegalStateException("not a photo: " + url);
            }
            return bitmap;
        });
    }

    /** Saves a moments photo to the user's pictures. */
    public Completable savePhoto(HiveCamEvent event, Bitmap photo) {
        return Completable.fromAction(() -> {
            File dir = storagePaths.getPhotosDir();
            // The space check asks for a quarter of the bitmap's bytes. A 1920×1080 bitmap at 4
            // bytes per pixel holds 8,294,400 bytes, so 2,073,600 bytes must be free.
            long needed = (long) photo.getByteCount() / 4;
            if (dir.getUsableSpace() < needed) {
                throw new InsufficientStorageException(needed, dir.getUsableSpace());
            }
            // The timestamp in the name keeps repeated saves of the same event in separate files.
            File file = new File(dir, "moments_" + event.getId() + "_" + System.currentTimeMillis() + ".jpg");
            // The stream is closed even when compressing fails. A false result from compress
            // becomes an error.
            try (OutputStream out = new FileOutputStream(file)) {
                if (!photo.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                    throw new IllegalStateException("photo not saved");
                }
            }
            // The media scan makes the new file show up in the phone's gallery apps.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        });
    }

    /**
     * Opens a live stream session: the service hands over the camera's offer, the phone answers it and the camera's
     * stream arrives.
     */
    public Single<MediaStream> startLiveStream() {
        final String sessionsUrl = urls.getLiveStreamUrl(getCameraId());
        // The first call posts an empty session and gets back the camera's offer, with its session
        // id and SDP.
        return api.openSession(sessionsUrl, new HiveCamApi.LiveSession(null, null))
                .flatMap(offer -> Single.<MediaStream>create(emitter -> {
                    // Any earlier session is disposed before the new objects replace the fields.
                    stopLiveStream();
                    PeerConnectionFactory factory = new PeerConnectionFactory();
                    peerConnectionFactory = factory;
                    MediaConstraints constraints = new MediaConstraints();
                    // The connection is created with an empty server list. Its observer is what
                    // completes or fails the Single.
                    peerConnection = factory.createPeerConnection(new ArrayList<>(), constraints,
                            new PeerConnection.Observer() {
                                @Override
                                public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
                                    if (state == PeerConnection.IceConnectionState.FAILED) {
                                        // tryOnError is used throughout because a failure can
                                        // arrive after the stream was delivered or after the
                                        // subscriber is gone. In that case the error is dropped
                                        // instead of reaching the global error handler.
                                        emitter.tryOnError(new IllegalStateException("live stream connection failed"));
                                    }
                                }

                                @Override
                                public void onAddStream(MediaStream stream) {
                                    // The first remote stream completes the Single, and the
                                    // emitter ignores later calls.
                                    emitter.onSuccess(stream);
                                }

                                @Override
                                public void onRemoveStream(MediaStream stream) {
                                }
                            });
                    audioSource = factory.createAudioSource(constraints);
                    microphone = factory.createAudioTrack("hive-app-audio", audioSource);
                    // The microphone starts muted, and setTalking turns it on.
                    microphone.setEnabled(false);
                    MediaStream local = factory.createLocalMediaStream("hive-app");
                    local.addTrack(microphone);
                    peerConnection.addStream(local);
                    final PeerConnection connection = peerConnection;
                    // Signalling runs in order: the camera's offer is set as the remote
                    // description, an answer is created, and then it is set locally and posted to
                    // the session's URL with its id.
                    connection.setRemoteDescription(new SdpAdapter(emitter::tryOnError) {
                        @Override
                        public void onSetSuccess() {
                            connection.createAnswer(new SdpAdapter(emitter::tryOnError) {
                                @Override
                                public void onCreateSuccess(SessionDescription answer) {
                                    connection.setLocalDescription(new SdpAdapter(emitter::tryOnError), answer);
                                    api.answerSession(sessionsUrl + "/" + offer.sessionId,
                                            new HiveCamApi.LiveSession(offer.sessionId, answer.description))
                                            .subscribe(() -> { }, emitter::tryOnError);
                                }
                            }, constraints);
                        }
                    }, new SessionDescription(SessionDescription.Type.OFFER, offer.sdp));
                }));
    }

    /** Turns the phone's microphone on or off in the live stream. */
    public boolean setTalking(boolean talking) {
        // Returns false when no live session is open; otherwise it returns the track's own result.
        return microphone != null && microphone.setEnabled(talking);
    }

    public void stopLiveStream() {
        if (peerConnection != null) {
            // The connection is disposed before the audio source and before the factory that
            // created it.
            peerConnection.dispose();
            peerConnection = null;
        }
        // The track is only dropped, not disposed, so setTalking returns false after this.
        microphone = null;
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (peerConnectionFactory != null) {
            peerConnectionFactory.dispose();
            peerConnectionFactory = null;
        }
    }

    /** Fails the session on any SDP error; the steps override what they wait for. */
    private static class SdpAdapter implements SdpObserver {
        private final io.reactivex.functions.Consumer<Throwable> onError;

        SdpAdapter(io.reactivex.functions.Consumer<Throwable> onError) {
            this.onError = onError;
        }

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
            fail(error);
        }

        @Override
        public void onSetFailure(String error) {
            fail(error);
        }

        private void fail(String error) {
            // Consumer.accept may throw a checked exception, which is swallowed here.
            try {
                onError.accept(new IllegalStateException(error));
            } catch (Exception ignored) {
                // the session has already ended
            }
        }
    }
}
