// Stands in for WebRTC's org.webrtc.AudioSource (libjingle, not served): the phone's microphone, called members only.
package org.webrtc;

public class AudioSource {

    AudioSource() {
    }

    /**
     * Frees nothing here; WebRTC's dispose releases the native source.
     */
    public void dispose() {
    }
}
