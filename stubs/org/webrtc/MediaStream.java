// Stands in for WebRTC's org.webrtc.MediaStream (libjingle, not served): called members only.
package org.webrtc;

import java.util.LinkedList;

/**
 * Keeps tracks in Java lists only; no native stream.
 */
public class MediaStream {

    public final LinkedList<AudioTrack> audioTracks = new LinkedList<>();
    public final LinkedList<VideoTrack> videoTracks = new LinkedList<>();
    private final String label;

    public MediaStream(String label) {
        this.label = label;
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }
}
