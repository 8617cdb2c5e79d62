/*
 * Push-to-talk control combining a SoundWaveView with a CircularProgressView inflated from a
 * layout. A touch on the wave view tells the Listener when a press starts and ends. setState shows
 * the progress spinner only in state 1 and forwards the state to the wave view. Enabled and
 * recording are read back from the wave view's state.
 */
package uk.co.lantenex.hive.camera.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.views.CircularProgressView;

public class TwoWayAudioView extends FrameLayout {

    private Listener listener;
    private SoundWaveView soundWaveView;
    private CircularProgressView progressView;

    public TwoWayAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.two_way_audio_view, this, true);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = getResources().getDimensionPixelSize(R.dimen.two_way_audio_view_width);
        params.height = getResources().getDimensionPixelSize(R.dimen.two_way_audio_view_height);
        params.gravity = Gravity.CENTER_VERTICAL;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        soundWaveView = findViewById(R.id.sound_wave_view);
        progressView = findViewById(R.id.sound_wave_progress);

        // Returning true on ACTION_DOWN is what makes the view receive the later UP or CANCEL. A
        // cancelled gesture also stops recording, so onRecordStart is paired with onRecordStop.
        soundWaveView.setOnTouchListener((view, motionEvent) -> {
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                onPressStart();
                return true;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                onPressEnd();
                return true;
            } else {
                return false;
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setState(int state) {
        // Visibility is set from the requested state, even when SoundWaveView ignores that state
        // while disabled. For example, setState(1) in state 3 shows the spinner while the wave
        // stays disabled.
        progressView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        soundWaveView.setState(state);
    }

    @Override
    public boolean isEnabled() {
        // Enabled means idle, state 0. While loading (1), recording (2) or disabled (3) this
        // returns false.
        return soundWaveView.getState() == 0;
    }

    public boolean isRecording() {
        return soundWaveView.getState() == 2;
    }

    private void onPressStart() {
        // Touches before a listener is set are ignored.
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    private void onPressEnd() {
        if (listener != null) {
            listener.onRecordStop();
        }
    }


    public interface Listener {
        void onRecordStart();
        void onRecordStop();
    }
}
