/*
 * Forwards a GestureDetector's single taps, double taps with their position, and long presses to a
 * Callback.
 */
package uk.co.lantenex.hive.camera.hiveview.livestream;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Passes on the taps on the video.
 */
public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    public interface Callback {
        void onDoubleTap(float x, float y);

        void onSingleTap();

        void onLongPress();
    }

    private final Callback callback;

    public TapGestureListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true reports the down as handled, so a view that returns the detector's result
        // keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Fires only once the tap can no longer become a double tap, so a double tap never also
     * reports a single one.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        callback.onSingleTap();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        callback.onDoubleTap(e.getX(), e.getY());
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        callback.onLongPress();
    }
}
