// Stands in for WebRTC's org.webrtc.MediaConstraints (libjingle, not served): called members only.
package org.webrtc;

public class MediaConstraints {
}
