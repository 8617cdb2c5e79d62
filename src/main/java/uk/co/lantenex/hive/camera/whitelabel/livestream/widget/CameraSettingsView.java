/*
 * An image button that flips a checked flag on a confirmed single tap and copies that flag into
 * the view's selected state, so the selector drawable changes with it. Each change is reported to
 * a CameraSettingsListener. Touches go through a GestureDetector whose tap callback calls toggle,
 * which routes through setChecked. The flag is kept across recreation in a Bundle and reapplied
 * through setChecked, so the listener hears about it again after a restore.
 */
package uk.co.lantenex.hive.camera.whitelabel.livestream.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.ImageView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.detail.CameraSettingsListener;

public class CameraSettingsView extends AppCompatImageView implements Checkable {

    private CameraSettingsListener listener;

    private boolean checked;
    private final GestureDetector.SimpleOnGestureListener gestureListener;
    private final GestureDetector gestureDetector;

    public CameraSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ic_camera_settings_selector);
        setScaleType(ImageView.ScaleType.CENTER);

        // onSingleTapConfirmed fires only after the double-tap timeout passes without a second
        // tap, so the toggle lags a tap slightly and a quick double tap does not toggle.
        this.gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggle();
                return true;
            }

            // Returning true for the down event makes the detector report the gesture as handled,
            // so onTouchEvent returns true and the view keeps receiving the rest of the gesture.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        };
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
    }

    /**
     * The listener is notified on every call, even when the value is unchanged, so a repeated call
     * or a state restore reports again.
     */
    @Override
    public void setChecked(boolean checked) {
        setSelected(checked);
        this.checked = checked;

        if (this.checked) {
            notifyChecked();
        } else {
            notifyUnchecked();
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.gestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setListener(CameraSettingsListener listener) {
        this.listener = listener;
    }

    private void notifyChecked() {
        if (this.listener != null) {
            this.listener.onChecked();
        }
    }

    private void notifyUnchecked() {
        if (this.listener != null) {
            this.listener.onUnchecked(true);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state that is not a Bundle goes to the superclass unchanged, and the current flag is
        // reapplied.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.checked = bundle.getInt("mIsChecked") == 1;
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
        setChecked(this.checked);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The keys must match those read in onRestoreInstanceState, and the flag is stored as 1 or
        // 0.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt("mIsChecked", this.checked ? 1 : 0);
        return bundle;
    }
}
