package uk.co.lantenex.hive.camera.hiveview.livestream;

import android.graphics.PointF;

/**
 * A video that can be zoomed and panned: the scale and the offset in pixels of the zoomed video from the display.
 */
public interface ZoomableView {

    PointF getViewportOffset();

    /**
     * 1 means unzoomed; PinchZoomListener keeps the scale between 1 and 8.
     */
    float getZoomScale();

    /** Moves the video to the offset; a null scale keeps the current one. */
    void setViewport(float x, float y, Float scale);
}
