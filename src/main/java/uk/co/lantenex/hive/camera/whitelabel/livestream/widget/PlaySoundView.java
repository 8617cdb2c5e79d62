/*
 * A vertical icon-and-label control that acts as a press-and-hold button. It is checked while a
 * finger is down and unchecked on release or cancel, and each change is reported to the parent
 * view, which must implement SoundCheckListener. The icon must be a state list drawable because
 * checking works by setting the icon's selected state, while the label switches between two
 * colours. setChecked changes only appearance and does not notify, so a parent can uncheck
 * siblings without setting off more callbacks. The checked flag survives recreation through a
 * Bundle.
 */
package uk.co.lantenex.hive.camera.whitelabel.livestream.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.AppResources;

public class PlaySoundView extends LinearLayout implements Checkable {

    private final String label;
    private final Drawable iconDrawable;

    private final int selectedColor;
    private final int unselectedColor;

    private final TextView labelView;
    private final AppCompatImageView iconView;

    private boolean checked;
    private SoundCheckListener listener;

    public PlaySoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index from the styleable array, index 1 for the label text and
        // index 0 for the icon. The array is recycled in the finally block even when the drawable
        // check throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AppResources.Styleable.PlaySoundView, 0, 0);
        try {
            this.label = a.getString(1);
            this.iconDrawable = a.getDrawable(0);
            // Any other drawable, or none at all, aborts construction with an
            // IllegalArgumentException, because selection is shown only through the drawable's
            // selected state.
            if (!(this.iconDrawable instanceof StateListDrawable)) {
                throw new IllegalArgumentException("You need to provide a state list drawable.");
            }
        } finally {
            a.recycle();
        }

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        this.selectedColor = ContextCompat.getColor(context, R.color.play_sound_selected);
        this.unselectedColor = ContextCompat.getColor(context, R.color.play_sound);

        // The inflated layout must contain a TextView with id text and an AppCompatImageView with
        // id icon, or the casts or the calls on them below fail.
        LayoutInflater.from(context).inflate(R.layout.play_sound_view, this);

        this.labelView = (TextView) findViewById(R.id.text);
        this.labelView.setText(this.label);

        this.iconView = (AppCompatImageView) findViewById(R.id.icon);
        this.iconView.setImageDrawable(this.iconDrawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent is cast without a check, so placing this view in a parent that does not
        // implement SoundCheckListener throws ClassCastException on attach.
        this.listener = (SoundCheckListener) getParent();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down checks the view and reports true, while up and cancel uncheck it and report false,
        // so a sound is held only while pressed. Returning true on down keeps the rest of the
        // gesture coming here. Moves and other actions fall through to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setChecked(true);
            this.listener.onSoundCheckedChanged(this, true);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setChecked(false);
            this.listener.onSoundCheckedChanged(this, false);
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        this.iconView.setSelected(this.checked);
        this.labelView.setTextColor(this.checked ? this.selectedColor : this.unselectedColor);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state that is not a Bundle goes to the superclass unchanged and the current flag is
        // reapplied. The keys match those written in onSaveInstanceState.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.checked = (bundle.getInt("mIsChecked") == 1);
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
        this.setChecked(this.checked);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt("mIsChecked", this.checked ? 1 : 0);
        return bundle;
    }
}
