/*
 * Hosts a TextureView that an ExoPlayer renders into, playing the Uri set last by setStream or
 * setRecording, and scales that TextureView for pinch zoom. The player is made in start and kept
 * across stop so it can start again; release frees it and the next start builds a new one. A
 * source must be set before start. Zoom stays between 1 and MAX_ZOOM and goes back to 1 when zoom
 * is turned off or on reset.
 */
package uk.co.lantenex.hive.camera.whitelabel.widget;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import uk.co.lantenex.hive.camera.whitelabel.model.CameraRecording;
import uk.co.lantenex.hive.camera.whitelabel.model.CameraStream;

/**
 * Plays the camera's live stream or a recording (HLS from the camera) and, while zoom is on, lets the user pinch
 * into the picture.
 */
public class CameraStreamView extends FrameLayout {

    private static final float MAX_ZOOM = 4f;

    private final TextureView textureView;
    private final ScaleGestureDetector zoomDetector;
    private ExoPlayer player;
    private Uri source;
    private boolean zoomEnabled;
    /**
     * Current scale of the TextureView; 1 is unzoomed.
     */
    private float zoom = 1f;

    public CameraStreamView(Context context) {
        super(context);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        zoomDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor multiplies the current zoom: 2 times 1.5 gives 3, and 3 times 2 gives
                // 6, held at 4.
                setZoom(zoom * detector.getScaleFactor());
                return true;
            }
        });
    }

    public View getView() {
        return this;
    }

    public void setStream(CameraStream stream) {
        // Only stored; it plays from the next start.
        source = Uri.parse(stream.url);
    }

    public void setRecording(CameraRecording recording) {
        source = Uri.parse(recording.url);
    }

    public void start() {
        if (player == null) {
            // Made once and bound to the TextureView until release.
            player = new ExoPlayer.Builder(getContext()).build();
            player.setVideoTextureView(textureView);
        }
        // Each start sets the media item again, so starting after setRecording switches what
        // plays.
        player.setMediaItem(MediaItem.fromUri(source));
        player.prepare();
        player.play();
    }

    public void stop() {
        if (player != null) {
            // stop keeps the player and its TextureView binding for the next start.
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            // Nulled so the next start builds a fresh player.
            player = null;
        }
    }

    public void reset() {
        stop();
        setZoom(1f);
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        if (!enabled) {
            setZoom(1f);
        }
    }

    private void setZoom(float zoom) {
        // Held in range: 0.5 becomes 1 and 5 becomes 4.
        this.zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom));
        textureView.setScaleX(this.zoom);
        textureView.setScaleY(this.zoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            zoomDetector.onTouchEvent(event);
        }
        // While zoom is on, the view claims the touch so it keeps getting the rest of the gesture;
        // otherwise the FrameLayout's answer stands.
        return super.onTouchEvent(event) || zoomEnabled;
    }
}
