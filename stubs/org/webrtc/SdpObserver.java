// Stands in for WebRTC's org.webrtc.SdpObserver (libjingle, not served): called members only.
package org.webrtc;

public interface SdpObserver {

    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
