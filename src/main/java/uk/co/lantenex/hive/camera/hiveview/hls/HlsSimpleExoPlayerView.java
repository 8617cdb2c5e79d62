package uk.co.lantenex.hive.camera.hiveview.hls;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Plays a recorded camera event; its controller (R.layout.hivecam_hls_controller) holds the time bar and the buttons
 * that move to the next and previous events.
 */
public class HlsSimpleExoPlayerView extends PlayerView {

    /**
     * This two-argument constructor is the one used when the view is inflated from a layout.
     */
    public HlsSimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
