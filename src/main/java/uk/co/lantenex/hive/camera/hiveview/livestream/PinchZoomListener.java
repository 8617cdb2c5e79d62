package uk.co.lantenex.hive.camera.hiveview.livestream;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.ScaleGestureDetector;

/**
 * Zooms the video with a pinch, keeping the point between the fingers where it is, between 1x and 8x.
 */
public class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    static final float MIN_SCALE = 1f;
    static final float MAX_SCALE = 8f;

    private final ZoomableView view;

    public PinchZoomListener(ZoomableView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The detector's factor is relative to the previous scale event, so it multiplies the
        // current scale.
        zoomAround(detector.getFocusX(), detector.getFocusY(), view.getZoomScale() * detector.getScaleFactor());
        return true;
    }

    /**
     * Animates the zoom by a factor: zooming in keeps the tapped point in place, zooming out keeps the pivot.
     */
    public void animateZoom(float x, float y, float factor, PointF pivot) {
        final float start = view.getZoomScale();
        final float end = clamp(start * factor);
        // Zooming out centres on the pivot rather than the tapped point.
        final float focusX = factor > 1 ? x : pivot.x;
        final float focusY = factor > 1 ? y : pivot.y;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> zoomAround(focusX, focusY, (float) animation.getAnimatedValue()));
        animator.start();
    }

    private void zoomAround(float focusX, float focusY, float newScale) {
        float scale = clamp(newScale);
        // The ratio uses the clamped scale, so at 1x or 8x it is 1 and the offset stays put.
        float ratio = scale / view.getZoomScale();
        PointF offset = view.getViewportOffset();
        // Keeps the focus point fixed on screen. Example: focus 100, offset 0, scale 1 to 2 gives
        // offset 100 - 100 × 2 = -100.
        view.setViewport(focusX - (focusX - offset.x) * ratio, focusY - (focusY - offset.y) * ratio, scale);
    }

    private static float clamp(float scale) {
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
    }
}
