// Stands in for WebRTC's org.webrtc.PeerConnection (libjingle, not served): called members only. Once it has the
// camera's offer and its own answer it "connects" at once and hands the camera's stream (one 1280x720 video track
// and one audio track) to its observer; the app's own streams are kept.
package org.webrtc;

import java.util.LinkedList;
import java.util.List;

/**
 * Calls each SdpObserver back at once on the calling thread, where WebRTC does so later on its
 * signaling thread; a remote description only needs to start with "v=0".
 */
public class PeerConnection {

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public interface Observer {
        void onIceConnectionChange(IceConnectionState newState);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);
    }

    public static class IceServer {
        public final String uri;

        public IceServer(String uri) {
            this.uri = uri;
        }
    }

    private final Observer observer;
    private final List<MediaStream> localStreams = new LinkedList<>();
    private SessionDescription remoteDescription;
    private SessionDescription localDescription;
    private MediaStream remoteStream;
    private boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (closed || sdp == null || sdp.description == null || !sdp.description.startsWith("v=0")) {
            sdpObserver.onSetFailure("invalid remote description");
            return;
        }
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("no remote offer");
            return;
        }
        // A fixed answer, ignoring the offer and the constraints.
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER,
                "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=answer\r\n"));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (closed || sdp == null) {
            sdpObserver.onSetFailure("invalid local description");
            return;
        }
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        // No ICE checks: CONNECTED comes at once.
        if (remoteDescription != null && remoteStream == null) {
            remoteStream = new MediaStream("camera");
            remoteStream.addTrack(new VideoTrack("camera-video", 1280, 720));
            remoteStream.addTrack(new AudioTrack("camera-audio"));
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
            observer.onAddStream(remoteStream);
        }
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    public void close() {
        if (!closed) {
            closed = true;
            if (remoteStream != null) {
                observer.onRemoveStream(remoteStream);
            }
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
        }
    }

    public void dispose() {
        close();
        localStreams.clear();
    }
}
