// Stands in for WebRTC's org.webrtc.VideoRenderer (libjingle, not served): called members only.
package org.webrtc;

import java.nio.ByteBuffer;

public class VideoRenderer {

    /** Receives the decoded frames of a video track. */
    public interface Callbacks {
        void renderFrame(I420Frame frame);
    }

    /** A YUV 4:2:0 frame: three planes with their row strides. */
    public static class I420Frame {
        public final int width;
        public final int height;
        public final int[] yuvStrides;
        public final ByteBuffer[] yuvPlanes;

        public I420Frame(int width, int height, int[] yuvStrides, ByteBuffer[] yuvPlanes) {
            this.width = width;
            this.height = height;
            this.yuvStrides = yuvStrides;
            this.yuvPlanes = yuvPlanes;
        }
    }

    final Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }
}
