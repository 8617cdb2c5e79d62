// Stands in for WebRTC's org.webrtc.AudioTrack (libjingle, not served): called members only.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {

    public AudioTrack(String id) {
        super(id);
    }
}
