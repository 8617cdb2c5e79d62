/*
 * Shows a vertical preference row with an optional icon, an optional title, min and max labels and
 * a SeekBar, all set from styled attributes. The seek bar's events pass through seekListener to a
 * single registered listener. When the user lets go of the thumb, the row disables itself. Before
 * forwarding that release, it gives the SeekBar this layout's id so the listener can tell which
 * preference moved. The row starts disabled and is blocked again after every drag until the caller
 * calls setEnabled(true).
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
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import uk.co.lantenex.hive.AppResources;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.livestream.widget.ChildEnabler;

public class BlockingSeekBarPreferenceLayout extends LinearLayout {

    private final ChildEnabler enabledHelper = new ChildEnabler();
    private SeekBar seekBar;
    private SeekBar.OnSeekBarChangeListener userListener;
    /**
     * Stays attached to the SeekBar. Only onStopTrackingTouch blocks the row, so progress updates
     * during a drag pass through without disabling it.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (null != userListener) {
                userListener.onProgressChanged(seekBar, progress, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (null != userListener) {
                userListener.onStartTrackingTouch(seekBar);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            setEnabled(false);
            if (null != userListener) {
                // Overwrites the SeekBar's own id with the layout's id, so after the first
                // forwarded release findViewById(R.id.seek_bar_pref) no longer finds it. The id
                // changes only when a listener is registered.
                seekBar.setId(getId());
                userListener.onStopTrackingTouch(seekBar);
            }
        }
    };

    public BlockingSeekBarPreferenceLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater.from(context).inflate(R.layout.view_blocking_seek_bar_preference_layout, this);

        applyAttributes(context, attributeSet);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        String minText, maxText, title;
        @DrawableRes int iconId;
        float padding;

        TypedArray attributes = context.getTheme()
                .obtainStyledAttributes(attributeSet,
                        AppResources.Styleable.BlockingSeekBarPreferenceLayout, 0, 0);

        try {
            iconId = attributes.getResourceId(0, 0);
            title = attributes.getString(4);
            minText = attributes.getString(2);
            maxText = attributes.getString(1);
            // -1 marks a missing padding attribute; a supplied value comes back from getDimension
            // in pixels.
            padding = attributes.getDimension(3, -1f);
        } finally {
            attributes.recycle();
        }

        // A missing icon or an empty title is set to GONE, so it takes no space in the row.
        if (0 == iconId) {
            findViewById(R.id.icon).setVisibility(GONE);
        } else {
            Drawable drawable = VectorDrawableCompat.create(getResources(), iconId, null);
            AppCompatImageView iconView = (AppCompatImageView) findViewById(R.id.icon);
            iconView.setImageDrawable(drawable);
        }

        if (TextUtils.isEmpty(title)) {
            findViewById(R.id.title).setVisibility(GONE);
        } else {
            TextView titleView = (TextView) findViewById(R.id.title);
            titleView.setText(title);
        }

        TextView minView = (TextView) findViewById(R.id.min_text);
        minView.setText(minText);

        TextView maxView = (TextView) findViewById(R.id.max_text);
        maxView.setText(maxText);

        seekBar = (SeekBar) findViewById(R.id.seek_bar_pref);
        seekBar.setOnSeekBarChangeListener(seekListener);

        setOrientation(VERTICAL);
        final int layoutPadding = (int) getResources().getDimension(R.dimen.dimen_16dp);
        // Only the top padding is configurable. With the attribute at 24px, the top is 24px and
        // the other three sides are 16dp; without it, -1 selects 16dp for all four sides.
        setPadding(layoutPadding, (int) padding == -1 ? layoutPadding : (int) padding, layoutPadding, layoutPadding);

        setEnabled(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        enabledHelper.setChildrenEnabled(this, enabled);
    }

    /**
     * Only stores the listener; seekListener stays on the SeekBar and checks this field for null
     * on every event.
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        userListener = listener;
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    /**
     * A SeekBar reports a changed progress to onProgressChanged with fromUser false, and that call
     * is forwarded to the registered listener without disabling the row.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }
}
