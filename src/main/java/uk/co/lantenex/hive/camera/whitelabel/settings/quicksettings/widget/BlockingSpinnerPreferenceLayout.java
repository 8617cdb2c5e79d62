/*
 * Lays out a horizontal preference row with an optional icon, a title and a Spinner, and starts it
 * disabled. The layout is its own OnItemSelectedListener but attaches itself to the spinner only
 * when setOnItemSelectedListener is called. From then on, every selection or loss of selection
 * disables the row through ChildEnabler and then reaches the registered listener. The caller
 * re-enables the row with setEnabled(true) once the change is handled. setAdapter and setSelection
 * pass straight to the spinner, so a selection made in code can be reported the same way as a
 * user's.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import uk.co.lantenex.hive.AppResources;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.data.model.SpinnerItem;
import uk.co.lantenex.hive.camera.whitelabel.livestream.widget.ChildEnabler;

public class BlockingSpinnerPreferenceLayout extends LinearLayout implements
        OnItemSelectedListener {

    private final ChildEnabler enabledHelper = new ChildEnabler();
    private Spinner spinner;
    private OnItemSelectedListener userListener;

    public BlockingSpinnerPreferenceLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater.from(context).inflate(R.layout.view_blocking_spinner_preference_layout, this);

        applyAttributes(context, attributeSet);

        setEnabled(false);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        // These have defaults because the catch below swallows read errors. After a failure the
        // icon stays 0, so none is set, and the title is null, so the title view is blank.
        @DrawableRes int iconId = 0;
        String title = null;
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet,
                AppResources.Styleable.BlockingSpinnerPreferenceLayout, 0, 0);
        try {
            iconId = attributes.getResourceId(0, 0);
            title = attributes.getString(1);
        } catch (Exception e) {
            // The error is only logged, and construction continues with the defaults.
            ThrowableExtension.printStackTrace(e);
        } finally {
            attributes.recycle();
        }

        if (0 != iconId) {
            Drawable drawable = VectorDrawableCompat.create(getResources(), iconId, null);
            AppCompatImageView iconView = (AppCompatImageView) findViewById(R.id.icon);
            iconView.setImageDrawable(drawable);
        }

        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);

        spinner = (Spinner) findViewById(R.id.spinner);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        final int padding = (int) getResources().getDimension(R.dimen.dimen_16dp);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        enabledHelper.setChildrenEnabled(this, enabled);
    }

    /**
     * Passing null keeps this layout attached to the spinner. Selections then still reach
     * onItemSelected, but the row stays enabled.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        userListener = listener;
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // With no registered listener, a selection neither disables the row nor is reported
        // anywhere.
        if (null != userListener) {
            setEnabled(false);
            userListener.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Same rule as onItemSelected: the row is blocked only when a listener is there to receive
        // the event.
        if (null != userListener) {
            setEnabled(false);
            userListener.onNothingSelected(parent);
        }
    }

    public void setAdapter(ArrayAdapter<SpinnerItem> arrayAdapter) {
        spinner.setAdapter(arrayAdapter);
    }

    public void setSelection(int position) {
        spinner.setSelection(position);
    }

    /**
     * The animate flag goes to the Spinner unchanged.
     */
    public void setSelection(int position, boolean animate) {
        spinner.setSelection(position, animate);
    }
}
