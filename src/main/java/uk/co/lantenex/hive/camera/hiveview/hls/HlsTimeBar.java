/*
 * Extends ExoPlayer's DefaultTimeBar with one optional listener that receives the scrub position
 * at start, on each move and at stop, including a cancelled stop.
 */
package uk.co.lantenex.hive.camera.hiveview.hls;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;

/**
 * The recording's time bar, telling a listener the position the user scrubs to.
 */
public class HlsTimeBar extends DefaultTimeBar {

    public interface PositionListener {
        void onPositionChanged(long position);
    }

    private PositionListener listener;

    public HlsTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scrub listener is registered once, in the constructor, so setListener can swap the
        // receiver at any time without registering again.
        addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                notifyPosition(position);
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                notifyPosition(position);
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                notifyPosition(position);
            }
        });
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    /**
     * Positions that arrive before setListener is called, or after it was given null, are dropped.
     */
    private void notifyPosition(long position) {
        if (listener != null) {
            listener.onPositionChanged(position);
        }
    }
}
