/*
 * Shows a horizontal preference row with an optional icon, a title, an optional description and a
 * Switch, and lets a tap anywhere on the enabled row toggle the switch. A GestureDetector turns a
 * confirmed single tap into switchView.toggle(). Every checked change, whether it comes from that
 * tap, the switch itself or setChecked, lands in onCheckedChanged. That method disables the row
 * and reports the row's id and new state to the ToggleListener. toggle and setCheckedInternal
 * apply a state silently instead: they detach the listener, set the switch, re-enable the row and
 * restore the listener. The row starts disabled.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import uk.co.lantenex.hive.AppResources;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.livestream.widget.ChildEnabler;

public class BlockingSwitchPreferenceLayout extends LinearLayout implements OnCheckedChangeListener {

    private final GestureDetector gestureDetector;
    private final ChildEnabler enabledHelper;
    private Switch switchView;
    private TextView descriptionView;
    private ToggleListener listener;
    /**
     * onDown returns true so the detector keeps receiving the rest of the gesture.
     * onSingleTapConfirmed fires only once a double tap has been ruled out.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            switchView.toggle();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    };

    public BlockingSwitchPreferenceLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // gestureListener is a field initializer, which runs before this constructor body, so it
        // is already set here.
        gestureDetector = new GestureDetector(context, gestureListener);

        enabledHelper = new ChildEnabler();

        LayoutInflater.from(context).inflate(R.layout.view_blocking_switch_preference_layout, this);

        applyAttributes(context, attributeSet);

        setEnabled(false);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        @DrawableRes int iconId;
        String title, description;

        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet,
                AppResources.Styleable.BlockingSwitchPreferenceLayout, 0, 0);
        try {
            iconId = attributes.getResourceId(1, 0);
            title = attributes.getString(2);
            description = attributes.getString(0);
        } finally {
            attributes.recycle();
        }

        if (0 != iconId) {
            Drawable drawable = VectorDrawableCompat.create(getResources(), iconId, null);
            AppCompatImageView iconView = (AppCompatImageView) findViewById(R.id.icon_view);
            iconView.setImageDrawable(drawable);
        }

        TextView titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(title);

        switchView = (Switch) findViewById(R.id.switch_view);
        switchView.setOnCheckedChangeListener(this);

        descriptionView = (TextView) findViewById(R.id.description_view);
        setDescriptionText(description);
        // The description is hidden with GONE when the attribute is empty or missing, so the title
        // sits alone beside the switch.
        setDescriptionVisible(!TextUtils.isEmpty(description));


        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        int padding = (int) getResources().getDimension(R.dimen.dimen_16dp);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled row skips the detector, so taps cannot toggle the switch while it is blocked.
        if (isEnabled()) {
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Disabling comes first, so the row is already blocked when the ToggleListener runs.
        setEnabled(false);
        notifyChanged(isChecked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        enabledHelper.setChildrenEnabled(this, enabled);
    }

    public void setDescriptionText(String text) {
        descriptionView.setText(text);
    }

    public void setDescriptionVisible(boolean visible) {
        if (visible) {
            descriptionView.setVisibility(VISIBLE);
        } else {
            descriptionView.setVisibility(GONE);
        }
    }

    private void notifyChanged(boolean b) {
        if (null != listener) {
            // The id reported is this layout's id, not the switch's, which lets a listener tell
            // rows apart.
            listener.onToggled(getId(), b);
        }
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    /**
     * When the state differs, this is reported like a user change: the row is disabled and the
     * ToggleListener is called.
     */
    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void toggle() {
        setCheckedInternal(!switchView.isChecked());
    }

    /**
     * Example: with the switch off, toggle calls setChecked(true). onCheckedChanged disables the
     * row but finds no listener, then setEnabled(true) unblocks the row and the listener is
     * restored. If the state is unchanged, the Switch raises no callback and the row ends up
     * enabled anyway.
     */
    public void setCheckedInternal(boolean checked) {
        ToggleListener storedListener = listener;
        setListener(null);
        setChecked(checked);
        setEnabled(true);
        setListener(storedListener);
    }

    public interface ToggleListener {
        void onToggled(int id, boolean checked);
    }
}
