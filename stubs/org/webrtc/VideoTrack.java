// Stands in for WebRTC's org.webrtc.VideoTrack (libjingle, not served): a track of the camera's video whose frames
// go to its renderers; called members only.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {

    private final List<VideoRenderer> renderers = new LinkedList<>();
    private final int width;
    private final int height;

    public VideoTrack(String id, int width, int height) {
        super(id);
        this.width = width;
        this.height = height;
    }

    public void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
        // Only one mid-grey frame ever reaches a renderer; WebRTC streams decoded frames.
        renderer.callbacks.renderFrame(frame());
    }

    /** A mid-grey frame of the track's size. */
    private VideoRenderer.I420Frame frame() {
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        ByteBuffer y = ByteBuffer.allocateDirect(width * height);
        ByteBuffer u = ByteBuffer.allocateDirect(chromaWidth * chromaHeight);
        ByteBuffer v = ByteBuffer.allocateDirect(chromaWidth * chromaHeight);
        while (y.hasRemaining()) {
            y.put((byte) 128);
        }
        while (u.hasRemaining()) {
            u.put((byte) 128);
            v.put((byte) 128);
        }
        y.rewind();
        u.rewind();
        v.rewind();
        return new VideoRenderer.I420Frame(width, height, new int[]{width, chromaWidth, chromaWidth},
                new ByteBuffer[]{y, u, v});
    }
}
