/*
 * Pans a ZoomableView by the distance one finger moves between touch events, leaving the zoom
 * scale as it is.
 */
package uk.co.lantenex.hive.camera.hiveview.livestream;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Moves a zoomed video with one finger.
 */
public class PanGestureHandler {

    private final ZoomableView view;
    private float lastX;
    private float lastY;
    private boolean tracking;

    public PanGestureHandler(ZoomableView view) {
        this.view = view;
    }

    public void handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                tracking = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a move from x 100 to x 130 adds 30 to the offset. Once a second finger
                // touches, tracking stays off until the next ACTION_DOWN, so the end of a pinch
                // does not make the video jump.
                if (tracking && event.getPointerCount() == 1) {
                    PointF offset = view.getViewportOffset();
                    view.setViewport(offset.x + event.getX() - lastX, offset.y + event.getY() - lastY, null);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
    }
}
