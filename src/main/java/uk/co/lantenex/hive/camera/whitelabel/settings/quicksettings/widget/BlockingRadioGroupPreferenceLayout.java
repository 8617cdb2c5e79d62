/*
 * Builds a vertical preference row from styled attributes. The inflated layout supplies an
 * optional icon, a title and a description, and a RadioGroup inflated from a layout resource named
 * in XML is appended below them. The row starts disabled. Whenever the group's checked id changes,
 * internalListener disables the whole row through ChildEnabler and then forwards the change to the
 * registered listener, so the row stays blocked until the caller calls setEnabled(true).
 * checkOption selects an option in code without notifying that listener, but the row is still
 * disabled when the selection actually changes.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import uk.co.lantenex.hive.AppResources;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.livestream.widget.ChildEnabler;

public class BlockingRadioGroupPreferenceLayout extends LinearLayout {

    private final ChildEnabler enabledHelper = new ChildEnabler();
    private final LayoutInflater inflater;
    private RadioGroup radioGroup;
    private RadioGroup.OnCheckedChangeListener userListener;

    /**
     * Stays attached to the RadioGroup for the view's lifetime, and the caller's listener is
     * reached only through it, after the row has been disabled.
     */
    private RadioGroup.OnCheckedChangeListener internalListener = (group, checkedId) -> {
        setEnabled(false);
        dispatchCheckedChanged(group, checkedId);
    };

    public BlockingRadioGroupPreferenceLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_blocking_radio_group_preference_layout, this);

        applyAttributes(context, attributeSet);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        String description, title;
        @DrawableRes int iconId;
        @LayoutRes int layoutId;

        // Values are copied into locals inside try so the TypedArray can be recycled in finally
        // even if a read throws.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet,
                AppResources.Styleable.BlockingRadioGroupPreferenceLayout, 0, 0);
        try {
            iconId = attributes.getResourceId(1, 0);
            title = attributes.getString(3);
            description = attributes.getString(0);
            // The layout named here must have a RadioGroup as its root, because the inflated view
            // is cast to RadioGroup below.
            layoutId = attributes.getResourceId(2, 0);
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

        TextView descriptionView = (TextView) findViewById(R.id.description_view);
        descriptionView.setText(description);

        // attachToRoot is false, so inflate returns the RadioGroup itself rather than this layout;
        // addView then places it after the header views.
        radioGroup = (RadioGroup) inflater.inflate(layoutId, this, false);

        addView(radioGroup);

        radioGroup.setOnCheckedChangeListener(internalListener);

        setOrientation(VERTICAL);

        final int padding = (int) getResources().getDimension(R.dimen.dimen_16dp);
        setPadding(padding, padding, padding, padding);

        setEnabled(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        enabledHelper.setChildrenEnabled(this, enabled);
    }

    /**
     * Clears userListener around check so a programmatic selection is not reported. RadioGroup
     * calls internalListener synchronously, so the listener is restored only after check returns.
     */
    public void checkOption(int id) {
        RadioGroup.OnCheckedChangeListener storedListener = userListener;
        userListener = null;
        radioGroup.check(id);
        setOnCheckedChangeListener(storedListener);
    }

    /**
     * Only records the listener; the RadioGroup keeps internalListener, which reads this field on
     * each change.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        userListener = listener;
    }

    private void dispatchCheckedChanged(RadioGroup group, int checkedId) {
        if (null != userListener) {
            userListener.onCheckedChanged(group, checkedId);
        }
    }
}
